/*
 * Script side with one function event per user-context getter on the native side. Each handler's
 * return value is handed back to the script, so the string getters and the mapping getter all flow
 * from native to script.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEvent;

import java.util.HashMap;

public abstract interface IUserScriptService extends IScriptService {

	public abstract FuncEvent.Type0<String> getProductCalled();
	
	public abstract FuncEvent.Type0<String> getCompanyCalled();
		
	public abstract FuncEvent.Type0<String> getLoginIdCalled();
		
	public abstract FuncEvent.Type0<String> getProgramIdCalled();
		
	public abstract FuncEvent.Type0<String> getLanguageTypeCalled();
		
	public abstract FuncEvent.Type0<String> getAppTypeCalled();
		
	public abstract FuncEvent.Type0<String> getAppVersionCalled();
		
	public abstract FuncEvent.Type0<String> getAppPushTokenCalled();
	
	/**
	 * The handler returns the user mapping as string pairs.
	 */
	public abstract FuncEvent.Type0<HashMap<String, String>> getUserMappingCalled();
}
