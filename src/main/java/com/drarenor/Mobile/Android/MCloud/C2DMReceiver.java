package com.drarenor.Mobile.Android.MCloud;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Activities.AppMenu;
import com.drarenor.Mobile.Android.MCloud.Activities.PushNavigation;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Synchronize.Synchronizer;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.Mobile.java.Security.CloudCryptor;

import java.util.List;

public class C2DMReceiver extends BroadcastReceiver {
	
	private static int PushNotifyIdenValue = 1;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
				LOG.w("c2dm", "receive intent is called");
				handleMessage(context, intent);
			}
		} catch (Exception e) {

		}
	}

	private void handleMessage(Context context, Intent intent) {
		
		if (ConfigurationContext.getCurrent() == null)
		{
			ConfigurationContext.setCurrent(new ConfigurationContext(context.getApplicationContext()));
		}
		
		try
		{
	    	if (IdentityContext.getCurrent().getUser() == null)
	    	{
	    		if (LocalRepository.GetCurrent().isRootEmpty())
	        	{
	    			String tExternPath;
	    			tExternPath = String.format("%s/Android/data/%s/files/",Environment.getExternalStorageDirectory().getAbsolutePath(),context.getPackageName());
	    			LocalRepository.GetCurrent().SetRoot(tExternPath,context.getApplicationContext());
	        	}

    			IdentityContext.getCurrent().createMiddleware(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "MiddlewareUrl"));
        		String user = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "UserID");
        		String encryptPwd = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "EncryptedPassword");
        		String language = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "Language");
        		
        		if(LocalRepository.GetCurrent().GetBasicDatabase() == null)
        		{  
        		    LocalRepository.GetCurrent().SetCurrentUser(IdentityContext.getCurrent().getMiddleware().getMiddlewareId(), user);
        		    LocalRepository.GetCurrent().SetBasicDatabase(false);
        		}
        		
        	    IdentityContext.getCurrent().createUser(IdentityContext.getCurrent().getMiddleware().getMiddlewareId(), user, encryptPwd, Utility.transferToLanguageType(language));
	    	}
	    }
		catch(Exception ex)
		{
			
		}
		
		String tRegID = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID");
		if (!tRegID.equals("") && !tRegID.contains("§")) 
		{  
			LOG.w("c2dm", "handle message");
			String tMsg1 = intent.getExtras().getString("mcKey1");
			String tMsg2 = intent.getExtras().getString("mcKey2");
			LOG.v("flow", "mckey1:" + tMsg1);
			LOG.v("flow", "mckey2:" + tMsg2);
			String[] tSeperateArr = tMsg2.split("=");
			String tDecodeMsg = "";
			if (tSeperateArr != null && tSeperateArr.length == 2){
				try{
					tDecodeMsg = CloudCryptor.decrypt(tSeperateArr[1]).trim();
				}catch(Exception ex){}
			}
			if (tDecodeMsg.equals("DRARENOR@MUSTLOGOUT")){
				final String tPushToken = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID"); 
				final String tTokenInfo = String.format("%s!%s", IdentityContext.getCurrent().getMiddleware().getPushServiceUrl(),tPushToken );
				DeviceInfo.RegistC2dm(context,false);
				final Context tContext = context;
				Thread thread = new Thread(){

					@Override
					public void run() {
						if (tTokenInfo != null && tTokenInfo.contains("!")){
							List<String> tPushInfoList = ConvertTool.Split(tTokenInfo, "!");
							if (tPushInfoList.size() == 2){
								Synchronizer tSync = new Synchronizer();
								Synchronizer.SendRegIDToProvider(tPushInfoList.get(1), tContext, false,tPushInfoList.get(0));
							}
						}
						super.run();
					}
				};
				thread.start();

				ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "ForceLogout", "true");
				if (Utility.CurrentContext != null){
					Intent tIntent = new Intent(Utility.CurrentContext, AppMenu.class);
					tIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Utility.CurrentContext.startActivity(tIntent);
				}
			}else if(!Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "RequirePushNofitication")))
			{
				return;
			}
			else if(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "PushNotificationsSwitch").equals("OFF"))
			{
				return;
			}
			else
			{
				String tCurrentTimeMillis = String.valueOf(System.currentTimeMillis());
				PushNotifyIdenValue = Integer.parseInt(tCurrentTimeMillis.substring(5, 13));
				Intent notificationIntent = new Intent(context, PushNavigation.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				if (Utility.isAppOnForeground(context)){
					Utility.IsAppOnForeground = true;
				}
				else{
					Utility.IsAppOnForeground = false;
				}
				
				//如果是從業務Push過來的，啟動WebTop頁面
				if ((tMsg2.contains("MM_PT") && tMsg2.contains("MM_PID"))||tMsg2.contains("MM_PK") || tMsg2.contains("MMACTION") )
				{
					Intent tIntent = new Intent();
					tIntent.setAction("arui.pushbg.action");
					tIntent.putExtra("FromPush", "ReStart");
					context.sendBroadcast(tIntent);
					if (tMsg2.contains("MM_PK")){
						try{
						String[] tTmpArr = tMsg2.split("[\u251C]");
						tMsg2 = "";
						if (tTmpArr != null && tTmpArr.length > 0){
							for (int i =0 ; i < tTmpArr.length ; i++){
								String[] tDetailInfo = tTmpArr[i].split("[=]");
								if (tDetailInfo.length == 2 && tDetailInfo[0].trim().equals("MM_PK")){
									String[] tTempInfoArr = tDetailInfo[1].split("┼");
									if (tTempInfoArr.length == 3){
										tTmpArr[i] = "MM_PT=" + tTempInfoArr[0] + "├" + "MM_PID=" + tTempInfoArr[1] + "├" + "MM_MID=" + tTempInfoArr[2];
									}
								}
								tMsg2+=tTmpArr[i] + "├";
							}
						}
						notificationIntent.putExtra("PUSHCASTMESSAGE", tMsg2);
						}catch(Exception ex){
							LogContext.GetCurrent().Write("C2DMReceiver.handleMessage", LogLevel.Error, ex.getMessage(), ex);
						}
					}else{
						if (tMsg2.contains("MMACTION"))
						{
							notificationIntent.putExtra("Ad_Push_Web_Message", tMsg2);
						}else{
							notificationIntent.putExtra("PUSHCASTMESSAGE", tMsg2);
						}
					}
				}
			    PendingIntent contentIntent = PendingIntent.getActivity(context, PushNotifyIdenValue, notificationIntent,
			            PendingIntent.FLAG_UPDATE_CURRENT);
			    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
			           .setSmallIcon(ResourceWrapper.GetIDFromDrawable(context, "icon"))
					   .setVibrate(new long[] {0,100,200,300})
					   .setSound(uri)
					   .setAutoCancel(true)
			           .setContentTitle(context.getString(ResourceWrapper.GetIDFromString(context, "app_name")))
			           .setContentText(tMsg1)
			           .setContentIntent(contentIntent);
			    NotificationManager tNotMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				tNotMgr.notify(PushNotifyIdenValue, notificationBuilder.build());
			}
		}
	}
}
