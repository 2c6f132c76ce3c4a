/*
 * Answers native requests for the site version by delegating to the activity passed at
 * construction, which must implement ISiteServiceProvider for the cast in getVersion to succeed.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.ISiteNativeService;

public class SiteNativeService implements ISiteNativeService
{
    public SiteNativeService(WebView browser, Activity activity)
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
     * The constructor does not check the interface, so this cast is where an activity without
     * ISiteServiceProvider fails, with a ClassCastException.
     */
    public String getVersion()
    {
        ISiteServiceProvider siteServiceProvider = (ISiteServiceProvider)_activity;
        if(siteServiceProvider == null)
            throw new IllegalArgumentException("activity must be an Instance of ISiteServiceProvider");

        return siteServiceProvider.getVersion();
    }

    private WebView _browser = null;
    private Context _activity = null;
}
