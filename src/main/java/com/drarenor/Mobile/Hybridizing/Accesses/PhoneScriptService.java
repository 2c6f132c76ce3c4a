/*
 * Exposes script-callable phone entry points on the WebView. Page JavaScript calls onCallCalled or
 * onDialCalled with a number, and each one raises its own event so that subscribers can act on the
 * number. Each returns a status string describing the outcome.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.IPhoneScriptService;
import com.drarenor.StringHelper;

/**
 * 电话调用脚本服务
 */
public final class PhoneScriptService implements IPhoneScriptService {
    private WebView _browser = null;
    private Context _context = null;
    /**
     * The global name page scripts use to reach this object, registered in the constructor.
     */
    private static final String _scriptInterfaceName = "__drarenor_mobile_phoneScriptService";

    /**
     * 电话调用脚本服务
     *
     * @param browser HTML5窗口视图
     * @param context Android启动窗口
     */
    public PhoneScriptService(WebView browser, Context context) {
        if (browser == null) {
            throw new java.lang.IllegalArgumentException();
        }
        if (context == null) {
            throw new java.lang.IllegalArgumentException();
        }
        this._browser = browser;
        this._context = context;
        this._browser.addJavascriptInterface(this, PhoneScriptService._scriptInterfaceName);
    }

    @Override
    public void dispose() {

    }

    /**
     * Raised with the number each time the page asks to place a call.
     */
    private ActionEvent.Type1<String> _callCalled = new ActionEvent.Type1<String>();

    /**
     * 获取拨打电话事件对象
     *
     * @return 拨打电话事件对象
     */
    @Override
    public ActionEvent.Type1<String> callCalled() {
        return this._callCalled;
    }

    /**
     * js调用拨打电话方法
     *
     * @param tel 电话号码
     * @return 结果字符串
     */
    @JavascriptInterface
    public String onCallCalled(String tel) {
        // A null or empty number throws immediately, before the try block, so it never becomes a
        // status string.
        if (StringHelper.isNullOrEmpty(tel)) {
            throw new java.lang.IllegalArgumentException();
        }

        // Unlike the PDF bridge, "RESULT:" is returned even when no handler exists, so valid input
        // always yields a non-null string. A throwing subscriber yields "EXCEPTION:" followed by
        // its message.
        String s = null;
        try {
            ActionEvent.Type1<String> handler = this.callCalled();
            if (handler != null) {
                handler.raise(tel);
            }
            s = "RESULT:";
        } catch (Exception ex) {
            s = "EXCEPTION:" + ex.getMessage();
        }
        return s;
    }

    /**
     * Raised with the number each time the page asks to open the dialer.
     */
    private ActionEvent.Type1<String> _dialCalled = new ActionEvent.Type1<String>();

    /**
     * 获取触发拨打电话事件
     *
     * @return 拨打电话事件
     */
    @Override
    public ActionEvent.Type1<String> dialCalled() {
        return this._dialCalled;
    }

    /**
     * 供JS调用的拨打
     *
     * @param tel 电话号码
     * @return 处理结果字符串
     */
    @JavascriptInterface
    public String onDialCalled(String tel) {
        // Same validation and status protocol as onCallCalled, but it raises the dial event
        // instead.
        if (StringHelper.isNullOrEmpty(tel)) {
            throw new java.lang.IllegalArgumentException();
        }
        String s = null;
        try {
            ActionEvent.Type1<String> handler = this.dialCalled();
            if (handler != null) {
                handler.raise(tel);
            }
            s = "RESULT:";
        } catch (Exception ex) {
            s = "EXCEPTION:" + ex.getMessage();
        }
        return s;
    }
}
