package com.drarenor.Mobile.Android.MCloud.Net;

/**
 * Tells whether a file link's host is an inner (not publicly routed) address, which the device
 * cannot reach directly, so the file has to be fetched through the middleware.
 */
public class IsExternalNetwork
{
	/**
	 * @param pIp dotted IPv4 address, e.g. "192.168.1.5"
	 * @return true for 10.0.0.0/8, 172.16.0.0/12, 192.168.0.0/16 and loopback 127.0.0.0/8 (seen
	 * from the site, loopback is the site's own host); false for null, host names and other
	 * addresses
	 */
	public static boolean isInnerIP(String pIp)
	{
		if (pIp == null)
			return false;
		String[] tParts = pIp.trim().split("\\.", -1);
		if (tParts.length != 4)
			return false;
		int[] tBytes = new int[4];
		for (int i = 0; i < 4; i++)
		{
			if (!tParts[i].matches("\\d{1,3}"))
				return false;
			tBytes[i] = Integer.parseInt(tParts[i]);
			if (tBytes[i] > 255)
				return false;
		}
		return tBytes[0] == 10
				|| (tBytes[0] == 172 && tBytes[1] >= 16 && tBytes[1] <= 31)
				|| (tBytes[0] == 192 && tBytes[1] == 168)
				|| tBytes[0] == 127;
	}
}
