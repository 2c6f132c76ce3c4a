/*
 * Script side that raises openCalled with the path and options strings.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public abstract interface IPDFScriptService extends IScriptService {
	public abstract ActionEvent.Type2<String , String> openCalled();
}
