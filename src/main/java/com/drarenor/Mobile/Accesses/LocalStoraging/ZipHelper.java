/*
 * Extracts every entry of the zip archive at pPath+pFileName into the directory pFilePath, then
 * deletes the archive. A first pass over the entries only counts them. The second pass checks each
 * entry's resolved path, creates directories and copies file bytes, and after each file raises the
 * completion event with the total count, the file's name and its running index. A final event with
 * 100 for both numbers marks the end. Listeners get the event through getZipHelperCompleted and
 * must attach before calling DeCompressZipFile, because the events fire synchronously inside it.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipHelper {
	
	public void DeCompressZipFile(String pPath, String pFileName, String pFilePath) throws IOException{
		LogContext.GetCurrent().Write("ZipHelper.DeCompressZipFile()", LogLevel.Debug, "解壓縮...");
		// Paths are joined by plain concatenation, so pPath and pFilePath must already end with a
		// separator.
		ZipFile tZipFile = new ZipFile(String.format("%s%s", pPath, pFileName));
	    //取得檔案最大數
	    int tMaxFileCount = 0;
	    int tCurrentFileIndex = 0;
	    // Counts every entry, directories included; an Enumeration cannot be reset, so the second
	    // loop calls getEntries again.
	    for (Enumeration enumeratorForMaxCount = tZipFile.getEntries(); enumeratorForMaxCount.hasMoreElements(); ) {
	    	enumeratorForMaxCount.nextElement();
	    	tMaxFileCount++;
		}
		
	    for (Enumeration tEnumeration = tZipFile.getEntries(); tEnumeration.hasMoreElements(); ) {
	        ZipEntry tZipEntry = (ZipEntry) tEnumeration.nextElement();
	        String entryName = tZipEntry.getName();
	        String path = String.format("%s%s", pFilePath, entryName);
	        String tBaseDir = new File(pFilePath).getCanonicalPath();
	        String tEntryPath = new File(path).getCanonicalPath();
	        // Rejects entries that resolve outside pFilePath: with base /data/out, entry ../x
	        // resolves to /data/x, so the archive is closed and an IOException is thrown;
	        // appending the separator keeps /data/outx from passing the prefix test.
	        if (!tEntryPath.equals(tBaseDir) && !tEntryPath.startsWith(tBaseDir + File.separator)) {
	            tZipFile.close();
	            throw new IOException("Invalid entry path: " + entryName);
	        }
	        //判斷路徑是否存在,否則建立檔案路徑
	        if (tZipEntry.isDirectory()) {
	            File decompressDirFile = new File(path);
	             if (!decompressDirFile.exists()) { 
	            	 decompressDirFile.mkdirs();
	             }
	        } else {
	            // The parent directory is everything before the last slash: /data/out/img/a.png
	            // gives /data/out/img.
	            String fileDir = path.substring(0, path.lastIndexOf("/"));
	            File fileDirFile = new File(fileDir);
	            if (!fileDirFile.exists()) { 
	            	fileDirFile.mkdirs();
	            }
	           
	            BufferedOutputStream tBufferedOutputStream = new BufferedOutputStream( new FileOutputStream(String.format("%s%s", pFilePath, entryName)));

	            //寫入檔案
	            byte[] readContent = new byte[1024];
	            BufferedInputStream tBufferedInputStream = new BufferedInputStream(tZipFile.getInputStream(tZipEntry));
	            
	            // Only the last path segment is reported to listeners, so img/a.png becomes a.png;
	            // the output file was already opened under the full path.
	            if(entryName.contains("/"))
	            	entryName = entryName.substring(entryName.lastIndexOf("/") + 1, entryName.length());
	            
	            int readCount = tBufferedInputStream.read(readContent);
	            while (readCount != -1) { 
	            	tBufferedOutputStream.write(readContent, 0, readCount);
	            	readCount = tBufferedInputStream.read(readContent);
	            }
	            
	            // Counts file entries only, while tMaxFileCount also includes directories.
	            tCurrentFileIndex++;
	            this.onGetZipHelperCompleted(new ZipCompletedEventArgs(tMaxFileCount,
										            			   entryName,
										            			   tCurrentFileIndex));
	            // The output is closed only after listeners have been told about this file.
	            tBufferedOutputStream.close();
	        }
	    }
	    tZipFile.close();
	    this.onGetZipHelperCompleted(new ZipCompletedEventArgs(100L, "處理完畢", 100L));
	    new File(String.format("%s/%s", pPath, pFileName)).delete();
	    LogContext.GetCurrent().Write("ZipHelper.DeCompressZipFile()", LogLevel.Debug, "解壓縮完成");
	}
	
	private final ActionEvent.Type1<ZipCompletedEventArgs> getZipHelperCompleted = new ActionEvent.Type1<ZipCompletedEventArgs>();
	public ActionEvent.Type1<ZipCompletedEventArgs> getZipHelperCompleted(){
		return this.getZipHelperCompleted;
	}
	
    private void onGetZipHelperCompleted(ZipCompletedEventArgs eventArgs)
	{
		if (eventArgs == null)
		{
			throw new IllegalArgumentException();
		}
		
		ActionEvent.Type1<ZipCompletedEventArgs> handler = this.getZipHelperCompleted();
		if (handler != null)
		{
			handler.raise(eventArgs);
		}
	}

}
