/*
 * Carries either an HTTP status code, which also becomes the message, or a wrapped cause or plain
 * message; in those last two cases getStatusCode returns 0.
 */
package com.drarenor.Mobile.Android.Accesses;

public class HttpException extends Exception
{
	private int _statusCode = 0;
	public HttpException(int pStatusCode)
	{
		super(String.valueOf(pStatusCode));
		_statusCode = pStatusCode;
	}
	
	public HttpException(Exception e)
	{
		super(e);
	}
	
	public HttpException(String pMessage)
	{
		super(pMessage);
	}
	
	public int getStatusCode()
	{
		return _statusCode;
	}
}
