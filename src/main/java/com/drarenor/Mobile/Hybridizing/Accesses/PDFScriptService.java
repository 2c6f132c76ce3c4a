/*
 * Exposes a script-callable entry point on the WebView through which page JavaScript asks to open
 * a document. The constructor registers this object under a fixed global name. Each call to
 * onOpenCalled raises the open event with the name and url, and returns a status string that the
 * page can inspect.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.IPDFScriptService;

public class PDFScriptService implements IPDFScriptService{
    private WebView _browser = null;
    private Context _context = null;
    /**
     * Page scripts reach this object through this global name, so it must match what the
     * JavaScript side calls.
     */
    private static final String _scriptInterfaceName = "__drarenor_mobile_pdfScriptService";

    /**
     * JS调用窗口打开
     *
     * @param browser HTML5窗口
     * @param context Android窗口类
     */
    public PDFScriptService(WebView browser, Context context) {
        if (browser == null) {
            throw new java.lang.IllegalArgumentException();
        }
        if (context == null) {
            throw new java.lang.IllegalArgumentException();
        }
        this._browser = browser;
        this._context = context;
        // Registration happens in the constructor, so the bridge exists as soon as the object is
        // built. Only methods marked @JavascriptInterface are callable from the page.
        this._browser.addJavascriptInterface(this, PDFScriptService._scriptInterfaceName);
    }

    @Override
    public void dispose() {

    }

    /**
     * 打开文件
     */
    private ActionEvent.Type2<String, String> _openCalled = new ActionEvent.Type2<String, String>();

    /**
     * 获取打开文件事件对象
     *
     * @return 事件对象
     */
    @Override
    public ActionEvent.Type2<String, String> openCalled() {
        return this._openCalled;
    }

    /**
     * 供js调用打开文件
     *
     * @param name 文件名
     * @param url  文件路径
     * @return 处理结果表示字符串，无事件处理者时为null
     */
    @JavascriptInterface
    public String onOpenCalled(String name, String url) {
        // A null name or url throws here, and the exception is not turned into a status string the
        // way subscriber failures are.
        if (name == null) {
            throw new IllegalArgumentException();
        }
        if (url == null) {
            throw new IllegalArgumentException();
        }
        // The result stays null when there is no handler. It becomes "RESULT:" when raising
        // succeeds, and "EXCEPTION:" followed by the exception message when a subscriber throws,
        // for example "EXCEPTION:boom".
        String s = null;
        ActionEvent.Type2<String, String> handler = this.openCalled();
        if (handler != null) {
            try {
                handler.raise(name, url);
                s = "RESULT:";
            } catch (Exception ex) {
                s = "EXCEPTION:" + ex.getMessage();
            }
        }
        return s;
    }
}
