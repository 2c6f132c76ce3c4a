// Stand-in for the pstreets NFC sample classes (com.pstreets.nfc): not served by any registry.
package com.pstreets.nfc.dataobject.mifare;

/** One sector of a MIFARE Classic card: four blocks, the last being the sector trailer. */
public class MifareSector
{
	public static final int BLOCK_COUNT = 4;

	public int sectorIndex;
	public boolean authorized;
	public MifareBlock[] blocks = new MifareBlock[BLOCK_COUNT];
}
