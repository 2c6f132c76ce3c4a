/*
 * Turns a finished touch on a rendered control into background work. On lift it shows a waiting
 * indicator, records the touched view in the shared bridge map and runs the context as a Runnable
 * on a new thread. SetDrareNorHashMap must be called first for the event lookup to find anything;
 * without it the waiting text falls back to the product search message. The timer log is started
 * for each touch that starts work.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorLabel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorType;

import java.util.HashMap;
import java.util.Iterator;

public class TouchEventHandler extends AbsEventHandler implements View.OnTouchListener
{
	/**
	 * Layout type registry used to map a touched view's ID to its declared events; it stays null
	 * until SetDrareNorHashMap is called.
	 */
	private DrareNorHashMap gDrareNorHashMap = null;
	
	public TouchEventHandler(Context pContext,HashMap<String,Object> pBridgeHMap)
	{
		super(pContext,pBridgeHMap);
	}
	
	public void SetDrareNorHashMap(DrareNorHashMap pDrareNorHashMap)
	{
		gDrareNorHashMap = pDrareNorHashMap;
	}
	
	/**
	 * Walks up from the touched view to the nearest IView and looks up that view's type by ID. It
	 * returns the event under whichever key the Events map's iterator yields first, or null when
	 * any step finds nothing.
	 */
	private DrareNorEvent GetDrareNorEvent(View v) throws Exception
	{
		DrareNorEvent tRsltEvent = null;
		
		if(gDrareNorHashMap != null)
		{
			IView tTouchedView = EventConvert.RecursiveFindIView(v);
			
			if(tTouchedView != null)
			{
				DrareNorType tDrareNorType = gDrareNorHashMap.FindDrareNorTypeByID(tTouchedView.GetID());
				
				if(tDrareNorType != null && tDrareNorType.Events != null && tDrareNorType.Events.size() > 0)
				{
					Iterator<DrareNorEnums.EnumDrareNorMobileEventType> tIter = tDrareNorType.Events.keySet().iterator();
					
					if(tIter.hasNext())
					{
						DrareNorEnums.EnumDrareNorMobileEventType tEnumEventType = tIter.next();
						tRsltEvent = tDrareNorType.Events.get(tEnumEventType);
					}
				}
			}
		}
		
		return tRsltEvent;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
			// A press is not consumed; only the lift starts work.
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				DrareNorEvent tEvent = null;
				
				// While a blur action is pending, touches are ignored and not consumed, except on
				// the label whose ID is "IsNoBlurLabel".
				if((Utility.NeedExecuteOnBlur) && !(v instanceof DrareNorLabel  && ((IView)v).GetID().equals("IsNoBlurLabel")))
					break;
				
				try
				{
					tEvent = GetDrareNorEvent(v);
				}
				catch(Exception e)
				{}
				
				// Work starts only when the indicator could be shown, yet the touch is consumed
				// either way.
				if(Utility.ShowProgressWaitingObject(gCallProgressContext,null,null))
				{
					TimerLogService.StartTimeUnit(TimerLogService.TestTag,true,"","","");
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag,"onTouchEvent_Start" + TimerLogService.Break_Point_Tag);
					SetParamBridgeValue(v,EventConvert.EnumEventClass.TouchEvent);
					Thread tThread = new Thread((Runnable)gContext);
					
					// Only the OpenWin_BarcodeDevice event type switches the waiting text to the
					// barcode message.
					if(tEvent != null && tEvent.EventType == DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_BarcodeDevice)
						Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSeekBarcode")));
					else
						Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSeekProduct")));
					
					tThread.start();
				}
				return true;
		}
		
		return false;
	}
}
