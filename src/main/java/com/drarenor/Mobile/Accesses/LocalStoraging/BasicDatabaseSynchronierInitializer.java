package com.drarenor.Mobile.Accesses.LocalStoraging;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * BasicDatabaseSynchronierInitializer
 * 
 * 
 */
public class BasicDatabaseSynchronierInitializer implements
		IDatabaseInitializer {
	/**
	 * Database Name
	 */
	private final String DatabaseName = "%sDrareNorBasic.db";

	/**
	 * Context
	 */
	private Context gContext = null;

	/**
	 * ICompositeData
	 */
	private DatabaseSynchronizationCompositeData gDatabaseSynchronizationCompositeData;

	/**
	 * The composite data is what fills the directory on every Initialize.
	 */
	public BasicDatabaseSynchronierInitializer(
			DatabaseSynchronizationCompositeData pDatabaseSynchronizationCompositeData) {
		gDatabaseSynchronizationCompositeData = pDatabaseSynchronizationCompositeData;
	}

	// #region IDatabaseInitializer Members
	/**
	 * Create a DrareNorBasic Database.
	 * 
	 * @param pPath
	 *            : Database Path.
	 * @return
	 */
	public Database Initialize(String pPath) throws IOException {
		if (pPath.isEmpty())
			throw new NullPointerException("Path can't be null or Empty.");

		// Get the Object.
		File tFileDir = new File(pPath);

		if (!tFileDir.exists())
			tFileDir.mkdirs();

		// Get the File Full Path. and Save.
		String tFullFilePath = String.format(DatabaseName, pPath);
		// Save runs before the database is opened, so "DrareNorBasic.db" must exist right after
		// pPath once it returns. pPath needs its trailing separator, e.g. "/data/app/" gives
		// "/data/app/DrareNorBasic.db".
		this.gDatabaseSynchronizationCompositeData.Save(pPath);

		// Open the Database.
		Database tBasicDatabase = new Database(gContext, tFullFilePath);

		return tBasicDatabase;
	}

	@Override
	public void SetContext(Context pContext) {
		this.gContext = pContext;
	}
}
