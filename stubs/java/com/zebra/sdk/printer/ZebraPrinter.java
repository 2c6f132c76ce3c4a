// Stand-in for the Zebra printer SDK (com.zebra.sdk): Zebra's own jar, not served by any registry.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;

import java.io.UnsupportedEncodingException;

public interface ZebraPrinter
{
	/** Sends the command text, encoded with the given charset, over the printer's connection. */
	void sendCommand(String pCommand, String pEncoding) throws ConnectionException, UnsupportedEncodingException;
}
