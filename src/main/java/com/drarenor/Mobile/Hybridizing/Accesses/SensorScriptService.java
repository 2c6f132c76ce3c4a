/*
 * Lets page script turn shake detection on and off and receive shake state changes. The
 * constructor registers this object as __drarenor_mobile_sensorScriptService. Its open and close
 * methods raise openShakeSensorCalled and closeShakeSensorCalled for native listeners and return
 * RESULT:, or EXCEPTION: plus the message, to script. onShakeStateChange works in the other
 * direction: it calls the page's __drarenor_mobile_sensorService_shakeStateChange function with
 * true or false.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.ISensorScriptService;
import com.drarenor.Mobile.Hybridizing.SensorServiceShakeStateChangeCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.SensorServiceShakeStateChangeEventArgs;

/**
 * JS脚本传感器服务对象
 */
public final class SensorScriptService implements ISensorScriptService
{
    /**
     * 当前页面浏览器控件
     */
    private WebView _browser = null;

    /**
     * 当前页面的Activity实例
     */
    private Activity _activity = null;

    /**
     * 构造函数
     * @param browser          浏览器控件
     * @param activity         Activity
     */
    public SensorScriptService(WebView browser, Activity activity)
    {
        if (browser == null)
            throw new IllegalArgumentException();
        if (activity == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _activity = activity;
        _browser.addJavascriptInterface(this, "__drarenor_mobile_sensorScriptService");
    }

    /**
     * 销毁服务
     */
    public void dispose()
    {

    }

    private ActionEvent.Type0 _openShakeSensorCalled = new ActionEvent.Type0();

    /**
     * 摇动感应器JS服务开隐藏功能方法调用时触发的事件
     * @return
     */
    public ActionEvent.Type0 openShakeSensorCalled()
    {
        return this._openShakeSensorCalled;
    }

    /**
     * 摇动感应器JS服务开隐藏功能方法调用时触发的事件
     * @return
     */
    @JavascriptInterface
    public String onOpenShakeSensorCalled()
    {
        // If no event object exists this stays null, and script gets null instead of a status
        // string. An exception from a listener is caught and returned as text rather than thrown
        // into the WebView.
        String result = null;

        ActionEvent.Type0 openShakeSensorCalled = this.openShakeSensorCalled();
        if(openShakeSensorCalled != null)
        {
            try
            {
                openShakeSensorCalled.raise();

                result = "RESULT:";
            }
            catch (Exception ex)
            {
                result = "EXCEPTION:" + ex.getMessage();
            }
        }

        return result;
    }

    private ActionEvent.Type0 _closeShakeSensorCalled = new ActionEvent.Type0();

    /**
     * 摇动感应器JS服务关闭隐藏功能方法调用时触发的事件
     * @return
     */
    public ActionEvent.Type0 closeShakeSensorCalled()
    {
        return this._closeShakeSensorCalled;
    }

    /**
     * 摇动感应器JS服务关闭隐藏功能方法调用时触发的事件
     * @return
     */
    @JavascriptInterface
    public String onCloseShakeSensorCalled()
    {
        // Same contract as the open call: null without an event, RESULT: after the listeners run,
        // and EXCEPTION: with the message if one of them throws.
        String result = null;

        ActionEvent.Type0 closeShakeSensorCalled = this.closeShakeSensorCalled();
        if(closeShakeSensorCalled != null)
        {
            try
            {
                closeShakeSensorCalled.raise();

                result = "RESULT:";
            }
            catch (Exception ex)
            {
                result = "EXCEPTION:" + ex.getMessage();
            }
        }

        return result;
    }

    /**
     * loadUrl is called directly, so this must run on the thread that owns the WebView. eventArgs
     * must not be null, because getIsShaking is read without a check.
     */
    public void onShakeStateChange(SensorServiceShakeStateChangeEventArgs eventArgs)
    {
        if(eventArgs.getIsShaking() == true)
            _browser.loadUrl("javascript:__drarenor_mobile_sensorService_shakeStateChange(true);");
        else
            _browser.loadUrl("javascript:__drarenor_mobile_sensorService_shakeStateChange(false);");
    }

    private final ActionEvent.Type1<SensorServiceShakeStateChangeCompletedEventArgs> _shakeSateChangeCompleted = new ActionEvent.Type1<SensorServiceShakeStateChangeCompletedEventArgs>();

    /**
     * 是否摇动或停止摇动触发切换状态已通知本机后，触发的事件
     * @return
     */
    public ActionEvent.Type1<SensorServiceShakeStateChangeCompletedEventArgs> shakeSateChangeCompleted()
    {
        return this._shakeSateChangeCompleted;
    }

    /**
     * 是否摇动或停止摇动触发切换状态已通知本机后，触发的事件
     * @param eventArgs
     */
    private void onShakeStateChangeCompleted(SensorServiceShakeStateChangeCompletedEventArgs eventArgs)
    {
        if(eventArgs == null)
            throw new IllegalArgumentException();

        // Listeners receive the arguments unchanged. A null argument is rejected above, before any
        // listener runs.
        ActionEvent.Type1<SensorServiceShakeStateChangeCompletedEventArgs> shakeSateChangeCompleted = this.shakeSateChangeCompleted();
        if(shakeSateChangeCompleted != null)
            shakeSateChangeCompleted.raise(eventArgs);
    }
}
