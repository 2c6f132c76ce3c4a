package com.drarenor.mobile.engine.directprinting;

//[Local]以藍牙位址連線的印表機
public abstract class LocalPrinter extends Printer {

	private String _mac = null;

	public LocalPrinter(String mac) {
		_mac = mac;
	}

	public String getMac() {
		return _mac;
	}
}
