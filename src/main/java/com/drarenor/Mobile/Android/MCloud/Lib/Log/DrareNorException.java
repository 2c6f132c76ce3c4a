package com.drarenor.Mobile.Android.MCloud.Lib.Log;

import android.content.Context;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

/**
 * Carries an MCloud error code together with the exception it wraps. The message and cause are
 * taken from the wrapped exception.
 */
public class DrareNorException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * MCloud定義錯誤代碼
	 */
	private String gErrorCode = 
			"";
	/**
	 * Exception 物件, 原始錯誤訊息放在裡面
	 */
	private Exception SourceException = 
			null;
	
	/**
	 * 建構子，用來產生DigiWinException物件
	 * @param pCode Mcloud代定義錯誤代碼
	 * @param pEx Exception物件
	 */
	public DrareNorException(String pCode, Exception pEx)
	{
		super();
		gErrorCode = 
				pCode;
		SourceException = 
				pEx;
		// When wrapping another DrareNorException, its code replaces pCode, so the innermost code
		// survives re-wrapping.
		if(pEx instanceof DrareNorException)
		{
			gErrorCode =
					((DrareNorException) pEx).gErrorCode;
		}
	}
	
	/**
	 * 原始錯誤訊息 Exception Cause 物件
     * 取得產生這個物件的原始原因。 當 throwable pEx 建構式參數被設定 (建構式內會使用 DrareNorException.SourceException.getCause())。
     * @return (Exception)Cause 物件
	 */
	 @Override
	 public Throwable getCause()
	 {
		 Throwable tCause = null;
		 if(SourceException != null)
		 {
			 // Returns the wrapped exception's own cause, not the wrapped exception. The result is
			 // null if either one is missing.
			 tCause = SourceException.getCause();
		 }
		 return tCause;
	 }
	 
	 /** 
	  * 取得原始的 message (重載 Exception 的 getMessage() 類別;並不是取得 MCloud 自訂錯誤代碼)
	  * @return (String) 原始的 Exception Message
	  */
	 @Override
	 public String getMessage()
	 {
		 String tMessage = "未設定原始的Exception";
		 if(SourceException != null)
		 {
			 // Can be null when the wrapped exception has no message.
			 tMessage = SourceException.getMessage();
		 }
		 return tMessage;
	 }
	 
	/**
	 * 由 MCloud 自訂義錯誤代碼取得錯誤訊息，需搭配 Resource 檔的錯誤代碼使用
	 * @return (String) 自訂錯誤訊息
	 */
	public String GetCommonMessage(final Context pContext)
	{		
		// ERROR999 is the fallback text. ERROR991 and ERROR993 share one text, and any other code
		// gets ERROR999.
		String tMsg = 
				ResourceWrapper.GetString(pContext, "ERROR999");
		if (gErrorCode.equals("ERROR991") || gErrorCode.equals("ERROR993"))
		{
			tMsg = ResourceWrapper.GetString(pContext, "ERROR991");	
		}
		if (gErrorCode.equals("ERROR992"))
		{
			tMsg = ResourceWrapper.GetString(pContext, "ERROR992");					
		}
		return tMsg;
	}
}
