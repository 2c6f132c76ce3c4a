/*
 * Native side of the menu: navigation and logout commands, the program list, and a badge exchange
 * in which native raises badges and receives completion.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Badge;
import com.drarenor.Mobile.Program;

import java.util.List;

public interface IMenuNativeService extends INativeService
{
	void goProgram(String app, String name);
	void goSetting();
	void logout();
	List<Program> getAllProgram();	
	ActionEvent.Type1<List<Badge>> setBadgeAsyncCalled();
	void onSetBadgeCompleted(MenuServiceSetBadgeCompletedEventArgs eventArgs);
}
