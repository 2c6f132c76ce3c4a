/*
 * Handles file-system chores for the device layer: creating folders, deleting a directory tree,
 * copying files byte by byte or character by character, moving a media file and removing its
 * content-provider entry, and writing a byte array out as a database file. The methods share no
 * state, and MoveMediaFile builds on CopyFile. Most failures are logged through LogContext and
 * give a false result, while a missing file surfaces as FileNotFoundException.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Device;

import android.content.Context;
import android.net.Uri;

import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class IOHandler
{
	/**
	 * 確認資料夾存在，不存在則建立
	 */
	public static void MakeSureFolder(String pFilePath)
	{
		File tFile = 
				new File(pFilePath);	
		// mkdirs also creates any missing parent folders; when the path already exists, as a
		// folder or a file, nothing is done.
		if ( !tFile.exists() )
			tFile.mkdirs();
	}
		
	/**
	 * 刪除非空目錄
	 * @param pPath
	 * @return
	 */
	public boolean DeleteDirectory(File pPath)
	{
		boolean tResult = 
				false;	
		if ( pPath.exists() )		
		{		
			if ( pPath.isDirectory() )	
			{			
				// Subfolders are emptied and deleted by recursion and plain files are deleted
				// directly, because File.delete removes only empty directories.
				File[] files = pPath.listFiles();
				for (int i=0; i<files.length; i++)			
				{
					if (files[i].isDirectory())			
					{
						DeleteDirectory(files[i]);			
					}else{			
						files[i].delete();			
					}
				}
			}		
			// The return value is the outcome of this last delete alone; a failed inner delete is
			// not reported, but it leaves the folder non-empty, so this delete then fails.
			tResult = pPath.delete();		
		}	
		return(tResult);	
	}
	/**
	 * 將原始檔案複製至指定目錄(Ex: 圖檔複製)
	 * @param pSrFile
	 * @param pDtFile
	 * @return
	 * @throws FileNotFoundException
	 */
	public static boolean CopyFile
	(
			String pSrFile,
			String pDtFile			
			) 
					throws FileNotFoundException 
	{
		boolean tRsltBool = 
				false;
		
		try
		{			
			//判斷來源來源路徑與目的路徑是否相等, android若是直接存在sd卡路徑都是以/mnt/開頭,由於在ipad不會存在所以不需要去掉取代
			//但是android要去最前面
			//目的是否相等，相等表示不需要copy
			if(pSrFile.replace("/mnt/", "/").equals(pDtFile.replace("/mnt/", "/")))
			{
				return true;
			}
			else
			{
				//先刪除再copy避免覆蓋問題
				File tOriF = new File(pDtFile); 
				// An existing target is removed first so the copy starts from an empty file.
				if(tOriF.exists())
					tOriF.delete();
			}
			File sf = new File(pSrFile);			
			File df = new File(pDtFile);
			BufferedInputStream inBuff = new BufferedInputStream(new FileInputStream(sf));			
			BufferedOutputStream outBuff = new BufferedOutputStream(new FileOutputStream(df));
			// Data is copied in 1024-byte chunks, and only tLength bytes of each read are written
			// because the last read may fill the buffer only partly.
			byte[] b = new byte[1024];
			int tLength;
			//將資料寫入指定的路徑中
			while((tLength = inBuff.read(b)) != -1)
			{
				outBuff.write(b, 0, tLength);
			}
			outBuff.flush();			
			inBuff.close();			
			outBuff.close();			
			tRsltBool = true;
		}
		catch (FileNotFoundException ex) 
		{
			// A missing source or a target that can't be opened is rethrown with a fixed message,
			// so the caller loses the original path text; other I/O errors are logged and give
			// false.
			throw new FileNotFoundException("找不到指定資料");
		}
		catch (ArrayIndexOutOfBoundsException ex) 
		{
			LogContext.GetCurrent().Write("IOHandler.CopyFile.ArrayIndexOutOfBoundsException", 
					LogLevel.Error, ex.getMessage());
			tRsltBool = false;
		}
		catch (IOException ex) 
		{
			LogContext.GetCurrent().Write("IOHandler.CopyFile.IOException", 
					LogLevel.Error, ex.getMessage());
			tRsltBool = false;
		}
		return tRsltBool;
	}
	/**
	 * 將原始txt檔案複製至指定目錄
	 * @param pSrFile
	 * @param pDtFile
	 * @return
	 * @throws FileNotFoundException
	 */
	public static boolean CopyTxtFile
	(
			String pSrFile,
			String pDtFile			
			) 
					throws FileNotFoundException 
	{
		boolean tRsltBool = 
				false;
		try
		{			
			//判斷來源來源路徑與目的路徑是否相等, android若是直接存在sd卡路徑都是以/mnt/開頭,由於在ipad不會存在所以不需要去掉取代
			//但是android要去最前面
			//目的是否相等，相等表示不需要copy
			if(pSrFile.replace("/mnt/", "/").equals(pDtFile.replace("/mnt/", "/")))
			{
				return true;
			}
			else
			{
				//先刪除再copy避免覆蓋問題
				File tOriF = new File(pDtFile); 
				if(tOriF.exists())
					tOriF.delete();
			}
			File sf = new File(pSrFile);			
			File df = new File(pDtFile);
			// Unlike CopyFile, the text passes through a reader and a writer using the platform
			// default charset, one character per read call.
			BufferedReader tBufferInputReader = new BufferedReader(
					new InputStreamReader(new FileInputStream(sf)));
			BufferedWriter tBufferOutputWriter = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(df)));
			int tData = tBufferInputReader.read();
			//將資料寫入指定的路徑中
			while (tData != -1)
			{
				tBufferOutputWriter.write(tData);
				tData = tBufferInputReader.read();
			}
			tBufferOutputWriter.flush();			
			tBufferInputReader.close();			
			tBufferOutputWriter.close();			
			tRsltBool = true;
		}
		catch (FileNotFoundException ex) 
		{
			throw new FileNotFoundException("找不到指定資料");
		}
		catch (ArrayIndexOutOfBoundsException ex) 
		{
			LogContext.GetCurrent().Write("IOHandler.CopyTxtFile.ArrayIndexOutOfBoundsException", 
					LogLevel.Error, ex.getMessage());
			tRsltBool = false;
		}
		catch (IOException ex) 
		{
			LogContext.GetCurrent().Write("IOHandler.CopyTxtFile.IOException", 
					LogLevel.Error, ex.getMessage());
			tRsltBool = false;
		}
		return tRsltBool;
	}
	
	public static boolean MoveMediaFile(Context pContext, Uri pSrcUri, String pSrcFile, String pTarFile, boolean pIsDelete) throws Exception
	{
		boolean tResultBool = 
				false;
		try
		{						
			// The result becomes true only when the copy succeeds, pIsDelete is set and the source
			// file is deleted; the content-provider row is removed after that, and any exception
			// is logged and rethrown.
			if(CopyFile(pSrcFile, pTarFile) == true)
			{
				if (pIsDelete)
				{
					if (true == (new File(pSrcFile)).delete())
					{
						tResultBool = true;
						if(pSrcUri != null)
						{
							pContext.getContentResolver().delete
							(
									pSrcUri,
								null, 
								null
							);	
						}
					}
					else
					{
						tResultBool = false;
					}
				}
			}			
		}
		catch (Exception ex) 
		{				
			LogContext.GetCurrent().Write("IOHandler.MoveMediaFile", LogLevel.Error, ex.getMessage());
			throw ex;
		}		
		return tResultBool;
	}
	
	/**
	 * 刪除媒體資源
	 * @param pContext
	 * @param pToDeleteUri
	 */
	public static void DeleteMediaUri(Context pContext, Uri pToDeleteUri)
	{
		try
		{
			// A null Uri does nothing; any resolver error is logged and swallowed, so callers
			// never see it.
			if(pToDeleteUri != null)
			{							
				pContext.getContentResolver().delete
				(
						pToDeleteUri,
						null,
						null
				);
			}		
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("IOHandler-DeleteMediaUri" , LogLevel.Error, ex.getMessage());
		}
	}
	
	/**
	 * 長DB檔案
	 * @param pDBByteArr
	 * @param pDBPath
	 * @param pDBName
	 * @return
	 * @throws Exception
	 */
	public boolean CreateDBInstance(byte[] pDBByteArr, String pDBPath, String pDBName) throws Exception
	{
		boolean tRsltBool = 
				false;
		// A null byte array writes nothing and returns false; otherwise the folder is created if
		// needed and the whole array is written in one call.
		if (pDBByteArr != null)
		{
			File tMyDBPath = new File(pDBPath);
			if (!tMyDBPath.exists())
				tMyDBPath.mkdirs();
			File tDBFile = new File(pDBPath , pDBName);
			if (tDBFile.exists())
				tDBFile.deleteOnExit();
			// Opening the stream truncates any existing file, so the new bytes replace the old
			// content.
			FileOutputStream fos = new FileOutputStream (tDBFile);
			fos.write(pDBByteArr);
			fos.close();
			tRsltBool = true;
		}
		return tRsltBool;
	}
}
