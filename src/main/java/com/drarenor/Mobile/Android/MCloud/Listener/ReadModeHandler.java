/*
 * Acts on read-only values according to the ReadMode in the view's tag map. Phone opens the dialer
 * view for the number. Email opens a send chooser addressed to the value. Address resolves the
 * value through ActionManager on a worker thread and opens the returned URI. The tag also supplies
 * the value. A missing tag or missing mode leaves the mode as none, which does nothing.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ActionManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;

import java.util.HashMap;

public class ReadModeHandler extends AbsEventHandler implements View.OnClickListener{

	public ReadModeHandler(Context pPContext, HashMap<String,Object> pPBridgeHMap)
	{
		super(pPContext,pPBridgeHMap);
	}
	
	@Override
	public void onClick(View pView)
	{
		
		@SuppressWarnings("unchecked")
		HashMap<String,Object> tHMap = (HashMap<String, Object>) pView.getTag();
		
		DrareNorEnums.EnumReadMode   tReadMode      = DrareNorEnums.EnumReadMode.none;
		
		String tValue = "";
		if(tHMap != null)
		{
			if(tHMap.containsKey("ReadMode"))
				tReadMode = (DrareNorEnums.EnumReadMode)tHMap.get("ReadMode");
			
			if(tHMap.containsKey("Value"))
				tValue = tHMap.get("Value").toString();
			else
				tValue = "";
		}
		
		switch(tReadMode)
		{
			case phone:
				// The value goes through ConvertTool.BuildCurrentPhoneNumber before becoming a
				// tel: URI. ACTION_VIEW opens the number in the dialer and does not place the
				// call.
				Intent tIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("tel:%s",ConvertTool.BuildCurrentPhoneNumber(tValue))));
			    pView.getContext().startActivity(tIntent);         
				break;
			case email:
				// Subject and body are empty; the chooser title comes from the
				// ActionManager_Choose string resource.
				Intent tIntent2 = new Intent(android.content.Intent.ACTION_SEND);
					
				tIntent2.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { tValue });
				tIntent2.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				tIntent2.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(""));
				tIntent2.setType("text/html");
			    pView.getContext().startActivity(Intent.createChooser(tIntent2,pView.getContext().getResources().getString(ResourceWrapper.GetIDFromString(pView.getContext(),"ActionManager_Choose"))));
					
				break;
			case address:
				
				// The waiting indicator stays up until the UI-thread callback stops it.
				Utility.ShowProgressWaitingObject(gContext, "",ResourceWrapper.GetString(gContext,"AsyncAppMenu_WaitPlz"));
				final String tAddressParams    = tValue.toString();
				
		        Thread tThread = new Thread(new Runnable(){
		
					@Override
					public void run() {
						// The worker gets its own Looper, and Looper.loop keeps the thread alive
						// until the UI callback quits that Looper, so the thread ends only after
						// the result is handled.
						Looper.prepare();
						final Looper tLooper=Looper.myLooper();
						// Runs off the UI thread.
						final String tResult = new ActionManager().InvokeGoogleMap(tAddressParams, true);							
						((Activity)gContext).runOnUiThread(new Runnable(){
	
							@Override
							public void run() {
								// The literal "Fail" means no result, so nothing opens, but the
								// indicator is still stopped.
								if(!tResult.equals("Fail"))
									gContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tResult)));
								Utility.StopProgressWaitingObject(gContext);
								tLooper.quit();
							}
							
						});
						Looper.loop();
					}
		        	
		        });
		        
		        tThread.start();
				
				break;
			default:
				break;
		}
	}
}
