/*
 * Script side that raises one event with the number for each phone request.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public abstract interface IPhoneScriptService extends IScriptService {
	public abstract ActionEvent.Type1<String> callCalled();

	public abstract ActionEvent.Type1<String> dialCalled();
}
