/*
 * Native side that opens and closes the shake sensor and raises an event on each shake state
 * change.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public abstract interface ISensorNativeService extends INativeService {
	public abstract ActionEvent.Type1<SensorServiceShakeStateChangeEventArgs> shakeStateChangeCalled();
	
	public abstract void openShakeSensor();
	
	public abstract void closeShakeSensor();
}
