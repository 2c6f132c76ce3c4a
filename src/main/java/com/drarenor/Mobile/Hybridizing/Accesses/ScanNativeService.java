/*
 * Starts barcode scanning for a hybrid page and turns the scanner's activity result into a
 * scanCodeCompleted event. If the activity implements IActivityResultDistributer, the constructor
 * subscribes to its result stream, and dispose unsubscribes the same handler instance.
 * scanCodeAsync marks a scan as pending and starts ScanContext with the request code that
 * ActivityRequestCodeProvider assigns to ScanService. The result handler accepts only that code
 * while a scan is pending, then raises either the scanned value or a Cancelled error.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.ActivityRequestCodeProvider;
import com.drarenor.Mobile.Hybridizing.IScanNativeService;
import com.drarenor.Mobile.Hybridizing.ScanService;
import com.drarenor.Mobile.Hybridizing.ScanServiceScanCodeCompletedEventArgs;
import com.drarenor.Mobile.IActivityResultDistributer;
import com.drarenor.Mobile.Scaning.ScanContext;

/**
 * 扫码服务对象
 */
public final class ScanNativeService implements IScanNativeService
{
    /**
     * 扫描成功时返回的resultCode
     */
    public static final int BARCODE_OK = 999;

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
     * @param browser      浏览器控件
     * @param activity     Activity
     */
    public ScanNativeService(WebView browser, Activity activity)
    {
        if (browser == null)
            throw new IllegalArgumentException();
        if (activity == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _activity = activity;

        // Without a distributer no handler is installed, so scan results never reach this service
        // and scanCodeCompleted is never raised.
        IActivityResultDistributer iard = (_activity instanceof  IActivityResultDistributer ? (IActivityResultDistributer)_activity : null);

        if(iard != null)
        {
            _activityResultArrivedEventHandler = new ActionEventHandler.Type3<Integer, Integer, Intent>()
            {
                @Override
                public void raise(Integer requestCode, Integer resultCode, Intent data)
                {
                    activityResultDistributer_activityResultArrived(requestCode, resultCode, data);
                }
            };

            // The handler is kept in a field so that dispose can remove this exact instance from
            // the activity's event.
            iard.activityResultArrived().add(_activityResultArrivedEventHandler);
        }
    }

    /**
     * 销毁服务，移除ActivityResult转发的Handler
     */
    public void dispose()
    {
        IActivityResultDistributer iard = (_activity instanceof  IActivityResultDistributer ? (IActivityResultDistributer)_activity : null);
        if((iard != null) && (_activityResultArrivedEventHandler != null))
            iard.activityResultArrived().remove(_activityResultArrivedEventHandler);
    }

    /**
     * 是否正在等待扫码返回结果
     */
    private boolean _waitForResult = false;

    /**
     * 异步扫描当前屏幕相机所摄取到的图形，取得编码数据
     */
    public void scanCodeAsync()
    {
        // The request code is looked up by ScanService.class both here and in the result handler.
        // The two lookups must stay in step or results will not be matched.
        int requestCode = ActivityRequestCodeProvider.getCurrent().getRequestCode(ScanService.class);
        // The flag is set before launching so that the result for this request is accepted. The
        // first matching result clears it, so later results with the same code are ignored.
        _waitForResult = true;
        ScanContext.ScanBarcode(_activity,requestCode);
    }

    /**
     * 截获Activity页面返回数据时的响应方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void activityResultDistributer_activityResultArrived(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == ActivityRequestCodeProvider.getCurrent().getRequestCode(ScanService.class))
        {
            if(_waitForResult)
            {
                _waitForResult = false;

                if(resultCode == BARCODE_OK)
                {
                    // The scanner must return the code text under the extra key Value. It becomes
                    // the value of the completion event.
                    String value = data.getExtras().getString("Value");
                    this.onScanCodeCompleted(new ScanServiceScanCodeCompletedEventArgs(value));
                }
                else
                {
                    this.onScanCodeCompleted(new ScanServiceScanCodeCompletedEventArgs(new Exception("Cancelled")));
                }
            }
        }
    }

    /**
     * 使用ActivityResult转发的Handler实例
     */
    private ActionEventHandler.Type3<Integer,Integer,Intent> _activityResultArrivedEventHandler;

    private final ActionEvent.Type1<ScanServiceScanCodeCompletedEventArgs> _scanCodeCompleted = new ActionEvent.Type1<ScanServiceScanCodeCompletedEventArgs>();

    /**
     * 异步扫描当前屏幕相机所摄取到的图形，取得编码数据，结果返回的通知
     */
    public ActionEvent.Type1<ScanServiceScanCodeCompletedEventArgs> scanCodeCompleted()
    {
        return this._scanCodeCompleted;
    }

    /**
     * 异步扫描当前屏幕相机所摄取到的图形，取得编码数据，结果返回的通知
     * @param eventArgs
     */
    private void onScanCodeCompleted(ScanServiceScanCodeCompletedEventArgs eventArgs)
    {
        if(eventArgs == null)
            throw new IllegalArgumentException();

        ActionEvent.Type1<ScanServiceScanCodeCompletedEventArgs> scanCancelled = this.scanCodeCompleted();
        if(scanCancelled != null)
            scanCancelled.raise(eventArgs);
    }
}
