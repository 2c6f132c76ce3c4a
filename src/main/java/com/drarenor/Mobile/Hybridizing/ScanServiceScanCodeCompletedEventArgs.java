/*
 * Holds the outcome of a scan: either the scanned string on success, or an exception with the
 * value left null.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

@SuppressWarnings("unused")
public class ScanServiceScanCodeCompletedEventArgs extends AsyncCompletedEventArgs 
{
	public ScanServiceScanCodeCompletedEventArgs(String value)
	{
		super(null, false, null);
		setValue(value);
	}
	
	/**
	 * Passes true as the base flag, while the success constructor passes false, so listeners can
	 * tell the two outcomes apart.
	 */
	public ScanServiceScanCodeCompletedEventArgs(Exception exception)
	{
		super(exception, true, null);
		setValue(null);
	}
	
	
	private String _value;
	public final String getValue() 
	{
		return _value;
	}
	public final void setValue(String value) 
	{
		_value = value;
	}
}
