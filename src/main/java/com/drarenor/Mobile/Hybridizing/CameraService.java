/*
 * Runs picture taking as a two-step asynchronous round trip. The script's takePictureAsyncCalled
 * event starts the native takePictureAsync. Later the native takePictureCompleted event carries a
 * CameraServiceTakePictureCompletedEventArgs back, and this class passes it to the script's
 * onTakePictureCompleted.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

public final class CameraService extends HybridService
{
	private ICameraNativeService _nativeService = null;
	private ICameraScriptService _scriptService = null;

	public CameraService(ICameraNativeService nativeService, ICameraScriptService scriptService)
	{ 
		super(nativeService, scriptService);
		if(null == nativeService)
		{
			throw new IllegalArgumentException();
		}
		if(null == scriptService)
		{
			throw new IllegalArgumentException();
		}
		_nativeService = nativeService;
		_scriptService = scriptService;
		_scriptService.takePictureAsyncCalled().add(new ActionEventHandler.Type0()
		{
			@Override
			public void raise() 
			{
				CameraService.this.scriptService_takePictureAsyncCalled();
			}			
			
		});
		// The native side must raise this with non-null arguments, for a failure as well as for a
		// picture path.
		_nativeService.takePictureCompleted().add(new ActionEventHandler.Type1<CameraServiceTakePictureCompletedEventArgs>()
		{
			@Override
			public void raise(CameraServiceTakePictureCompletedEventArgs eventArgs) 
			{
				CameraService.this.nativeService_takePictureCompleted(eventArgs);				
			}		
		});	
	}
	private void scriptService_takePictureAsyncCalled()
	{
		_nativeService.takePictureAsync();		
	}
	private void nativeService_takePictureCompleted(CameraServiceTakePictureCompletedEventArgs eventArgs)
	{
		// A null argument throws inside the event callback, so the script is never told the
		// capture finished.
		if(null == eventArgs)
		{
			throw new IllegalArgumentException();
		}
		_scriptService.onTakePictureCompleted(eventArgs);			
	}
}
