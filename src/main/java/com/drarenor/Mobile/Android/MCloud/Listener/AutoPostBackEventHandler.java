/*
 * Handles an auto-postback click by storing the view and the AutoPostBack event in the shared map,
 * then running the context itself as a Runnable on a new thread while a waiting dialog shows.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.content.Context;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;

import java.util.HashMap;

public class AutoPostBackEventHandler extends AbsEventHandler implements View.OnClickListener
{
	
	public AutoPostBackEventHandler(Context pContext,HashMap<String, Object> pBridgeHMap)
  {
     super(pContext,pBridgeHMap);
  }
	
	@Override
	public void onClick(View v)
	{
		
		TimerLogService.StartTimeUnit(TimerLogService.TestTag,true,"","","");
		TimerLogService.InsertRelayPoint(TimerLogService.TestTag,"AutoPostBackEvent_Start"+TimerLogService.Break_Point_Tag);
		
		//将当前视图和事件类型存放到通用参数列表中
		SetParamBridgeValue(v,EventConvert.EnumEventClass.AutoPostBack);
		
		//不放在UI主线程执行，调用线程事件
		Thread tThread=new Thread((Runnable)gContext);

		//开启等待圈
		Utility.ShowProgressWaitingObject(gCallProgressContext,null,null);
		
		//当开启了进度条的时候，在进度等待框里显示寻找的提示信息
		Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgSeekProduct")));
		
		// Started after the map is filled and the dialog shown, so the worker sees this click's
		// values. The dialog's result is not checked here. gContext must implement Runnable, or
		// the earlier cast throws.
		tThread.start();
	}
}
