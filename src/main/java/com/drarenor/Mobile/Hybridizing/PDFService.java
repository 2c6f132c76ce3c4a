/*
 * Forwards a script-side request to open a PDF to the native service, subscribing once in the
 * constructor. There is no return value or completion path back to the script side.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

/**
 * 提供了外殼與內容頁面之間針對 [PDF] 飛燕間交互操作的無縫接軌機制
 *
 */
public class PDFService extends HybridService
{
    /**
     *
     * 初始化新實例
     *
     * @param nativeService 一個實作了 [IPDFNativeService] 介面的實例
     * @param scriptService 一個實作了 [IPDFScriptService] 介面的實例
     * @throws IllegalArgumentException nativeService 或 scriptService 為 null
     */

    public PDFService(IPDFNativeService nativeService,IPDFScriptService scriptService)
    {
    	// The base constructor gets the services before they are checked for null.
    	super(nativeService,scriptService);
        
	    if(nativeService == null){
	    	throw new IllegalArgumentException();
	    }
	    if(scriptService == null){
	    	throw new IllegalArgumentException();
	    }
	    
	    this._nativeService = nativeService;
	    this._scriptService = scriptService;
	    
	    // The handler's first argument is the file name and the second is the path, and they reach
	    // native open in that order.
	    this._scriptService.openCalled().add(new ActionEventHandler.Type2<String,String>(){
			@Override
			public void raise(String fileName,String filePath) {
				PDFService.this.scriptService_openCalled(fileName,filePath);
			}
    	});
    }
    private IPDFNativeService _nativeService=null;
    private IPDFScriptService _scriptService=null;
    /**
     *
     * (當要開啟PDF時會呼叫此方法)
     *
     * @param fileName 檔案名稱
     * @param filePath 檔案路徑
     */
    private void scriptService_openCalled(String fileName, String filePath)
    {
        this._nativeService.open(fileName, filePath);
    }
}
