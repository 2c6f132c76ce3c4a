/*
 * Wraps a custom-layout AlertDialog that shows either a horizontal bar with percentage and item
 * count or a spinner with a message. Callers set the public fields Title, Description, Max,
 * Progress, CurrentCount and TotalCount, directly or through SetBarParams. SetIndeterminate or
 * UpdateProgress then copies those fields into the views on the UI thread of
 * Utility.CurrentContext. The constructor and Open block the caller until the UI thread has
 * created or shown the dialog, and CheckIsComplete reports whether SetIndeterminate's posted work
 * has run.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;

import java.util.concurrent.CountDownLatch;

public class DrareNorProgressBar
{
	private AlertDialog gAlertDialog = null;
	private TextView gTxtTitle = null;
    private TextView gTxtMsg = null;
    private TextView gTxtItemPrecent = null;
    private TextView gTxtAllItem = null;
    private ProgressBar gProgressBar = null;
    private TextView gTxtBarSpnMsg = null;
    private ProgressBar gProgressSpnBar = null;
    private RelativeLayout gCirclePanel = null;
    private RelativeLayout gBarPanel = null;
    private Context gContext = null;
    
    public String Title = "";
    public String Description = "";
    public long Max = 0;
    public long Progress = 0;
    public int TotalCount = 0;
    public int CurrentCount = 0;
    
    private boolean gIsComplete = false;
    
    public DrareNorProgressBar(Context pContext,int pTheme)
	{
    	super();
    	gContext = pContext;
    	Initialize();
	}
    
    private void Initialize()
    {
    	View tView = LayoutInflater.from(gContext).inflate(ResourceWrapper.GetIDFromLayout(gContext, "custom_progressdialog"), null);
        gTxtTitle = (TextView)tView.findViewById(ResourceWrapper.GetIDFromID(gContext, "txtProgressTitle"));
        gBarPanel = (RelativeLayout)tView.findViewById(ResourceWrapper.GetIDFromID(gContext, "rltProgressBarHorizontalPanel"));
        gTxtMsg = (TextView)tView.findViewById(ResourceWrapper.GetIDFromID(gContext, "txtProgressMsg"));
        gProgressBar = (ProgressBar)tView.findViewById(ResourceWrapper.GetIDFromID(gContext, "PgbCustomProgressBar"));
        gTxtItemPrecent = (TextView)tView.findViewById(ResourceWrapper.GetIDFromID(gContext, "txtProgressItemPercent"));
        gTxtAllItem = (TextView)tView.findViewById(ResourceWrapper.GetIDFromID(gContext, "txtProgressAllItem"));
        gCirclePanel = (RelativeLayout)tView.findViewById(ResourceWrapper.GetIDFromID(gContext, "rltProgressBarSpinnerPanel"));
        gProgressSpnBar = (ProgressBar)tView.findViewById(ResourceWrapper.GetIDFromID(gContext, "PgbCustomProgressBar_Spinner"));
        gTxtBarSpnMsg = (TextView)tView.findViewById(ResourceWrapper.GetIDFromID(gContext, "txtProgressBarSpinnerMsg"));
        
        final AlertDialog.Builder tAlertDialogBuilder = new AlertDialog.Builder(gContext);
    	tAlertDialogBuilder.setView(tView);
    	
    	// 對話框須在 UI 執行緒建立，等待建立完成
    	final CountDownLatch tCountDownLatch = new CountDownLatch(1);
    	// If runOnUiThread throws, the latch is still counted down so the await below cannot hang;
    	// when called on the UI thread, the task runs at once, so the await returns immediately.
    	try
		{
			((Activity) Utility.CurrentContext).runOnUiThread(new Runnable()
			{
				public void run()
				{
					gAlertDialog = tAlertDialogBuilder.create();
					gAlertDialog.setCancelable(false);
					tCountDownLatch.countDown();
				}
			});
		}
		catch (Exception e)
		{
			try
			{
				tCountDownLatch.countDown();
			}
			catch (Exception e1) 
			{
				return;
			}
		}
		try
		{
			// An interrupted wait returns early, and gAlertDialog may then still be null.
			tCountDownLatch.await();
		}
		catch (Exception e) 
		{
			return;
		}
    }
    
    public void Open()
	{
    	final CountDownLatch tCountDownLatch = new CountDownLatch(1);
    	try
		{
			((Activity) Utility.CurrentContext).runOnUiThread(new Runnable()
			{
				public void run()
				{
					gAlertDialog.show();
					tCountDownLatch.countDown();
				}
			});
		}
		catch (Exception e)
		{
			try
			{
				tCountDownLatch.countDown();
			}
			catch (Exception e1)
			{
				return;
			}
		}
    	try
		{
			tCountDownLatch.await();
		}
		catch(Exception e)
		{
			return;
		}
	}
    
    public void Close()
    {
    	// Unlike the other methods, this dismisses on the calling thread without posting to the UI
    	// thread.
    	if(gAlertDialog.isShowing())
    		gAlertDialog.dismiss();
    }
    
	public void SetIndeterminate(final boolean pIsCircle) 
	{
		// The flag is cleared at once and set only when the posted Runnable finishes, so a caller
		// polling CheckIsComplete knows when the mode switch has been applied.
		gIsComplete = false;
		((Activity) Utility.CurrentContext).runOnUiThread(new Runnable()
		{
			public void run()
			{
				if(pIsCircle)
				{
					gBarPanel.setVisibility(View.GONE);
					gCirclePanel.setVisibility(View.VISIBLE);
					gTxtTitle.setText(Title);
					gTxtBarSpnMsg.setText(Description);
					// Spinner mode resets every numeric field to 0, so the next bar display starts
					// from empty.
					Progress = 0;
					Max = 0;
					CurrentCount = 0;
					TotalCount = 0;
				}
				else
				{
					gBarPanel.setVisibility(View.VISIBLE);
					gCirclePanel.setVisibility(View.GONE);
					// A Max of 0 becomes 1 so the division cannot fail; for example, Progress 30
					// with Max 120 shows 30*100/120 = 25 %.
					Max = Max == 0 ? 1 : Max;
					gTxtTitle.setText(Title);
					gTxtMsg.setText(Description);
					gProgressBar.setMax(100);
					// When Progress exceeds Max, the bar and percentage keep their previous
					// values.
					if(Max >= Progress)
					{
						gProgressBar.setProgress((int)(Progress*100/Max));
						gTxtItemPrecent.setText((Progress*100/Max)+" %");
					}
					gTxtAllItem.setText(CurrentCount + " / " + TotalCount);
				}
				gIsComplete = true;
			}
		});
	}
	
	public void SetBarParams(Object pProgress, Object pMax, int pCurrentCount, int pTotalCount)
	{
		try 
		{
			// Both values are parsed from their toString text; a parse failure keeps the earlier
			// values, and if only Max fails, Progress is still updated, while both counts are
			// always set.
			Progress = Long.valueOf(pProgress.toString());
			Max = Long.valueOf(pMax.toString());
		}
		catch (Exception e){}
		CurrentCount = pCurrentCount;
		TotalCount = pTotalCount;
	}
	
	public void UpdateProgress()
	{
		((Activity) Utility.CurrentContext).runOnUiThread(new Runnable()
		{
			public void run()
			{
				Max = Max == 0 ? 1 : Max;
				// The visible panel, chosen earlier by SetIndeterminate, decides which views are
				// refreshed.
				if(gBarPanel.getVisibility() == View.VISIBLE)
				{
					gTxtTitle.setText(Title);
					gTxtMsg.setText(Description);
					gProgressBar.setMax(100);
					if(Max >= Progress)
					{
						gTxtItemPrecent.setText((Progress*100/Max)+" %");
						gProgressBar.setProgress((int)(Progress*100/Max));
					}
					// A TotalCount of 0 hides the count text, and nothing in this method makes it
					// visible again.
					if(TotalCount == 0)
						gTxtAllItem.setVisibility(View.INVISIBLE);
					gTxtAllItem.setText(CurrentCount + " / " + TotalCount);
				}
				else
				{
					gTxtTitle.setText(Title);
					gTxtBarSpnMsg.setText(Description);
				}
			}
		});
	}
	
	public boolean CheckIsComplete()
	{
		return gIsComplete;
	}
}
