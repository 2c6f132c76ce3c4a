/*
 * Carries a finished capture's result: either a picture path with no exception, or an exception
 * with the path left null.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

public class CameraServiceTakePictureCompletedEventArgs extends AsyncCompletedEventArgs
{
	private String _picturePath;
	public final String getPicturePath() 
	{
		return _picturePath;
	}
	public final void setPicturePath(String value) 
	{
		_picturePath = value;
	}
	public CameraServiceTakePictureCompletedEventArgs(String picturePath)
	{
		super(null, false, null);
		this.setPicturePath(picturePath);
	}
	/**
	 * Passes true as the base class's second argument, where the success constructor passes false.
	 */
	public CameraServiceTakePictureCompletedEventArgs(Exception exception)
	{
		super(exception, true, null);
		this.setPicturePath(null);
	}
}
