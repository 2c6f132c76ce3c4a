/*
 * Saves a zipped database's composite data into the directory of the target path, then opens the
 * path as a Database; SetContext must come first since Database rejects a null Context.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import android.content.Context;

import com.drarenor.StringHelper;

public class DownloadedZipBasicDatabaseInitializer implements
		IDatabaseInitializer {

	private final String DatabaseName = "DrareNorBasic.db"; // 資料庫名稱
	private BasicDatabaseZipCompositeData gDatabaseCompositeData;
	private Context gContext;

	public DownloadedZipBasicDatabaseInitializer(
			BasicDatabaseZipCompositeData pDB) {
		if (pDB == null)
			throw new NullPointerException(
					"BasicDatabaseZipCompositeData can't be null.");
		gDatabaseCompositeData = pDB;
	}

	/* (non-Javadoc)
	 * @see com.drarenor.Mobile.Accesses.LocalStoraging.IDatabaseInitializer#Initialize(java.lang.String)
	 */
	@Override
	public Database Initialize(String pPath) throws Exception {
		if (StringHelper.isNullOrEmpty(pPath))
			throw new NullPointerException("Path can't be null or Empty.");
		// Removing DatabaseName turns "/data/x/databases/DrareNorBasic.db" into
		// "/data/x/databases/"; if nothing is saved at pPath, Database creates an empty file
		// there.
		gDatabaseCompositeData.Save(pPath.replace(DatabaseName, ""));
		Database tBasicDatabase = new Database(gContext, pPath);
		return tBasicDatabase;
	}

	@Override
	public void SetContext(Context pContext) {
		gContext = pContext;
	}

}
