/*
 * Answers product queries by casting the Activity given at construction to IProductServiceProvider
 * and forwarding each getter to it. Nothing is cached: every call casts and asks the activity
 * again, so the values follow whatever the activity reports at that moment.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.IProductNativeService;

public class ProductNativeService implements IProductNativeService {
    private WebView _browser = null;
    private Context _activity = null;

    /**
     * A null browser or activity throws IllegalArgumentException. The activity's provider type is
     * not checked here, only when a getter first casts it.
     */
    public ProductNativeService(WebView browser, Activity activity) {
        if(browser == null)
            throw new IllegalArgumentException();
        if(activity == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _activity = activity;
    }

    @Override
    public void dispose()
    {
    }

    /**
     * The cast throws ClassCastException when the activity does not implement
     * IProductServiceProvider, so that is the error callers see for the wrong activity type.
     */
    public String getCompany() {
        IProductServiceProvider provider = (IProductServiceProvider)_activity;
        if(provider == null)
            throw new IllegalArgumentException("activity must be an Instance of IProductServiceProvider");

        return provider.getCompany();
    }

    public String getProduct() {
        IProductServiceProvider provider = (IProductServiceProvider)_activity;
        if(provider == null)
            throw new IllegalArgumentException("activity must be an Instance of IProductServiceProvider");

        return provider.getProduct();
    }

    public String getProductVersion() {
        IProductServiceProvider provider = (IProductServiceProvider)_activity;
        if(provider == null)
            throw new IllegalArgumentException("activity must be an Instance of IProductServiceProvider");

        return provider.getProductVersion();
    }

    /**
     * Returns the provider's user ID unchanged.
     */
    public String getProductUserID() {
        IProductServiceProvider provider = (IProductServiceProvider)_activity;
        if(provider == null)
            throw new IllegalArgumentException("activity must be an Instance of IProductServiceProvider");

        return provider.getProductUserID();
    }

    /**
     * The query count is passed through as a String, not as a number.
     */
    public String getQueryCount() {
        IProductServiceProvider provider = (IProductServiceProvider)_activity;
        if(provider == null)
            throw new IllegalArgumentException("activity must be an Instance of IProductServiceProvider");

        return provider.getQueryCount();
    }
}
