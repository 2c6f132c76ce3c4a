/*
 * Native side of the camera bridge: starts a capture and later raises its result.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public interface ICameraNativeService extends INativeService
{
	void takePictureAsync();
	ActionEvent.Type1<CameraServiceTakePictureCompletedEventArgs> takePictureCompleted();		
}
