/*
 * Completion data for a login, holding an optional string value alongside the base class's
 * exception state.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

public class LoginServiceLoginCompletedEventArgs extends AsyncCompletedEventArgs {

	//----------Members Start----------
	private String _value;
	//----------Members End----------

	//----------Constructor Start----------
	
	public LoginServiceLoginCompletedEventArgs(){
		
		// Success path: no exception, false for the flag and a null value, to be filled through
		// setValue.
		super((Exception)null, false, null);
		this.setValue(null);
	}
	
	public LoginServiceLoginCompletedEventArgs(Exception exception){
		
		// Failure path: stores the exception, passes true for the flag and leaves the value null.
		super(exception, true, null);
		this.setValue(null);
	}
	
	//----------Constructor End----------
	
	//----------Properties Start----------
	public final String getValue(){
		return _value;
	}
	
	/**
	 * Left mutable so a handler can set the value after construction.
	 */
	public final void setValue(String value){
		_value = value;
	}
	//----------Properties End----------
	
}
