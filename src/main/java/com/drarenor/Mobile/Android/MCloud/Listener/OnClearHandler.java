/*
 * Runs the clear event for the clicked view. If the progress indicator can be shown, it starts a
 * timing unit, writes the view into the bridge map as an OnClearEvent and starts a thread on the
 * host context, which must implement Runnable.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.content.Context;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;

import java.util.HashMap;

public class OnClearHandler extends AbsEventHandler implements View.OnClickListener{
	
	public OnClearHandler(Context ssPContext, HashMap<String,Object> ssPBridgeHMap)
	{
		super(ssPContext,ssPBridgeHMap);
	}

	@Override
	public void onClick(View pView) {
		// If the indicator cannot be shown, the click is ignored and no timing unit starts.
		if(Utility.ShowProgressWaitingObject(gCallProgressContext, null, null))
		{
			TimerLogService.StartTimeUnit(TimerLogService.TestTag, true,"","","");
			TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "OnClearEvent_Start" + TimerLogService.Break_Point_Tag);
			SetParamBridgeValue(pView,EventConvert.EnumEventClass.OnClearEvent);
			Thread tThread = new Thread((Runnable)gContext);
	        Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSeekProduct")));
	        tThread.start();
		}
	}
}
