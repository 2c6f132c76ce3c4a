/*
 * Starts the device's telephony activities for a phone number on behalf of the hybrid layer. call
 * and dial each build a tel: intent, check through findTargetAppPackage that some installed
 * activity can handle it, then start it from the stored context. call uses ACTION_CALL, which
 * places the call directly. dial uses ACTION_DIAL, which opens a dialer with the number filled in.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.IPhoneNativeService;

import java.util.List;

/**
 * 电话管理原生服务
 */
public final class PhoneNativeService implements IPhoneNativeService {
    private WebView _browser = null;
    private Context _context = null;

    /**
     * 电话管理原生服务构造
     *
     * @param browser webview窗口
     * @param context 启动窗口类
     */
    public PhoneNativeService(WebView browser, Context context) {
        if (browser == null) {
            throw new java.lang.IllegalArgumentException();
        }
        if (context == null) {
            throw new java.lang.IllegalArgumentException();
        }

        this._browser = browser;
        this._context = context;
    }

    @Override
    public void dispose() {

    }

    /**
     * Asks the package manager for activities matching the intent, limited to those accepting the
     * default category. The result is true only for a non-null, non-empty list.
     */
    private Boolean findTargetAppPackage(Intent intent) {
        PackageManager pm = this._context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (activities != null && activities.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void call(String tel) {
        // The number is appended as is, so "123" becomes the URI tel:123.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        Boolean support = this.findTargetAppPackage(intent);
        // Checking before startActivity turns a missing handler into an IllegalArgumentException
        // with a readable message.
        if (!support) {
            throw new java.lang.IllegalArgumentException("this device do not support Call");
        }
        this._context.startActivity(intent);
    }

    @Override
    public void dial(String tel) {
        // Same flow as call, but only the dialer opens and the user still has to confirm.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        Boolean support = this.findTargetAppPackage(intent);
        if (!support) {
            throw new java.lang.IllegalArgumentException("this device do not support Dial");
        }
        this._context.startActivity(intent);
    }
}
