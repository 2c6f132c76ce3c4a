// Stand-in for the Zebra printer SDK (com.zebra.sdk): Zebra's own jar, not served by any registry.
package com.zebra.sdk.comm;

public class ConnectionException extends Exception
{
	public ConnectionException(String pMessage)
	{
		super(pMessage);
	}
}
