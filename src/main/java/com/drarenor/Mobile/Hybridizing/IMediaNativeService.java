/*
 * Native side of media capture: separate asynchronous audio and video recording, each with its own
 * completion event.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public interface IMediaNativeService extends INativeService
{
	void recordAudioAsync();
	ActionEvent.Type1<MediaServiceRecordAudioCompletedEventArgs> recordAudioCompleted();
	void recordVideoAsync();
	ActionEvent.Type1<MediaServiceRecordVideoCompletedEventArgs> recordVideoCompleted();
}
