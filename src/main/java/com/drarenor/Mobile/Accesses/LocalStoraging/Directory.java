/*
 * Treats one directory, created with any missing parents on construction, as a flat store of
 * files. Add hands the base path to FileInfo.Save or ICompositeData.Save and wraps their failures
 * in FileException; Delete, Exist, Get and GetAll read only the top-level listing and compare each
 * entry's FileInfo.GetFileName with the requested name. DeleteAll removes the whole tree including
 * the base directory.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class Directory {

	private String gBasePath = "";

	public Directory(String pPath) {
		if (StringHelper.isNullOrEmpty(pPath))
			throw new NullPointerException("Path can't be null or Empty.");
		// Get joins this path and a file name without adding a separator, so the path should end
		// with "/": "/sdcard/res/" and "a.png" give "/sdcard/res/a.png".
		gBasePath = pPath;
		File tFile = new File(gBasePath);
		if (!tFile.exists())
			tFile.mkdirs();
	}

	/**新增檔案
	 * @param pfile
	 * @throws FileException
	 */
	public void Add(FileInfo pfile) throws FileException{
		if (pfile == null)
			throw new NullPointerException("FileInfo can't be null.");
		try {
			pfile.Save(gBasePath);
		} catch (IOException io) {
			// Only IOException is wrapped here; the ICompositeData overload below wraps any
			// Exception.
			throw new FileException("Save File Error",io);
		}
	}

	/**
	 * 新增檔案
	 * @param compositeData
	 * void
	 */
	public void Add(ICompositeData compositeData) throws FileException {
		if(compositeData == null)
			throw new NullPointerException("CompositeData can't be null.");
		try {
			compositeData.Save(gBasePath);
		} catch (Exception e) {
			throw new FileException("Save File Error", e);
		}
	}

	/**依檔名刪除檔案
	 * @param pFileName
	 * void
	 */
	public void Delete(String pFileName) {
		if (StringHelper.isNullOrEmpty(pFileName))
			throw new NullPointerException("FileName can't be null or Empty.");
		FileInfo tFilenfo;
		// listFiles returns null when the base path is not a readable directory, and then there
		// is nothing to delete.
		File[] tFiles = new File(gBasePath).listFiles();
		if (tFiles == null)
			return;
		// Every entry whose name matches is deleted, not only the first.
		for (File tFile : tFiles) {
			tFilenfo = new FileInfo(tFile);
			if (pFileName.equals(tFilenfo.GetFileName())) {
				tFilenfo.GetContent().delete();
			}
		}
	}

	/**
	 * @param pFileName
	 * @return
	 * boolean
	 */
	public boolean Exist(String pFileName) {
		if (StringHelper.isNullOrEmpty(pFileName))
			throw new NullPointerException("FileName can't be null or Empty.");
		boolean tExist = false;
		FileInfo tFilenfo;
		File[] tFiles = new File(gBasePath).listFiles();
		if (tFiles == null)
			return tExist;
		for (File tFile : tFiles) {
			tFilenfo = new FileInfo(tFile);
			if (pFileName.equals(tFilenfo.GetFileName())) {
				tExist = true;
			}
		}
		return tExist;
	}
	
	/**依檔名取得檔案
	 * @param pFileName
	 * @return
	 * FileInfo
	 */
	public FileInfo Get(String pFileName,boolean pCreateNewFileIfNotExist) {
		if (StringHelper.isNullOrEmpty(pFileName))
			throw new NullPointerException("FileName can't be null or Empty.");
		FileInfo tFilenfo = null;
		// A missing or unreadable directory falls through to the not-found handling.
		if (new File(gBasePath).listFiles()!=null){
		// Returns the first match in the order listFiles gives, which is not sorted.
		for (File tFile : new File(gBasePath).listFiles()) {
			tFilenfo = new FileInfo(tFile);
			if (pFileName.equals(tFilenfo.GetFileName())) {
				return tFilenfo;
			}
		 }
		}
		// The type is taken by FileHelper.GetFileType, so "data.db" gives type "db".
		if (pCreateNewFileIfNotExist == true){
			String tFileType = FileHelper.GetFileType(pFileName);
			tFilenfo = new FileInfo(String.format("%s%s", gBasePath,pFileName), pFileName, tFileType);
		} else {
			tFilenfo = null;
		}
		return tFilenfo;
	}
	
	/**取得目錄內所有的檔案
	 * @return
	 * Collection<FileInfo>
	 */
	public Collection<FileInfo> GetAll() {
		if (StringHelper.isNullOrEmpty(gBasePath))
			throw new NullPointerException("BasePath can't be null or Empty.");
		Collection<FileInfo> tResult = new ArrayList<FileInfo>();
		File[] tFiles = new File(gBasePath).listFiles();
		// A missing or unreadable directory yields an empty collection, not null.
		if (tFiles == null)
			return tResult;
		for (File tFile : tFiles) {
			tResult.add(new FileInfo(tFile));
		}
		return tResult;
	}

	/**刪除目錄
	 * @throws FileException void
	 */
	public void DeleteAll() throws FileException {
		if (StringHelper.isNullOrEmpty(gBasePath))
			throw new NullPointerException("BasePath can't be null or Empty.");
		File tFile = new File(gBasePath);
		if (tFile.exists()) {
			if (tFile.isDirectory()) {
				File[] pFiles = tFile.listFiles();
				// A subdirectory goes through DeleteAll(File), which ignores failed deletes, while
				// a top-level file that cannot be deleted stops the loop with FileException and
				// leaves the rest in place.
				for (int i = 0; i < pFiles.length; i++) {
                    File file= pFiles[i];
                    if (file.isDirectory()) // 當有目錄時繼續delete
                        this.DeleteAll(file);
                    else if (!file.delete())
						throw new FileException("Delete File Error");
				}
			}
			// Removes the base directory itself; nothing here recreates it for later Add calls.
			tFile.getAbsoluteFile().delete();
		}
	}

	/**刪除目錄
	 * @param pFile
	 * void
	 */
	public void DeleteAll(File pFile) {
		// Recurses depth first so each directory is emptied before its own delete; failed deletes
		// are not reported.
		if (pFile == null)
			throw new NullPointerException("File can't be null.");
		if (pFile.exists()) {
			if (pFile.isDirectory()) {
				File[] tFiles = pFile.listFiles();
				for (int i = 0; i < tFiles.length; i++) {
					File tFile = tFiles[i];
					if (tFile.isDirectory()) // 當有目錄時繼續delete
                        this.DeleteAll(tFile);
					else { 
						tFile.delete();
					}
				}
			}
			pFile.getAbsoluteFile().delete();
		}
	}

}
