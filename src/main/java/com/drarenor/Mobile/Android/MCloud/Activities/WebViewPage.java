/*
 * Shows a password-change web page in a WebView and takes the result back from the page's
 * JavaScript through an object exposed under the name "Android". onCreate sets the layout, then
 * Initialize enables JavaScript and zoom, registers the bridge and loads a URL derived from the
 * sub-middleware URL. When the page calls ChangeParameters, the payload is decrypted and split on
 * "&". The parts must pass a format check and match the current tenant and user before the new
 * encrypted password is stored in configuration and on the current user, and the activity then
 * closes.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentMiddleware;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.java.Security.CloudCryptor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class WebViewPage extends Activity
{
    /**
     * Assigned in Initialize, so it stays null until onCreate has run.
     */
    private WebView gWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceWrapper.GetIDFromLayout(this,"web_view_page"));

        // Must follow setContentView, because findViewById only finds views in the layout that has
        // already been set.
        Initialize();
    }

    private void Initialize()
    {
        gWebView = (WebView) findViewById(ResourceWrapper.GetIDFromID(this, "WebView"));
        WebSettings tWS = gWebView.getSettings();
        tWS.setJavaScriptEnabled(true);
        tWS.setSupportZoom(true);
        tWS.setBuiltInZoomControls(true);

        // 讓java與js溝通設定
        gWebView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
        // With this loadUrl overload, the map entries are sent as extra HTTP request headers, so
        // MCDown travels as a header rather than a query parameter.
        HashMap<String, String> tHMap = new HashMap<String, String>();
        tHMap.put("MCDown", Utility.BuildDownloadParams());

        // 帶出MCDown參數
        gWebView.loadUrl(BuildDIGIWINCHANGEPWDUrl(), tHMap);
    }

    private String BuildDIGIWINCHANGEPWDUrl()
    {
        String tNewURL = "";
        try
        {
            URL tUrl = new URL(CurrentMiddleware.getSubMiddlewareUrl());

            if (tUrl.getPort() != -1)
            {
                tNewURL = String.format("%s://%s:%s%sAppChangePWD.aspx",
                        tUrl.getProtocol(), tUrl.getHost(), tUrl.getPort(),
                        tUrl.getPath().replace("MobileUtility.aspx", ""));
            }
            else
            {
                tNewURL = String.format("%s://%s%sAppChangePWD.aspx",
                        tUrl.getProtocol(), tUrl.getHost(),
                        tUrl.getPath().replace("MobileUtility.aspx", ""));
            }
        }
        catch (MalformedURLException ex)
        {
        }

        return tNewURL;
    }

    /**
     * Non-static inner class, so the finish() call below closes the enclosing activity.
     */
    public class JavaScriptInterface
    {
        Context gContext;

        JavaScriptInterface(Context context)
        {
            this.gContext = context;
        }

        @JavascriptInterface
        public void ChangeParameters(String pResult)
        {
            String tMsg;

            try
            {
                // 0: 功能代號
                // 1: 租戶代號
                // 2: 使用者代號
                // 3: 修改後的加密密碼
                String tParmasFromPage[] = CloudCryptor.decrypt(pResult).split("&");
                // Requires exactly four fields, and the first must contain the function marker;
                // any other shape is only logged.
                if (tParmasFromPage.length == 4 &&
                        tParmasFromPage[0].contains("DIGIWINPWDCHANGE"))
                {
                    if (tParmasFromPage[1].contains(IdentityContext.getCurrent().getUser().getTenantID()) &&
                            tParmasFromPage[2].contains(IdentityContext.getCurrent().getUser().getUserId()))
                    {
                        // The fourth field arrives as "NPWD=<value>"; stripping the prefix turns
                        // "NPWD=abc" into "abc", and the same value is also set on the user below.
                        ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.LoginInfo, "Password",
                                tParmasFromPage[3].replace("NPWD=", ""));

                        // 重新設定密碼
                        IdentityContext.getCurrent().getUser().setEncryptedPassword(tParmasFromPage[3].replace("NPWD=", ""));

                        Toast.makeText(gContext, ResourceWrapper.GetString(gContext, "Tip000"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else
                    {
                        tMsg = "不同的對象，無法修改";
                        LOG.i("DIGIWINPWDCHANGE", tMsg);
                    }
                }
                else
                {
                    tMsg = "參數不正確，無法修改";
                    LOG.i("DIGIWINPWDCHANGE", tMsg);
                }
            }
            catch (Exception ex)
            {
                // Any exception from decryption, splitting or the updates shows the
                // ValidateError004 message, and the page stays open.
                Toast.makeText(gContext, ResourceWrapper.GetString(gContext, "ValidateError004"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
