/*
 * Bridges a native menu implementation and a script-facing menu service by subscribing to events
 * on each side and forwarding them to the other. Script requests for the program list, opening a
 * program, settings and logout go to the native service. Badge-completion reports from the script
 * side go to native onSetBadgeCompleted. Badge counts travel the other way: both the public
 * setBadgeAsync and the native setBadgeAsyncCalled event hand them to the script side. All wiring
 * happens once in the constructor, so a built instance is fully connected.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;
import com.drarenor.FuncEventHandler;
import com.drarenor.Mobile.Badge;
import com.drarenor.Mobile.Program;

import java.util.List;

/**
 * 提供了外殼與內容頁面之間針對 [選單] 飛燕間交互操作的無縫接軌機制
 *
 */
public final class MenuService extends HybridService
{
    /**
     *
     * 初始化新實例
     *
     * @param nativeService 一個實作了 [IMenuNativeService] 介面的實例
     * @param scriptService 一個實作了 [IMenuScriptService] 介面的實例
     * @throws IllegalArgumentException nativeService 或 scriptService 為 null
     */
    public MenuService(IMenuNativeService nativeService,IMenuScriptService scriptService)
    {
    	// The base constructor receives both services before the null checks below, so it sees
    	// them even when one of them is null.
    	super(nativeService,scriptService);
    	
	    if(nativeService == null){
	    	throw new IllegalArgumentException();
	    }
	    if(scriptService == null){
	    	throw new IllegalArgumentException();
	    }
	    
	    this._nativeService = nativeService;
	    this._scriptService = scriptService;
	    
	    // The program list is passed straight through from the native service, so whatever list or
	    // null it returns is what the script-side raiser gets back.
	    this._scriptService.getAllProgramCalled().add(new FuncEventHandler.Type0<List<Program>>() {
				@Override
				public List<Program> raise() {
					return MenuService.this.scriptService_getAllProgramCalled();
				}
		});
	    this._scriptService.setBadgeCompleted().add(new ActionEventHandler.Type1<MenuServiceSetBadgeCompletedEventArgs>() {
				@Override
				public void raise( MenuServiceSetBadgeCompletedEventArgs eventArgs) {
					MenuService.this.scriptService_setAllBadgeCompleted(eventArgs);
				}
		});
	    // Native badge requests take the same path as the public setBadgeAsync, so both end in one
	    // script-side call.
	    this._nativeService.setBadgeAsyncCalled().add(new ActionEventHandler.Type1<List<Badge>>() {
			@Override
			public void raise( List<Badge> badges) {
				MenuService.this.nativeService_setBadgeAsyncCalled(badges);
			}
		});
        this._scriptService.goProgramCalled().add(new ActionEventHandler.Type2<String, String>() {
			@Override
			public void raise( String product, String programId) {
				MenuService.this.scriptService_goProgramCalled(product,programId);
			}
		});
        this._scriptService.goSettingCalled().add(new ActionEventHandler.Type0() {
			@Override
			public void raise() {
				MenuService.this.scriptService_goSettingCalled();
			}
		});
        this._scriptService.logoutCalled().add(new ActionEventHandler.Type0() {
			@Override
			public void raise() {
				MenuService.this.scriptService_goLogoutCalled();
			}
		});
        
        
    }
    
    /**
     * Both fields are set once in the constructor and never reassigned, and every forwarding
     * method relies on them being non-null.
     */
    private IMenuNativeService _nativeService=null;
    private IMenuScriptService _scriptService=null;
    
    
   
    
    /**
     *
     * (Gets the program list)
     *
     * @return List<Program> 授權目錄資訊
     */
    private List<Program> scriptService_getAllProgramCalled()
    {
        return this._nativeService.getAllProgram();
    }
    /**
     *
     * (設置應用程式集合的未讀計數)
     *
     * @param badges 未讀計數集合
     */
    public void setBadgeAsync(List<Badge> badges)
    {
        // Forwards the list unchanged; completion is reported later through the script's
        // setBadgeCompleted event, which the constructor routes to the native service.
        this._scriptService.setBadgeAsync(badges);
    }
    /**
     *
     * (原生服務要求設置應用程式集合的未讀計數)
     *
     * @param badges 未讀計數集合
     */
    private void nativeService_setBadgeAsyncCalled(List<Badge> badges)
    {
        this._scriptService.setBadgeAsync(badges);
    }
    /**
     *
     * (設置應用程式集合的未讀計數非同步完成事件)
     *
     * @param eventArgs 非同步事件資料
     */
    private void scriptService_setAllBadgeCompleted(MenuServiceSetBadgeCompletedEventArgs eventArgs)
    {
        this._nativeService.onSetBadgeCompleted(eventArgs);
    }
    
    /**
     *
     * (當要開啟程式時會觸發此事件)
     *
     * @param product ‘產品代號’
     * @param programId ‘程式代號’
     */
    private void scriptService_goProgramCalled(String product, String programId)
    {
        this._nativeService.goProgram(product,programId);
    }
    /**
     *
     * (當要開啟設定時)
     *
     *
     */
    private void scriptService_goSettingCalled()
    {
        this._nativeService.goSetting();
    }
    /**
     *
     * (當要登出系統時)
     *
     *
     */
    private void scriptService_goLogoutCalled()
    {
        this._nativeService.logout();
    }
}
