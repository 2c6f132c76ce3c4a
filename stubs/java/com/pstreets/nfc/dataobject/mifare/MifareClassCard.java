// Stand-in for the pstreets NFC sample classes (com.pstreets.nfc): not served by any registry.
package com.pstreets.nfc.dataobject.mifare;

/**
 * The sectors of a MIFARE Classic card. A new card lays out every sector with empty blocks whose
 * blockIndex is sector * 4 + block, so writers can find block numbers before anything is read.
 */
public class MifareClassCard
{
	private final MifareSector[] gSectors;

	public MifareClassCard(int pSectorCount)
	{
		gSectors = new MifareSector[pSectorCount];
		for (int s = 0; s < pSectorCount; s++)
		{
			MifareSector tSector = new MifareSector();
			tSector.sectorIndex = s;
			for (int b = 0; b < MifareSector.BLOCK_COUNT; b++)
			{
				tSector.blocks[b] = new MifareBlock(new byte[16]);
				tSector.blocks[b].blockIndex = s * MifareSector.BLOCK_COUNT + b;
			}
			gSectors[s] = tSector;
		}
	}

	public MifareSector getSector(int pIndex)
	{
		return gSectors[pIndex];
	}

	public void setSector(int pIndex, MifareSector pSector)
	{
		gSectors[pIndex] = pSector;
	}
}
