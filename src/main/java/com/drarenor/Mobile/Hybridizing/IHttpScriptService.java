/*
 * Script side of the HTTP bridge: raises a URL with a JSON parameter string and receives completed
 * results.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public interface IHttpScriptService extends IScriptService
{
	ActionEvent.Type2<String,String> getCalled();
	ActionEvent.Type2<String,String> postCalled();
	void onPostCompleted(PostCompletedEventArgs eventArgs);
	void onGetCompleted(GetCompletedEventArgs eventArgs);
}
