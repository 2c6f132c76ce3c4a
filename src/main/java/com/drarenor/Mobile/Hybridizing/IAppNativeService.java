/*
 * Native side of app closing: raises the close request and receives completion.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public interface IAppNativeService extends INativeService
{
	void onAppClosedCompleted();
	ActionEvent.Type0 appClosedAsyncCalled();
}
