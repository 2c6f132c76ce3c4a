/*
 * Starts the blur event for a view, one at a time. The shared Utility.NeedExecuteOnBlur flag is
 * raised before the thread starts. While it is set, ClickEventHandler stores clicks and
 * DataSetClickEventHandler drops them.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.content.Context;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;

import java.util.HashMap;

public class OnBlurEevntHandler extends AbsEventHandler implements View.OnClickListener{
	
	public OnBlurEevntHandler(Context ssPContext, HashMap<String,Object> ssPBridgeHMap)
	{
		super(ssPContext,ssPBridgeHMap);
	}

	@Override
	public void onClick(View pVivew) {
		// A blur click while the flag is already set is ignored.
		if(!Utility.NeedExecuteOnBlur)
		{
			Utility.NeedExecuteOnBlur = true;
			TimerLogService.StartTimeUnit(TimerLogService.TestTag, true,"","","");
			TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "OnBlurEvent_Start" + TimerLogService.Break_Point_Tag);
			SetParamBridgeValue(pVivew,EventConvert.EnumEventClass.OnBlurEvent);
			Thread tThread = new Thread((Runnable)gContext);
			// The progress indicator is shown only when EventConvert has no interpreter instance;
			// the thread starts in either case.
			if(EventConvert.gJSIterpreter == null)
			{
				Utility.ShowProgressWaitingObject(gContext, null, null);
				Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSeekProduct")));
			}
			tThread.start();
		}
	}
}
