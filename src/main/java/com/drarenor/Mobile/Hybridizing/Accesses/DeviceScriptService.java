/*
 * Exposes five device queries to page script under one bridge object and turns each call into a
 * raised FuncEvent. The getters return the event objects so native code can attach handlers, such
 * as through the DeviceService the factory builds from this and a DeviceNativeService. Script
 * calls an onGetXxxCalled method, which raises the matching event and returns its value as a
 * tagged string. Every method shares one protocol: "RESULT:" plus the value on success,
 * "EXCEPTION:" plus the exception message on failure, and null only when a getter returns no event
 * object.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.IDeviceScriptService;

/// <summary>
/// Represents Device's native service interface which use this to provide temporary script module to work with native.
/// </summary>
public final class DeviceScriptService implements IDeviceScriptService
{
    /// <summary>
    /// Creates new Device script service.
    /// </summary>
    /// <param name="browser">A web browser.</param>
    /// <param name="context">A native context.</param>
    public DeviceScriptService(WebView browser, Context context)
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

        // The page reaches this object as __drarenor_mobile_deviceScriptService. Per WebView
        // behaviour it only appears in script after the page is next loaded, and only methods
        // marked @JavascriptInterface are callable.
        _browser.addJavascriptInterface(this, "__drarenor_mobile_deviceScriptService");
    }

    private WebView _browser = null;
    private Context _context = null;

    /// <summary>
    /// Release the resources of current object.
    /// </summary>
    @Override
    public void dispose()
    {
    }

    /// <summary>
    /// Represents the Function object that is an event handler
    /// which can be called when getting device id.
    /// </summary>
    private FuncEvent.Type0<String> _getDeviceIDCalled = new FuncEvent.Type0<String>();

    /// <summary>
    /// Gets the Function object that is an event handler
    /// which can be called when getting device id.
    /// </summary>
    /// <returns>The event handler.
    /// <see cref="Func0{TResult}"/></returns>
    @Override
    public FuncEvent.Type0<String> getDeviceIDCalled() {
        return _getDeviceIDCalled;
    }

    /// <summary>
    /// Called when getting device id.
    /// </summary>
    /// <returns>The device id.<see cref="String" /></returns>
    @JavascriptInterface
    public String onGetDeviceIDCalled() {
        // Script calls this on the WebView's JavaBridge background thread, not the UI thread, so
        // raise is called on that thread too.
        String result = null;
        FuncEvent.Type0<String> getDeviceIDCalled = getDeviceIDCalled();
        if (getDeviceIDCalled != null) {
            try {
                String deviceID = getDeviceIDCalled.raise();
                // With a handler returning "abc" the script receives "RESULT:abc". A null return
                // becomes "RESULT:null", so script must split on the prefix rather than test for
                // null.
                result = "RESULT:" + deviceID;
            } catch (Exception ex) {
                // Any exception from the handler is caught here and never crosses the bridge. A
                // handler throwing with message "no id" gives "EXCEPTION:no id", and one with no
                // message gives "EXCEPTION:null".
                result = "EXCEPTION:" + ex.getMessage();
            }
        }

        return result;
    }

    /// <summary>
    /// Represents the Function object that is an event handler
    /// which can be called when getting device OS.
    /// </summary>
    private FuncEvent.Type0<String> _getDevicOSCalled = new FuncEvent.Type0<String>();

    /// <summary>
    /// Gets the Function object that is an event handler
    /// which can be called when getting device OS.
    /// </summary>
    /// <returns>The event handler.
    /// <see cref="Func0{TResult}"/></returns>
    @Override
    public FuncEvent.Type0<String> getDeviceOSCalled() {
        // The getter returns the same _getDevicOSCalled instance on every call, so handlers
        // attached through it stay attached for the object's lifetime.
        return _getDevicOSCalled;
    }

    /// <summary>
    /// Called when getting device OS.
    /// </summary>
    /// <returns>The device OS.<see cref="String" /></returns>
    @JavascriptInterface
    public String onGetDeviceOSCalled() {
        // This follows the same RESULT/EXCEPTION protocol as onGetDeviceIDCalled, with no
        // arguments passed to the handler.
        String result = null;
        FuncEvent.Type0<String> getDevicOSCalled = getDeviceOSCalled();
        if (getDevicOSCalled != null) {
            try {
                String devicOS = getDevicOSCalled.raise();
                result = "RESULT:" + devicOS;
            } catch (Exception ex) {
                result = "EXCEPTION:" + ex.getMessage();
            }
        }

        return result;
    }

    /// <summary>
    /// Represents the Function object that is an event handler
    /// which can be called when getting device model.
    /// </summary>
    private FuncEvent.Type0<String> _getDevicModelCalled = new FuncEvent.Type0<String>();

    /// <summary>
    /// Gets the Function object that is an event handler
    /// which can be called when getting device model.
    /// </summary>
    /// <returns>The event handler.
    /// <see cref="Func0{TResult}"/></returns>
    @Override
    public FuncEvent.Type0<String> getDeviceModelCalled() {
        return _getDevicModelCalled;
    }

    /// <summary>
    /// Called when getting device model.
    /// </summary>
    /// <returns>The device model.<see cref="String" /></returns>
    @JavascriptInterface
    public String onGetDeviceModelCalled() {
        // The model query follows the same protocol; the text after the prefix is exactly what the
        // attached handler returns.
        String result = null;
        FuncEvent.Type0<String> getDevicModelCalled = getDeviceModelCalled();
        if (getDevicModelCalled != null) {
            try {
                String devicModel = getDevicModelCalled.raise();
                result = "RESULT:" + devicModel;
            } catch (Exception ex) {
                result = "EXCEPTION:" + ex.getMessage();
            }
        }

        return result;
    }

    /// <summary>
    /// Represents the Function object that is an event handler
    /// which can be called when getting device gps.
    /// </summary>
    private FuncEvent.Type0<String> _getDevicGPSCalled = new FuncEvent.Type0<String>();

    /// <summary>
    /// Gets the Function object that is an event handler
    /// which can be called when getting device gps.
    /// </summary>
    /// <returns>The event handler.
    /// <see cref="Func0{TResult}"/></returns>
    @Override
    public FuncEvent.Type0<String> getDeviceGPSCalled() {
        return _getDevicGPSCalled;
    }

    /// <summary>
    /// Called when getting device gps.
    /// </summary>
    /// <returns>The device gps.<see cref="String" /></returns>
    @JavascriptInterface
    public String onGetDeviceGPSCalled() {
        // The GPS text is passed through as the handler returns it; this class applies no
        // formatting or parsing to it.
        String result = null;
        FuncEvent.Type0<String> getDevicGPSCalled = getDeviceGPSCalled();
        if (getDevicGPSCalled != null) {
            try {
                String devicGPS = getDevicGPSCalled.raise();
                result = "RESULT:" + devicGPS;
            } catch (Exception ex) {
                result = "EXCEPTION:" + ex.getMessage();
            }
        }

        return result;
    }

    /// <summary>
    /// Represents the Function object that is an event handler
    /// which can be called when getting connect status.
    /// </summary>
    private FuncEvent.Type0<String> _getConnectStatusCalled = new FuncEvent.Type0<String>();

    /// <summary>
    /// Gets the Function object that is an event handler
    /// which can be called when getting connect status.
    /// </summary>
    /// <returns>The event handler.
    /// <see cref="Func0{TResult}"/></returns>
    @Override
    public FuncEvent.Type0<String> getConnectStatusCalled() {
        return _getConnectStatusCalled;
    }

    /// <summary>
    /// Called when getting connect status.
    /// </summary>
    /// <returns>The connect status.<see cref="String" /></returns>
    @JavascriptInterface
    public String onGetConnectStatusCalled() {
        // Connection status follows the same protocol. A handler that returns "N/A" yields
        // "RESULT:N/A", so script sees that case as a success, not an exception.
        String result = null;
        FuncEvent.Type0<String> getConnectStatusCalled = getConnectStatusCalled();
        if (getConnectStatusCalled != null) {
            try {
                String connectStatus = getConnectStatusCalled.raise();
                result = "RESULT:" + connectStatus;
            } catch (Exception ex) {
                result = "EXCEPTION:" + ex.getMessage();
            }
        }

        return result;
    }
}
