/*
 * Exposes program config, the program ID and program navigation to page script under
 * __drarenor_mobile_programScriptService. Each script call raises an event that native code
 * subscribes to and replies with a string prefixed RESULT: or EXCEPTION:, or null when nothing
 * answered. The config is serialized to JSON object text, and navigation returns a bare RESULT:
 * once the handler has run.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.IProgramScriptService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramScriptService implements IProgramScriptService {
    private WebView _browser = null;
    private Context _context = null;

    public ProgramScriptService(WebView browser, Context context) {
        if(browser == null)
            throw new IllegalArgumentException();
        if (context == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _context = context;

        _browser.addJavascriptInterface(this, "__drarenor_mobile_programScriptService");
    }

    @Override public void dispose() {}

    private FuncEvent.Type0<HashMap<String,String>> _getAllConfigCalled = new FuncEvent.Type0<HashMap<String,String>>();
    public FuncEvent.Type0<HashMap<String,String>> getAllConfigCalled() {
        return _getAllConfigCalled;
    }
    /**
     * Null comes back both when there is no handler and when the handler returns a null map.
     * handler.raise() is called before the try, so an exception from the handler leaves this
     * method instead of becoming an EXCEPTION: reply.
     */
    @JavascriptInterface
    public String onGetAllConfigCalled() {
        FuncEvent.Type0<HashMap<String,String>> handler = getAllConfigCalled();
        String r = null;

        HashMap<String,String> allconfig = null;

        if(handler != null) {
            allconfig =  handler.raise();

            if(allconfig!=null){
                try {
                    JSONObject jConfig = new JSONObject();

                    // A JSONException from put stops the loop but is only printed, so the entries
                    // added so far still go out as RESULT:. put drops any entry whose value is
                    // null. Example: {a=1, b=2} gives RESULT:{"a":"1","b":"2"}, in HashMap order.
                    try {
                        for (Map.Entry<String, String> entry : allconfig.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            jConfig.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    r = "RESULT:" + jConfig.toString();
                }
                catch(Exception ex){
                    r = "EXCEPTION:" + ex.getMessage();
                }

            }
        }

        return r;
    }

    private FuncEvent.Type0<String> _getProgramIDCalled = new FuncEvent.Type0<String>();
    public FuncEvent.Type0<String> getProgramIDCalled() {
        return _getProgramIDCalled;
    }

    /**
     * Uses the same protocol as the product getters: a handler returning G7 gives RESULT:G7.
     */
    @JavascriptInterface
    public String onGetProgramIDCalled() {
        FuncEvent.Type0<String> handler = getProgramIDCalled();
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

    private final ActionEvent.Type2<String, String> _goProgramCalled = new ActionEvent.Type2<String, String>();
    public ActionEvent.Type2<String, String> goProgramCalled()
    {
        return this._goProgramCalled;
    }

    /**
     * A null program throws IllegalArgumentException on the bridge thread before any handler runs,
     * while a null productID is passed through. The handler runs synchronously, so a bare RESULT:
     * means it returned without throwing, and an exception from it comes back as EXCEPTION: plus
     * its message.
     */
    @JavascriptInterface
    public  String onGoProgramCalled(String productID,String program){
        if(program == null)
            throw new IllegalArgumentException();
        String r = null;
        ActionEvent.Type2<String, String> handler = goProgramCalled();
        if(handler!=null){
         try {
             handler.raise(productID,program);
             r = "RESULT:";
         }catch(Exception ex){
             r = "EXCEPTION:" + ex.getMessage();
         }
        }
        return  r;
    }
}
