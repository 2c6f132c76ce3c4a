/*
 * Script side that raises transact requests with a string. It also offers asynchronous setting and
 * getting of control settings, each reporting through its own completion event.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public abstract interface ITransactScriptService extends IScriptService {

	public abstract ActionEvent.Type1<String> transactCalled();
	
	/**
	 * Returns straight away; the outcome arrives through setControlSettingCompleted.
	 */
	public abstract void setControlSettingAsync(String value);
	
	public abstract void getControlSettingAsync();
	
	public abstract ActionEvent.Type1<TransactServiceSetControlSettingCompletedEventArgs> setControlSettingCompleted();
	
	public abstract ActionEvent.Type1<TransactServiceGetControlSettingCompletedEventArgs> getControlSettingCompleted();
}
