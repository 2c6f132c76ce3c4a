package com.drarenor.mobile.engine.tunnel;

import com.drarenor.mobile.engine.protocol.MMRequest;

//送往伺服器 serverUri 的要求
public class TunnelRequest {

	private String _serverUri = null;
	private MMRequest _content = null;

	public TunnelRequest(String serverUri) {
		_serverUri = serverUri;
	}

	public String getServerUri() {
		return _serverUri;
	}

	public MMRequest getContent() {
		return _content;
	}

	public void setContent(MMRequest content) {
		_content = content;
	}
}
