/*
 * Bridges a signature capture between page script in a WebView and native code. The constructor
 * registers the instance under a fixed JavaScript name, so script can call
 * onTakeSignatureAsyncCalled, which raises the takeSignatureAsyncCalled event for native
 * listeners. Native code then reports the outcome through onTakeSignatureCompleted, which calls a
 * page function with either the signature path or the cancellation message.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent.Type0;
import com.drarenor.Mobile.Hybridizing.ISignatureScriptService;
import com.drarenor.Mobile.Hybridizing.SignatureServiceTakeSignatureCompletedEventArgs;

public final class SignatureScriptService implements ISignatureScriptService
{
	public SignatureScriptService(WebView browser, Context context)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (context == null)
			throw new IllegalArgumentException();

		_browser = browser;
		_context = context;

		// Only methods marked @JavascriptInterface can be called through this name, and script
		// sees it only in pages loaded after registration.
		_browser.addJavascriptInterface(this, "__drarenor_mobile_signatureScriptService");
	}

	public void dispose()
	{

	}

	public void onTakeSignatureCompleted(SignatureServiceTakeSignatureCompletedEventArgs eventArgs)
	{
		if (eventArgs == null)
			throw new IllegalArgumentException();

		// A completed signature sends its path. A cancelled one sends the error's message, so
		// cancelled event args must carry an error. Backslashes and quotes are escaped, so the
		// value stays one script string.
		if (eventArgs.getCancelled() == false)
		{
			_browser.loadUrl(
				"javascript:__drarenor_mobile_signatureService_takeSignatureSucceeded(\""
				+ String.valueOf(eventArgs.getSignaturePath()).replace("\\", "\\\\").replace("\"", "\\\"") + "\")"
				);
		}
		else
		{
			// Example: an error with message Canceled by user loads
			// javascript:__drarenor_mobile_signatureService_takeSignatureCancelled("Canceled by
			// user").
			_browser.loadUrl(
				"javascript:__drarenor_mobile_signatureService_takeSignatureCancelled(\""
				+ String.valueOf(eventArgs.getError().getMessage()).replace("\\", "\\\\").replace("\"", "\\\"") + "\")"
				);
		}
	}

	public Type0 takeSignatureAsyncCalled()
	{
		return _takeSignatureAsyncCalled;
	}
	/**
	 * Returns nothing to script, so the page learns the result only when onTakeSignatureCompleted
	 * calls back into it.
	 */
	@JavascriptInterface
	public void onTakeSignatureAsyncCalled()
	{
		Type0 handler = this.takeSignatureAsyncCalled();
		if (handler != null)
			handler.raise();
	}

	private WebView _browser = null;
	private Context _context = null;
	private final Type0	_takeSignatureAsyncCalled = new Type0();
}
