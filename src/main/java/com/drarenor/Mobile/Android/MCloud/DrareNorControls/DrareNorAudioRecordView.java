/*
 * Runs one audio request for a calling screen and hands the resulting media URI back. The
 * MEDIA_ACTION extra chooses between starting RecordActivity (1) and the system audio picker (2).
 * Both send their answer to onActivityResult, which returns CONTROL_ID and MEDIA_URI and then
 * finishes. Initialize must run before IdentifyAction, because it reads CONTROL_ID and sets up the
 * player and controller that the MediaPlayerControl methods read from.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DrareNorAudioRecordView extends Activity implements MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl 
{	
	private String gID = "";
	
	private RelativeLayout gContainer = null;
	private MediaController gMediaCtller = null;
	private MediaPlayer gMediaPlayer = null;
	
	private String gNewAudioPath = "";
	
	private Handler gHandler = new Handler();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
        // The title feature has to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gContainer = new RelativeLayout(this);
        this.setContentView(gContainer, new RelativeLayout.LayoutParams(
        				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        
        Initialize();
        IdentifyAction();
    }
	
	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// If the result is not OK, the URI is null, or the request code is unknown, setResult is
		// never called and the caller receives Android's default RESULT_CANCELED.
		Intent tBackIntent = new Intent();
		
		if (resultCode == RESULT_OK)
		{
			// Get audio URI
			Uri tUri = data.getData();
			
			if (tUri != null) 
			{
				// Request codes match those sent by IdentifyAction: 1 for recording, 2 for
				// picking.
				switch (requestCode)
				{
					case 1:
						{
							tBackIntent.putExtra("CONTROL_ID", gID);
							tBackIntent.putExtra("MEDIA_URI", tUri);
							setResult(RESULT_OK, tBackIntent);
						}
						break;
						
					case 2:
						{
							tBackIntent.putExtra("CONTROL_ID", gID);
							tBackIntent.putExtra("MEDIA_URI", tUri);
							setResult(RESULT_OK, tBackIntent);
						}
						break;
				}
			}
		}
		finish();
	}
	
	private void Initialize()
	{
		// The caller must supply extras; gID is sent back unchanged so the caller can match the
		// reply to its control.
		this.gID = this.getIntent().getExtras().getString("CONTROL_ID");
		
		Date date = new Date();         
		// The file name comes from the current time to the second, with an .mp3 suffix.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");   
		
		String tTFileName = String.format("%s.mp3", sdf.format(date));
		gNewAudioPath = LocalRepository.GetCurrent().GetAudioDirectory()
						.Get(tTFileName, true).GetContent().getPath();
		
		gMediaPlayer = new MediaPlayer();
        gMediaPlayer.setOnPreparedListener(this);
        gMediaCtller = new MediaController(this);
	}
	
	private void IdentifyAction()
	{
		// Any other value, including the 0 that getInt returns when the extra is missing, starts
		// nothing and leaves this empty activity open.
		int tActionType = this.getIntent().getExtras().getInt("MEDIA_ACTION");
		
		switch (tActionType)
		{
			// Record
			case 1:
				{
					// Below API 10 the user sees a toast and the activity finishes without a
					// result.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
					{
						Toast.makeText(this, "Please upgrade android os version", Toast.LENGTH_SHORT).show();
						finish();
					}
					else
					{
						Intent tIntent = new Intent();
						tIntent.setClass(this, com.drarenor.Mobile.Android.MCloud.DrareNorControls.RecordActivity.class);
						startActivityForResult(tIntent, 1);
					}
				}
				break;
				
			// Select
			case 2:
				{
					Intent tIntent = new Intent();
					tIntent.setType("audio/*");
				 	tIntent.setAction(Intent.ACTION_GET_CONTENT);
				 	startActivityForResult(tIntent, 2);
				}
				break;
		}
	}
	
	/**
	 * Resolves a file path for the URI, then moves the file to gNewAudioPath; any exception is
	 * swallowed, so the caller gets no sign of failure.
	 */
	public void Record(Uri pSrcUri)
	{
		try
		{
			String tSrcPath = "";
			tSrcPath = DrareNorMediaControl.GetMediaFilePath(this, pSrcUri);
			
			// Move audio to the audio folder
			Utility.MoveMediaFile(this, pSrcUri, tSrcPath, gNewAudioPath, true);
		}
		catch (Exception e)
		{
			
		}
	}
	
	private void PlayAudio(Uri pUri)
	{
		try
		{
			// reset returns the player to idle from any state so it can take a new source; prepare
			// blocks until the source is ready.
			gMediaPlayer.reset();
			gMediaPlayer.setDataSource(this, pUri);
			gMediaPlayer.prepare();
			gMediaPlayer.start();
		}
		catch (Exception e)
		{

		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		gMediaCtller.show();
		// Any touch shows the controller, and returning false leaves the event unconsumed.
		return false;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		// The controller reads and drives playback through this activity's MediaPlayerControl
		// methods.
		gMediaCtller.setMediaPlayer(this);
		gMediaCtller.setAnchorView(gContainer);
			
		// gHandler was created with the activity, so showing the controller is queued on that
		// thread's looper.
		gHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				gMediaCtller.setEnabled(true);
				gMediaCtller.show();
			}
		});
	}
	
	@Override
	public boolean canPause()
	{
		return true;
	}
	
	@Override
	public boolean canSeekBackward()
	{
		return true;
	}
	
	@Override
	public boolean canSeekForward()
	{
		return true;
	}
	
	@Override
	public int getBufferPercentage()
	{
		return 0;
	}

	@Override
	public int getCurrentPosition()
	{
		return gMediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration()
	{
		return gMediaPlayer.getDuration();
	}

	@Override
	public boolean isPlaying()
	{
		return gMediaPlayer.isPlaying();
	}

	@Override
	public void pause()
	{
		gMediaPlayer.pause();
	}

	@Override
	public void seekTo(int pos)
	{
		gMediaPlayer.seekTo(pos);
	}

	/**
	 * start throws if the player is not prepared; the exception is dropped so the controller's
	 * play button does nothing.
	 */
	@Override
	public void start()
	{
		try
		{
			gMediaPlayer.start();
		}
		catch (Exception e)
		{
			
		}
	}

	@Override
	public int getAudioSessionId()
	{
		return 0;
	}
}
