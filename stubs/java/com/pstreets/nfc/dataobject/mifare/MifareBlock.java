// Stand-in for the pstreets NFC sample classes (com.pstreets.nfc): not served by any registry.
package com.pstreets.nfc.dataobject.mifare;

/** One 16-byte block of a MIFARE Classic card; blockIndex is its absolute block number. */
public class MifareBlock
{
	public int blockIndex;
	public byte[] data;

	public MifareBlock(byte[] pData)
	{
		data = pData;
	}
}
