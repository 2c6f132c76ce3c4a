/*
 * Bridges a WebView page and native camera handling. Page script calls onTakePictureAsyncCalled,
 * which raises the takePictureAsyncCalled event for native listeners. When native code later
 * reports the outcome through onTakePictureCompleted, it is passed back by running a page-side
 * success or cancellation function.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.CameraServiceTakePictureCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.ICameraScriptService;

public final class CameraScriptService implements ICameraScriptService
{
	private WebView _browser = null;
	
	private Context _context = null;
	
	private final ActionEvent.Type0 _takePictureAsyncCalled = new ActionEvent.Type0();
	
	public CameraScriptService(WebView browser, Context context)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		
		if (context == null)
			throw new IllegalArgumentException();
		
		_browser = browser;
		_context = context;
		// Page script reaches the @JavascriptInterface method through this global object name.
		_browser.addJavascriptInterface(this, "__drarenor_mobile_cameraScriptService");
	}
	
	public void dispose()
	{
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onTakePictureCompleted(CameraServiceTakePictureCompletedEventArgs eventArgs)
	{
		if (eventArgs == null)
			throw new IllegalArgumentException();
		
		if (!eventArgs.getCancelled())
		{
			_browser.loadUrl("javascript:" + "__drarenor_mobile_cameraService_takePictureSucceeded(\"file://" + String.valueOf(eventArgs.getPicturePath()).replace("\\", "\\\\").replace("\"", "\\\"") + "\")");	
		}
		else
		{
			// A cancelled result must carry a non-null error, since its message is read directly.
			_browser.loadUrl("javascript:" + "__drarenor_mobile_cameraService_takePictureCancelled(\"" + String.valueOf(eventArgs.getError().getMessage()).replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
		}
	}

	@Override
	public ActionEvent.Type0 takePictureAsyncCalled()
	{
		return _takePictureAsyncCalled;
	}	
	
	/**
	 * Page script invokes this on a WebView-owned thread, not the UI thread, so listeners run
	 * there too.
	 */
	@JavascriptInterface
	public void onTakePictureAsyncCalled()
	{
		ActionEvent.Type0 onTakePictureAsyncCalled = this.takePictureAsyncCalled();
		if (onTakePictureAsyncCalled != null)
		{
			onTakePictureAsyncCalled.raise();
		}
	}
}
