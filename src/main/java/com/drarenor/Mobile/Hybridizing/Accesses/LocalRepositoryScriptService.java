/*
 * Script half of the local-repository bridge: it registers itself on the WebView so page
 * JavaScript can call its @JavascriptInterface methods, and each call raises an event that native
 * code subscribes to. Results go back to the script as strings: "RESULT:" plus any value on
 * success, or "EXCEPTION:" plus the message when a handler throws.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.ILocalRepositoryScriptService;

public class LocalRepositoryScriptService implements ILocalRepositoryScriptService
{
	private WebView _browser = null;
	private Context _context = null;

	public LocalRepositoryScriptService(WebView browser, Context context)
	{
		if (browser == null)
		{
			throw new IllegalArgumentException();
		}
		if (context == null)
		{
			throw new IllegalArgumentException();
		}

		_browser = browser;
		_context = context;

		// Page JavaScript reaches this instance through this global name, so the script side must
		// use exactly this string.
		_browser.addJavascriptInterface(this, "__drarenor_mobile_localRepositoryScriptService");
	}

	@Override
	public void dispose()
	{
	}

	private ActionEvent.Type0 _downloadByProductCalled = new ActionEvent.Type0();

	@Override
	public ActionEvent.Type0 downloadByProductCalled()
	{
		return _downloadByProductCalled;
	}

	@JavascriptInterface
	public String onDownloadByProductCalled()
	{
		String result = null;

		ActionEvent.Type0 handler = downloadByProductCalled();
		if (handler != null)
		{
			String returnValue = "";
			try
			{
				handler.raise();
				// A download has no value to return, so success is reported as the bare "RESULT:"
				// prefix.
				returnValue = "RESULT:";
			}
			catch (Exception ex)
			{
				returnValue = "EXCEPTION:" + ex.getMessage();
			}

			result = returnValue;
		}
		return result;
	}

	private FuncEvent.Type1<String, String> _getAbsolutePathByProductCalled = new FuncEvent.Type1<String, String>();

	@Override
	public FuncEvent.Type1<String, String> getAbsolutePathByProductCalled()
	{
		return _getAbsolutePathByProductCalled;
	}

	@JavascriptInterface
	public String onGetAbsolutePathByProductCalled(String path)
	{
		// A null path throws here, outside the try block, so it does not come back to the script
		// as an "EXCEPTION:" string.
		if (path == null) {
			throw new IllegalArgumentException();
		}

		String result = null;

		FuncEvent.Type1<String, String> handler = getAbsolutePathByProductCalled();
		if (handler != null)
		{
			String returnValue = "";
			try
			{
				// For example, a handler that returns /data/x yields "RESULT:/data/x".
				returnValue += "RESULT:" + handler.raise(path);
			}
			catch (Exception ex)
			{
				returnValue = "EXCEPTION:" + ex.getMessage();
			}

			result = returnValue;
		}
		return result;
	}

}
