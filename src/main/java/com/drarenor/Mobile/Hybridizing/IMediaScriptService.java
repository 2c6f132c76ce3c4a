/*
 * Script side of media capture: raises audio and video recording requests and receives each kind's
 * result through its own callback.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public interface IMediaScriptService extends IScriptService
{
	void onRecordAudioCompleted(MediaServiceRecordAudioCompletedEventArgs eventArgs);
	ActionEvent.Type0 recordAudioAsyncCalled();
	void onRecordVideoCompleted(MediaServiceRecordVideoCompletedEventArgs eventArgs);
	ActionEvent.Type0 recordVideoAsyncCalled();
}
