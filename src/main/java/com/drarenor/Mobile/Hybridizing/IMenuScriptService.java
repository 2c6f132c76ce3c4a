/*
 * Script side of the menu, mirroring the native one: it raises navigation, logout and program-list
 * events, while badges flow the other way, arriving through setBadgeAsync and acknowledged by
 * setBadgeCompleted.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Badge;
import com.drarenor.Mobile.Program;

import java.util.List;

public interface IMenuScriptService extends IScriptService
{
	ActionEvent.Type2<String, String> goProgramCalled();
	ActionEvent.Type0 goSettingCalled();
	ActionEvent.Type0 logoutCalled();
	FuncEvent.Type0<List<Program>> getAllProgramCalled();
	void setBadgeAsync(List<Badge> badges);	
	ActionEvent.Type1<MenuServiceSetBadgeCompletedEventArgs> setBadgeCompleted();
}
