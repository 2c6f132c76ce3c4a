// Stand-in for the Zebra printer SDK (com.zebra.sdk): Zebra's own jar, not served by any registry.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.io.UnsupportedEncodingException;

public class ZebraPrinterFactory
{
	private ZebraPrinterFactory()
	{
	}

	public static ZebraPrinter getInstance(PrinterLanguage pLanguage, final Connection pConnection)
	{
		return new ZebraPrinter()
		{
			@Override
			public void sendCommand(String pCommand, String pEncoding) throws ConnectionException, UnsupportedEncodingException
			{
				pConnection.write(pCommand.getBytes(pEncoding));
			}
		};
	}
}
