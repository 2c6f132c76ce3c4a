/*
 * Script half of navigation, mirroring the native interface with one event per request, each
 * carrying that request's arguments. Device back runs the other way: deviceBackAsync starts it and
 * deviceBackCompleted carries the result as NavigationServiceDeviceBackCompletedEventArgs.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

import java.util.List;

public abstract interface INavigationScriptService extends IScriptService {
	public abstract ActionEvent.Type1<Boolean> setKeepHybridCalled();
	
	public abstract void deviceBackAsync();
	public abstract ActionEvent.Type1<NavigationServiceDeviceBackCompletedEventArgs> deviceBackCompleted();
	
	public abstract ActionEvent.Type0 goLogoutCalled();
	
	public abstract ActionEvent.Type0 goBackCalled();
	
	public abstract ActionEvent.Type0 goMenuCalled();
	
	public abstract ActionEvent.Type0 goSettingCalled();
	
	public abstract ActionEvent.Type0 goExitCalled();
	
	/**
	 * Carries the external address together with its list of parameters.
	 */
	public abstract ActionEvent.Type2<String, List<String>> goExternalCalled();
	
	public abstract ActionEvent.Type1<String> goProgramCalled();
}
