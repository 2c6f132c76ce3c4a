package com.drarenor.Mobile.Android.MCloud.Lib.Log;

import android.util.Log;

/**
 * Short calls onto android.util.Log for debug output.
 */
public class LOG
{
	public static void d(String pTag, String pMsg)
	{
		Log.d(pTag, String.valueOf(pMsg));
	}

	public static void d(String pTag, String pMsg, Throwable pThrowable)
	{
		Log.d(pTag, String.valueOf(pMsg), pThrowable);
	}

	public static void i(String pTag, String pMsg)
	{
		Log.i(pTag, String.valueOf(pMsg));
	}

	public static void v(String pTag, String pMsg)
	{
		Log.v(pTag, String.valueOf(pMsg));
	}

	public static void w(String pTag, String pMsg)
	{
		Log.w(pTag, String.valueOf(pMsg));
	}
}
