/*
 * Lets a page ask the hosting activity to open a document. open casts the activity stored at
 * construction to IPDFServiceProvider and passes the name and url straight to it. Nothing is kept
 * between calls, and dispose does nothing.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.IPDFNativeService;

/**
 * 原生服务类-打开文件供调用
 */
public class PDFNativeService implements IPDFNativeService{
    private WebView _browser = null;
    private Activity _activity = null;
    /**
     * 初始化新建对象
     *
     * @param browser  HTML5窗口
     * @param activity 当前activity，需实现IPDFServiceProvider
     */
    public PDFNativeService(WebView browser, Activity activity) {
        // Both arguments are required. A null for either one fails construction with
        // IllegalArgumentException before any field is assigned.
        if (browser == null) {
            throw new java.lang.IllegalArgumentException();
        }
        if (activity == null) {
            throw new java.lang.IllegalArgumentException();
        }
        this._browser = browser;
        this._activity = activity;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void open(String name, String url) {
        // The cast holds only when the activity implements IPDFServiceProvider; otherwise a
        // ClassCastException reaches the caller.
        IPDFServiceProvider serviceProvider = (IPDFServiceProvider)_activity;
        if(serviceProvider==null){
            throw new IllegalArgumentException("activity must be an Instance of IPDFServiceProvider");
        }
        serviceProvider.open(name, url);
    }
}
