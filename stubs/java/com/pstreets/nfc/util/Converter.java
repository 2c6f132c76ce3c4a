// Stand-in for the pstreets NFC sample classes (com.pstreets.nfc): not served by any registry.
package com.pstreets.nfc.util;

public class Converter
{
	private Converter()
	{
	}

	/**
	 * The first pLength bytes as text, one character per byte (0-255). NFCActivity shows this for
	 * "ascii" cards and compares its trimmed length with the text written, so zero padding is
	 * trimmed away.
	 */
	public static String getStringByHex(byte[] pData, int pLength)
	{
		StringBuilder tBuilder = new StringBuilder(pLength);
		for (int i = 0; i < pLength; i++)
		{
			tBuilder.append((char) (pData[i] & 0xff));
		}
		return tBuilder.toString();
	}
}
