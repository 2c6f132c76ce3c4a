/*
 * Connects scanning between page script and native code. Script calls onScanCodeAsyncCalled
 * through the __drarenor_mobile_scanScriptService object, which raises scanCodeAsyncCalled so a
 * native listener can start a scan. When the scan ends, onScanCodeCompleted calls a global script
 * function: __drarenor_mobile_scanService_scanCodeSucceeded with the value, or
 * __drarenor_mobile_scanService_scanCodeCancelled with the error message.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.IScanScriptService;
import com.drarenor.Mobile.Hybridizing.ScanServiceScanCodeCompletedEventArgs;

import org.json.JSONObject;

/**
 * JS脚本扫描服务对象
 */
public final class ScanScriptService implements IScanScriptService
{
    /**
     * 当前页面浏览器控件
     */
    private WebView _browser = null;

    /**
     * 当前页面的Activity实例
     */
    private Context _context = null;

    /**
     * 构造函数
     * @param browser          浏览器控件
     * @param context           Activity
     */
    public ScanScriptService(WebView browser, Context context)
    {
        if (browser == null)
            throw new IllegalArgumentException();
        if (context == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _context = context;
        _browser.addJavascriptInterface(this, "__drarenor_mobile_scanScriptService");
    }

    /**
     * 销毁服务
     */
    public void dispose()
    {

    }

    /**
     * 扫码完成，通知JS脚本
     * @param eventArgs
     */
    public void onScanCodeCompleted(ScanServiceScanCodeCompletedEventArgs eventArgs)
    {
        // eventArgs is required, and getCancelled picks the script callback. String.valueOf turns
        // a missing value or message into the text null before quoting. A Cancelled error, for
        // example, reaches script as the string literal "Cancelled".
        if(eventArgs == null)
            throw new IllegalArgumentException();

        // 内容经转义后再拼入脚本，避免破坏JS语句
        if(!eventArgs.getCancelled())
            _browser.loadUrl("javascript:__drarenor_mobile_scanService_scanCodeSucceeded(" + JSONObject.quote(String.valueOf(eventArgs.getValue())) + ")");
        else
            _browser.loadUrl("javascript:__drarenor_mobile_scanService_scanCodeCancelled(" + JSONObject.quote(String.valueOf(eventArgs.getError().getMessage())) + ")");
    }

    private final ActionEvent.Type0 _scanCodeAsyncCalled = new ActionEvent.Type0();

    /**
     * 扫描事件被JS触发的事件
     * @return
     */
    public ActionEvent.Type0 scanCodeAsyncCalled()
    {
        return this._scanCodeAsyncCalled;
    }

    /**
     * Script calls this on the WebView's background thread for injected objects. A listener that
     * touches views must move its work to the UI thread.
     */
    @JavascriptInterface
    public void onScanCodeAsyncCalled()
    {
        ActionEvent.Type0 scanCodeAsyncCalled = this.scanCodeAsyncCalled();
        if(scanCodeAsyncCalled != null)
            scanCodeAsyncCalled.raise();
    }
}
