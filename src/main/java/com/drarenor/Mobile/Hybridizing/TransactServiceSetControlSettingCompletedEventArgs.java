/*
 * Holds the completion data for writing a control setting, which has no result value. The
 * no-argument constructor marks success; the exception constructor marks failure by passing true
 * as the base flag.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

@SuppressWarnings("unused")
public class TransactServiceSetControlSettingCompletedEventArgs extends AsyncCompletedEventArgs
{
    public TransactServiceSetControlSettingCompletedEventArgs()
    {
    	super(null, false, null);
    }
    
    public TransactServiceSetControlSettingCompletedEventArgs(Exception exception)
    {
    	super(exception, true, null);
    }
}
