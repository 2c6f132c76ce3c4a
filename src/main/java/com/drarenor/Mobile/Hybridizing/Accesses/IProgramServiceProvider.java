/*
 * Contract for a host that gives its program ID and full config map, and switches to another
 * program.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import java.util.HashMap;

public interface IProgramServiceProvider
{
	public String getProgramID();
  public HashMap<String, String> getAllConfig();
	public void goProgram(String programID, String action);
}
