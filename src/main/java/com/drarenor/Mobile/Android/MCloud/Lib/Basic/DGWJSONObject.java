/*
 * Carries data between components as plain public fields, with only the code kept private behind
 * SetCode and GetCode; the code starts as an empty string.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Basic;

/**
 *	資料傳遞轉換用JsonObject
 */
public class DGWJSONObject
{
	public String Message;
	public String Base64;
	public String ProductToMCloud;
    /**
     * 額外資訊物件
     */
    public Object ExtranInfoObj = null;
	private String gCode = "";
	public void SetCode(String pCode)
	{
		gCode = pCode;
	}
    
    public String GetCode()
    {
		return gCode;
    }
}
