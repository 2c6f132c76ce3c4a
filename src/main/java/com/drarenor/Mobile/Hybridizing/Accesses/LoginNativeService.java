/*
 * Native half of the login bridge. It forwards login requests and stored-value lookups to the
 * hosting activity, which must implement ILoginNativeProvider, and relays that provider's
 * login-completed event as its own loginCompleted event. The constructor subscribes to the
 * provider once, and only when the activity implements the interface; otherwise this class never
 * raises loginCompleted. Each forwarding method casts the activity at call time.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.Hybridizing.ILoginNativeService;
import com.drarenor.Mobile.Hybridizing.LoginServiceLoginCompletedEventArgs;

public final class LoginNativeService
    implements ILoginNativeService
{
    private WebView _browser = null;
    private Activity _activity = null;
    
    public LoginNativeService(WebView browser, Activity activity)
    {
        if (browser == null)
        {
            throw new IllegalArgumentException();
        }
        if (activity == null)
        {
            throw new IllegalArgumentException();
        }
    
        _browser = browser;
        _activity = activity;
        
        ILoginNativeProvider loginNativeProvider = null;        
        // The instanceof test lets construction succeed on an activity without login support; only
        // the later forwarding calls depend on the interface.
        if (activity instanceof ILoginNativeProvider)
        {
            loginNativeProvider = (ILoginNativeProvider)activity;
        }
        if (loginNativeProvider != null)
        {
            // The handler is kept in a field, which holds the exact instance registered on the
            // provider.
            _loginCompleteEventHandler = new ActionEventHandler.Type1<LoginServiceLoginCompletedEventArgs>()
            {
                  @Override
                  public void raise(LoginServiceLoginCompletedEventArgs sender)
                  {
                      onLoginCompleted(sender);
                  }                  
            };
            loginNativeProvider.loginCompleted().add(_loginCompleteEventHandler);
        }
    }
    
    @Override
    public void dispose()
    {
        
    }

    @Override
    public void loginAsync(String username, String password, String language, String appServer)
    {
        // This only starts the login; the outcome arrives later through the provider's
        // loginCompleted event and onLoginCompleted.
        ILoginNativeProvider loginServiceProvider = (ILoginNativeProvider)_activity;
        if (loginServiceProvider != null)
        {
            loginServiceProvider.loginAsync(username, password, language, appServer);
        }
        else
        {
            throw new IllegalArgumentException("activity must be an Instance of ILoginServiceProvider");
        }
    }
    
    @Override
    public String getLastUsername()
    {
        // Returns whatever the provider has stored; this class keeps no copy of it.
        ILoginNativeProvider loginServiceProvider = (ILoginNativeProvider)_activity;
        if (loginServiceProvider != null)
        {
            return loginServiceProvider.getLastUsername();
        }
        else
        {
            throw new IllegalArgumentException("activity must be an Instance of ILoginServiceProvider");
        }
    }
    
    @Override
    public String getLastLanguage()
    {
        ILoginNativeProvider loginServiceProvider = (ILoginNativeProvider)_activity;
        if (loginServiceProvider != null)
        {
            return loginServiceProvider.getLastLanguage();
        }
        else
        {
            throw new IllegalArgumentException("activity must be an Instance of ILoginServiceProvider");
        }
    }

    @Override
    public String getLastAppServer()
    {
        ILoginNativeProvider loginServiceProvider = (ILoginNativeProvider)_activity;
        if (loginServiceProvider != null)
        {
            return loginServiceProvider.getLastAppServer();
        }
        else
        {
            throw new IllegalArgumentException("activity must be an Instance of ILoginServiceProvider");
        }
    }

    @Override
    public String getDeviceID()
    {
        ILoginNativeProvider loginServiceProvider = (ILoginNativeProvider)_activity;
        if (loginServiceProvider != null)
        {
            return loginServiceProvider.getDeviceID();
        }
        else
        {
            throw new IllegalArgumentException("activity must be an Instance of ILoginServiceProvider");
        }
    }

    /**
     * Raised only from onLoginCompleted, with the provider's event arguments passed through
     * unchanged.
     */
    private final ActionEvent.Type1<LoginServiceLoginCompletedEventArgs> _LoginCompleted = new ActionEvent.Type1<LoginServiceLoginCompletedEventArgs>();
    @Override
    public ActionEvent.Type1<LoginServiceLoginCompletedEventArgs> loginCompleted()
    {
        return _LoginCompleted;
    }
    
    private ActionEventHandler.Type1<LoginServiceLoginCompletedEventArgs> _loginCompleteEventHandler = null;
    private void onLoginCompleted(LoginServiceLoginCompletedEventArgs e)
    {
        // A null argument from the provider throws here instead of reaching subscribers.
        if (e == null)
        {
            throw new IllegalArgumentException();
        }
        
        ActionEvent.Type1<LoginServiceLoginCompletedEventArgs> eventHandler = loginCompleted();
        if (eventHandler != null)
        {
            eventHandler.raise(e);
        }
    }
}
