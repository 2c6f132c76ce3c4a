/*
 * Maps a synchronization failure category plus its exception to a DGWJSONObject whose code is
 * "Error" and whose message comes from a string resource chosen by category. For HTTP and URLHTTP,
 * a timeout or refused connection selects a different message than other errors. Each call also
 * writes a debug log entry with the category and exception.
 */
package com.drarenor.Mobile.Android.MCloud.Exception;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 同步類型Exception問題處理類別
 */
public class SynchronizeEx extends AbsClassExPanel
{
	/**
	 * 同步類型--各問題分類列舉
	 */
	public enum SynchronizeEnum
	{
		/**
		 * Has no case of its own, so it falls to the default branch and gets an empty message.
		 */
		DEFAULT,
		HTTP,
		DECRYPTED,
		BASE64,
		LINK,
		DBFLOW , 
		URLHTTP , 
		NODATA,
	}
	
	/**
	 * 取得Exception問題後相關要回傳資訊
	 * 
	 * @param pEx {@link Exception} 例外
	 * @param pEnum {@link Enum} 類別
	 */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T Get(Exception pEx, Enum<?> pEnum)
    {
        String tMessage = "";
        DGWJSONObject tDGWObject = new DGWJSONObject();
        // The enum must be a SynchronizeEnum, or the cast throws; a null enum throws at the
        // switch, and through ClassExceptionHandler either case becomes null.
        SynchronizeEnum tSynchronizeEnum =  (SynchronizeEnum) pEnum;

        switch (tSynchronizeEnum)
        {
            case HTTP://921
                // A timeout or refused connection gets msgError901; any other HTTP exception gets
                // msgError921.
                if (pEx instanceof SocketTimeoutException || pEx instanceof ConnectException)
                {tMessage = ResourceWrapper.GetString(Utility.CurrentContext, "msgError901");}
                else
                {tMessage = ResourceWrapper.GetString(Utility.CurrentContext, "msgError921");}
                break;
            case URLHTTP://922
                // Same split as HTTP, using msgError902 and msgError922 instead.
                if (pEx instanceof SocketTimeoutException || pEx instanceof ConnectException)
                {tMessage = ResourceWrapper.GetString(Utility.CurrentContext, "msgError902");}
                else
                {tMessage = ResourceWrapper.GetString(Utility.CurrentContext, "msgError922");}
                break;
            case DECRYPTED:
                tMessage = ResourceWrapper.GetString(Utility.CurrentContext, "msgError905");
                break;
            case BASE64:
                tMessage = ResourceWrapper.GetString(Utility.CurrentContext, "msgError907");
                break;
            case LINK:
                tMessage = ResourceWrapper.GetString(Utility.CurrentContext, "msgError908");
                break;
            case DBFLOW:
                tMessage = ResourceWrapper.GetString(Utility.CurrentContext, "msgError904");
                break;
            case NODATA:
                // Same resource key as DECRYPTED, so the two categories show identical text.
                tMessage = ResourceWrapper.GetString(Utility.CurrentContext, "msgError905");
                break;


            // Leaves tMessage as "", so the returned object still has code "Error" but no text.
            default:
                break;
        }

        tDGWObject.SetCode("Error");
        tDGWObject.Message = tMessage;
        // Cleared so callers get an empty Base64 payload instead of stale or missing data.
        tDGWObject.Base64 = "";

        // Logs even when the message is empty; pEnum.toString() gives the constant's name, such as
        // HTTP.
        LogContext.GetCurrent().Write("Synchronize BasicDBSyncByHttpRequest ", LogLevel.Debug, pEnum.toString(), pEx);
        return (T) tDGWObject;
    }
}
