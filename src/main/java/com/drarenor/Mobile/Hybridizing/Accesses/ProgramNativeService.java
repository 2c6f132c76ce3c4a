/*
 * Answers program queries and navigation requests by casting the Activity given at construction to
 * IProgramServiceProvider and forwarding each call to it. The program ID and config come straight
 * from the provider, and goProgram writes a debug log entry before handing over.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.IProgramNativeService;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;

public class ProgramNativeService implements IProgramNativeService {
    private WebView _browser = null;
    private Context _activity = null;

    /**
     * A null browser or activity throws IllegalArgumentException. The provider cast happens only
     * when a method is called.
     */
    public ProgramNativeService(WebView browser, Activity activity) {
        if(browser == null)
            throw new IllegalArgumentException();
        if(activity == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _activity = activity;
    }

    @Override
    public void dispose() {

    }

    public String getProgramID() {
        IProgramServiceProvider provider = (IProgramServiceProvider)_activity;
        if(provider == null)
            throw new IllegalArgumentException("activity must be an Instance of IProgramServiceProvider");

        return provider.getProgramID();
    }

    /**
     * Returns the provider's map without copying it here.
     */
    public HashMap<String,String> getAllConfig() {
        IProgramServiceProvider provider = (IProgramServiceProvider)_activity;
        if(provider == null)
            throw new IllegalArgumentException("activity must be an Instance of IProgramServiceProvider");

        return provider.getAllConfig();
    }


    public void goProgram(String productID,String programID) {
        IProgramServiceProvider provider = (IProgramServiceProvider)_activity;
        if(provider == null)
            throw new IllegalArgumentException("activity must be an Instance of IMenuServiceProvider");

        // Logs the two IDs joined by an underscore at Debug level through the current LogContext.
        // Example: product P1 and program G2 log as P1_G2.
        LogContext.GetCurrent().Write("Hybird.ProgramNative.goProgram()" , LogLevel.Debug , productID + "_" + programID);

        provider.goProgram(productID,programID);
    }
}
