package com.drarenor.Mobile.Android.MCloud.Lib.Log;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 * MCloud 錯誤訊息處理類別，負責將錯誤訊息 Log 至日誌檔案
 *
 */
public class LogService 
{	
	/**
	 * Log 類型
	 *
	 */
	public enum LogType
	{
		/**
		 * 錯誤
		 */
		Exception
		/**
		 * Information
		 */
		, Information
		/**
		 * 警告
		 */	
		, Alert
		/**
		 * 連線錯誤
		 */	
		, connect
		/**
		 * 讀取錯誤
		 */	
		, read
		/**
		 * 寫入錯誤
		 */
		, write
		/**
		 * 檔案操作錯誤
		 */
		, wFr
	}
	
	/**
	 * Log 錯誤訊息 (類型固定以 Exception 輸出)
	 * @param pType (LogType) 錯誤類型
	 * @param pMethod (String) 發生錯誤的方法或類別
	 * @param pMsg (String) 錯誤訊息
	 * @param pEx (Exception) Exception 物件
	 */
	public static void WriteLog
	(
		LogType pType,		
		String pMethod,
		String pMsg,	
		Exception pEx
	)
	{			
		// This overload ignores pType and always writes the type as Exception.
		String tTrace = "Stack Trace:\r\n";
				
		//抓取 pMsg內容
		if ( pMsg == null )
			pMsg = "無法辨別取得的Exception(null)類型";
		
		//記錄 Stack Trace
		if (pEx != null)
		{
			// Only the direct cause's message is added, not the deeper causes.
			if (pEx.getCause() != null)
			{
				pMsg += "\r\n" +  pEx.getCause().getMessage();
			}
			for (StackTraceElement tElement : pEx.getStackTrace()) 
			{
				// The file name can print as "null", and the line number is negative when it is
				// unknown.
				tTrace += 
						String.format("%s: %s.%s %d\r\n", tElement.getFileName(), 
								tElement.getClassName(), tElement.getMethodName(), tElement.getLineNumber());
			}
		}
		
		//記錄 Log 內容
		String tContent = String
				.format("%s %s\r\n%s\r\n%s\r\n%s\r\n\n", 
						new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(
								Calendar.getInstance().getTime()), 
						LogType.Exception.toString(), pMethod, pMsg, tTrace);
		// Entry layout: timestamp and type, then method, message and trace, each ending in CRLF,
		// followed by a blank line.
		WriteFile(tContent);
	}
	
	/**
	 * Log 資訊訊息
	 * @param pType (LogType) Log類型
	 * @param pTitle (String) 訊息標題
	 * @param pMsg (String) 說明訊息
	 */
	public static void WriteLog(
			LogType pType, String pTitle, String pMsg)
	{
		//抓取 pMsg內容
		String tMessage = pMsg;
		if ( pMsg == null )
			tMessage = "無法辨別取得的Exception(null)類型";
		
		String tContent = String.format("%s %s\r\n%s\r\n%s\r\n\n"
				,new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(Calendar
						.getInstance().getTime())
				,pType.toString(),pTitle,tMessage);
		
		WriteFile(tContent);
	}
	
	/**
	 * Log 錯誤訊息
	 * @param pEx (Exception) Exception 物件
	 */
	public static void WriteLog(Exception pEx)
	{
		// The empty strings are not null, so no placeholder text replaces them.
		WriteLog(LogType.Exception, "", "", pEx);
	}
	
	/**
	 * Log 程式訊息
	 * @param pBoolean :是否要加入log (會帶入程式編席字串, true: 加入, false: 不加入)
	 * @param pTitle :程式位置或來源
	 * @param pMsg :程式要記錄的訊息
	 */
	public static void WriteLog(String pBoolean , String pTitle ,String pMsg)
	{
		//先判斷是否有要加入
		if(pBoolean != null && pBoolean.trim().equals("true"))
		{
			//再判斷要寫入的訊息是否存在
			String tMessage = pMsg;
			if ( pMsg == null )
				tMessage = "Message is null";		
			
			String tTitleText = pTitle;
			if ( pTitle == null )
				tTitleText = "null";
			
			// Written only when pBoolean trims to exactly "true" (case-sensitive). The type is
			// always Information.
			String tContent = String.format("%s %s\r\n%s\r\n%s\r\n\n",
					new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(Calendar
							.getInstance().getTime()),
					LogType.Information.toString(),tTitleText,tMessage);
			WriteFile(tContent);			
		}
	}
	
	/**
	 * 寫入錯誤訊息 txt 檔案
	 * @param pContent 錯誤訊息內容
	 */
    private static void WriteFile (String pContent) 
    {
        // Appends to one file per day, named by the current date as yyyyMMdd.txt. Every exception
        // is swallowed so that logging never throws.
        try 
        {   
        	//取得 log 檔完整路徑
        	String tFilePath = LocalRepository.GetCurrent().GetLogDirectory().Get(
    						String.format("%s.txt", new SimpleDateFormat("yyyyMMdd")
    							.format(Calendar.getInstance().getTime()))
    						, true).GetFilePath();            	
        	//寫入
            OutputStreamWriter tOutStream = 
            		new OutputStreamWriter(new FileOutputStream(tFilePath, true));   
            // Written in the platform default charset.
            tOutStream.write(pContent);            
            tOutStream.close();
        } 
        catch (IOException ex) 
        {} 
        catch (Exception ex) 
        {}
    }	
}
