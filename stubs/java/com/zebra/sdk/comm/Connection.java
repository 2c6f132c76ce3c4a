// Stand-in for the Zebra printer SDK (com.zebra.sdk): Zebra's own jar, not served by any registry.
package com.zebra.sdk.comm;

/** A link to a printer. */
public interface Connection
{
	void open() throws ConnectionException;

	boolean isConnected();

	void close() throws ConnectionException;

	void write(byte[] pData) throws ConnectionException;
}
