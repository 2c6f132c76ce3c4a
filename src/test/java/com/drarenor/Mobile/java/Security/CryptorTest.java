package com.drarenor.Mobile.java.Security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.drarenor.Mobile.Android.Accesses.Compressor;
import java.security.Security;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptorTest
{
	@BeforeClass
	public static void AddProvider()
	{
		Security.addProvider(new BouncyCastleProvider());
	}

	@Test
	public void textEncryptedWithLineBreaksStrippedComesBack() throws Exception
	{
		// Long enough for Base64 to wrap; callers (Utility's header) strip the line breaks.
		String tText = "UserID=alice§Password=秘密§Token=0123456789abcdef0123456789abcdef0123456789abcdef";
		String tCipher = CloudCryptor.encrypt(tText);
		String tStripped = tCipher.replace("\n", "");
		assertEquals(tText, CloudCryptor.decrypt(tStripped));
	}

	@Test
	public void thriftBodySurvivesCompressAndEncryptBothWays() throws Exception
	{
		byte[] tBody = "<M2P><DeviceInfo>Device=Android§Version=1.0.0.0</DeviceInfo></M2P>".getBytes("UTF-8");
		byte[] tSent = ExpandCloudCryptor.encrypt(Compressor.compress(tBody));
		assertArrayEquals(tBody, Compressor.decompress(ExpandCloudCryptor.decrypt(tSent)));
	}
}
