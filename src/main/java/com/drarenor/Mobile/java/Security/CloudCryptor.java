package com.drarenor.Mobile.java.Security;

import android.util.Base64;

/**
 * Text form of the DESede cipher in MCloud.Lib.Tools.CloudCryptor: UTF-8 text is encrypted and
 * given back as Base64 text (DEFAULT flags, so it holds line breaks), and the reverse.
 */
public class CloudCryptor
{
	public static String encrypt(String pValue) throws Exception
	{
		byte[] tCipherBytes = com.drarenor.Mobile.Android.MCloud.Lib.Tools.CloudCryptor.encrypt(pValue.getBytes("UTF-8"));
		return Base64.encodeToString(tCipherBytes, Base64.DEFAULT);
	}

	public static String decrypt(String pValue) throws Exception
	{
		byte[] tPlainBytes = com.drarenor.Mobile.Android.MCloud.Lib.Tools.CloudCryptor.decrypt(Base64.decode(pValue, Base64.DEFAULT));
		return new String(tPlainBytes, "UTF-8");
	}
}
