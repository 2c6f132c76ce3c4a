/*
 * Returns a selection from a pick-list activity. The clicked view's value is sent back to the
 * calling activity as its result, and the activity finishes.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;

public class OpenWinSelectionEventHandler extends AbsEventHandler implements View.OnClickListener{

	public OpenWinSelectionEventHandler(Context pContext,HashMap<String,Object> pBridgeHMap)
	{
		super(pContext,pBridgeHMap);
	}
	
	@Override
	public void onClick(View v) {
		String 	   tValue = "";
		HashMap<String,String> tKeyValueHMap = null;
		// A TextView's visible text is the default value; other views start with an empty string.
		if(v instanceof TextView)
			tValue = ((TextView)v).getText().toString();
		
		try{
			tKeyValueHMap = (HashMap<String, String>) ((HashMap<String, Object>)v.getTag()).get("KeyValueMap");
			
			// An entry under Utility.OpenWinControl_ID replaces the displayed text. For example,
			// text "Apple" with that key mapped to "A01" returns "A01".
			if(tKeyValueHMap != null && tKeyValueHMap.containsKey(Utility.OpenWinControl_ID))
			{
				tValue = tKeyValueHMap.get(Utility.OpenWinControl_ID);
			}
			
		}catch(Exception ex)
		{
			// A tag that is null or not a map is logged, and the displayed text is still returned.
			LogContext.GetCurrent().Write("onClick", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(),ex);
		}
		
		Intent tIntent = new Intent();
		tIntent.putExtra("Value", tValue);
		// When present, the whole map is passed back as well, so the caller can read its other
		// keys.
		if(tKeyValueHMap != null)
			tIntent.putExtra("KeyValueMap",tKeyValueHMap);
		
		((Activity)v.getContext()).setResult(1,tIntent);
		((Activity)v.getContext()).finish();
	}
}
