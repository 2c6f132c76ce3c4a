/*
 * Native half of navigation, taking requests to keep the hybrid view, go back, log out, open the
 * menu, settings, exit, an external address or another program. It also raises a device-back event
 * and takes the script's reply through onDeviceBackCompleted.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

import java.util.List;

public abstract interface INavigationNativeService extends INativeService {
	public abstract void setKeepHybrid(boolean value);
	
	/**
	 * Raised for a device back press; the outcome returns through onDeviceBackCompleted.
	 */
	public abstract ActionEvent.Type0 deviceBackAsyncCalled();
	public abstract void onDeviceBackCompleted(NavigationServiceDeviceBackCompletedEventArgs e);
	
	public abstract void goLogout();
	
	public abstract void goBack();
	
	public abstract void goMenu();
	
	public abstract void goSetting();
	
	public abstract void goExit();
	
	public abstract void goExternal(String url, List<String> parameters);
	
	public abstract void goProgram(String programID);
}
