package com.drarenor.Mobile.Android.MCloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired every 3 s by the alarm ActionManager sets while a dialled call is monitored; each firing
 * makes sure CallMonitorService runs (starting a running service again does nothing).
 */
public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context pContext, Intent pIntent)
	{
		if ("arui.alarm.action".equals(pIntent.getAction()))
		{
			pContext.startService(new Intent(pContext, CallMonitorService.class));
		}
	}
}
