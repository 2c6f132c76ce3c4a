/*
 * Handles a chat-room click. When the waiting dialog shows, it stores the view and ChatRoomEvent
 * in the shared map and runs gContext as a Runnable on a new thread, with no timing log.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.content.Context;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;

import java.util.HashMap;

public class ChatRoomEventHandler extends AbsEventHandler implements View.OnClickListener
{
	public ChatRoomEventHandler(Context pContext,HashMap<String, Object> pBridgeHMap)
    {
       super(pContext,pBridgeHMap);
    }
	
	@Override
	public void onClick(View v)
	{
		if(Utility.ShowProgressWaitingObject(gCallProgressContext,null,null))
		{
			//将当前视图和事件类型存放到通用参数列表中
			SetParamBridgeValue(v,EventConvert.EnumEventClass.ChatRoomEvent);
			// gContext must implement Runnable, or this cast throws ClassCastException.
			Thread tThread=new Thread((Runnable)gContext);

			//当开启了进度条的时候，在进度等待框里显示寻找的提示信息
			Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgSeekProduct")));
			tThread.start();
		}
	}
}
