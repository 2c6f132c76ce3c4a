/*
 * Captures a signature through the activity and reports the resulting media URI as a
 * takeSignatureCompleted event. If the activity implements IActivityResultDistributer, the
 * constructor subscribes to its result stream, and dispose removes the same handler.
 * takeSignatureAsync marks a capture as pending and asks the activity, as an
 * ISignatureServiceProvider, to start it with the request code assigned to MediaService. The
 * result handler accepts only that code while a capture is pending, and raises either the URI
 * string or a Cancelled error.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.ActivityRequestCodeProvider;
import com.drarenor.Mobile.Hybridizing.ISignatureNativeService;
import com.drarenor.Mobile.Hybridizing.MediaService;
import com.drarenor.Mobile.Hybridizing.SignatureServiceTakeSignatureCompletedEventArgs;
import com.drarenor.Mobile.IActivityResultDistributer;
import com.drarenor.StringHelper;

/**
 * 签名处理服务对象
 */
public final class SignatureNativeService implements ISignatureNativeService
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
     * @param browser      浏览器控件
     * @param activity     Activity
     */
    public SignatureNativeService(WebView browser, Activity activity)
    {
        if (browser == null)
            throw new IllegalArgumentException();
        if (activity == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _activity = activity;

        // Without a distributer no handler is installed, so a capture started by this service
        // never raises takeSignatureCompleted.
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

            // The handler instance is stored so that dispose can remove exactly it from the
            // activity's event.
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
     * This is true from takeSignatureAsync until the first matching result. Results with the same
     * request code that arrive while no capture is pending do not raise the event.
     */
    private boolean _takeSignatureing = false;

    /**
     * 截获Activity页面返回数据时的响应方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void activityResultDistributer_activityResultArrived(int requestCode, int resultCode, Intent data)
    {
        // The request code comes from MediaService.class, the same key that takeSignatureAsync
        // uses. Any result carrying that key is seen here, and only the pending flag decides
        // whether it counts.
        if(requestCode == ActivityRequestCodeProvider.getCurrent().getRequestCode(MediaService.class))
        {
            if(_takeSignatureing)
            {
                _takeSignatureing = false;

                if(resultCode == Activity.RESULT_OK)
                {
                    // A RESULT_OK without a usable MEDIA_URI extra is reported like a cancel. A
                    // null Uri, or one whose text is empty, raises the Cancelled error; any other
                    // Uri is passed on as its string form.
                    Uri media_uri = (Uri) data.getExtras().get("MEDIA_URI");
                    if ((media_uri == null) || (StringHelper.isNullOrEmpty(media_uri.toString())))
                        this.onTakeSignatureCompleted(new SignatureServiceTakeSignatureCompletedEventArgs(new Exception("Cancelled")));
                    else
                        this.onTakeSignatureCompleted(new SignatureServiceTakeSignatureCompletedEventArgs(media_uri.toString()));
                }
                else
                {
                    this.onTakeSignatureCompleted(new SignatureServiceTakeSignatureCompletedEventArgs(new Exception("Cancelled")));
                }
            }
        }
    }

    /**
     * 使用ActivityResult转发的Handler实例
     */
    private ActionEventHandler.Type3<Integer,Integer,Intent> _activityResultArrivedEventHandler;

    /**
     * 异步捕获签名，取得签名数据
     */
    public void takeSignatureAsync()
    {
        // The cast requires the activity to implement ISignatureServiceProvider. The activity
        // performs the capture and must deliver the result with the request code it is given.
        ISignatureServiceProvider signatureServiceProvider = (ISignatureServiceProvider)_activity;
        if(signatureServiceProvider == null)
            throw new IllegalArgumentException("activity must be an Instance of ISignatureServiceProvider");

        int requestCode = ActivityRequestCodeProvider.getCurrent().getRequestCode(MediaService.class);
        // The flag is set before the provider call, so a result delivered during or after that
        // call is accepted by the handler.
        _takeSignatureing = true;

        signatureServiceProvider.takeSignatureAsync(requestCode);
    }

    private final ActionEvent.Type1<SignatureServiceTakeSignatureCompletedEventArgs> _takeSignatureCompleted = new ActionEvent.Type1<SignatureServiceTakeSignatureCompletedEventArgs>();

    /**
     * 签名捕获处理完成事件
     */
    public ActionEvent.Type1<SignatureServiceTakeSignatureCompletedEventArgs> takeSignatureCompleted()
    {
        return this._takeSignatureCompleted;
    }

    /**
     * 签名捕获处理完成触发事件
     * @param eventArgs
     */
    private void onTakeSignatureCompleted(SignatureServiceTakeSignatureCompletedEventArgs eventArgs)
    {
        if(eventArgs == null)
            throw new IllegalArgumentException();

        ActionEvent.Type1<SignatureServiceTakeSignatureCompletedEventArgs> takeSignatureCompleted = this.takeSignatureCompleted();
        if(takeSignatureCompleted != null)
            takeSignatureCompleted.raise(eventArgs);
    }
}
