/*
 * Routes the script side's two phone requests, call and dial, to the native service, each as a
 * separate event subscription registered in the constructor.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

/**
 * 提供撥號功能
 *
 */
public final class PhoneService extends HybridService
{
    /**
     *
     * 初始化新實例
     * @throws IllegalArgumentException nativeService 為 null
     * @throws IllegalArgumentException scriptService 為 null
     * @param nativeService 原生服務
     * @param scriptService 內容頁面服務
     */
    public PhoneService(IPhoneNativeService nativeService, IPhoneScriptService scriptService)
    {
    	// Both services go to the base constructor before the null checks, and a null one then
    	// makes construction fail with IllegalArgumentException.
    	super(nativeService,scriptService);
	    if(nativeService == null){
	    	throw new IllegalArgumentException();
	    }
	    if(scriptService == null){
	    	throw new IllegalArgumentException();
	    }
	    
	    this._nativeService = nativeService;
        this._scriptService = scriptService;
        // callCalled maps to native call and dialCalled maps to native dial; swapping the two
        // would swap the behavior the script side sees.
        this._scriptService.callCalled().add(new ActionEventHandler.Type1<String>(){
			@Override
			public void raise(String number) {
				PhoneService.this.scriptService_OnCallEventCalled(number);
			}
        });
        this._scriptService.dialCalled().add(new ActionEventHandler.Type1<String>(){
			@Override
			public void raise(String number) {
				PhoneService.this.scriptService_OnDialEventCalled(number);
			}
        });
        
    }
    private IPhoneNativeService _nativeService = null;
    private IPhoneScriptService _scriptService = null;
    /**
     *
     * 撥打電話
     *
     * @param number 要撥打的號碼
     */
    private void scriptService_OnCallEventCalled(String number)
    {
        // The number is passed on unchanged, with no validation or formatting here.
        this._nativeService.call(number);
    }
    /**
     *
     * 撥打號碼
     *
     *
     * @param number 要撥打的號碼
     */
    private void scriptService_OnDialEventCalled(String number)
    {
        this._nativeService.dial(number);
    }
}
