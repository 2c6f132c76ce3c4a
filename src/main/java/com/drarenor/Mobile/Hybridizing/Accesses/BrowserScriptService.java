/*
 * Lets page script ask the native side to load a URL. Script calls onLoadCalled on the object
 * registered as __drarenor_mobile_browserScriptService. That method raises loadCalled with the URL
 * for its subscriber and reports the outcome as a prefixed string.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.IBrowserScriptService;
import com.drarenor.StringHelper;

public class BrowserScriptService implements IBrowserScriptService
{
	private WebView _browser = null;
	
	private Context _context = null;
	
	private ActionEvent.Type1<String> _loadCalled = new ActionEvent.Type1<String>();
	
	public BrowserScriptService(WebView browser, Context context)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		
		if (context == null)
			throw new IllegalArgumentException();
		
		_browser = browser;
		_context = context;
		_browser.addJavascriptInterface(this, "__drarenor_mobile_browserScriptService");
	}
	
	public void dispose()
	{
		
	}

	@Override
	public ActionEvent.Type1<String> loadCalled()
	{
		return _loadCalled;
	}
	
	@JavascriptInterface
	public String onLoadCalled(final String url)
	{
		// A null or empty URL throws here rather than being reported as EXCEPTION:, because this
		// check sits outside the try.
		if (StringHelper.isNullOrEmpty(url))
			throw new IllegalArgumentException();
		
		String result = null;
		
		ActionEvent.Type1<String> event = loadCalled();
		if (event!= null)
		{
			try
			{
				event.raise(url);
				
				// Success carries no payload, only the prefix. When there is no event, result
				// stays null and null is returned.
				result = "RESULT:";
			}
			catch(Exception ex)
			{
				result = "EXCEPTION:" + ex.getMessage();
			}
		}
		
		return result;
	}	
}
