/*
 * Native side of login: starts an asynchronous login with four strings, raises its result, and
 * answers stored-value queries.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public interface ILoginNativeService extends INativeService
{
	void loginAsync(String operation, String username, String password, String appServer);
	ActionEvent.Type1<LoginServiceLoginCompletedEventArgs> loginCompleted();	
	String getLastUsername();
	String getDeviceID();	
	String getLastLanguage();
	String getLastAppServer();
}
