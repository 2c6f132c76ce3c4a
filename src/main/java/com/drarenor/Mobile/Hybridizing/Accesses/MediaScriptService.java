package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.IMediaScriptService;
import com.drarenor.Mobile.Hybridizing.MediaServiceRecordAudioCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.MediaServiceRecordVideoCompletedEventArgs;

public final class MediaScriptService
    implements IMediaScriptService
{
    private WebView _browser = null;
    private Context _context = null;

    public MediaScriptService(WebView browser, Context context)
    {
        if (browser == null)
        {
            throw new IllegalArgumentException();
        }
        if (context == null)
        {
            throw new IllegalArgumentException();
        }
        
        _browser = browser;
        _context = context;
        
        // Registered after both fields are set, so script calls cannot reach an instance whose
        // browser field is still null.
        _browser.addJavascriptInterface(this, "__drarenor_mobile_mediaScriptService");
    }
    
    @Override
    public void dispose()
    {
        
    }

    @Override
    public void onRecordVideoCompleted(MediaServiceRecordVideoCompletedEventArgs e)
    {
        if (e == null)
        {
            throw new IllegalArgumentException();
        }
        
        if (e.getCancelled() == false)
        {
            _browser.loadUrl("javascript:__drarenor_mobile_mediaService_recordVideoSucceeded(\"file://" + String.valueOf(e.getVideoPath()).replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
        }
        else
        {
            // getError is read without a check, so cancelled args must carry an error.
            Exception error = e.getError();
            _browser.loadUrl("javascript:__drarenor_mobile_mediaService_recordVideoCancelled(\"" + String.valueOf(error.getMessage()).replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
        }
    }

    @Override
    public void onRecordAudioCompleted(MediaServiceRecordAudioCompletedEventArgs e)
    {
        if (e == null)
        {
            throw new IllegalArgumentException();
        }
        
        if (e.getCancelled() == false)
        {
            // Same as the video case; only the path getter and the page function names differ.
            _browser.loadUrl("javascript:__drarenor_mobile_mediaService_recordAudioSucceeded(\"file://" + String.valueOf(e.getAudioPath()).replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
        }
        else
        {
            Exception error = e.getError();
            _browser.loadUrl("javascript:__drarenor_mobile_mediaService_recordAudioCancelled(\"" + String.valueOf(error.getMessage()).replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
        }
    }

    private final ActionEvent.Type0 _recordVideoAsyncCalled = new ActionEvent.Type0();
    @Override
    public ActionEvent.Type0 recordVideoAsyncCalled()
    {
        return _recordVideoAsyncCalled;
    }

    /**
     * Takes no arguments and returns nothing; the page learns the outcome only later, through
     * onRecordVideoCompleted.
     */
    @JavascriptInterface
    public void onRecordVideAsyncCalled()
    {
        ActionEvent.Type0 handler = recordVideoAsyncCalled();
        if (handler != null)
        {
            handler.raise();
        }
    }
    
    private final ActionEvent.Type0 _recordAudioAsyncCalled = new ActionEvent.Type0();
    @Override
    public ActionEvent.Type0 recordAudioAsyncCalled()
    {
        return _recordAudioAsyncCalled;
    }

    @JavascriptInterface
    public void onRecordAudioAsyncCalled()
    {
        ActionEvent.Type0 handler = recordAudioAsyncCalled();
        if (handler != null)
        {
            handler.raise();
        }
    }
}
