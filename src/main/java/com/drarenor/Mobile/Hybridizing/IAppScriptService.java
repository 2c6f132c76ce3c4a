/*
 * Script side of app closing: performs the close and signals when it is done.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public interface IAppScriptService extends IScriptService
{
	void appClosedAsync();
	ActionEvent.Type0 appClosedCompelted();
}
