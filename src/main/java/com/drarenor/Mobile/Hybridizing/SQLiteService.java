/*
 * Lets the script side run SQL on the native service. executeSqlCalled runs a statement with no
 * result, and selectSqlCalled runs a query and returns an Android Cursor. Both paths reject null
 * or empty command text before the native service is called.
 */
package com.drarenor.Mobile.Hybridizing;

import android.database.Cursor;

import com.drarenor.ActionEventHandler;
import com.drarenor.FuncEventHandler;
import com.drarenor.StringHelper;

public final class SQLiteService extends HybridService
{
    /**
     * 初始化新實例
     * @param nativeService 原生服務
     * @param scriptService 內容頁面服務
     */
    public SQLiteService(ISQLiteNativeService nativeService,ISQLiteScriptService scriptService)
    {
    	// Null services fail construction with IllegalArgumentException, after super has received
    	// them.
    	super(nativeService,scriptService);

	    if(nativeService == null){
	    	throw new IllegalArgumentException();
	    }
	    if(scriptService == null){
	    	throw new IllegalArgumentException();
	    }
	    
	    this._nativeService = nativeService;
	    this._scriptService = scriptService;
	    
	    this._scriptService.executeSqlCalled().add(new ActionEventHandler.Type1<String>(){
			@Override
			public void raise(String commandText) {
				SQLiteService.this.scriptService_executeSqlCalled(commandText);
			}
    	});
	    this._scriptService.selectSqlCalled().add(new FuncEventHandler.Type1<String,Cursor >(){
			@Override
			public Cursor  raise(String commandText) {
				return SQLiteService.this.scriptService_selectSqlCalled(commandText);
			}
    	});
    }
    /**
     * Assigned once by the constructor.
     */
    private ISQLiteNativeService _nativeService=null;
    private ISQLiteScriptService _scriptService=null;
    /**
     * 執行指定 sql
     * @param commandText SQL文字
     * @throws IllegalArgumentException commandText 為 null 或空字串時
     */
    private void scriptService_executeSqlCalled(String commandText)
    {
        // Empty text never reaches native executeSql, because the exception is thrown from inside
        // the script event handler.
        if (StringHelper.isNullOrEmpty(commandText))
            throw new IllegalArgumentException();
        
        	this._nativeService.executeSql(commandText);
        		
    }
    /**
     * 執行指定 sql 查詢
     * @param commandText SQL文字
     * @return 執行讀取查詢成功後所回傳的資料
     * @throws IllegalArgumentException commandText 為 null 或空字串時
     */
    private Cursor  scriptService_selectSqlCalled(String commandText)
    {
        if (StringHelper.isNullOrEmpty(commandText))
            throw new IllegalArgumentException();
        // The Cursor is handed back without being read or closed here, so whoever receives it is
        // responsible for closing it.
        return _nativeService.selectSql(commandText);
        		
    }
}
