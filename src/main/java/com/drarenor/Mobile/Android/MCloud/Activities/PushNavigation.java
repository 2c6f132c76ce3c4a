/*
 * Routes an incoming intent and always finishes itself at the end of onCreate. An intent with a
 * data URI is treated as a custom URL, one with extras as a push notification, and one with
 * neither starts LoadingPageActivity when the app is not in the foreground. Both handlers save the
 * message through ConfigurationContext in SystemPersistence/PushNotification. "PushCastKey" gets a
 * yyyyMMddHHmmss timestamp and "PushCast" gets a JSON object mapping that timestamp to the message
 * text. Each handler then brings up LoadingPageActivity or the screen that is currently active.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNavigation extends Activity 
{
	//#region LifeCycle
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The data URI is checked first, so an intent with both a URI and extras is handled as a
		// URL.
		if (getIntent().getData() != null)
		{ //(1) Custom URL scheme.
			HandleURLInteractive(getIntent().getData());
		}
		else if (getIntent().getExtras() != null)
		{  //(2) Push Message
			HandlePushNotifyInteractive(getIntent());
		}
		else
		{ //(3) Launcher Icon
			if (!Utility.IsAppOnForeground)
			{
				Intent tIntent = new Intent(this, LoadingPageActivity.class);
				tIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(tIntent);
			}
    	}

		// Runs after every branch, once any target activity has been started.
		finish();
	}
	
	//#endregion
	
	//#region Push Notification
	private void HandlePushNotifyInteractive(Intent pIntent)
	{
		try
		{
			Bundle tBundle = pIntent.getExtras();
			
			if(tBundle != null 
							&& tBundle.containsKey("PUSHCASTMESSAGE"))
			{
				String tPushCastMsg = pIntent.getExtras().getString("PUSHCASTMESSAGE");
				
				Date tDate = new Date();
				SimpleDateFormat tSDF = new SimpleDateFormat("yyyyMMddHHmmss");
				// Fourteen digits: year, month, day, hour, minute and second of receipt. The same
				// string is the stored key and the only field name in the JSON.
				String tKey = tSDF.format(tDate);

				JSONObject jsonObject = new JSONObject();
				try
				{
					jsonObject.put(tKey, tPushCastMsg);
				}
				catch (JSONException e)
				{

				}
				
				// Both values are written under the same names every time, with the key written
				// before the JSON.
				ConfigurationContext.getCurrent().
					setConfig(Scope.SystemPersistence, 
														Category.PushNotification, 
														"PushCastKey", 
														tKey);
					ConfigurationContext.getCurrent().
						setConfig(Scope.SystemPersistence, 
															Category.PushNotification, 
															"PushCast", 
															jsonObject.toString());  

			}
			//#region Ad
			else if(tBundle != null
								&& tBundle.containsKey("Ad_Push_Web_Message"))
			{
				String tPushCastMsg = pIntent.getExtras().getString("Ad_Push_Web_Message");
				// Parts are separated by '├'. The expected layout is shown in the comment below.
				String[] tAdPushInfo = tPushCastMsg.split("├");
				
				//MMACTION=Ad├MMURL=xxx
				if(tAdPushInfo.length == 2
									&& tAdPushInfo[0].contains("MMACTION")
									&& tAdPushInfo[0].split("=")[1].equals("Ad")
									&& tAdPushInfo[1].contains("MMURL")
									&& tAdPushInfo[1].split("=", 2).length == 2
									&& !tAdPushInfo[1].split("=", 2)[1].equals(""))
				{
					Intent tIntent = new Intent();
		    	  tIntent.putExtra("URI", tAdPushInfo[1].split("=", 2)[1]);
		    	  tIntent.putExtra("Html" , "");
		        tIntent.putExtra("IsScriptEnabled" , "true");              
		        tIntent.putExtra("ShowNavigationBar" , "true");              
		        tIntent.putExtra("LeftButtonText" , getString(ResourceWrapper.GetIDFromString(PushNavigation.this, "NavigateControl_Previous")));
		        tIntent.putExtra("Title", "");   
		        tIntent.setClass(PushNavigation.this , DrareNorWebViewActivity.class);         
				    startActivityForResult(tIntent, DrareNorWebViewActivity.WebViewActivity);
				}
			}
			//#endregion
		}
		catch (Exception ex) 
		{
			LogContext.GetCurrent().Write("PushNavigation.onCreate" ,LogLevel.Error, ex.getMessage(), ex);
		}

		// Runs whether or not either extra was present, and also after a logged exception.
		if (!Utility.IsAppOnForeground)
		{
			Intent tIntent = new Intent(this, LoadingPageActivity.class);
			tIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(tIntent);
		}
	}
	//#endregion
	
	//#region URL Navigate Interactive
	private void HandleURLInteractive(Uri pUriParam)
	{
		if(pUriParam != null)
		{
			Date tDate = new Date();
			SimpleDateFormat tSDF = new SimpleDateFormat("yyyyMMddHHmmss");
			String tKey = tSDF.format(tDate);
		
			// getQuery() returns the decoded query text, which both paths below parse.
			String tPushInfo  = pUriParam.getQuery();

			// MM_PK path. For each '&' pair whose key is MM_PK and whose value splits on '┼' into
			// exactly three parts, the pair is rewritten. "MM_PK=p┼7┼9&x=1" becomes
			// "MM_PT=p├MM_PID=7├MM_MID=9├x=1├", with a trailing separator. Other pairs are
			// appended unchanged.
			if(tPushInfo != null && tPushInfo.contains("MM_PK"))
			{
				try
				{
					String[] tTempArr = tPushInfo.split("&");
					String tProduct = "";
					String tProgramId = "";
					tPushInfo = "";
					
					for(int i = 0 ; i < tTempArr.length ; i++)
					{
						String[] tDetailInfo = tTempArr[i].split("[=]");
						if(tDetailInfo.length == 2 && tDetailInfo[0].trim().equals("MM_PK"))
						{
							String[] tTempInfoArr = tDetailInfo[1].split("┼");
							
							// A value such as "p┼7┼" splits into only two parts because split
							// drops trailing empties. It is then kept unchanged, the product stays
							// blank, and nothing is stored.
							if(tTempInfoArr.length == 3)
							{
								tProduct = tTempInfoArr[0];
								tProgramId = tTempInfoArr[1];
								
								tTempArr[i] = "MM_PT=" + tTempInfoArr[0] + "├" + "MM_PID=" + tTempInfoArr[1]+ "├" + "MM_MID=" + tTempInfoArr[2]; 
							}
							
						}
						
						tPushInfo = tPushInfo + tTempArr[i] + "├";
					}
					
					if(tProduct != null && !tProduct.trim().equals("")
							&& tProgramId != null && !tProgramId.trim().equals(""))
					{
						JSONObject jsonObject = new JSONObject();
						try 
						{
							jsonObject.put(tKey, tPushInfo);
						} 
						catch (JSONException e) 
						{

						}

					    ConfigurationContext.getCurrent().
						setConfig(Scope.SystemPersistence, 
															Category.PushNotification, 
															"PushCastKey", 
															tKey);
						ConfigurationContext.getCurrent().
								setConfig(Scope.SystemPersistence, 
																		Category.PushNotification, 
																		"PushCast", 
																		jsonObject.toString());
					}
				}
				catch (Exception ex) 
				{
					LogContext.GetCurrent().Write("PushNavigation.HandleURLInteractive" ,LogLevel.Error, ex.getMessage(), ex);
				}
			}
			else
			{
				// Without MM_PK, both MM_PT and MM_PID must be non-blank. The stored text is the
				// query with '&' replaced by '├': "MM_PT=a&MM_PID=b" gives "MM_PT=a├MM_PID=b",
				// with no trailing separator.
				String tMM_PT = pUriParam.getQueryParameter("MM_PT");
				String tMM_PID = pUriParam.getQueryParameter("MM_PID");
				
				if(tMM_PT != null && !tMM_PT.trim().equals("")
	   						&& tMM_PID != null && !tMM_PID.trim().equals(""))
				{
					JSONObject jsonObject = new JSONObject();
					try 
					{
						jsonObject.put(tKey, pUriParam.getQuery().replace("&", "├"));
					} 
					catch (JSONException e) 
					{

					}

					ConfigurationContext.getCurrent().
						setConfig(Scope.SystemPersistence, 
															Category.PushNotification, 
															"PushCastKey", 
															tKey);
					ConfigurationContext.getCurrent().
							setConfig(Scope.SystemPersistence, 
																	Category.PushNotification, 
																	"PushCast", 
																	jsonObject.toString());
				}
			}
		}
		
		// Runs even when nothing was stored. When the app is not in the foreground, the loading
		// page is started instead of returning to a screen.
		if (!Utility.IsAppOnForeground)
		{
			Intent tIntent = new Intent(this, LoadingPageActivity.class);
			tIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(tIntent);
		}
		else
		{
			Intent tIntent = null;
			
			try
			{
			    // The class of Utility.CurrentContext decides which screen is brought back with
			    // CLEAR_TOP.
			    if (Utility.CurrentContext instanceof AppMenu)
			        tIntent = new Intent(PushNavigation.this, AppMenu.class);
			    else if (Utility.CurrentContext instanceof Render)
			        tIntent = new Intent(PushNavigation.this, Render.class);
			    
			    // This is a separate if, so a Login match replaces any choice made above. Other
			    // context types leave tIntent null and start nothing.
			    if (Utility.CurrentContext instanceof Login)
	                tIntent = new Intent(PushNavigation.this, Login.class);
				
				if(tIntent != null)
				{
					tIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(tIntent);
				}
					
			}
			catch(Exception e)
			{				
				LogContext.GetCurrent().Write("HandleURLInteractive" ,LogLevel.Error, (e.getMessage() == null)?"ex.getMessage() is null" : e.getMessage(), e);
			}
		}
	}
	//#endregion

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

}
