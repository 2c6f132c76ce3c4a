/*
 * Carries a finished HTTP GET's outcome: the response text on success, or an exception with the
 * content set to null.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

public class GetCompletedEventArgs extends AsyncCompletedEventArgs
{
	private String _responseContent;
	public final String getResponseContent() 
	{
		return _responseContent;
	}
	public final void setResponseContent(String responseContent) 
	{
		_responseContent = responseContent;
	}
	public GetCompletedEventArgs(String responseString)
	{
		super(null, false, null);
		this.setResponseContent(responseString);
	}
	/**
	 * Passes true as the base class's boolean argument, unlike the success constructor.
	 */
	public GetCompletedEventArgs(Exception exception)
	{
		super(exception, true, null);
		this.setResponseContent(null);
	}
}
