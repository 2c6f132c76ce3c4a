package com.drarenor.mobile.engine.protocol;

import java.util.LinkedHashMap;

//一次要求的內容，以名稱保存各項內容
public class MMRequest {

	private final LinkedHashMap<String, Object> _content = new LinkedHashMap<String, Object>();

	public void setContent(String key, Object value) {
		_content.put(key, value);
	}

	public LinkedHashMap<String, Object> getContent() {
		return _content;
	}
}
