package com.drarenor.Mobile.Android.MCloud.Activities;

import android.os.Handler;

/**
 * IRender interface
 * Render should be called in ui thread.
 * To render should implement this interface
 */
public interface IRender {
	/**
	 * Returns the Handler that posts rendering work onto the UI thread.
	 */
	public Handler GetHandler();
}
