package com.drarenor.Mobile.java.Security;

/**
 * Cipher of the EncodeXml and Thrift transports. It runs on the same DESede core as CloudCryptor:
 * bytes go through the core as they are, text goes through CloudCryptor's Base64 text form.
 */
public class ExpandCloudCryptor
{
	public static byte[] encrypt(byte[] pValue) throws Exception
	{
		return com.drarenor.Mobile.Android.MCloud.Lib.Tools.CloudCryptor.encrypt(pValue);
	}

	public static byte[] decrypt(byte[] pValue) throws Exception
	{
		return com.drarenor.Mobile.Android.MCloud.Lib.Tools.CloudCryptor.decrypt(pValue);
	}

	public static String encrypt(String pValue) throws Exception
	{
		return CloudCryptor.encrypt(pValue);
	}

	public static String decrypt(String pValue) throws Exception
	{
		return CloudCryptor.decrypt(pValue);
	}
}
