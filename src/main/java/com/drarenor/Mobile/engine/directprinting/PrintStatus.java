package com.drarenor.mobile.engine.directprinting;

//一台印表機一次列印的結果
public class PrintStatus {

	private String _printerId = null;
	private State _status = State.Undefined;
	private String _message = "";

	public PrintStatus(String printerId, State status, String message) {
		_printerId = printerId;
		_status = status;
		_message = message;
	}

	public PrintStatus(String printerId, State status) {
		this(printerId, status, "");
	}

	public String getPrinterId() {
		return _printerId;
	}

	public State getStatus() {
		return _status;
	}

	public String getMessage() {
		return _message;
	}

	public enum State {
		Success,
		PrintFailed,
		Printing,
		ConnectFailed,
		CommandError,
		Disconnect,
		Connecting,
		Undefined
	}
}
