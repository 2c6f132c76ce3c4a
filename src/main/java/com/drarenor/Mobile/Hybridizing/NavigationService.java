/*
 * Connects a native navigation implementation with a script-facing navigation service by
 * registering handlers in the constructor. Requests raised by the script side each call the
 * matching native method: back, menu, settings, opening a program or an external program, exit,
 * logout and the keep-hybrid flag. The hardware back button runs the other way. The native
 * deviceBackAsyncCalled event asks the script side to handle it, and the script's
 * deviceBackCompleted event returns the outcome to native onDeviceBackCompleted. Each handler only
 * forwards its arguments, so the behavior lives in the two service implementations.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

import java.util.List;

/**
 * 提供了外殼與內容頁面之間針對 [導航] 飛燕間交互操作的無縫接軌機制
 *
 */
public final class NavigationService extends HybridService
{
    /**
     *
     * 初始化新實例
     *
     * @param nativeService 一個實作了 [INavigationNativeService] 介面的實例
     * @param scriptService 一個實作了 [INavigationScriptService] 介面的實例
     * @throws IllegalArgumentException nativeService 或 scriptService 為 null
     */

    public NavigationService(INavigationNativeService nativeService, INavigationScriptService scriptService)
    {
    	// The null checks run after super has already been handed both services.
    	super(nativeService,scriptService);
    	
	    if(nativeService == null){
	    	throw new IllegalArgumentException();
	    }
	    if(scriptService == null){
	    	throw new IllegalArgumentException();
	    }
	    
	    this._nativeService = nativeService;
	    this._scriptService = scriptService;
	    
	    this._scriptService.goBackCalled().add(new ActionEventHandler.Type0(){
			@Override
			public void raise() {
				NavigationService.this.scriptService_goBackCalled();
			}
    	});
	    this._scriptService.goMenuCalled().add(new ActionEventHandler.Type0(){
			@Override
			public void raise() {
				NavigationService.this.scriptService_goMenuCalled();
			}
    	});
	    this._scriptService.goSettingCalled().add(new ActionEventHandler.Type0(){
			@Override
			public void raise() {
				NavigationService.this.scriptService_goSettingCalled();
			}
    	});
	    // Only a program id is forwarded here, unlike the menu and program services, whose
	    // goProgram also takes a product.
	    this._scriptService.goProgramCalled().add(new ActionEventHandler.Type1<String>(){
			@Override
			public void raise(String programId) {
				NavigationService.this.scriptService_goProgramCalled(programId);
			}
    	});
	    // The argument list is passed on exactly as received, and this class makes no copy of it.
	    this._scriptService.goExternalCalled().add(new ActionEventHandler.Type2<String,List<String>>(){
			@Override
			public void raise(String programId,List<String> args) {
				NavigationService.this.scriptService_goExternalCalled(programId,args);
			}
    	});
	    // Pairs with the native deviceBackAsyncCalled handler below: the native side asks, and the
	    // script side answers through this event.
	    this._scriptService.deviceBackCompleted().add(new ActionEventHandler.Type1<NavigationServiceDeviceBackCompletedEventArgs>(){
			@Override
			public void raise(NavigationServiceDeviceBackCompletedEventArgs eventArgs) {
				NavigationService.this.scriptService_deviceBackCompleted(eventArgs);
			}
    	});
	    this._nativeService.deviceBackAsyncCalled().add(new ActionEventHandler.Type0(){
			@Override
			public void raise() {
				NavigationService.this.nativeService_deviceBackAsyncCalled();
			}
    	});
	    
	    this._scriptService.goExitCalled().add(new ActionEventHandler.Type0(){
			@Override
			public void raise() {
				NavigationService.this.scriptService_goExitCalled();
			}
    	});
	    this._scriptService.goLogoutCalled().add(new ActionEventHandler.Type0(){
			@Override
			public void raise() {
				NavigationService.this.scriptService_goLogoutCalled();
			}
    	});
	    // The Boolean is unboxed when it is passed to scriptService_setKeepHybridCalled, so a null
	    // value raises NullPointerException before the native service is reached.
	    this._scriptService.setKeepHybridCalled().add(new ActionEventHandler.Type1<Boolean>(){
			@Override
			public void raise(Boolean keepHybrid) {
				NavigationService.this.scriptService_setKeepHybridCalled(keepHybrid);
			}
    	});
    }
    /**
     * Set once by the constructor; the private handlers dereference them without further checks.
     */
    private INavigationNativeService _nativeService=null;
    private INavigationScriptService _scriptService=null;
    /**
     *
     * (當要返回前一頁面時觸發)
     *
     *
     */
    private void scriptService_goBackCalled()
    {
        this._nativeService.goBack();
    }
    /**
     *
     * (當要開啟主選單時觸發)
     *
     *
     */
    private void scriptService_goMenuCalled()
    {
        this._nativeService.goMenu();
    }
    /**
     *
     * (當要開啟設定頁面時觸發)
     *
     *
     */
    private void scriptService_goSettingCalled()
    {
        this._nativeService.goSetting();
    }
    /**
     *
     * (當要前往載入內容頁面時觸發)
     *
     *
     */
    private void scriptService_goProgramCalled(String programId)
    {
        this._nativeService.goProgram(programId);
    }
    /**
     *
     * (當要開啟外部程式時觸發)
     *
     *
     */
    private void scriptService_goExternalCalled(String programId, List<String> arguments)
    {
        this._nativeService.goExternal(programId, arguments);
    }
    /**
     *
     * (內容頁面完成對物理返回按鈕的處理時觸發)
     *
     *
     */
    private void scriptService_deviceBackCompleted(NavigationServiceDeviceBackCompletedEventArgs eventArgs)
    {
        // The event data goes to the native side as received, including null, and its getHandled
        // value tells the native side whether the page consumed the back press.
        this._nativeService.onDeviceBackCompleted(eventArgs);
    }
    /**
     *
     * (當裝置的物理返回按鈕被按下時觸發)
     *
     *
     */
    private void nativeService_deviceBackAsyncCalled()
    {
        // Takes no arguments; the answer arrives asynchronously through deviceBackCompleted rather
        // than as a return value.
        this._scriptService.deviceBackAsync();
    }
    /**
     *
     * (當要關閉系統時)
     *
     *
     */
    private void scriptService_goExitCalled()
    {
        this._nativeService.goExit();
    }
    /**
     *
     * (當要登出系統)
     *
     *
     */
    private void scriptService_goLogoutCalled()
    {
        this._nativeService.goLogout();
    }
    /**
     *
     * (當要變更Hybrid最後狀態時)
     *
     *
     */
    private void scriptService_setKeepHybridCalled(boolean keepHybrid)
    {
        // Receives a primitive, so by this point the value is true or false.
        this._nativeService.setKeepHybrid(keepHybrid);
    }
}
