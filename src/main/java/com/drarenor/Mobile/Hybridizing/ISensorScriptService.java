/*
 * Script side raising events to open and close the shake sensor, taking state changes through
 * onShakeStateChange. A separate completion event carries
 * SensorServiceShakeStateChangeCompletedEventArgs.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public abstract interface ISensorScriptService extends IScriptService {
	public abstract ActionEvent.Type1<SensorServiceShakeStateChangeCompletedEventArgs> shakeSateChangeCompleted();
	
	public abstract ActionEvent.Type0 openShakeSensorCalled();
	
	public abstract ActionEvent.Type0 closeShakeSensorCalled();
	
	public abstract void onShakeStateChange(
			SensorServiceShakeStateChangeEventArgs eventArgs);
}
