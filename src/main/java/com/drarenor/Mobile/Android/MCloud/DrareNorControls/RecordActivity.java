/*
 * Records microphone audio into a fixed file in a "test" folder on external storage and hands its
 * location back to the caller when Back is pressed. onCreate loads the layout, Initialize finds
 * the buttons, status text and timer, then InitSDCard picks the directory and InitListener wires
 * the buttons. The buttons form a small state machine over the shared fields gMediaRecorder and
 * gRecAudioFile: Record leaves only Stop enabled, Stop enables Record, Play and Delete, and Delete
 * returns to the starting state. Every recording is written to the same path, new.aac in that
 * folder. onKeyDown chooses the result from gRecAudioFile and the status text, and onDestroy
 * releases a recorder still open.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

import java.io.File;
import java.io.IOException;

/// <summary>
/// Activity that records audio to the SD card and returns the recorded file.
/// </summary>
public class RecordActivity extends Activity
{
    /// <summary>
    /// Whether the SD card is mounted
    /// </summary>
    private boolean gIsSDCardExit;

    /// <summary>
    /// MediaRecorder used for recording
    /// </summary>
    private MediaRecorder gMediaRecorder;

    /// <summary>
    /// Directory of the recorded file
    /// </summary>
    private File gRecAudioDir;

    /// <summary>
    /// Recorded file
    /// </summary>
    private File gRecAudioFile;

    /// <summary>
    /// Record ImageButton
    /// </summary>
    private ImageButton gBtnRecord;

    /// <summary>
    /// Stop ImageButton
    /// </summary>
    private ImageButton gBtnStop;

    /// <summary>
    /// Delete ImageButton
    /// </summary>
    private ImageButton gBtnDelete;

    /// <summary>
    /// Play ImageButton
    /// </summary>
    private ImageButton gBtnPlay;

    /// <summary>
    /// Status TextView
    /// </summary>
    private TextView gTxtStatus;

    /// <summary>
    /// Recording timer
    /// </summary>
    private Chronometer gTimer;

    public void onCreate(Bundle savedInstanceState) 
    {
        // The window feature must be requested before any content is set, otherwise Android
        // throws, so this precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResourceWrapper.GetIDFromLayout(this, "record_activity"));
        // Initialize looks views up with findViewById, so the layout has to be set first.
        this.Initialize();
    }

    /// <summary>
    /// Sets up the views
    /// </summary>
    private void Initialize()
    {
        //Record button
        gBtnRecord = (ImageButton)findViewById(ResourceWrapper.GetIDFromID(this, "btnRecord_Record"));
        gBtnRecord.setImageResource(ResourceWrapper.GetIDFromDrawable(this, "record48np"));
        //Play button
        gBtnPlay = (ImageButton)findViewById(ResourceWrapper.GetIDFromID(this, "btnRecord_Play"));
        gBtnPlay.setImageResource(ResourceWrapper.GetIDFromDrawable(this, "forwardornext48np"));
        //Stop button
        gBtnStop = (ImageButton)findViewById(ResourceWrapper.GetIDFromID(this, "btnRecord_Stop"));
        gBtnStop.setImageResource(ResourceWrapper.GetIDFromDrawable(this, "stopplay48np"));
        //Delete button
        gBtnDelete = (ImageButton)findViewById(ResourceWrapper.GetIDFromID(this, "btnRecord_Delete"));
        gBtnDelete.setImageResource(android.R.drawable.ic_delete);
        //Status TextView
        gTxtStatus = (TextView)findViewById(ResourceWrapper.GetIDFromID(this, "txtRecord_Status"));
        //Timer
        gTimer = (Chronometer) findViewById(ResourceWrapper.GetIDFromID(this, "chronometer1"));

        //Only recording is possible at the start
        gBtnPlay.setEnabled(false);
        gBtnStop.setEnabled(false);
        gBtnDelete.setEnabled(false);
        gTimer.setVisibility(View.GONE);
        // InitSDCard sets gIsSDCardExit and gRecAudioDir, which the Record handler reads at click
        // time; when storage is not mounted gRecAudioDir stays null and Record only shows a toast.
        this.InitSDCard();
        this.InitListener();
    }

    /// <summary>
    /// Checks the SD card and prepares the recording directory
    /// </summary>
    private void InitSDCard()
    {
        // Only the exact MEDIA_MOUNTED state counts; read-only or absent storage leaves
        // gIsSDCardExit false.
        gIsSDCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String tFilePath = "";
        if (gIsSDCardExit)
        {
            gRecAudioDir = Environment.getExternalStorageDirectory();
            // Collapses a doubled slash: a root of "/" would give "//test/", turned into "/test/";
            // a usual root such as "/storage/emulated/0" gives "/storage/emulated/0/test/"
            // unchanged.
            tFilePath = (gRecAudioDir.getAbsolutePath()+ "/test/").replace("//", "/");
            gRecAudioDir = new File(tFilePath);
            //Create the directory when missing
            if (!gRecAudioDir.exists())
            {
                gRecAudioDir.mkdirs();
            }
        }
    }

    /// <summary>
    /// Opens the file with a viewer
    /// </summary>
    /// <param name="pFile">file to open</param>
    private void openFile(File pFile)
    {
        Intent tIntent = new Intent();
        tIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tIntent.setAction(android.content.Intent.ACTION_VIEW);
        tIntent.setDataAndType(Uri.fromFile(pFile), "audio/*");
        startActivity(tIntent);
    }

    /// <summary>
    /// Sets the button listeners
    /// </summary>
    private void InitListener()
    {
        gBtnRecord.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View pView)
            {
                try
                {
                    // Without mounted storage nothing is recorded and the button states stay as
                    // they were.
                    if (!gIsSDCardExit)
                    {
                        //No SD card
                        Toast.makeText(RecordActivity.this, ResourceWrapper.GetString(RecordActivity.this, "FileError005"), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Record is disabled before setup so a second tap cannot create a second
                        // recorder; the catch below turns it back on if setup fails.
                        gBtnRecord.setEnabled(false);
                        gRecAudioFile = new File(gRecAudioDir, "new"+".aac");
                        // MediaRecorder requires this order: audio source, then output format,
                        // then encoder and output file, then prepare, then start; calling them out
                        // of order throws IllegalStateException.
                        gMediaRecorder = new MediaRecorder();
                        gMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        // Audio is AAC-encoded inside a 3GPP container.
                        gMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        gMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        gMediaRecorder.setOutputFile(gRecAudioFile.getAbsolutePath());
                        gMediaRecorder.prepare();
                        gMediaRecorder.start();
                        //Start the timer
                        gTimer.setBase(SystemClock.elapsedRealtime());
                        // The base was set to the current elapsed time just above, so the
                        // chronometer counts up from 00:00.
                        gTimer.start();
                        gTimer.setVisibility(View.VISIBLE);
                        // onKeyDown compares the status text with this same string resource to
                        // tell that a recording is in progress, so both places must use the same
                        // key.
                        gTxtStatus.setText(getResources().getString(ResourceWrapper.GetIDFromString(RecordActivity.this, "RecordActivity_Recording")));
                        //Only Stop is possible while recording
                        gBtnStop.setEnabled(true);
                        gBtnPlay.setEnabled(false);
                        gBtnDelete.setEnabled(false);
                    }
                }
                catch (IOException pEx)
                {
                    // prepare is the call that throws IOException; the recorder is released and
                    // Record re-enabled so the user can try again.
                    gMediaRecorder.release();
                    gMediaRecorder = null;
                    gBtnRecord.setEnabled(true);
                    Toast.makeText(RecordActivity.this, pEx.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        gBtnStop.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View pView) 
            {
                // gRecAudioFile is assigned when recording starts, so this guard skips Stop when
                // nothing was ever recorded.
                if (gRecAudioFile != null)
                {
                     //Stop recording
                     try
                     {
                         gMediaRecorder.stop();
                     }
                     catch (RuntimeException pEx)
                     {
                         // No valid data was recorded yet; the recorder is still released below.
                     }
                     gMediaRecorder.release();
                     gMediaRecorder = null;
                     // Replacing the Recording text with Complete is what lets onKeyDown return
                     // RESULT_OK afterwards.
                     gTxtStatus.setText(getResources().getString(ResourceWrapper.GetIDFromString(RecordActivity.this, "RecordActivity_Complete")));
                     gTimer.setVisibility(View.GONE);
                     gBtnStop.setEnabled(false);
                     gBtnRecord.setEnabled(true);
                     gBtnPlay.setEnabled(true);
                     gBtnDelete.setEnabled(true);
                }
            }
        });

        gBtnPlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View pView)
            {
                // Play is enabled only after Stop, when gRecAudioFile points at the finished file.
                openFile(gRecAudioFile);
            }
        });

        gBtnDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View pView)
            {
                if (gRecAudioFile != null)
                {
                    //Delete the recorded file
                    if (gRecAudioFile.exists())
                    {
                        // gRecAudioFile is cleared only when the file existed; the buttons and
                        // status below are reset in either case.
                        gRecAudioFile.delete();
                        gRecAudioFile = null;
                    }
                    // Clearing the status means onKeyDown no longer sees a recording in progress.
                    gTxtStatus.setText("");
                    gBtnStop.setEnabled(false);
                    gBtnRecord.setEnabled(true);
                    gBtnPlay.setEnabled(false);
                    gBtnDelete.setEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {                                 
        switch (keyCode) 
        {
            //Back returns the recorded file, or discards an unfinished recording
            case KeyEvent.KEYCODE_BACK:
                Intent i=new Intent();
                // The Uri is the bare path with no scheme, e.g.
                // "/storage/emulated/0/test/new.aac", the same file the Record handler writes.
                Uri dataUrl=Uri.parse(gRecAudioDir + "/new"+".aac"); 
                i.setData(dataUrl);
                // RESULT_OK needs a recorded file and a finished recording: after Stop it holds,
                // after Delete gRecAudioFile is null and the result is RESULT_CANCELED.
                if (gRecAudioFile != null && !gTxtStatus.getText().equals(getResources().getString(ResourceWrapper.GetIDFromString(this, "RecordActivity_Recording"))))
                {
                    setResult(RESULT_OK, i);
                }
                else
                {
                    if (gTxtStatus.getText().equals(getResources().getString(ResourceWrapper.GetIDFromString(this, "RecordActivity_Recording"))))
                    {
                        // performClick runs the Stop and Delete handlers synchronously, so the
                        // partial recording is finalized and removed before the cancelled result
                        // is set.
                        gBtnStop.performClick();
                        gBtnDelete.performClick();
                    }
                    setResult(RESULT_CANCELED);
                }
                break;
        }
        // The default Back handling then closes the activity, carrying the result set above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // Covers the activity ending while still recording; releasing frees the microphone for
        // other apps.
        if (gMediaRecorder != null)
        {
            gMediaRecorder.release();
            gMediaRecorder = null;
        }
        super.onDestroy();
    }
}
