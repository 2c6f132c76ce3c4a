/*
 * Script side of login: raises the four-string login request, receives the result, and raises one
 * query event per stored value, each answered with a string.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;

public interface ILoginScriptService extends IScriptService
{
	ActionEvent.Type4<String, String, String, String> loginAsyncCalled();	
	void onLoginCompleted(LoginServiceLoginCompletedEventArgs eventArgs);
	FuncEvent.Type0<String> getLastUsernameCalled();
	FuncEvent.Type0<String> getDeviceIDCalled();
	FuncEvent.Type0<String> getLastLanguageCalled();
	FuncEvent.Type0<String> getLastAppServerCalled();	
}
