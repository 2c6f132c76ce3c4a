/*
 * Reads device telephony details and handles two device-level tasks: push registration and a
 * storage check. The constructor asks TelephonyManager once for the line number and SIM serial and
 * caches them. The getters therefore return values from construction time, with null turned into
 * an empty string. RegistC2dm and HasSDCard are static and do not use the cached values; HasSDCard
 * builds its dialog on Utility.CurrentContext.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Device;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.drarenor.Mobile.Android.MCloud.Activities.Login;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;

/**
 * 實體機的相關資訊
 */
public class DeviceInfo
{
	private String gPhoneNumber = "";
	private String gSIMSerialID = "";
	private TelephonyManager gTelMgr = null;

	public DeviceInfo(Context pContext)
	{
		// Both telephony reads happen here, once per instance; they need phone-state permission,
		// and getLine1Number can return null when the SIM does not store the number.
		gTelMgr = (TelephonyManager)pContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		gPhoneNumber = gTelMgr.getLine1Number();
		gSIMSerialID = gTelMgr.getSimSerialNumber();
	}

	/**
	 * 取得行動電話號碼
	 * @return
	 */
	public String GetPhoneNumber()
	{
		return gPhoneNumber == null ? "" : gPhoneNumber;
	}

	/**
	 * 取得 SIMSerialID
	 * @return
	 */
	public String GetSIMSerialID()
	{
		return gSIMSerialID == null ? "" : gSIMSerialID;
	}

	/**
	 * 註冊C2DM Server Push
	 * @param pContext
	 * @param pIsRegist
	 */
	public static void RegistC2dm(Context pContext, boolean pIsRegist)
	{
		if (pIsRegist)
		{
			Intent registerIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
			// The PendingIntent wrapping an empty Intent is how the C2DM service identifies the
			// calling app; it is attached for both register and unregister, while only register
			// names a sender.
			registerIntent.putExtra("app", PendingIntent.getBroadcast(pContext, 0, new Intent(), 0)); 
			registerIntent.putExtra("sender", "YOUR_C2DM_SENDER_ID");
			pContext.startService(registerIntent);
		}
		else
		{
			Intent unregisterIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
			unregisterIntent.putExtra("app", PendingIntent.getBroadcast(pContext, 0, new Intent(), 0)); 
			pContext.startService(unregisterIntent);

		}
	}
	/**
	 * 檢驗SD卡
	 * @return 有無SD卡
	 */
	public static boolean HasSDCard()
	{
		boolean tHasSDCard = false;
		// Any state other than MEDIA_MOUNTED, including mounted read-only, counts as no SD card.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			AlertDialog.Builder tAlertDialog = new AlertDialog.Builder(Utility.CurrentContext);
			tAlertDialog.setTitle(Utility.CurrentContext.getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "login_NoSDTitle")));
			tAlertDialog.setMessage(Utility.CurrentContext.getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "login_NoSDMessage")));
			tAlertDialog.setIcon(android.R.drawable.stat_notify_error);
			tAlertDialog.setCancelable(false);
			tAlertDialog.setNegativeButton(Utility.CurrentContext.getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "login_chkIsDeclarationAgree")), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent tIntent = new Intent(Utility.CurrentContext, Login.class);//建立意圖 仍丟回首頁
					tIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//設定FLAG 關閉頻到首頁之間的Activity
					Utility.CurrentContext.startActivity(tIntent);//開始新的ACTIVITY 取代原本的ACITIVITY
				}
			});
			// show() does not block, so false is returned while the dialog is still on screen; the
			// button later restarts Login and clears the activities above it.
			tAlertDialog.show();
		}
		else
		{
			tHasSDCard = true;
		}
		
		return tHasSDCard;
	}

}
