/*
 * Exposes five synchronous product getters to page script under
 * __drarenor_mobile_productScriptService. Each script call raises a FuncEvent that native code
 * subscribes to, then wraps the answer in a string the page must split on its prefix: RESULT:
 * followed by the value, or EXCEPTION: followed by the exception message. No callbacks are posted
 * to the WebView, and every answer is the method's return value.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.IProductScriptService;

public class ProductScriptService implements IProductScriptService {
    private WebView _browser = null;
    private Context _context = null;

    /**
     * A null browser or context throws IllegalArgumentException. Registration takes effect on the
     * next page load, so the object must be built before the page is loaded.
     */
    public ProductScriptService(WebView browser, Context context) {
        if(browser == null)
            throw new IllegalArgumentException();
        if (context == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _context = context;

        _browser.addJavascriptInterface(this, "__drarenor_mobile_productScriptService");
    }

    @Override public void dispose() {}

    /**
     * Native code subscribes here to supply the company value, which is asked for on every
     * onGetCompanyCalled.
     */
    private FuncEvent.Type0<String> _getCompanyCalled = new FuncEvent.Type0<String>();
    public FuncEvent.Type0<String> getCompanyCalled() {
        return _getCompanyCalled;
    }

    /**
     * Runs on the WebView's script bridge thread, not the UI thread. Example: a handler returning
     * X1 gives RESULT:X1, a handler returning null gives RESULT:null, and a handler that throws
     * gives EXCEPTION: plus its message. Null comes back only when there is no handler object.
     */
    @JavascriptInterface
    public String onGetCompanyCalled() {
        FuncEvent.Type0<String> handler = getCompanyCalled();
        String r = null;

        if(handler != null) {
            try {
                r = "RESULT:" + handler.raise();
            } catch (Exception ex) {
                r = "EXCEPTION:" + ex.getMessage();
            }
        }

        return r;
    }

    private FuncEvent.Type0<String> _getProductCalled = new FuncEvent.Type0<String>();
    public FuncEvent.Type0<String> getProductCalled() {
        return _getProductCalled;
    }

    /**
     * Uses the same RESULT:/EXCEPTION: protocol as onGetCompanyCalled, for the product value.
     */
    @JavascriptInterface
    public String onGetProductCalled() {
        FuncEvent.Type0<String> handler = getProductCalled();
        String r = null;

        if(handler != null) {
            try {
                r = "RESULT:" + handler.raise();
            } catch (Exception ex) {
                r = "EXCEPTION:" + ex.getMessage();
            }
        }

        return r;
    }

    private FuncEvent.Type0<String> _getProductVersionCalled = new FuncEvent.Type0<String>();
    public FuncEvent.Type0<String> getProductVersionCalled() {
        return _getProductVersionCalled;
    }

    /**
     * Example: a handler returning 2.1 gives RESULT:2.1, and script must strip the prefix itself.
     */
    @JavascriptInterface
    public String onGetProductVersionCalled() {
        FuncEvent.Type0<String> handler = getProductVersionCalled();
        String r = null;

        if(handler != null) {
            try {
                r = "RESULT:" + handler.raise();
            } catch (Exception ex) {
                r = "EXCEPTION:" + ex.getMessage();
            }
        }

        return r;
    }

    private FuncEvent.Type0<String> _getProductUserIDCalled = new FuncEvent.Type0<String>();
    public FuncEvent.Type0<String> getProductUserIDCalled() {
        return _getProductUserIDCalled;
    }

    /**
     * Uses the same protocol; an empty user ID gives just RESULT:.
     */
    @JavascriptInterface
    public String onGetProductUserIDCalled() {
        FuncEvent.Type0<String> handler = getProductUserIDCalled();
        String r = null;

        if(handler != null) {
            try {
                r = "RESULT:" + handler.raise();
            } catch (Exception ex) {
                r = "EXCEPTION:" + ex.getMessage();
            }
        }

        return r;
    }

    private FuncEvent.Type0<String> _getQueryCountCalled = new FuncEvent.Type0<String>();
    public FuncEvent.Type0<String> getQueryCountCalled() {
        return _getQueryCountCalled;
    }

    /**
     * The count arrives as text: a handler returning 12 gives RESULT:12, which script has to parse
     * into a number itself.
     */
    @JavascriptInterface
    public String onGetQueryCountCalled() {
        FuncEvent.Type0<String> handler = getQueryCountCalled();
        String r = null;

        if(handler != null) {
            try {
                r = "RESULT:" + handler.raise();
            } catch (Exception ex) {
                r = "EXCEPTION:" + ex.getMessage();
            }
        }

        return r;
    }


}
