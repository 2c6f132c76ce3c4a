/*
 * Carries the app-close handshake across the WebView bridge. appClosedAsync calls the page's
 * __drarenor_mobile_appService_appClosedAsync function. The page replies by calling
 * setAppClosedCompelted on the object registered as __drarenor_mobile_appScriptService, which
 * raises appClosedCompelted.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.IAppScriptService;

public class AppScriptService implements IAppScriptService 
{
	private WebView _browser = null;
	
	private Context _context = null;
	
	private final ActionEvent.Type0 _appClosedCompelted = new ActionEvent.Type0();
		
	public AppScriptService(WebView browser, Context context)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		
		if (context == null)
			throw new IllegalArgumentException();
		
		_browser = browser;
		_context = context;
		_browser.addJavascriptInterface(this, "__drarenor_mobile_appScriptService");
	}
	
	public void dispose()
	{
		
	}
	
	@Override
	public void appClosedAsync()
	{
		// A javascript: URL runs the statement in the current page and returns nothing here, so
		// completion is reported through the script callback below.
		_browser.loadUrl("javascript:" + "__drarenor_mobile_appService_appClosedAsync();");
	}

	/**
	 * Methods called from script run on a WebView background thread, so handlers of
	 * appClosedCompelted are invoked there and not on the UI thread.
	 */
	@JavascriptInterface
	public void setAppClosedCompelted()
	{
		onappClosedCompelted();
	}

	@Override
	public ActionEvent.Type0 appClosedCompelted()
	{
		return this._appClosedCompelted;
	}
	
	private void onappClosedCompelted()
	{
		ActionEvent.Type0 event = this.appClosedCompelted();
		if (event != null)
		{
			event.raise();
		}
	}
}
