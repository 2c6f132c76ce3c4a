package com.drarenor.Mobile.Android.MCloud;

import android.nfc.tech.MifareClassic;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

/**
 * A MIFARE Classic card held to the phone's NFC reader; the platform class talks to the NFC service,
 * which Robolectric lacks (Robolectric's shadow of the base class only connects). Cards are kept by
 * UID for the session, so what is written to a card is read back when it is tapped again. Each
 * sector's trailer holds key A and key B (KEY_DEFAULT on a new card); a block is read or written
 * only after its sector is authenticated; block 0 (UID and maker data) cannot be written; key A
 * reads back as zeros, as on a card.
 */
@Implements(MifareClassic.class)
public class MifareClassicShadow extends ShadowBasicTagTechnology
{
	private static final Map<String, byte[][]> gCards = new HashMap<>();

	@RealObject
	private MifareClassic gCard;

	private int gSector = -1;

	@Implementation
	@Override
	protected void close()
	{
		super.close();
		gSector = -1;
	}

	@Implementation
	protected boolean authenticateSectorWithKeyA(int pSector, byte[] pKey) throws IOException
	{
		return authenticate(pSector, pKey, 0);
	}

	@Implementation
	protected boolean authenticateSectorWithKeyB(int pSector, byte[] pKey) throws IOException
	{
		return authenticate(pSector, pKey, 10);
	}

	@Implementation
	protected byte[] readBlock(int pBlock) throws IOException
	{
		byte[] tData = blocks()[checked(pBlock)].clone();
		if (isTrailer(pBlock))
		{
			Arrays.fill(tData, 0, 6, (byte) 0);
		}
		return tData;
	}

	@Implementation
	protected void writeBlock(int pBlock, byte[] pData) throws IOException
	{
		if (pData.length != MifareClassic.BLOCK_SIZE)
		{
			throw new IllegalArgumentException("must write 16-bytes");
		}
		if (checked(pBlock) == 0)
		{
			throw new IOException("Transceive failed");
		}
		System.arraycopy(pData, 0, blocks()[pBlock], 0, MifareClassic.BLOCK_SIZE);
	}

	private boolean authenticate(int pSector, byte[] pKey, int pAt) throws IOException
	{
		connected();
		byte[] tTrailer = blocks()[gCard.sectorToBlock(pSector) + gCard.getBlockCountInSector(pSector) - 1];
		gSector = Arrays.equals(Arrays.copyOfRange(tTrailer, pAt, pAt + 6), pKey) ? pSector : -1;
		return gSector == pSector;
	}

	/** A block of the authenticated sector; any other fails as the card does (it halts). */
	private int checked(int pBlock) throws IOException
	{
		connected();
		if (pBlock < 0 || pBlock >= gCard.getBlockCount() || gCard.blockToSector(pBlock) != gSector)
		{
			throw new IOException("Transceive failed");
		}
		return pBlock;
	}

	private void connected()
	{
		if (!isConnected())
		{
			throw new IllegalStateException("Call connect() first!");
		}
	}

	private boolean isTrailer(int pBlock)
	{
		int tSector = gCard.blockToSector(pBlock);
		return pBlock == gCard.sectorToBlock(tSector) + gCard.getBlockCountInSector(tSector) - 1;
	}

	private byte[][] blocks()
	{
		byte[] tId = gCard.getTag().getId();
		synchronized (gCards)
		{
			return gCards.computeIfAbsent(Arrays.toString(tId), k -> newCard(tId));
		}
	}

	/** A new card: the UID in block 0, empty data blocks, trailers with the default keys. */
	private byte[][] newCard(byte[] pId)
	{
		byte[][] tBlocks = new byte[gCard.getBlockCount()][MifareClassic.BLOCK_SIZE];
		System.arraycopy(pId, 0, tBlocks[0], 0, Math.min(pId.length, 10));
		for (int s = 0; s < gCard.getSectorCount(); s++)
		{
			byte[] tTrailer = tBlocks[gCard.sectorToBlock(s) + gCard.getBlockCountInSector(s) - 1];
			System.arraycopy(MifareClassic.KEY_DEFAULT, 0, tTrailer, 0, 6);
			System.arraycopy(new byte[] { (byte) 0xFF, 0x07, (byte) 0x80, 0x69 }, 0, tTrailer, 6, 4);
			System.arraycopy(MifareClassic.KEY_DEFAULT, 0, tTrailer, 10, 6);
		}
		return tBlocks;
	}
}
