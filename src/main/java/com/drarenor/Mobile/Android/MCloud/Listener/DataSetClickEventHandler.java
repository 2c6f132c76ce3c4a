/*
 * Handles clicks on data-set elements. It reads the association name, action type and call-service
 * flag from the view's tag map. For paging, search, data-cell and chart actions, it runs the
 * data-set click event on a new thread whose Runnable is the host context. No event runs while a
 * blur is pending, unless the view is the IsNoBlurLabel label.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.content.Context;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorLabel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;

import java.util.HashMap;

public class DataSetClickEventHandler extends AbsEventHandler implements View.OnClickListener{

	public DataSetClickEventHandler(Context pContext,HashMap<String,Object> pBridgeHMap)
	{
		super(pContext,pBridgeHMap);
	}
	
	@Override
	public void onClick(View v) {
		String tAssocName = "";
		DrareNorEnums.EnumDataSetActionType tActionType = DrareNorEnums.EnumDataSetActionType.None;
		boolean tIsCallService = false;
		HashMap<String,Object> tTagHMap = null;
		TimerLogService.StartTimeUnit(TimerLogService.TestTag, true,"","","");
		
		// Unlike ClickEventHandler, a click during a pending blur is dropped here, not stored.
		if(!Utility.NeedExecuteOnBlur || ((v instanceof DrareNorLabel) && ((IView)v).GetID().equals("IsNoBlurLabel")))
		{
			try
			{
				// A missing tag or a value of the wrong type throws and is swallowed. Any field
				// not yet read keeps its default, and action type None means no event runs.
				tTagHMap = (HashMap<String, Object>) v.getTag();
				if(tTagHMap.containsKey("AssociationName"))
					tAssocName = (String)tTagHMap.get("AssociationName");
				
				if(tTagHMap.containsKey("EnumDataSetActionType"))
					tActionType = (DrareNorEnums.EnumDataSetActionType)tTagHMap.get("EnumDataSetActionType");
				
				if(tTagHMap.containsKey("IsCallService"))
					tIsCallService = (Boolean)tTagHMap.get("IsCallService");
				
			}catch(Exception ex)
			{
				
			}
			
			if(tActionType.equals(DrareNorEnums.EnumDataSetActionType.PageWebService) || tActionType.equals(DrareNorEnums.EnumDataSetActionType.SearchWebService) || tActionType.equals(DrareNorEnums.EnumDataSetActionType.DataCellCallWork) || tActionType.equals(DrareNorEnums.EnumDataSetActionType.ChartControl))
			{
				// DataCellCallWork needs either a non-empty association name or the IsCallService
				// flag; the other three types always pass. Example: DataCellCallWork with name ""
				// and flag false does nothing.
				if(!tActionType.equals(DrareNorEnums.EnumDataSetActionType.DataCellCallWork) || (tAssocName != null && !tAssocName.equals("")) || tIsCallService)
				{
					// The event starts only if the progress indicator could be shown.
					if(Utility.ShowProgressWaitingObject(gCallProgressContext, null, null))
					{
						TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "DataSetEvent_Start" + TimerLogService.Break_Point_Tag);
						SetParamBridgeValue(v,EventConvert.EnumEventClass.DataSetClickEvent);
						Thread tThread = new Thread((Runnable)gContext);
						Utility.ChangeProgressMessage(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSeekProduct")));
						tThread.start();
					}
				}
			}
		}
	}
}
