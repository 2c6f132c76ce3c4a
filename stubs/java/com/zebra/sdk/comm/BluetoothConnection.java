// Stand-in for the Zebra printer SDK (com.zebra.sdk): Zebra's own jar, not served by any registry.
package com.zebra.sdk.comm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A Bluetooth link to the printer with the given MAC address. No radio is used: the printer is a
 * device this machine does not have, so what is written while open is kept per address and can
 * be read back with getSentData(mac).
 */
public class BluetoothConnection implements Connection
{
	private static final HashMap<String, List<byte[]>> gSent = new HashMap<String, List<byte[]>>();

	private final String gMac;
	private boolean gOpen = false;

	public BluetoothConnection(String pMac)
	{
		gMac = pMac;
	}

	@Override
	public void open() throws ConnectionException
	{
		if (gMac == null || gMac.trim().isEmpty())
			throw new ConnectionException("No printer address.");
		gOpen = true;
	}

	@Override
	public boolean isConnected()
	{
		return gOpen;
	}

	@Override
	public void close() throws ConnectionException
	{
		gOpen = false;
	}

	@Override
	public void write(byte[] pData) throws ConnectionException
	{
		if (!gOpen)
			throw new ConnectionException("Connection is not open.");
		synchronized (gSent)
		{
			List<byte[]> tList = gSent.get(gMac);
			if (tList == null)
			{
				tList = new ArrayList<byte[]>();
				gSent.put(gMac, tList);
			}
			tList.add(pData.clone());
		}
	}

	/** Stand-in only: everything written to the printer with this address, in order. */
	public static List<byte[]> getSentData(String pMac)
	{
		synchronized (gSent)
		{
			List<byte[]> tList = gSent.get(pMac);
			return tList == null ? new ArrayList<byte[]>() : new ArrayList<byte[]>(tList);
		}
	}
}
