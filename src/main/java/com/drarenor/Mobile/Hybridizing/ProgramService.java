/*
 * Connects script-side program requests with the native service. It offers two synchronous
 * queries, the current program id and the full configuration map, and a request to open a program
 * identified by product and program id. Handlers are registered in the constructor, and each
 * forwards to one native method without changing arguments or results.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;
import com.drarenor.FuncEventHandler;

import java.util.HashMap;

/**
 * 提供了外殼與內容頁面之間針對 [程式] 飛燕間交互操作的無縫接軌機制
 *
 */
public class ProgramService extends HybridService
{
    /**
     *
     * 初始化新實例
     *
     * @param nativeService 一個實作了 [IProgramNativeService] 介面的實例
     * @param scriptService 一個實作了 [IProgramScriptService] 介面的實例
     * @throws IllegalArgumentException nativeService 或 scriptService 為 null
     */
    public ProgramService(IProgramNativeService nativeService,IProgramScriptService scriptService)
    {
    	// The base constructor is called with both services before the null checks.
    	super(nativeService,scriptService);

	    if(nativeService == null){
	    	throw new IllegalArgumentException();
	    }
	    if(scriptService == null){
	    	throw new IllegalArgumentException();
	    }
	    
	    this._nativeService = nativeService;
	    this._scriptService = scriptService;
	    
	    this._scriptService.getProgramIDCalled().add(new FuncEventHandler.Type0<String>(){
			@Override
			public String raise() {
				return ProgramService.this.scriptService_getProgramID();
			}
    	});
	    // The native map is returned as the same object, and this class makes no copy of it.
	    this._scriptService.getAllConfigCalled().add(new FuncEventHandler.Type0<HashMap<String,String>>(){
			@Override
			public HashMap<String, String> raise() {
				return ProgramService.this.scriptService_getAllConfig();
			}
    	});
	    // The handler's product id comes first and the program id second, matching the order that
	    // native goProgram takes.
	    this._scriptService.goProgramCalled().add(new ActionEventHandler.Type2<String,String>(){
			@Override
			public void raise(String productID, String programID) {
				ProgramService.this.scriptService_goProgramCalled(productID,programID);
			}
    	});
    }
    /**
     * Set once in the constructor and never reassigned.
     */
    private IProgramNativeService _nativeService=null;
    private IProgramScriptService _scriptService=null;
    /**
     *
     * (取得程式ID)
     *
     *
     * @return String
     *
     */
    private String scriptService_getProgramID()
    {
        // A null id from the native side is passed on as it is.
        return this._nativeService.getProgramID();
    }
    /**
     *
     * (取得所有設定值)
     *
     *
     *
     * @return HashMap&lt;string, string&gt; programService.getAllConfig().get('multiCheckOrder')
     *
     */
     private HashMap<String,String> scriptService_getAllConfig()
    {
        return this._nativeService.getAllConfig();
    }
    /**
     *
     * (當要開啟程式時會呼叫此方法)
     *
     *
     * @param productID 產品ID
     * @param programID 程式ID
     *
     */
    private void scriptService_goProgramCalled(String productID, String programID)
    {
        this._nativeService.goProgram(productID, programID);
    }
}
