/*
 * Holds the completion data for a signature capture: the signature path string on success, or an
 * exception with the path set to null.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

@SuppressWarnings("unused")
public class SignatureServiceTakeSignatureCompletedEventArgs  extends AsyncCompletedEventArgs 
{
	public SignatureServiceTakeSignatureCompletedEventArgs(String signaturePath)
	{
		super(null, false, null);
		setSignaturePath(signaturePath);
	}
	
	/**
	 * Passes true as the base flag and clears the path, so a null path together with that flag
	 * marks a failed capture.
	 */
	public SignatureServiceTakeSignatureCompletedEventArgs(Exception exception)
	{
		super(exception, true, null);
		setSignaturePath(null);
	}
	
	private String _signaturePath;
	public final String getSignaturePath() 
	{
		return _signaturePath;
	}
	public final void setSignaturePath(String value) 
	{
		_signaturePath = value;
	}
}
