/*
 * Routes a scanned code, delivered as the clicked view's tag, to the action its text suggests. Web
 * links and phone numbers open in a viewer, and email-like text opens a mail composer. Anything
 * else goes to a background product lookup, which stores the view in the shared bridge map through
 * SetParamBridgeValue and runs the context itself as a Runnable on a new thread, so the context
 * must implement Runnable.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;

import java.util.HashMap;

public class ScannerResultHandler extends AbsEventHandler implements View.OnClickListener
{
	public ScannerResultHandler(Context pContext,HashMap<String,Object> pBridgeHMap)
	{
		super(pContext,pBridgeHMap);
	}
	
	@Override
	public void onClick(View v)
	{
		// Any waiting indicator still showing is dismissed first; the lookup branch below shows a
		// new one.
		Utility.StopProgressWaitingObject(gContext);
		
		HashMap<String,Object> tHM = (HashMap<String,Object>)v.getTag();
		String tBarcode = "";
		
		// The tag must hold exactly one entry, and that entry's value is the code; any other size
		// leaves the code empty and the click does nothing.
		if(tHM.size() == 1)
			tBarcode = tHM.values().toArray()[0].toString();
		
		if(!tBarcode.equals(""))
		{
			if(tBarcode.startsWith("http://") || tBarcode.startsWith("https://"))
			{
				gContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(tBarcode)));
			}
			else if(tBarcode.startsWith("TEL:"))
			{
				gContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(tBarcode.toLowerCase())));
			}
			else if(tBarcode.startsWith("SMTP:") || tBarcode.startsWith("MATMSG:") || tBarcode.startsWith("@") || tBarcode.split("[@]").length == 2)
			{
				Intent tIntent = new Intent(Intent.ACTION_SEND);
				
				if(tBarcode.startsWith("SMTP:"))
				{
					String[] tStringArr = tBarcode.split("[:]");
					
					tIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{tStringArr[1]});
					
					String tMailText = "";
					
					for(int ii=2 ; ii<tStringArr.length ; ii++)
						tMailText += tStringArr[ii] + ":";
					
					if(tMailText.endsWith(":"))
						tMailText = tMailText.substring(0,tMailText.length()-1);
					
					tIntent.putExtra(Intent.EXTRA_TEXT,tMailText);
					
					tIntent.setType("text/plain");
					gContext.startActivity(Intent.createChooser(tIntent,"Choose Email Client"));
				}
				else if(tBarcode.startsWith("MATMSG:") && tBarcode.contains(";"))
				{
					// Expects "MATMSG:TO:x;SUB:y;BODY:z;", where piece 0 gives the address, piece
					// 1 the subject and piece 2 the body if present. Each piece is lowercased
					// before its prefix is stripped, so the body and subject lose their case too.
					String[] tStringArr = tBarcode.split("[;]"); 
					
					tIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{tStringArr[0].toLowerCase().replace("matmsg:","").replace("to:","")});
					tIntent.putExtra(Intent.EXTRA_TEXT,tStringArr.length > 2 ? tStringArr[2].toLowerCase().replace("body:","") : "");
					tIntent.putExtra(Intent.EXTRA_SUBJECT,tStringArr[1].toLowerCase().replace("sub:", ""));
					
					tIntent.setType("text/plain");
					gContext.startActivity(Intent.createChooser(tIntent,"Choose Email Client"));
				}
				else
				{
					String tMailTo = "mailto:";
					
					if(tBarcode.startsWith("@"))
					{
						tMailTo += tBarcode.substring(1,tBarcode.length());
					}
					else
					{
						tMailTo += tBarcode;
					}
					
					// ACTION_SENDTO with a mailto URI opens a composer directly instead of a
					// chooser.
					tIntent.setAction(Intent.ACTION_SENDTO);
					tIntent.setData(Uri.parse(tMailTo.toLowerCase()));
					
					gContext.startActivity(tIntent);
				}
			}
			else
			{
				SetParamBridgeValue(v,EventConvert.EnumEventClass.BarcodeEvent);
				Thread tThread = new Thread((Runnable)gContext);
				
				// The indicator is shown before the thread starts, so the message change applies
				// to the visible indicator.
				Utility.ShowProgressWaitingObject(gCallProgressContext,null,null);
				Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSeekProduct")));
				tThread.start();
			}
		}
	}
}
