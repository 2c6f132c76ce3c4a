/*
 * Holds the completion data for reading a control setting: the setting string on success, or an
 * exception with the setting null. The exception constructor passes true as the base flag and the
 * success constructor passes false.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

@SuppressWarnings("unused")
public class TransactServiceGetControlSettingCompletedEventArgs extends AsyncCompletedEventArgs
{
	public TransactServiceGetControlSettingCompletedEventArgs(String controlSetting)
	{
		super(null, false, null);
		setControlSetting(controlSetting);
	}
	
	public TransactServiceGetControlSettingCompletedEventArgs(Exception exception)
	{
		super(exception, true, null);
		setControlSetting(null);
	}
	
    private String _controlSetting;
    public final String getControlSetting()
    {
    	return _controlSetting;
    }
    public final void setControlSetting(String value)
    {
    	_controlSetting = value;
    }
}
