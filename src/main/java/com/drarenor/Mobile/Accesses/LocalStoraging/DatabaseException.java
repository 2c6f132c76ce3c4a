package com.drarenor.Mobile.Accesses.LocalStoraging;

/**
 * Database access failure. The message is kept as given, since callers may use it as a resource
 * key.
 */
public class DatabaseException extends Exception {
	private static final long serialVersionUID = 1L;

	public DatabaseException(String pMessage) {
		super(pMessage);
	}

	public DatabaseException(String pMessage, Exception pInnerException) {
		super(pMessage, pInnerException);
	}
}
