/*
 * Script side of the browser bridge, raising a URL for native loading.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public interface IBrowserScriptService extends IScriptService
{
	ActionEvent.Type1<String> loadCalled();
}
