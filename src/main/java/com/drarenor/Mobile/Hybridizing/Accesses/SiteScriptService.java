/*
 * Lets page script in a WebView ask native code for the site version. The constructor registers
 * the instance under a fixed JavaScript name, and script calls onGetVersionCalled. That method
 * raises the getVersionCalled event during the bridge call and returns the listener's value to
 * script as a tagged string.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.FuncEvent.Type0;
import com.drarenor.Mobile.Hybridizing.ISiteScriptService;

public class SiteScriptService implements ISiteScriptService
{
    public SiteScriptService(WebView browser, Context context)
    {
        if(browser == null)
            throw new IllegalArgumentException();
        if(context == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _context = context;

        _browser.addJavascriptInterface(this, "__drarenor_mobile_siteScriptService");
    }

    public void dispose()
    {

    }

    public Type0<String> getVersionCalled()
    {
        return _getVersionCalled;
    }

    /**
     * The reply is RESULT: plus the listener's value, or EXCEPTION: plus the thrown message. For
     * example, 1.4 gives RESULT:1.4, and a throw with message no site gives EXCEPTION:no site.
     */
    @JavascriptInterface
    public String onGetVersionCalled()
    {
        String messageToScript = null;

        Type0<String> handler = getVersionCalled();
        if(handler != null)
        {
            try
            {
                String resultValue = handler.raise();
                messageToScript = "RESULT:" + resultValue;
            }
            catch (Exception ex)
            {
                messageToScript = "EXCEPTION:" + ex.getMessage();
            }
        }

        return messageToScript;
    }

    private WebView _browser = null;
    private Context _context = null;

    private Type0<String> _getVersionCalled = new Type0<String>();
}
