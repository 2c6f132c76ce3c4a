/*
 * Script side whose function events return the program ID and config map to the script, plus a
 * program-switch event carrying two strings.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;

import java.util.HashMap;

public abstract interface IProgramScriptService extends IScriptService {
	public abstract FuncEvent.Type0<String> getProgramIDCalled();
	
	public abstract FuncEvent.Type0<HashMap<String, String>> getAllConfigCalled();
	
	public abstract ActionEvent.Type2<String , String> goProgramCalled();
}
