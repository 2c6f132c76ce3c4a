/*
 * Exposes one query to page script that turns an image file path into a base64 string through an
 * attached FuncEvent handler. Script calls onGetImgFileBase64StringCalled with a path, and the
 * handler, attached by native code through the getter, does the reading and encoding. The reply
 * comes back as a "RESULT:" or "EXCEPTION:" tagged string.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.IFileScriptService;

/// <summary>
/// Represents File's native service interface which use this to provide temporary script module to work with native.
/// </summary>
public final class FileScriptService implements IFileScriptService
{
    /// <summary>
    /// Creates new File script service.
    /// </summary>
    /// <param name="browser">A web browser.</param>
    /// <param name="context">A native context.</param>
    public FileScriptService(WebView browser, Context context)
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

        // Registered as __drarenor_mobile_fileScriptService. The argument checks run first, so a
        // null argument throws before anything is exposed to script.
        _browser.addJavascriptInterface(this, "__drarenor_mobile_fileScriptService");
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
    /// which can be called when getting img file base64 string.
    /// </summary>
    private FuncEvent.Type1<String, String> _getImgFileBase64StringCalled = new FuncEvent.Type1<String, String>();

    /// <summary>
    /// Gets the Function object that is an event handler
    /// which can be called when getting img file base64 string.
    /// </summary>
    /// <returns>The event handler.
    /// <see cref="Func1{T1, TResult}"/></returns>
    @Override
    public FuncEvent.Type1<String, String> getImgFileBase64StringCalled() {
        return _getImgFileBase64StringCalled;
    }

    /// <summary>
    /// Called when getting img file base64 string.
    /// </summary>
    /// <param name="filePath">The img file path.</param>
    /// <returns>The img file base64 string.<see cref="String" /></returns>
    @JavascriptInterface
    public String onGetImgFileBase64StringCalled(String filePath) {
        String result = null;
        FuncEvent.Type1<String, String> getImgFileBase64StringCalled = getImgFileBase64StringCalled();
        if (getImgFileBase64StringCalled != null) {
            try {
                // The path from script is handed to the handler unchanged, with no validation
                // here, so an empty or null path reaches the handler as is.
                String imgFileBase64String = getImgFileBase64StringCalled.raise(filePath);
                result = "RESULT:" + imgFileBase64String;
            } catch (Exception ex) {
                // A handler exception with message "not found" is returned as "EXCEPTION:not
                // found" rather than propagated across the bridge.
                result = "EXCEPTION:" + ex.getMessage();
            }
        }

        return result;
    }
}
