/*
 * Passes a transaction key from native callers to the activity given at construction, which must
 * implement ITransactServiceProvider. transact casts the activity on each call and hands the key
 * to its Transact method.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.ITransactNativeService;

public final class TransactNativeService implements ITransactNativeService
{
    public TransactNativeService(WebView browser, Activity activity)
    {
        if(browser == null)
            throw new IllegalArgumentException();
        if(activity == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _activity = activity;
    }

    public void dispose()
    {

    }

    /**
     * The key is forwarded unchecked, so a null or empty key reaches the provider as given.
     */
    public void transact(String transactKey)
    {
        ITransactServiceProvider controlProvider = (ITransactServiceProvider)_activity;
        if(controlProvider == null)
            throw new IllegalArgumentException("activity must be an Instance of ITransactServiceProvider");

        controlProvider.Transact(transactKey);
    }

    private WebView _browser = null;
    private Context _activity = null;
}
