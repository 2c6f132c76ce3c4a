/*
 * Encrypts and decrypts byte arrays with Triple DES (ECB mode, PKCS7 padding), keyed by the UTF-8
 * bytes of a static key string. Each call builds a fresh Cipher.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CloudCryptor
{
  private static String gKey = "REPLACE_WITH_24_BYTE_KEY";
  
  public static byte[] encrypt(byte[] pValue)
    throws Exception
  {
    Cipher tCipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");
    // Mode 1 is Cipher.ENCRYPT_MODE, and decrypt passes 2, DECRYPT_MODE.
    tCipher.init(1, new SecretKeySpec(gKey.getBytes("UTF-8"), "DESede"));
    return tCipher.doFinal(pValue);
  }
  
  public static byte[] decrypt(byte[] pValue)
    throws Exception
  {
    Cipher tCipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");
    tCipher.init(2, new SecretKeySpec(gKey.getBytes("UTF-8"), "DESede"));
    return tCipher.doFinal(pValue);
  }
}
