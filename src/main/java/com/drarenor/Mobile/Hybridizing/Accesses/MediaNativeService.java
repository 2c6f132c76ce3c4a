/*
 * Native half of the media bridge: it asks the hosting activity to record video or audio, then
 * turns the activity result into completion events. Both kinds of recording use one request code,
 * taken from ActivityRequestCodeProvider for MediaService. The _recordVideoing and _recordAudioing
 * flags, set just before each request, therefore record which kind is pending. The constructor
 * subscribes to activity results when the activity implements IActivityResultDistributer, and
 * dispose removes that subscription; without the subscription no completion event is ever raised.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.ActivityRequestCodeProvider;
import com.drarenor.Mobile.Hybridizing.IMediaNativeService;
import com.drarenor.Mobile.Hybridizing.MediaService;
import com.drarenor.Mobile.Hybridizing.MediaServiceRecordAudioCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.MediaServiceRecordVideoCompletedEventArgs;
import com.drarenor.Mobile.IActivityResultDistributer;
import com.drarenor.StringHelper;

public final class MediaNativeService
    implements IMediaNativeService
{
    private WebView _browser = null;
    private Activity _activity = null;
    /**
     * Set by recordVideoAsync and cleared when a result with the media request code arrives;
     * because the code is shared, this flag tells a video result apart from an audio one.
     */
    private boolean _recordVideoing = false;
    /**
     * Plays the same role as _recordVideoing, for audio.
     */
    private boolean _recordAudioing = false;
    
    public MediaNativeService(WebView browser, Activity activity)
    {
        if (browser == null)
        {
            throw new IllegalArgumentException();
        }
        if (activity == null)
        {
            throw new IllegalArgumentException();
        }
        
        _browser = browser;
        _activity = activity;
        
        IActivityResultDistributer activityResultDistributer = null;        
        // Results reach this class only through the distributer; an activity without it can still
        // start recordings but never reports back.
        if (activity instanceof IActivityResultDistributer)
        {
            activityResultDistributer = (IActivityResultDistributer)activity;
        }
        if (activityResultDistributer != null)
        {
            _activityResultArrivedEventHandler = new ActionEventHandler.Type3<Integer, Integer, Intent>()
            {
                  @Override
                  public void raise(Integer requestCode, Integer resultCode, Intent data)
                  {
                      activityResultDistributer_activityResultArrived(requestCode, resultCode, data);
                  }                  
            };
            activityResultDistributer.activityResultArrived().add(_activityResultArrivedEventHandler);
        }
    }
    
    @Override
    public void dispose()
    {
        IActivityResultDistributer activityResultDistributer = null;      
        if (_activity instanceof IActivityResultDistributer)
        {
            activityResultDistributer = (IActivityResultDistributer)_activity;
        }
        // The handler null check covers an activity that was given no subscription in the
        // constructor.
        if (activityResultDistributer != null && _activityResultArrivedEventHandler != null)
        {
            activityResultDistributer.activityResultArrived().remove(_activityResultArrivedEventHandler);
        }
    }
    
    private ActionEventHandler.Type3<Integer, Integer, Intent> _activityResultArrivedEventHandler = null;
    private void activityResultDistributer_activityResultArrived(int requestCode, int resultCode, Intent data)
    {
        // Results with other request codes belong to other services and are ignored.
        if (requestCode ==  ActivityRequestCodeProvider.getCurrent().getRequestCode(MediaService.class))
        {
            // Audio is checked first, and each flag is cleared before reporting, so a repeated
            // result is not reported twice.
            if (_recordAudioing)
            {
                _recordAudioing = false;
                
                if (resultCode == Activity.RESULT_OK)
                {
                    // An audio result carries its location as the Intent's data URI, converted to
                    // a string.
                    String audioPath = data.getData().toString();
                    if (!StringHelper.isNullOrEmpty(audioPath))
                    {
                        onRecordAudioCompleted(new MediaServiceRecordAudioCompletedEventArgs(audioPath));
                        // Returning here skips both the cancellation event below and the video
                        // check.
                        return;
                    }
                }
                
                // Any result code other than OK, or an empty path, is reported as an error event
                // with the message Cancelled.
                onRecordAudioCompleted(new MediaServiceRecordAudioCompletedEventArgs(new Exception("Cancelled")));
            }
            if(_recordVideoing)
            {
                _recordVideoing = false;
                
                if (resultCode == Activity.RESULT_OK)
                {
                    // Unlike audio, a video result carries its path in the "url" extra rather than
                    // in the data URI.
                    String videoPath = data.getExtras().getString("url");
                    if (!StringHelper.isNullOrEmpty(videoPath))
                    {
                        onRecordVideoCompleted(new MediaServiceRecordVideoCompletedEventArgs(videoPath));
                        return;
                    }
                }
                
                onRecordVideoCompleted(new MediaServiceRecordVideoCompletedEventArgs(new Exception("Cancelled")));
            }
        }
    }

    @Override
    public void recordVideoAsync()
    {
        IMediaServiceProvider mediaServiceProvider = (IMediaServiceProvider)_activity;
        if (mediaServiceProvider != null)
        {
            // Audio uses the same code, so the flag set next is what lets the result handler know
            // that a video was requested.
            int requestCode = ActivityRequestCodeProvider.getCurrent().getRequestCode(MediaService.class);
            // The flag is set before the request, so a result delivered at once still finds it
            // set.
            _recordVideoing = true;
            mediaServiceProvider.recordVideoAsync(requestCode);
        }
        else
        {
            throw new IllegalArgumentException("activity must be an Instance of IMediaServiceProvider");
        }
    }
    
    @Override
    public void recordAudioAsync()
    {
        IMediaServiceProvider mediaServiceProvider = (IMediaServiceProvider)_activity;
        if (mediaServiceProvider != null)
        {
            int requestCode = ActivityRequestCodeProvider.getCurrent().getRequestCode(MediaService.class);
            _recordAudioing = true;
            mediaServiceProvider.recordAudioAsync(requestCode);
        }
        else
        {
            throw new IllegalArgumentException("activity must be an Instance of IMediaServiceProvider");
        }
    }

    private final ActionEvent.Type1<MediaServiceRecordVideoCompletedEventArgs> _recordVideoCompleted = new ActionEvent.Type1<MediaServiceRecordVideoCompletedEventArgs>();
    @Override
    public ActionEvent.Type1<MediaServiceRecordVideoCompletedEventArgs> recordVideoCompleted()
    {
        return _recordVideoCompleted;
    }
    
    /**
     * Called only from the result handler; the event arguments are passed to subscribers
     * unchanged.
     */
    private void onRecordVideoCompleted(MediaServiceRecordVideoCompletedEventArgs e)
    {
        if (e == null)
        {
            throw new IllegalArgumentException();
        }
        
        ActionEvent.Type1<MediaServiceRecordVideoCompletedEventArgs> eventHandler = recordVideoCompleted();
        if (eventHandler != null)
        {
            eventHandler.raise(e);
        }
    }

    private final ActionEvent.Type1<MediaServiceRecordAudioCompletedEventArgs> _recordAudioCompleted = new ActionEvent.Type1<MediaServiceRecordAudioCompletedEventArgs>();
    @Override
    public ActionEvent.Type1<MediaServiceRecordAudioCompletedEventArgs> recordAudioCompleted()
    {
        return _recordAudioCompleted;
    }
    
    private void onRecordAudioCompleted(MediaServiceRecordAudioCompletedEventArgs e)
    {
        if (e == null)
        {
            throw new IllegalArgumentException();
        }
        
        ActionEvent.Type1<MediaServiceRecordAudioCompletedEventArgs> eventHandler = recordAudioCompleted();
        if (eventHandler != null)
        {
            eventHandler.raise(e);
        }
    }
}
