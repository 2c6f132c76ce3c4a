/*
 * Bridges a login page in a WebView to native code. The constructor registers the instance under a
 * fixed script name, so page script can call the @JavascriptInterface methods; each raises the
 * matching event, whose handlers native code attaches through the accessors. Login requests pass
 * four strings one way, getter calls return a handler's string tagged with a prefix, and
 * onLoginCompleted reports the outcome back by running a global page function through a
 * javascript: URL.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.ILoginScriptService;
import com.drarenor.Mobile.Hybridizing.LoginServiceLoginCompletedEventArgs;

public final class LoginScriptService
    implements ILoginScriptService
{
    private WebView _browser = null;
    private Context _context = null;
    
    /**
     * Both arguments are required; a null one throws before anything is stored or registered, so a
     * failed construction leaves the WebView untouched.
     */
    public LoginScriptService(WebView browser, Context context)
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
        
        // Registration comes after both fields are set, so script calls cannot reach an instance
        // whose browser field is still null.
        _browser.addJavascriptInterface(this, "__drarenor_mobile_loginScriptService");
    }
    
    @Override
    public void dispose()
    {
        
    }
    
    @Override
    public void onLoginCompleted(LoginServiceLoginCompletedEventArgs e)
    {
        if (e == null)
        {
            throw new IllegalArgumentException();
        }
        
        // A login that was not cancelled sends getValue to the success function; otherwise the
        // error's message goes to the cancel function, so cancelled args must carry a non-null
        // error.
        if (e.getCancelled() == false)
        {
            // Backslashes are doubled before quotes are escaped, so the backslash added in front
            // of each quote is not doubled again: a"b\c becomes a\"b\\c inside the literal.
            // String.valueOf turns a null value into the text null.
            _browser.loadUrl("javascript:__drarenor_mobile_loginScriptService_loginSucceeded(\"" + String.valueOf(e.getValue()).replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
        }
        else
        {
            Exception error = e.getError();
            _browser.loadUrl("javascript:__drarenor_mobile_loginService_loginCancelled(\"" + String.valueOf(error.getMessage()).replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
        }
    }

    /**
     * Raised with username, password, language and app server, in that order, when page script
     * asks to log in.
     */
    private final ActionEvent.Type4<String, String, String, String> _LoginAsyncCalled = new ActionEvent.Type4<String, String, String, String>();
    @Override
    public ActionEvent.Type4<String, String, String, String> loginAsyncCalled()
    {
        return _LoginAsyncCalled;
    }

    @JavascriptInterface
    public void onLoginAsyncCalled(String username, String password, String language, String appServer)
    {
        ActionEvent.Type4<String, String, String, String> handler = loginAsyncCalled();
        if (handler != null)
        {
            handler.raise(username, password, language, appServer);
        }
    }

    private FuncEvent.Type0<String> _getLastUsernameCalled = new FuncEvent.Type0<String>();
    @Override
    public FuncEvent.Type0<String> getLastUsernameCalled()
    {
        return _getLastUsernameCalled;
    }

    @JavascriptInterface
    public String onGetLastUsernameCalled()
    {
        // The script gets one of three results: null when there is no handler object, RESULT:
        // followed by the handler's value (a null value gives RESULT:null), or EXCEPTION: followed
        // by the exception message; the caller has to split on the prefix.
        String result = null;
        
        FuncEvent.Type0<String> handler = getLastUsernameCalled();
        if (handler != null)
        {
            String returnValue = "";
            try
            {
                returnValue = handler.raise();
                returnValue = "RESULT:" + returnValue;
            }
            catch (Exception ex)
            {
                returnValue = "EXCEPTION:" + ex.getMessage();
            }
            
            result = returnValue;
        }
        
        return result;
    }

    private FuncEvent.Type0<String> _getLastLanguageCalled = new FuncEvent.Type0<String>();
    @Override
    public FuncEvent.Type0<String> getLastLanguageCalled()
    {
        return _getLastLanguageCalled;
    }

    @JavascriptInterface
    public String onGetLastLanguageCalled()
    {
        // Same prefix protocol as onGetLastUsernameCalled.
        String result = null;
        
        FuncEvent.Type0<String> handler = getLastLanguageCalled();
        if (handler != null)
        {
            String returnValue = "";
            try
            {
                returnValue = handler.raise();
                returnValue = "RESULT:" + returnValue;
            }
            catch (Exception ex)
            {
                returnValue = "EXCEPTION:" + ex.getMessage();
            }
            
            result = returnValue;
        }
        
        return result;
    }
    
    private FuncEvent.Type0<String> _getLastAppServerCalled = new FuncEvent.Type0<String>();
    @Override
    public FuncEvent.Type0<String> getLastAppServerCalled()
    {
        return _getLastAppServerCalled;
    }

    @JavascriptInterface
    public String onGetLastAppServerCalled()
    {
        // Same prefix protocol as onGetLastUsernameCalled.
        String result = null;
        
        FuncEvent.Type0<String> handler = getLastAppServerCalled();
        if (handler != null)
        {
            String returnValue = "";
            try
            {
                returnValue = handler.raise();
                returnValue = "RESULT:" + returnValue;
            }
            catch (Exception ex)
            {
                returnValue = "EXCEPTION:" + ex.getMessage();
            }
            
            result = returnValue;
        }
        
        return result;
    }
    
    private FuncEvent.Type0<String> _getDeviceIDCalled = new FuncEvent.Type0<String>();
    @Override
    public FuncEvent.Type0<String> getDeviceIDCalled()
    {
        return _getDeviceIDCalled;
    }

    @JavascriptInterface
    public String onGetDeviceIDCalled()
    {
        // Same prefix protocol as onGetLastUsernameCalled.
        String result = null;
        
        FuncEvent.Type0<String> handler = getDeviceIDCalled();
        if (handler != null)
        {
            String returnValue = "";
            try
            {
                returnValue = handler.raise();
                returnValue = "RESULT:" + returnValue;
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
