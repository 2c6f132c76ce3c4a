/*
 * Callback told whether a push token operation succeeded or failed.
 */
package com.drarenor.Mobile.Android.MCloud;

public interface IPushReciverEvent {
	void Raise(boolean pRegisterSucess);
}
