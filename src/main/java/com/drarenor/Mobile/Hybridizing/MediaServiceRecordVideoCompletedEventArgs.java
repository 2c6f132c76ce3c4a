/*
 * Completion data for a video recording, holding the recorded file path or the exception that
 * stopped it.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

public class MediaServiceRecordVideoCompletedEventArgs extends
		AsyncCompletedEventArgs {

	// ----------Members Start----------
	private String _videoPath;

	// ----------Members End----------

	// ----------Constructor Start----------

	public MediaServiceRecordVideoCompletedEventArgs(String videoPath) {

		// Success path: no exception, false for the flag and the given path stored.
		super((Exception) null, false, null);
		this.setVideoPath(videoPath);
	}

	public MediaServiceRecordVideoCompletedEventArgs(Exception exception) {

		// Failure path: stores the exception, passes true for the flag and sets the path to null.
		super(exception, true, null);
		this.setVideoPath(null);
	}

	// ----------Constructor End----------

	// ----------Properties Start----------
	public final String getVideoPath() {
		return _videoPath;
	}

	public final void setVideoPath(String value) {
		_videoPath = value;
	}
	// ----------Properties End----------

}
