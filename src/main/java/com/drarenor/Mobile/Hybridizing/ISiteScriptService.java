/*
 * Script side whose function event returns the site version string.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEvent;

public abstract interface ISiteScriptService extends IScriptService {

	public abstract FuncEvent.Type0<String> getVersionCalled();
}
