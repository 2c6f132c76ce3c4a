/*
 * Native side that opens a PDF from a file path with an options string.
 */
package com.drarenor.Mobile.Hybridizing;

public abstract interface IPDFNativeService extends INativeService {
	public abstract void open(String filePath, String options);
}
