package com.drarenor.mobile.engine.tunnel;

//伺服器回應的本文
public class TunnelResponse {

	private String _content = null;

	public TunnelResponse(String content) {
		_content = content;
	}

	public String getContent() {
		return _content;
	}
}
