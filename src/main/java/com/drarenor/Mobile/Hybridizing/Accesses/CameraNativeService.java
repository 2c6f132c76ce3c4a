/*
 * Takes a picture through the hosting activity and turns the activity result into a completion
 * event. takePictureAsync sets _waitForResult and asks the activity, as an ICameraServiceProvider,
 * to start capture under the request code registered for CameraService. The result comes back
 * through the activity's activityResultArrived event, to which the constructor subscribes. Only a
 * result with that code, arriving while a capture is pending, is handled. It produces either a
 * picture path or a Cancelled error, raised on takePictureCompleted. dispose removes the
 * subscription.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.ActivityRequestCodeProvider;
import com.drarenor.Mobile.Hybridizing.CameraService;
import com.drarenor.Mobile.Hybridizing.CameraServiceTakePictureCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.ICameraNativeService;
import com.drarenor.Mobile.IActivityResultDistributer;
import com.drarenor.StringHelper;

public final class CameraNativeService implements ICameraNativeService
{
	private WebView _browser = null;
	
	private Activity _activity = null;
	
	/**
	 * Retained so that dispose can remove the same handler. It is null when the activity does not
	 * distribute results.
	 */
	private ActionEventHandler.Type3<Integer, Integer, Intent> _activityResultArrivedEventHandler;
	
	/**
	 * Set just before capture starts and cleared on the first matching result, so a later result
	 * with the same code is ignored.
	 */
	private boolean _waitForResult = false;
	
	private final ActionEvent.Type1<CameraServiceTakePictureCompletedEventArgs> _takePictureCompleted = new ActionEvent.Type1<CameraServiceTakePictureCompletedEventArgs>();
	
	public CameraNativeService(WebView browser, Activity activity)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		
		if (activity == null)
			throw new IllegalArgumentException();
		
		_browser = browser;
		_activity = activity;
		
		IActivityResultDistributer distributer = (activity instanceof IActivityResultDistributer ? (IActivityResultDistributer)activity : null);
		if (distributer != null)
		{
			_activityResultArrivedEventHandler = new ActionEventHandler.Type3<Integer, Integer, Intent>() {

				@Override
				public void raise(Integer requestCode, Integer resultCode, Intent data) 
				{
					activityResultDistributer_activityResultArrived(requestCode, resultCode, data);
				}
				
			};		
			
			distributer.activityResultArrived().add(_activityResultArrivedEventHandler);
		}
	}
	
	public void dispose()
	{
		IActivityResultDistributer distributer = (_activity instanceof IActivityResultDistributer? (IActivityResultDistributer)_activity : null);
		if (distributer != null && _activityResultArrivedEventHandler != null)
		{
			distributer.activityResultArrived().remove(_activityResultArrivedEventHandler);
		}
	}
	
	@Override
	public void takePictureAsync() 
	{
		// The activity is expected to implement ICameraServiceProvider, which performs the actual
		// capture under the supplied request code.
		ICameraServiceProvider serviceProvider = (ICameraServiceProvider)_activity;
		if (serviceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of ICameraServiceProvider");
		else		
		{
			// The result handler looks up the code again, and both lookups must agree for the
			// result to be matched.
			int requestCode = ActivityRequestCodeProvider.getCurrent().getRequestCode(CameraService.class);
			_waitForResult = true;
			serviceProvider.takePictureAsync(requestCode);
		}
	}
	
	private void activityResultDistributer_activityResultArrived(int requestCode, int resultCode, Intent data)
	{
		// Both conditions are required: a result meant for another request, or one arriving when
		// no capture is pending, is ignored.
		if (requestCode == ActivityRequestCodeProvider.getCurrent().getRequestCode(CameraService.class)
				&& this._waitForResult)
		{					
			_waitForResult = false;
			
			CameraServiceTakePictureCompletedEventArgs eventArgs = null;
			
			if (resultCode == Activity.RESULT_OK)
			{
				// On success, the picture's URI is read from the MEDIA_URI extra of the returned
				// intent.
				Uri pictureUri = (Uri)data.getExtras().get("MEDIA_URI");
				
				if (pictureUri == null || StringHelper.isNullOrEmpty(pictureUri.toString()))
				{
					eventArgs = new CameraServiceTakePictureCompletedEventArgs(new Exception("Cancelled"));
					
				}
				else
				{
					// strip the "file://" prefix
					eventArgs = new CameraServiceTakePictureCompletedEventArgs(pictureUri.toString().substring(7));
				}
			}
			else
			{
				// Any result code other than RESULT_OK, such as RESULT_CANCELED, produces the
				// Cancelled error.
				eventArgs = new CameraServiceTakePictureCompletedEventArgs(new Exception("Cancelled"));
				
			}
			
			onTakePictureCompleted(eventArgs);
			
		}
	}
	
	@Override
	public ActionEvent.Type1<CameraServiceTakePictureCompletedEventArgs> takePictureCompleted()
	{
		return _takePictureCompleted;
	}
	
	private void onTakePictureCompleted(CameraServiceTakePictureCompletedEventArgs eventArgs)
	{
		if (eventArgs == null)
			throw new IllegalArgumentException();
			
		ActionEvent.Type1<CameraServiceTakePictureCompletedEventArgs> event = this.takePictureCompleted();
		if (event != null)
		{
			// Subscribers receive, through the same args type, either the path or the error that
			// marks the capture as cancelled.
			event.raise(eventArgs);
		}
	}
}
