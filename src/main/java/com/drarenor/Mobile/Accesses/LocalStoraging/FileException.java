package com.drarenor.Mobile.Accesses.LocalStoraging;

/**
 * File access failure. The message is kept as given, since callers may use it as a resource key.
 */
public class FileException extends Exception {
	private static final long serialVersionUID = 1L;

	public FileException(String pMessage) {
		super(pMessage);
	}

	public FileException(String pMessage, Exception pInnerException) {
		super(pMessage, pInnerException);
	}
}
