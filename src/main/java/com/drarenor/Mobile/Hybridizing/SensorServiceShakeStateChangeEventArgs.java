/*
 * Reports whether shaking is occurring, built either from a boolean state or from an exception. In
 * the exception case isShaking is false, so a failed reading looks like "not shaking" unless the
 * caller checks the exception data held by the base class.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

@SuppressWarnings("unused")
public class SensorServiceShakeStateChangeEventArgs extends AsyncCompletedEventArgs 
{
	public SensorServiceShakeStateChangeEventArgs(boolean isShaking)
	{
		super(null, false, null);
		setIsShaking(isShaking);
	}
	
	public SensorServiceShakeStateChangeEventArgs(Exception exception)
	{
		super(exception, true, null);
		setIsShaking(false);
	}

	private boolean _isShaking;
	public final boolean getIsShaking() 
	{
		return _isShaking;
	}
	public final void setIsShaking(boolean value) 
	{
		_isShaking = value;
	}
}
