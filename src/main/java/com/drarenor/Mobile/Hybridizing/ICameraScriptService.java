/*
 * Script side of the camera bridge: raises the capture request and receives the result.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public interface ICameraScriptService extends IScriptService
{
	void onTakePictureCompleted(CameraServiceTakePictureCompletedEventArgs eventArgs);
	ActionEvent.Type0 takePictureAsyncCalled();
}
