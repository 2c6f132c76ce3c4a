package com.drarenor.mobile.engine.directprinting;

//[Remote]透過列印伺服器列印的印表機
public abstract class RemotePrinter extends Printer {

	private String _serverUri = null;

	public RemotePrinter(String serverUri) {
		_serverUri = serverUri;
	}

	public String getServerUri() {
		return _serverUri;
	}
}
