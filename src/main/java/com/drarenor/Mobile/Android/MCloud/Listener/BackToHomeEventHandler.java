/*
 * Handles a back-to-home click. When a "backhomepage" status is registered, the user must confirm
 * in a dialog and only Yes starts the work. Otherwise the work starts at once if the waiting
 * dialog can be shown. Starting the work means storing the view and BackToHomeEvent in the shared
 * map and running gContext, which must also be a Runnable, on a new thread.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;

import java.util.HashMap;

/**
 * Back Home进行的抽象处理
 * */
public class BackToHomeEventHandler extends AbsEventHandler implements View.OnClickListener
{
	/**
	 * Set through SetDrareNorHashMap; its StatusRegisterHMap decides whether a confirmation is
	 * shown.
	 */
	private DrareNorHashMap gDrareNorHashMap=null;
	public BackToHomeEventHandler(Context pContext,HashMap<String, Object> pBridgeHMap)
    {
       super(pContext,pBridgeHMap);
    }
	
	/**
	 * 给Handler传入一个DigiWinHashMap参数
	 * @param pDrareNorHashMap 一个DigiWinHashMap实例
	 * */
	public void SetDrareNorHashMap(DrareNorHashMap pDrareNorHashMap)
	{
		gDrareNorHashMap=pDrareNorHashMap;
	}
	
	/**
	 * SetDrareNorHashMap must have been called first, since StatusRegisterHMap is read on every
	 * click. A registered "backhomepage" value must contain "&", and the part after it is the
	 * prompt. For example, "x&Return home?" gives "Return home?".
	 */
	@Override
	public void onClick(final View v) 
	{
		//若当前有注册backhomepage推送，执行回首页处理
		if(gDrareNorHashMap.StatusRegisterHMap.containsKey("backhomepage"))
		{
			//获得弹出信息
	    	String tMsg=gDrareNorHashMap.StatusRegisterHMap.get("backhomepage").split("&")[1].toString();

	        //弹出提示框
	        new AlertDialog.Builder(gContext)
			.setTitle(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiQuest")))
			.setMessage(tMsg)
			.setPositiveButton(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgOptionYes")), new DialogInterface.OnClickListener()
			{
				// Yes shows the waiting dialog without checking its result and writes no timing
				// log, unlike the unconfirmed branch below.
				public void onClick(DialogInterface dialog, int which)
				{
					//将当前视图和事件类型存放到通用参数列表中
				  	SetParamBridgeValue(v,EventConvert.EnumEventClass.BackToHomeEvent);
				  	
					//调用线程事件中心
					Thread tThread=new Thread((Runnable)gContext);

					//开启等待圈
					Utility.ShowProgressWaitingObject(gCallProgressContext,null,null);
					
					//当开启了进度条的时候，在进度等待框里显示寻找的提示信息
					Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgSeekProduct")));
					  	
					tThread.start();
				}
			})
			.setNegativeButton(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgOptionNo")), new DialogInterface.OnClickListener() 
			{
				// No only dismisses the dialog; the shared map is left untouched.
				public void onClick(DialogInterface dialog, int which)
				{
					//不执行处理
					return;
				}
			}).show();	
		}
		else
		{
		    // Work starts only when ShowProgressWaitingObject returns true; on false the click
		    // does nothing, not even timing.
		    if(Utility.ShowProgressWaitingObject(gCallProgressContext,null,null))
			{
				//插入触发回首页点事件的记录点，时间间隔的记录初始点
				TimerLogService.StartTimeUnit(TimerLogService.TestTag,true,"","","");
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag,"BackToHomeEvent_Start"+TimerLogService.Break_Point_Tag);
				
				//将当前视图和事件类型存放到通用参数列表中
				SetParamBridgeValue(v,EventConvert.EnumEventClass.BackToHomeEvent);
	   
				//调用线程事件中心
				Thread tThread=new Thread((Runnable)gContext);
				  	
				//当开启了进度条的时候，在进度等待框里显示寻找的提示信息
				Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgSeekProduct")));
				// Started last, after the map is filled, so the Runnable reads this click's view
				// and event.
				tThread.start();
			}
		}
	}
}
