/*
 * Holds one Context, set once, and gives it to an IDatabaseInitializer that prepares and opens a
 * Database at a path. SetContext should come before GetDatabase, which passes gContext on as it
 * is.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import android.content.Context;

import com.drarenor.StringHelper;

import java.io.IOException;

public class DatabaseRepository {
	private Context gContext;

	/**提供獲得DB
	 * @param pPath
	 * @param pDatabaseInitializer
	 */
	public Database GetDatabase(String pPath,
			IDatabaseInitializer pDatabaseInitializer) throws Exception {
		if (StringHelper.isNullOrEmpty(pPath))
			throw new NullPointerException("GetDatabase Path can't be null or Empty.");
		if (pDatabaseInitializer == null)
			throw new NullPointerException("IDatabaseInitializer can't be null.");
		pDatabaseInitializer.SetContext(gContext);
		try {
			// IOException becomes FileException and any other Exception becomes DatabaseException.
			return pDatabaseInitializer.Initialize(pPath);
		} catch (IOException IOe) {
			throw new FileException("Database Initialize Error", IOe);
		} catch (Exception e) {
			throw new DatabaseException("Database Initialize Error", e);
		}
	}

	public void SetContext(Context pContext){
		if (pContext == null)
			throw new NullPointerException("DatabaseRepository - SetContext Context can't be null");
		// A second call throws even with the same Context.
		if (gContext != null)
			throw new NullPointerException("DatabaseRepository - SetContext Context can't set again");
		gContext = pContext;
	}

	
}
