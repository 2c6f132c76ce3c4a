/*
 * Builds the hybrid context for the login screen. It pairs a native and a script login service
 * that share the given WebView and activity into one LoginService, then passes that single-service
 * list to DefaultHybridContext.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.HybridContext;
import com.drarenor.Mobile.Hybridizing.HybridService;
import com.drarenor.Mobile.Hybridizing.LoginService;

import java.util.ArrayList;

public class LoginHybridContextFactory
{
    public static HybridContext Create(WebView browser, Activity activity)
    {
        if (browser == null)
        {
            throw new IllegalArgumentException();
        }
        if (activity == null)
        {
            throw new IllegalArgumentException();
        }

        ArrayList<HybridService> services = new ArrayList<HybridService>();
        // Both halves get the same browser and activity passed in.
        services.add(new LoginService(new LoginNativeService(browser, activity), new LoginScriptService(browser, activity)));
        HybridContext hybridContext = new DefaultHybridContext(browser, activity, services);

        return hybridContext;
    }
}
