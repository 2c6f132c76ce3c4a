/*
 * Native side that runs a query returning a Cursor, or runs a statement.
 */
package com.drarenor.Mobile.Hybridizing;

import android.database.Cursor;

public abstract interface ISQLiteNativeService extends INativeService {
	public abstract Cursor selectSql(String sql);
	
	public abstract void executeSql(String sql);
}
