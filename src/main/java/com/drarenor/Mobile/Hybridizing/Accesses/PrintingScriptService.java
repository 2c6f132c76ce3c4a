/*
 * Bridges a WebView page to native printing code in both directions. Script calls arrive through
 * the methods registered under __drarenor_mobile_printingScriptService, and each one raises the
 * matching event so native subscribers can list, add or remove printers, print, or report state.
 * The printer listing answers at once with a string prefixed RESULT: or EXCEPTION:. Results of the
 * other requests go back when native code calls the on...Completed and onPrintingStateChanged
 * methods, which post a javascript: URL to the WebView that invokes a global page function, so the
 * page must define those functions before any request finishes.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.IPrintingScriptService;
import com.drarenor.Mobile.Hybridizing.PrintingServiceCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.PrintingServiceStateChangeEventArgs;
import com.drarenor.mobile.engine.directprinting.LocalPrinter;
import com.drarenor.mobile.engine.directprinting.Printer;
import com.drarenor.mobile.engine.directprinting.RemotePrinter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintingScriptService implements IPrintingScriptService {
    private WebView _browser = null;
    private Activity _activity = null;

    /**
     * Both arguments are required, and a null throws IllegalArgumentException before anything is
     * registered. The interface is registered here, so the object must be built before the page
     * loads, because WebView injects added interfaces on the next page load.
     */
    public PrintingScriptService(WebView browser, Activity activity) {
        if(browser == null)
            throw new IllegalArgumentException();
        if(activity == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _activity = activity;

        _browser.addJavascriptInterface(this, "__drarenor_mobile_printingScriptService");
    }

    private static String toScriptString(Object value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("%", "\\u0025")
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    /**
     * The script call is posted to the WebView so that it runs on the UI thread, which lets this
     * method be called from any thread. A non-cancelled result passes getValue() as a quoted
     * string. A cancelled result passes the error's message instead, so cancelled args need a
     * non-null getError(). The success callback uses the printingScriptService_ prefix and the
     * cancel callback uses printingService_, so the page must define both names.
     */
    public void onAddPrinterCompleted(final PrintingServiceCompletedEventArgs eventArgs) {
        if(eventArgs == null)
            throw new IllegalArgumentException();

        _browser.post(new Runnable() {
            @Override
            public void run() {
                if(!eventArgs.getCancelled())
                    _browser.loadUrl("javascript:__drarenor_mobile_printingScriptService_addPrinterSucceeded(" + toScriptString(eventArgs.getValue()) + ")");
                else
                    _browser.loadUrl("javascript:__drarenor_mobile_printingService_addPrinterCancelled(" + toScriptString(eventArgs.getError().getMessage()) + ")");
            }
        });
    }

    /**
     * Uses the same posting and success/cancel split as onAddPrinterCompleted, targeting the
     * removePrinter page functions.
     */
    public void onRemovePrinterCompleted(final PrintingServiceCompletedEventArgs eventArgs) {
        if(eventArgs == null)
            throw new IllegalArgumentException();

        _browser.post(new Runnable() {
            @Override
            public void run() {
                if(!eventArgs.getCancelled())
                    _browser.loadUrl("javascript:__drarenor_mobile_printingScriptService_removePrinterSucceeded(" + toScriptString(eventArgs.getValue()) + ")");
                else
                    _browser.loadUrl("javascript:__drarenor_mobile_printingService_removePrinterCancelled(" + toScriptString(eventArgs.getError().getMessage()) + ")");
            }
        });
    }

    /**
     * Uses the same posting and split for a single print job; a cancel again needs a non-null
     * getError().
     */
    public void onPrintingCompleted(final PrintingServiceCompletedEventArgs eventArgs) {
        if(eventArgs == null)
            throw new IllegalArgumentException();

        _browser.post(new Runnable() {
            @Override
            public void run() {
                if(!eventArgs.getCancelled())
                    _browser.loadUrl("javascript:__drarenor_mobile_printingScriptService_printingSucceeded(" + toScriptString(eventArgs.getValue()) + ")");
                else
                    _browser.loadUrl("javascript:__drarenor_mobile_printingService_printingCancelled(" + toScriptString(eventArgs.getError().getMessage()) + ")");
            }
        });
    }

    /**
     * Uses the same posting and split for the print-all request, calling the printingAll page
     * functions.
     */
    public void onPrintingAllCompleted(final PrintingServiceCompletedEventArgs eventArgs) {
        if(eventArgs == null)
            throw new IllegalArgumentException();

        _browser.post(new Runnable() {
            @Override
            public void run() {
                if(!eventArgs.getCancelled())
                    _browser.loadUrl("javascript:__drarenor_mobile_printingScriptService_printingAllSucceeded(" + toScriptString(eventArgs.getValue()) + ")");
                else
                    _browser.loadUrl("javascript:__drarenor_mobile_printingService_printingAllCancelled(" + toScriptString(eventArgs.getError().getMessage()) + ")");
            }
        });
    }

    /**
     * There is no cancel branch, so the state value is always forwarded.
     * printingStateChangedCalled also calls this method, so a state reported by script is echoed
     * back to the page.
     */
    public void onPrintingStateChanged(final PrintingServiceStateChangeEventArgs eventArgs) {
        if(eventArgs == null)
            throw new IllegalArgumentException();

        _browser.post(new Runnable() {
            @Override
            public void run() {
                _browser.loadUrl("javascript:__drarenor_mobile_printingScriptService_printingStateChanged(" + toScriptString(eventArgs.getValue()) + ")");
            }
        });
    }

    @Override public void dispose() { }

    /**
     * Native code subscribes here to supply the current printers keyed by printer ID, and the map
     * is asked for again on every onGetPrintersCalled.
     */
    private FuncEvent.Type0<HashMap<String, Printer>> _getPrintersCalled = new FuncEvent.Type0<HashMap<String, Printer>>();
    public FuncEvent.Type0<HashMap<String, Printer>> getPrintersCalled() {
        return this._getPrintersCalled;
    }

    /**
     * Runs synchronously on the WebView's script bridge thread, so the subscribed handler runs
     * there too. The reply is RESULT: followed by JSON, EXCEPTION: followed by a message, or null
     * when there is no handler object.
     */
    @JavascriptInterface
    public String onGetPrintersCalled() {
        FuncEvent.Type0<HashMap<String, Printer>> handler = getPrintersCalled();
        String r = null;

        if(handler != null) {
            try {
                JSONObject result = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                // If the handler returns a null map, keySet() throws and the catch turns that into
                // an EXCEPTION: reply. HashMap order is unspecified, so the array order can differ
                // between calls.
                HashMap<String, Printer> printers = handler.raise();
                Set<String> keys = printers.keySet();
                Iterator<String> it = keys.iterator();

                while(it.hasNext()) {
                    String printerID = it.next();
                    Printer printer = printers.get(printerID);
                    JSONObject jsonPrinter = new JSONObject();
                    jsonPrinter.put("printerId", printerID);
                    // Anything that is not a LocalPrinter is cast to RemotePrinter. Another
                    // subclass, or a null map value, therefore throws inside the try, and the
                    // whole call ends with EXCEPTION: rather than a partial list.
                    if(printer instanceof LocalPrinter) {
                        jsonPrinter.put("type", "LocalPrinter");
                        jsonPrinter.put("address", ((LocalPrinter) printer).getMac());
                    }
                    else {
                        jsonPrinter.put("type", "RemotePrinter");
                        jsonPrinter.put("address", ((RemotePrinter) printer).getServerUri());
                    }

                    jsonArray.put(jsonPrinter);
                }

                // Example with one local printer:
                // RESULT:{"Printers":[{"printerId":"p1","type":"LocalPrinter","address":...}]},
                // where address holds the getMac() value.
                result.put("Printers", jsonArray);

                r = "RESULT:" + result.toString();
            }
            catch(Exception ex)
            {
                // getMessage() can be null, and then the reply is the literal text EXCEPTION:null.
                r = "EXCEPTION:" + ex.getMessage();
            }
        }

        return r;
    }

    private final ActionEvent.Type1<String> _addPrinterAsyncCalled = new ActionEvent.Type1<String>();
    public ActionEvent.Type1<String> addPrinterCalled() {
        return this._addPrinterAsyncCalled;
    }

    /**
     * Nothing is returned to script, so any outcome has to reach the page through a later callback
     * such as onAddPrinterCompleted.
     */
    @JavascriptInterface
    public void onAddPrinterAsyncCalled(String printerMac) {
        ActionEvent.Type1<String> handler = addPrinterCalled();
        if(handler != null) handler.raise(printerMac);
    }

    private final ActionEvent.Type1<String> _removePrinterAsyncCalled = new ActionEvent.Type1<String>();
    public ActionEvent.Type1<String> removePrinterCalled() {
        return this._removePrinterAsyncCalled;
    }

    @JavascriptInterface
    public void onRemovePrinterAsyncCalled(String printerId) {
        ActionEvent.Type1<String> handler = removePrinterCalled();
        if(handler != null) handler.raise(printerId);
    }

    private final ActionEvent.Type2<String, JSONObject> _printingAsyncCalled = new ActionEvent.Type2<String, JSONObject>();
    public ActionEvent.Type2<String, JSONObject> printingAsyncCalled() {
        return _printingAsyncCalled;
    }

    /**
     * content must be JSON object text. If parsing fails, the stack trace is printed, the handler
     * is never raised and the page gets no reply of any kind.
     */
    @JavascriptInterface
    public void onPrintingAsyncCalled(String printerId, String content) {
        try {
            JSONObject printContent = new JSONObject(content);
            ActionEvent.Type2<String, JSONObject> handler = printingAsyncCalled();
            if(handler != null) handler.raise(printerId, printContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private final ActionEvent.Type1<JSONObject> _printingAllAsyncCalled = new ActionEvent.Type1<JSONObject>();
    public ActionEvent.Type1<JSONObject> printingAllAsyncCalled() {
        return _printingAllAsyncCalled;
    }

    /**
     * Follows the same parsing rule as onPrintingAsyncCalled, for a print request that carries no
     * printer ID.
     */
    @JavascriptInterface
    public void onPrintingAllAsyncCalled(String content) {
        try {
            JSONObject printContent = new JSONObject(content);
            ActionEvent.Type1<JSONObject> handler = printingAllAsyncCalled();
            if(handler != null) handler.raise(printContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private final ActionEvent.Type1<PrintingServiceStateChangeEventArgs> _printingStateChangedCalled = new ActionEvent.Type1<PrintingServiceStateChangeEventArgs>();
    public ActionEvent.Type1<PrintingServiceStateChangeEventArgs> printingStateChangedCalled() {
        return _printingStateChangedCalled;
    }

    /**
     * This script entry point shares its name with the no-argument event accessor. Native
     * subscribers are raised first, and then the same args are posted back to the page, so the
     * page's printingStateChanged function fires even for a state the page reported itself.
     */
    @JavascriptInterface
    public void printingStateChangedCalled(String state) {
        PrintingServiceStateChangeEventArgs eventArgs = new PrintingServiceStateChangeEventArgs(state);
        ActionEvent.Type1<PrintingServiceStateChangeEventArgs> handler = printingStateChangedCalled();
        if(handler != null) handler.raise(eventArgs);
        onPrintingStateChanged(eventArgs);
    }

}
