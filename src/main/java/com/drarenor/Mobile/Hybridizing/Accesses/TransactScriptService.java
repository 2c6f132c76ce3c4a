/*
 * Runs exchanges between native code and page script in a WebView over one JavaScript interface
 * name. Native code starts getControlSettingAsync or setControlSettingAsync, which load a
 * javascript: URL into the page. The page replies through the matching Succeeded or Cancelled
 * method. That method wraps the value, or an Exception built from the message, in event args and
 * raises getControlSettingCompleted or setControlSettingCompleted. Separately, script calls
 * onTransactCalled with a key, which raises transactCalled and returns a tagged status string.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent.Type1;
import com.drarenor.Mobile.Hybridizing.ITransactScriptService;
import com.drarenor.Mobile.Hybridizing.TransactServiceGetControlSettingCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.TransactServiceSetControlSettingCompletedEventArgs;
import com.drarenor.StringHelper;

public final class TransactScriptService implements ITransactScriptService
{
    public TransactScriptService(WebView browser, Context context)
    {
        if(browser == null)
            throw new IllegalArgumentException();
        if(context == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _context = context;

        _browser.addJavascriptInterface(this, "__drarenor_mobile_transactScriptService");
    }

    public void dispose()
    {

    }

    public void getControlSettingAsync()
    {
        // post runs loadUrl on the WebView's UI thread, where WebView methods must be called, so
        // callers may start the request from any thread.
        _browser.post(new Runnable() {
            @Override
            public void run() {
                _browser.loadUrl("javascript:__drarenor_mobile_transactService_getControlSettingAsync()");
            }
        });
    }

    /**
     * Called by script with the setting it read; the value, null included, is passed on unchecked.
     */
    @JavascriptInterface
    public void getControlSettingSucceeded(String controlSetting)
    {
        TransactServiceGetControlSettingCompletedEventArgs eventArgs = new TransactServiceGetControlSettingCompletedEventArgs(controlSetting);
        onGetControlSettingCompleted(eventArgs);
    }

    @JavascriptInterface
    public void getControlSettingCancelled(String message)
    {
        // A cancel must carry a message because it becomes the Exception's message. A null or
        // empty one throws back into the bridge call, and no event is raised.
        if(StringHelper.isNullOrEmpty(message) == true)
            throw new IllegalArgumentException();

        TransactServiceGetControlSettingCompletedEventArgs eventArgs = new TransactServiceGetControlSettingCompletedEventArgs(new Exception(message));
        onGetControlSettingCompleted(eventArgs);
    }

    public void setControlSettingAsync(String controlSetting)
    {
        if(StringHelper.isNullOrEmpty(controlSetting) == true)
        {
            throw new IllegalArgumentException();
        }

        // Escape backslashes first so the quote escapes stay intact inside the JS string literal
        controlSetting = controlSetting.replace("\\", "\\\\").replace("\"", "\\\"");
        // Example: the setting {"a":1} is escaped to {\"a\":1} and loads
        // javascript:__drarenor_mobile_transactService_setControlSettingAsync("{\"a\":1}"). This
        // loads directly without posting, so it must be called on the WebView's UI thread.
        String messageToScript = "javascript:__drarenor_mobile_transactService_setControlSettingAsync(\"" + controlSetting + "\")";
        _browser.loadUrl(messageToScript);
    }

    @JavascriptInterface
    public void setControlSettingSucceeded()
    {
        TransactServiceSetControlSettingCompletedEventArgs eventArgs = new TransactServiceSetControlSettingCompletedEventArgs();
        onSetControlSettingCompleted(eventArgs);
    }

    @JavascriptInterface
    public void setControlSettingCancelled(String message)
    {
        if(StringHelper.isNullOrEmpty(message) == true)
            throw new IllegalArgumentException();

        TransactServiceSetControlSettingCompletedEventArgs eventArgs = new TransactServiceSetControlSettingCompletedEventArgs(new Exception(message));
        onSetControlSettingCompleted(eventArgs);
    }

    public Type1<String> transactCalled()
    {
        return _transactCalled;
    }

    /**
     * On success the reply is RESULT: with nothing after the colon. A listener that throws with
     * message locked gives EXCEPTION:locked. A null key throws instead of replying.
     */
    @JavascriptInterface
    public String onTransactCalled(String transactKey)
    {
        if(transactKey == null)
            throw new IllegalArgumentException();

        String messageToScript = null;

        try
        {
            Type1<String> handler = transactCalled();
            if (handler != null)
                handler.raise(transactKey);

            messageToScript = "RESULT:";
        }
        catch (Exception ex)
        {
            messageToScript = "EXCEPTION:" + ex.getMessage();
        }

        return messageToScript;
    }

    public Type1<TransactServiceGetControlSettingCompletedEventArgs> getControlSettingCompleted()
    {
        return _getControlSettingCompleted;
    }
    /**
     * Both the Succeeded and Cancelled callbacks end here, so listeners get one event and tell the
     * cases apart from the args.
     */
    @JavascriptInterface
    private void onGetControlSettingCompleted(	TransactServiceGetControlSettingCompletedEventArgs eventArgs)
    {
        if(eventArgs == null)
            throw new IllegalArgumentException();

        Type1<TransactServiceGetControlSettingCompletedEventArgs> handler = this.getControlSettingCompleted();
        if(handler != null)
            handler.raise(eventArgs);
    }

    public Type1<TransactServiceSetControlSettingCompletedEventArgs> setControlSettingCompleted()
    {
        return _setControlSettingCompleted;
    }
    /**
     * Same single-event funnel for the set request; success args carry no value.
     */
    @JavascriptInterface
    private void onSetControlSettingCompleted(TransactServiceSetControlSettingCompletedEventArgs eventArgs)
    {
        if(eventArgs == null)
            throw new IllegalArgumentException();

        Type1<TransactServiceSetControlSettingCompletedEventArgs> handler = this.setControlSettingCompleted();
        if(handler != null)
            handler.raise(eventArgs);
    }

    private WebView _browser = null;
    private Context _context = null;
    private Type1<String> _transactCalled = new Type1<String>();
    private final Type1<TransactServiceGetControlSettingCompletedEventArgs> _getControlSettingCompleted = new Type1<TransactServiceGetControlSettingCompletedEventArgs>();
    private final Type1<TransactServiceSetControlSettingCompletedEventArgs> _setControlSettingCompleted = new Type1<TransactServiceSetControlSettingCompletedEventArgs>();
}
