// Stand-in for kobjects' Base64 (org.kobjects.base64, shipped inside ksoap2): not served by any registry; hands on to java.util.Base64.
package org.kobjects.base64;

public class Base64
{
	private Base64()
	{
	}

	public static String encode(byte[] pData)
	{
		return java.util.Base64.getEncoder().encodeToString(pData);
	}

	/** Line breaks and other characters outside the alphabet are skipped. */
	public static byte[] decode(String pText)
	{
		return java.util.Base64.getMimeDecoder().decode(pText);
	}
}
