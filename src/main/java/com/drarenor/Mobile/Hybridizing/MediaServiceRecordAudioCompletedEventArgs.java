/*
 * Completion data for an audio recording, holding the recorded file path or the exception that
 * stopped it.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

public class MediaServiceRecordAudioCompletedEventArgs extends
		AsyncCompletedEventArgs {

	// ----------Members Start----------
	private String _audioPath;

	// ----------Members End----------

	// ----------Constructor Start----------

	public MediaServiceRecordAudioCompletedEventArgs(String audioPath) {

		// Success path: no exception, false for the flag and the given path stored.
		super((Exception) null, false, null);
		this.setAudioPath(audioPath);
	}

	public MediaServiceRecordAudioCompletedEventArgs(Exception exception) {

		// Failure path: stores the exception, passes true for the flag and sets the path to null.
		super(exception, true, null);
		this.setAudioPath(null);
	}

	// ----------Constructor End----------

	// ----------Properties Start----------
	public final String getAudioPath() {
		return _audioPath;
	}

	public final void setAudioPath(String value) {
		_audioPath = value;
	}
	// ----------Properties End----------

}
