/*
 * Runs a generic click event with no lookup or dialog. Once the progress indicator is shown, it
 * writes the view into the bridge map as a ClickEvent and starts a thread on the host context,
 * which must implement Runnable.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.content.Context;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;

import java.util.HashMap;

public class ExtraClickEventHandler extends AbsEventHandler implements View.OnClickListener{

	private DrareNorHashMap gDrareNorHashMap = null;
	
	public ExtraClickEventHandler(Context pContext,HashMap<String,Object> pBridgeHMap)
	{
		super(pContext,pBridgeHMap);
	}
	
	public void SetDrareNorHashMap(DrareNorHashMap pDrareNorHashMap)
	{
		gDrareNorHashMap = pDrareNorHashMap;
	}
	
	@Override
	public void onClick(View v) {
		// Nothing happens when ShowProgressWaitingObject returns false.
		if(Utility.ShowProgressWaitingObject(gCallProgressContext, null, null))
		{
			// Bridge values are written before the thread is created and started.
			SetParamBridgeValue(v,EventConvert.EnumEventClass.ClickEvent);
			Utility.ChangeProgressMessage(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSeekProduct")));
		    Thread tThread = new Thread((Runnable)gContext);
		    tThread.start();
		}
	}
}
