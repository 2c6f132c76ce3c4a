/*
 * Wraps one SQLite file at a path for inserts, updates, deletes, queries, raw SQL and manual
 * transactions, with every public method synchronized on the instance. The constructor opens the
 * file itself with openOrCreateDatabase and compares its stored user version with Version: version
 * 0 runs the helper's onCreate, any other mismatch runs onUpgrade, both in one transaction that
 * then stamps Version, and onOpen follows. The data and transaction methods pass the shared handle
 * to OpenConnection first, which reopens the file by path if it has been closed, as
 * CheckTableExist does when it finishes. After Dispose or dispose the handle is null, so those
 * methods throw NullPointerException and the two Check methods return false.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarenor.IDisposable;
import com.drarenor.StringHelper;

import java.io.File;

public class Database implements IDisposable {

	/**
	 * Used only for its callbacks, which getSQLiteDatabase invokes by hand rather than through
	 * getWritableDatabase; with both schema hooks empty, creating or upgrading only stamps the
	 * version number.
	 */
	class SQLiteBasicHelper extends SQLiteOpenHelper {
		public SQLiteBasicHelper(Context context, String name) {
			super(context, name, Factory, Version);
		}
		@Override
		// 資料庫初次建立時
		public void onCreate(SQLiteDatabase db) {
		}
		@Override
		// 當Version有異動之後所執行的資料庫異動
		public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		}
	}

	/**
	 * Any file whose stored version differs from this value goes through onCreate (stored 0) or
	 * onUpgrade(stored, Version) when the constructor opens it, not when OpenConnection later
	 * reopens it.
	 */
	static final int Version = 1; // 資料庫版本新增需要由這裡動
	static final SQLiteDatabase.CursorFactory Factory = null;

	/**
	 * The one handle shared by every method; OpenConnection swaps in a new one after a close, and
	 * Dispose sets it to null for good.
	 */
	private SQLiteDatabase gSQLiteDatabase = null;
	private SQLiteOpenHelper gSQLiteOpenHelper = null;
	private String gDatabaseName;
	private String gPath;

	public Database(Context pContext, String pPath) {
		if (pContext == null)
			throw new NullPointerException("Context can't be null.");
		if (StringHelper.isNullOrEmpty(pPath))
			throw new NullPointerException("Path can't be null or Empty.");
		// The name is the text after the last "/": "/data/x/DrareNorBasic.db" gives
		// "DrareNorBasic.db", and a path with no "/" gives the whole path. A path ending in "/"
		// gives "", and then no helper is created.
		gDatabaseName = pPath.substring(pPath.lastIndexOf("/") + 1,
				pPath.length());
		if (!gDatabaseName.equals(""))
			gSQLiteOpenHelper = new SQLiteBasicHelper(pContext, pPath);
		// gPath has to be assigned before getSQLiteDatabase runs, since it opens the file by this
		// path.
		gPath = pPath;
		gSQLiteDatabase = getSQLiteDatabase();
	}

	/**
	 * Reuses the current handle only when it is open and writable, which it is not yet when called
	 * from the constructor; otherwise opens gPath, creating the file if missing.
	 */
	private SQLiteDatabase getSQLiteDatabase() {
		SQLiteDatabase tSQLiteDatabase;
		if (gSQLiteDatabase != null && gSQLiteDatabase.isOpen()
				&& !gSQLiteDatabase.isReadOnly()) {
			tSQLiteDatabase = gSQLiteDatabase;
		} else {
			if (gDatabaseName == null)
				tSQLiteDatabase = SQLiteDatabase.create(null);
			else {
				File tFile = new File(gPath);
				tSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(tFile,
						null);
			}
			// Do checks here to decide whether you want to call
			// onCreate(tSQLiteDatabase) or onUpgrade(tSQLiteDatabase,...)
			int version = tSQLiteDatabase.getVersion();
			// Example: a new file reports version 0, so onCreate runs and the file is stamped 1; a
			// file already at 1 skips this block. Because setVersion is inside the transaction, a
			// hook that throws rolls the stamp back and the same step runs again on the next open.
			if (version != Version) {
				tSQLiteDatabase.beginTransaction();
				try {
					if (version == 0) {
						gSQLiteOpenHelper.onCreate(tSQLiteDatabase); // 建立資料庫
					} else {
						gSQLiteOpenHelper.onUpgrade(tSQLiteDatabase, version,
								Version); // 升新資料庫
					}
					tSQLiteDatabase.setVersion(Version);
					tSQLiteDatabase.setTransactionSuccessful();
				} finally {
					tSQLiteDatabase.endTransaction();
				}
			}
			// Runs on every fresh open, also when the version already matched.
			gSQLiteOpenHelper.onOpen(tSQLiteDatabase);
		}
		return tSQLiteDatabase;
	}

	/**
	 * 新增資料
	 * 
	 * @param pTable
	 *            小寫的資料表名稱
	 * @param pValues
	 *            
	 * @return id
	 * @throws Exception
	 */
	public synchronized long Insert(String pTable, String pInitValue,
			ContentValues pValues) throws Exception {
		// Returns the new row id from SQLiteDatabase.insert, which gives -1 when the row is not
		// inserted without an exception.
		long id = 0;
		if (gSQLiteDatabase == null)
			throw new NullPointerException(
					"SQLiteDatabase can't be null.");
		if (StringHelper.isNullOrEmpty(pTable))
			throw new NullPointerException(
					"TableName can't be null or Empty.");
		// Must come before the insert: a handle closed by CheckTableExist would otherwise fail
		// here.
		OpenConnection(gSQLiteDatabase);
		try {
			id = gSQLiteDatabase.insert(pTable, null, pValues);
		} catch (Exception ex) {
			// Only failures of the call itself are wrapped with the method name; the argument
			// checks above throw plain NullPointerException.
			throw new DatabaseException("Database.Insert", ex);
		}
		return id;
	}

	/**自訂條件更新寫的資料
	 * @param pTable
	 *            小寫的資料表名稱
	 * @param pValues
	 *           
	 * @param pWhereClause
	 *           
	 * @param pWhereArgs
	 * 
	 * @return
	 */
	public synchronized int Update(String pTable, ContentValues pValues,
			String pWhereClause, String[] pWhereArgs) throws Exception {
		int rsltcount = 0;
		if (gSQLiteDatabase == null)
			throw new NullPointerException(
					"SQLiteDatabase can't be null.");
		if (StringHelper.isNullOrEmpty(pTable))
			throw new NullPointerException(
					"TableName can't be null or Empty.");

		OpenConnection(gSQLiteDatabase);
		try {
			// Returns the number of rows changed; a null pWhereClause changes every row of the
			// table.
			rsltcount = gSQLiteDatabase.update(pTable, pValues, pWhereClause,
					pWhereArgs);
		} catch (Exception ex) {
			throw new DatabaseException("Database.Update", ex);
		}
		return rsltcount;
	}

	/**依設定的計算是否刪除資料
	 * @param pTable
	 *            小寫的資料表名稱
	 * @param pWhereClause
	 *            ex.SalesNoteNo=? and Qty = ?
	 * @param pWhereArg
	 *            ex.string[] tArr = new string[]{"KgK00448",90}
	 * @return 刪除的筆數
	 */
	public synchronized int Delete(String pTable, String pWhereClause,
			String[] pWhereArg) throws Exception {
		int rsltcount = 0;
		if (gSQLiteDatabase == null)
			throw new NullPointerException(
					"SQLiteDatabase can't be null.");
		if (StringHelper.isNullOrEmpty(pTable))
			throw new NullPointerException(
					"TableName can't be null or Empty.");

		OpenConnection(gSQLiteDatabase);
		try {
			// A null pWhereClause deletes every row; the count of deleted rows is returned.
			rsltcount = gSQLiteDatabase
			.delete(pTable, pWhereClause, pWhereArg);
		} catch (Exception ex) {
			throw new DatabaseException("Database.Delete", ex);
		}
		return rsltcount;
	}

	/**Query
	 * @param pTable 小寫的資料表名稱
	 * @param pCols
	 * @param pSelection
	 * @param pSelectArgs
	 * @param pGroug
	 * @param pHaving
	 * @param Order
	 * @return
	 * Cursor
	 */
	public synchronized Cursor Select(String pTable, String[] pCols,
			String pSelection, String[] pSelectArgs, String pGroug,
			String pHaving, String Order) throws Exception {

		Cursor tCursor = null;
		if (gSQLiteDatabase == null)
			throw new NullPointerException(
					"SQLiteDatabase can't be null.");
		if (StringHelper.isNullOrEmpty(pTable))
			throw new NullPointerException(
					"TableName can't be null or Empty.");
		OpenConnection(gSQLiteDatabase);
		try {
			// The cursor is returned open and the caller must close it, as CheckColumnExist does
			// with its own.
			tCursor = gSQLiteDatabase.query(pTable, pCols, pSelection,
					pSelectArgs, pGroug, pHaving, Order);
		} catch (Exception ex) {
			throw new DatabaseException("Database.Query", ex);
		}
		return tCursor;
	}

	/**Query 查詢,pCommand SQL語法
	 * @param pCommand
	 * @param pSelectArgs
	 * @return
	 */
	public synchronized Cursor Select(String pCommand, String[] pSelectArgs)
			throws Exception {

		Cursor tCursor = null;
		if (gSQLiteDatabase == null)
			throw new NullPointerException(
					"SQLiteDatabase can't be null.");
		if (StringHelper.isNullOrEmpty(pCommand))
			throw new NullPointerException("Command can't be null or Empty.");
		OpenConnection(gSQLiteDatabase);
		try {
			// Each ? in pCommand is bound to pSelectArgs in order, as strings; the caller must
			// close the returned cursor.
			tCursor = gSQLiteDatabase.rawQuery(pCommand, pSelectArgs);
		} catch (Exception ex) {
			throw new DatabaseException("Database.Qery", ex);
		}
		return tCursor;
	}

	/**執行SQL
	 * @param pSqlCommand SQL指令
	 * @throws Exception
	 */
	public synchronized void ExecuteSQL(String pSqlCommand) throws Exception {
		if (gSQLiteDatabase == null)
			throw new NullPointerException(
					"SQLiteDatabase can't be null.");
		if (StringHelper.isNullOrEmpty(pSqlCommand))
			throw new NullPointerException("Command can't be null or Empty.");
		OpenConnection(gSQLiteDatabase);
		try {
			// execSQL runs one statement and returns nothing, so statements that produce rows
			// belong in Select.
			gSQLiteDatabase.execSQL(pSqlCommand);
		} catch (Exception ex) {
			throw new DatabaseException("Database.ExcuteSQL", ex);
		}
	}

	/**SQLiteDatabase beginTransaction
	 * 
	 */
	public synchronized void BeginTransaction() {
		if (gSQLiteDatabase == null)
			throw new NullPointerException(
					"SQLiteDatabase can't be null.");
		// BeginTransaction, SetTransactionSuccessful and EndTransaction must be called in that
		// order on the same handle; EndTransaction without SetTransactionSuccessful rolls the work
		// back.
		OpenConnection(gSQLiteDatabase);
		if (gSQLiteDatabase != null)
			gSQLiteDatabase.beginTransaction();
	}

	/**SQLiteDatabase setTransactionSuccessful
	 * 
	 */
	public synchronized void SetTransactionSuccessful() {
		if (gSQLiteDatabase == null)
			throw new NullPointerException(
					"SQLiteDatabase can't be null.");
		OpenConnection(gSQLiteDatabase);
		if (gSQLiteDatabase != null)
			gSQLiteDatabase.setTransactionSuccessful();
	}

	/**SQLiteDatabase endTransaction
	 * 
	 */
	public synchronized void EndTransaction() {
		if (gSQLiteDatabase == null)
			throw new NullPointerException(
					"SQLiteDatabase can't be null.");
		OpenConnection(gSQLiteDatabase);
		if (gSQLiteDatabase != null)
			gSQLiteDatabase.endTransaction();
	}

	/**判斷columnName是否存在
	 * @param pTableName
	 * @param pColumnName
	 * @return
	 * @throws DatabaseException
	 */
	public synchronized boolean CheckColumnExist(String pTableName,
			String pColumnName) throws DatabaseException {
		if (StringHelper.isNullOrEmpty(pTableName))
			throw new NullPointerException("TableName can't be null or Empty.");
		if (StringHelper.isNullOrEmpty(pColumnName))
			throw new NullPointerException("ColumnName can't be null or Empty.");
		boolean tRsltBool = false;
		try {
			if (gSQLiteDatabase != null) {
				// Goes through Select so a closed handle is reopened. The column name is matched
				// as a substring of the table's CREATE text in sqlite_master, with LIKE ignoring
				// ASCII case, so "Qty" also reports true for a table holding only "QtyMax".
				Cursor tCursor = Select("SELECT * FROM sqlite_master WHERE type='table' and name=? and sql like ?",
						new String[] { pTableName, "%" + pColumnName + "%" });
				if (tCursor != null && tCursor.getCount() > 0)
					tRsltBool = true;
				if (tCursor != null)
					tCursor.close();
			}
		} catch (Exception ex) {
			throw new DatabaseException("Database.CheckColumnExist", ex);
		}
		return tRsltBool;
	}

	/**判斷table是否存在
	 * @param pTableName
	 * @return
	 * @throws DatabaseException
	 */
	public synchronized boolean CheckTableExist(String pTableName)
			throws DatabaseException {
		if (StringHelper.isNullOrEmpty(pTableName))
			throw new NullPointerException("TableName can't be null or Empty.");
		boolean tRsltBool = false;
		try {
			if (gSQLiteDatabase != null && pTableName != null
					&& !pTableName.trim().equals("")) {
				// Queries the handle directly without OpenConnection; if it is already closed,
				// rawQuery throws and the error comes back as DatabaseException.
				Cursor tCursor = gSQLiteDatabase.rawQuery(
						"SELECT * FROM sqlite_master WHERE type='table' and name=?",
						new String[] { pTableName });
				if (tCursor != null && tCursor.getCount() > 0)
					tRsltBool = true;
			}
		} catch (Exception ex) {
			throw new DatabaseException("Database.CheckTableExist", ex);
		} finally {
			// Closes the handle whether or not the table exists, unless it is already closed,
			// disposed or inside a transaction. The next operation reopens it through OpenConnection.
			if (gSQLiteDatabase != null && gSQLiteDatabase.isOpen()
					&& !gSQLiteDatabase.inTransaction())
				gSQLiteDatabase.close();
		}
		return tRsltBool;
	}

	/**
	 * Closes and drops the handle; OpenConnection cannot bring it back because every caller
	 * rejects a null handle before reaching it.
	 */
	public synchronized void Dispose() {
		if (gSQLiteDatabase != null) {
			gSQLiteDatabase.close();
			gSQLiteDatabase = null;
		}
		if (gSQLiteOpenHelper != null) {
			gSQLiteOpenHelper = null;
		}
	}

	/**
	 * Reopens with OPEN_READWRITE, which does not create a missing file, and skips the version
	 * check and onOpen; an open handle is kept even if it is read-only.
	 */
	private void OpenConnection(SQLiteDatabase pDatabase) {
		if (pDatabase == null)
			throw new NullPointerException(
					"OpenConnection - SQLiteDatabase can't be null or Empty.");        
		if (!pDatabase.isOpen())  {  // 關閉之後重新開啟
			gSQLiteDatabase = SQLiteDatabase.openDatabase(gPath, null,
					SQLiteDatabase.OPEN_READWRITE);
	    } 
	}

	/**
	 * Same steps as Dispose, for IDisposable callers, but without taking the instance lock.
	 */
	@Override
	public void dispose() {
		if (gSQLiteDatabase != null) {
			gSQLiteDatabase.close();
			gSQLiteDatabase = null;
		}
		if (gSQLiteOpenHelper != null) {
			gSQLiteOpenHelper = null;
		}
	}
}
