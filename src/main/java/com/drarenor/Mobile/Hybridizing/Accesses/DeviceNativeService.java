/*
 * Supplies the native answers for device queries. The device ID and GPS come from the Activity,
 * which must implement IDeviceServiceProvider, while OS, model and connection status are read from
 * the Android Build constants and ConnectivityManager. The constructor only checks and stores its
 * arguments, no method keeps other state, and dispose has nothing to release.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.IDeviceNativeService;
import com.drarenor.StringHelper;

/// <summary>
/// Represents Device's native service which use this to provide temporary native module to work with script.
/// </summary>
public final class DeviceNativeService implements IDeviceNativeService
{
    /// <summary>
    /// Creates new Device native service.
    /// </summary>
    /// <param name="browser">A web browser.</param>
    /// <param name="activity">A native activity.</param>
    public DeviceNativeService(WebView browser, Activity activity)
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
    }

    private WebView _browser = null;
    private Context _activity = null;

    /// <summary>
    /// Release the resources of current object.
    /// </summary>
    @Override
    public void dispose()
    {
    }

    /// <summary>
    /// Gets a device id.
    /// </summary>
    /// <returns>The device ID.<see cref="String" /></returns>
    @Override
    public String getDeviceID() {
        // The cast throws ClassCastException when the activity given to the constructor does not
        // implement IDeviceServiceProvider; the ID itself comes entirely from that implementation.
        IDeviceServiceProvider serviceProvider = (IDeviceServiceProvider)_activity;
        if (serviceProvider == null) {
            throw new IllegalArgumentException("activity must be an IDeviceServiceProvider");
        }
        else {
            return serviceProvider.getDeviceID();
        }
    }

    /// <summary>
    /// Gets a device OS.
    /// </summary>
    /// <returns>The device OS.<see cref="String" /></returns>
    @Override
    public String getDeviceOS() {
        String tVersion = Build.VERSION.RELEASE;
        // For a release string of "13" the result is "Android_13".
        return String.format("Android_%s", tVersion);
    }

    /// <summary>
    /// Gets a device model.
    /// </summary>
    /// <returns>The device model.<see cref="String" /></returns>
    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /// <summary>
    /// Gets a device gps.
    /// </summary>
    /// <returns>The device gps.<see cref="String" /></returns>
    @Override
    public String getDeviceGPS() {
        // This has the same requirement as getDeviceID: the activity must implement
        // IDeviceServiceProvider, and that implementation alone decides the GPS text.
        IDeviceServiceProvider serviceProvider = (IDeviceServiceProvider)_activity;
        if (serviceProvider == null) {
            throw new IllegalArgumentException("activity must be an IDeviceServiceProvider");
        }
        else {
            return serviceProvider.getDeviceGPS();
        }
    }

    /// <summary>
    /// Gets a connect status.
    /// </summary>
    /// <returns>The connect status.<see cref="String" /></returns>
    @Override
    public String getConnectStatus() {
        // Uses the activity as a Context to look up the system ConnectivityManager; reading the
        // active network needs the network-state permission.
        ConnectivityManager conMan = (ConnectivityManager)_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        // No active network yields "N/A". Otherwise a non-empty subtype name wins, such as "LTE"
        // on a mobile link, and the type name, such as "WIFI", is used when the subtype is null or
        // empty.
        return networkInfo == null ? "N/A" : !StringHelper.isNullOrEmpty(networkInfo.getSubtypeName()) ? networkInfo.getSubtypeName() : networkInfo.getTypeName();
    }
}
