package com.drarenor.mobile.engine.directprinting;

import com.telvovik.promises.ResultPromise;

import java.util.UUID;

//印表機的共同基底，每台印表機建立時取得唯一的 id
public abstract class Printer {

	private final String _printerId = UUID.randomUUID().toString();

	public String getPrinterId() {
		return _printerId;
	}

	public abstract ResultPromise<PrintStatus> print(PrintContent content);
}
