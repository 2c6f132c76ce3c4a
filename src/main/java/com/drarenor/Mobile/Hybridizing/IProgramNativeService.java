/*
 * Native side giving the current program ID and all config pairs, and switching programs.
 */
package com.drarenor.Mobile.Hybridizing;

import java.util.HashMap;

public abstract interface IProgramNativeService extends INativeService {
	public abstract String getProgramID();
	
	public abstract HashMap<String, String> getAllConfig();
	
	/**
	 * The title-bar flag is passed as a string, not a boolean.
	 */
	public abstract void goProgram(String programID, String isShowTitlebar);
}
