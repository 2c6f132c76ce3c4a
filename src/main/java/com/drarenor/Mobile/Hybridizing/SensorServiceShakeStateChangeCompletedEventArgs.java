/*
 * Holds the result of handling a shake-state change. On success it carries a Boolean handled flag;
 * on failure it carries an exception, with handled forced to false.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

@SuppressWarnings("unused")
public class SensorServiceShakeStateChangeCompletedEventArgs extends AsyncCompletedEventArgs 
{
	public SensorServiceShakeStateChangeCompletedEventArgs (Boolean handled)
	{
		super(null, false, null);
		
		// A null argument skips the setter and leaves the field at its initial false, so
		// getHandled returns false rather than null here.
		if (handled != null)
		{
			setHandled(handled);
		}
	}
	
	public SensorServiceShakeStateChangeCompletedEventArgs(Exception exception)
	{
		super(exception, true, null);
		setHandled(false);
	}

	private Boolean _handled = false;
	public final Boolean getHandled() 
	{
		return _handled;
	}
	public final void setHandled(Boolean value) 
	{
		_handled = value;
	}
}
