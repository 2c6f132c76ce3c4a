/*
 * Script side with one value-returning event per product getter, so each handler's return value
 * reaches the script.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEvent;

public abstract interface IProductScriptService extends IScriptService {
	public abstract FuncEvent.Type0<String> getProductVersionCalled();
	
	public abstract FuncEvent.Type0<String> getProductCalled();
	
	public abstract FuncEvent.Type0<String> getCompanyCalled();
	
    public abstract FuncEvent.Type0<String> getProductUserIDCalled();
    
	public abstract FuncEvent.Type0<String> getQueryCountCalled();
}
