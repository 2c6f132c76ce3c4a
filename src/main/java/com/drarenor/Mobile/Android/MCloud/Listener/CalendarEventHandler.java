/*
 * Handles a calendar click by showing the waiting dialog. Only if that succeeds does it store the
 * view and CalendarEvent in the shared map and run gContext as a Runnable on a new thread.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.content.Context;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;

import java.util.HashMap;

/**
 * Calendar进行的抽象处理
 * */
public class CalendarEventHandler extends AbsEventHandler implements View.OnClickListener
{
	public CalendarEventHandler(Context pContext,HashMap<String, Object> pBridgeHMap)
    {
       super(pContext,pBridgeHMap);
    }

	@Override
	public void onClick(View v)
	{
		//时间间隔的记录初始点
		TimerLogService.StartTimeUnit(TimerLogService.TestTag,true,"","","");
		
		// The timing unit above starts on every click, but the start point is recorded only when
		// the dialog is shown. On false nothing else happens.
		if(Utility.ShowProgressWaitingObject(gCallProgressContext,null,null))
		{
            //插入触发日历事件的记录点
			TimerLogService.InsertRelayPoint(TimerLogService.TestTag,"CalendarEvent_Start"+TimerLogService.Break_Point_Tag);
			
			//将当前视图和事件类型存放到通用参数列表中
			SetParamBridgeValue(v,EventConvert.EnumEventClass.CalendarEvent);
			
			//调用线程事件中心
			Thread tThread=new Thread((Runnable)gContext);

			
			//当开启了进度条的时候，在进度等待框里显示寻找的提示信息
			Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgSeekProduct")));
	  		tThread.start();
		}
	}
}
