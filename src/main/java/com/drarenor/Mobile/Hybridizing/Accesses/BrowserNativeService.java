/*
 * Opens a URL outside the WebView by handing it to whichever app handles ACTION_VIEW for it, after
 * writing a debug log entry.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.IBrowserNativeService;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

public class BrowserNativeService implements IBrowserNativeService
{
	private WebView _browser = null;
	
	private Activity _activity = null;
	
	public BrowserNativeService(WebView browser, Activity activity)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		
		if (activity == null)
			throw new IllegalArgumentException();
		
		_browser = browser;
		_activity = activity;
	}
	
	public void dispose()
	{
		
	}

	@Override
	public void load(String url)
	{
		LogContext.GetCurrent().Write("BrowserNativeService.load()", LogLevel.Debug, "載入網頁");
		
		// Uri.parse does not validate the URL. If no app can handle it, startActivity throws
		// ActivityNotFoundException to the caller.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		_activity.startActivity(intent);
	}
}
