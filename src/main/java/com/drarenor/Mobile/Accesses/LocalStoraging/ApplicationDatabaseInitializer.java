package com.drarenor.Mobile.Accesses.LocalStoraging;

import android.content.Context;

import com.drarenor.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ApplicationDatabaseInitializer
 * 
 * 
 */
public class ApplicationDatabaseInitializer implements IDatabaseInitializer {
	/**
	 * Must be set through SetContext before Initialize, since it supplies both the asset and the
	 * database.
	 */
	private Context gContext = null;

	/**
	 * Create a Database By Path.
	 * 
	 * @param pPath
	 * @return
	 * @throws IOException
	 */
	public Database Initialize(String pPath) throws IOException {
		if (StringHelper.isNullOrEmpty(pPath))
			throw new NullPointerException("Path can't be null or Empty.");

		/**
		 * Get the Database and First make the Directory.
		 */
		File tAppinfodb = new File(pPath);
		// getParent is null when pPath has no directory part, and new File(null) throws, so pPath
		// must include a parent directory.
		File tAppinfodir = new File(tAppinfodb.getParent());
		if (!tAppinfodir.exists())
			tAppinfodir.mkdirs();

		// Check the Database is Exists.
		if (!tAppinfodb.exists()) {
			// Produce
			ProduceDB(pPath);
		}

		// Open the Database by Path.
		Database tApplicationDatabase = new Database(this.gContext, pPath);

		return tApplicationDatabase;
	}

	/**
	 * Produce A Database File.
	 * 
	 * @param pPath
	 *            : Database Path.
	 * @throws IOException
	 *             : Can't Open Assets Db File.
	 */
	private void ProduceDB(String pPath) throws IOException {
		// From Assets Open AppInfo.db.
		InputStream tInput = gContext.getAssets().open("AppInfo.db");

		// Create the File Output Stream.
		FileOutputStream tOuput = null;
		boolean tDone = false;
		try {
		tOuput = new FileOutputStream(pPath);

		// Copies the AppInfo.db asset byte for byte in 1 KB chunks, overwriting anything at pPath.
		// Initialize calls it only when no file exists there, so an existing database is kept.
		byte[] tByteArr = new byte[1024];

		// Write File.
		int tReadCount = tInput.read(tByteArr);
		while (tReadCount != -1) {
			tOuput.write(tByteArr, 0, tReadCount);
			tReadCount = tInput.read(tByteArr);
		}

		tOuput.close();
		tDone = true;
		} finally {
			try {
				if (tOuput != null)
					tOuput.close();
			} finally {
				if (!tDone)
					new File(pPath).delete();
				tInput.close();
			}
		}
	}

	@Override
	public void SetContext(Context pContext) {
		this.gContext = pContext;
	}

}
