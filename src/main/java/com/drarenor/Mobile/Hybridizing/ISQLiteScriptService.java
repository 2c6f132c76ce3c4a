/*
 * Script side raising SQL text as events; only the query event returns a Cursor.
 */
package com.drarenor.Mobile.Hybridizing;

import android.database.Cursor;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;

public abstract interface ISQLiteScriptService extends IScriptService {

	/**
	 * The handler takes the SQL string and returns the resulting Cursor.
	 */
	public abstract FuncEvent.Type1<String, Cursor> selectSqlCalled();
	public abstract ActionEvent.Type1<String> executeSqlCalled();
}
