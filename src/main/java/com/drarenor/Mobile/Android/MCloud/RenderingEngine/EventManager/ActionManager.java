/*
 * Turns a status reply into a phone call or an e-mail, and records phone calls so they can be
 * uploaded to the service site. Callers first load key fields and a service name into the shared
 * content map with SetReportDatasByPKeyField or UpdateReportDatas. They then call
 * CheckStatusAndDoAction, which may set the one-shot background flag before it dispatches. For a
 * call, MakePhoneCall saves the number, location, user class data and key fields into user
 * configuration and starts a repeating alarm. Later the static SyncPhoneCallInfo reads that
 * configuration back, builds an M2P payload, uploads it or queues it locally, and stops the call
 * monitor service; for mail, a worker thread reports the action from the same shared map while the
 * mail chooser opens.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.AlarmReceiver;
import com.drarenor.Mobile.Android.MCloud.CallMonitorService;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentMiddleware;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class ActionManager 
{	
	/**
	 * None makes CheckStatusAndDoAction return before any work, and makes DoAction do nothing.
	 */
	public enum EnumActionType{ None, Phone, Mail}
	
	/**
	 * Key fields copied from the form; MakePhoneCall saves them as PhoneKeyFiled, and the mail
	 * thread adds UserAction, CalloutTime and GeoLocation to them before sending, so entries
	 * persist across actions until Clear or a refresh.
	 */
	private HashMap<String, Object> gContentHashMap = null;			//傳送給服務站台的內容資訊
	/**
	 * Saved into PhoneInfo for the later call upload and passed to DataManager by the mail thread;
	 * never null, because both setters map null to an empty string.
	 */
	private String gServiceName = "";								//服務主程式名稱
	/**
	 * One-shot permission: set by CheckStatusAndDoAction on confirm-OK or save, and reset to false
	 * by Clear or by whichever of MakePhoneCall or the mail thread reads it first.
	 */
	private boolean gAllowBackGround = false;						//是否背景啟用電話監控
	
	public ActionManager()
	{
		gContentHashMap = new HashMap<String, Object>();
	}
	
	/**
	 * Resets the instance so no key fields, service name or pending background permission carry
	 * over into the next form.
	 */
	public void Clear()
	{
		gAllowBackGround = false;
		gContentHashMap.clear();
		gServiceName = "";
	}
	
	/**
	 * 若回傳狀態正常, 判斷該執行電話或E-Mail作業
	 * @param pContext
	 * @param pStatusStr
	 * @param pKeyParam
	 * @param pAction
	 */
	public void CheckStatusAndDoAction(Context pContext, String pStatusStr, String pKeyParam, EnumActionType pAction)
	{
		// An empty status means no action; pStatusStr must not be null.
		if(!pStatusStr.equals(""))
		{
			// The status has the form action&message; for example confirm&Dial this customer?
			// gives the action confirm and the dialog text. Any other number of parts, such as a
			// message that itself contains &, skips the action entirely.
			String[] tValueArr = pStatusStr.split("[&]");
			if(tValueArr != null && tValueArr.length == 2 && !pAction.equals(EnumActionType.None))
			{
				String tAction = tValueArr[0].toString();
				final String tMsg = tValueArr[1].toString();
				
				// Phone actions with an invalid or blank number stop here silently, whereas
				// MakePhoneCall itself would show a toast; mail addresses are not checked at all.
				if(pAction.equals(EnumActionType.Phone) && (!ConvertTool.ValidatePhoneNumber(pKeyParam) || pKeyParam.trim().equals("")))
				{//僅限動作為電話且該電話號碼無效或空白時
					return;
				}
				
				// confirm matches in any letter case, but save below must be lowercase.
				if(tAction.toLowerCase().equals("confirm"))
				{//詢問是否執行電話或E-Mail
					new AlertDialog.Builder(pContext)
					.setTitle(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "ActionManager_Ask"))
					.setMessage(tMsg)
					.setPositiveButton(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "ActionManager_OK"), 
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									// Only the OK button grants background reporting; Cancel still
									// performs the call or mail, just without monitoring or
									// upload.
									gAllowBackGround = true;
									DoAction(pContext, pAction, pKeyParam);
								}
							})
							.setNegativeButton(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "ActionManager_Cancel"), 
									new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which) 
										{
											DoAction(pContext, pAction, pKeyParam);
										}
									}).show();
					
				}
				else if(tAction.equals("save"))
				{//不詢問, 直接執行電話或E-Mail
					// save grants background reporting without asking the user.
					gAllowBackGround = true;
					DoAction(pContext, pAction, pKeyParam);
				}
				else
				{//其他狀態直接執行電話或E-Mail
					// Any other action word, for example ok&done, performs the action without
					// background reporting.
					DoAction(pContext, pAction, pKeyParam);
				}
			}
		}
	}
	
	/**
	 * 選擇任務
	 * @param pContext
	 * @param pAction
	 * @param pKeyParam
	 */
	private void DoAction(Context pContext, EnumActionType pAction, String pKeyParam)
	{
		// Routes to the handler; gAllowBackGround stays as the caller set it and is consumed
		// inside the handler.
		switch(pAction)
    	{
    		case None:
    			break;
			case Phone:
				MakePhoneCall(pContext, pKeyParam);
				break;
			case Mail:
				SendEMail(pContext, pKeyParam);
				break;
    	}
	}
	
	/**
	 * 行動電話打電話
	 * @param pContext
	 * @param pPhoneNumber
	 */
	public void MakePhoneCall(Context pContext, String pPhoneNumber)
	{
		//validate phone number
		if(pPhoneNumber.trim().equals("") || ConvertTool.ValidatePhoneNumber(pPhoneNumber) == false)
		{
			// Shown when this method is called directly; through CheckStatusAndDoAction an invalid
			// number never reaches this point.
			Toast.makeText(pContext, pContext.getResources().getString(ResourceWrapper.GetIDFromString(pContext, "msgValidatePhoneNumber")), Toast.LENGTH_SHORT).show();
			return;
		}
		
		//取得電話監控設定值
		int tValue = StyleAdjuster.GetPhoneMonitor(pContext);
		//整理撥號用的電話號碼
		String tCurrentNumber = ConvertTool.BuildCurrentPhoneNumber(pPhoneNumber);
		// The cleaned number becomes a tel: URI for the dialer.
		String tPhoneNum = String.format("tel:%s", tCurrentNumber);
		//取得通話資訊
		boolean tAllowBackGround = gAllowBackGround;
		// Reading and resetting the flag first makes each permission cover exactly one call, even
		// if the monitoring branch below fails.
		gAllowBackGround = false;
		// Monitoring runs only with permission and when the phone monitor setting is 0; otherwise
		// only the dialer opens.
		if(tAllowBackGround && tValue == 0)
		{
			Intent tAlarmintent = new Intent(pContext, AlarmReceiver.class); 
			tAlarmintent.setAction("arui.alarm.action");
			// Request code 0 and the action arui.alarm.action must match the PendingIntent built
			// in SyncPhoneCallInfo, because AlarmManager.cancel only removes an alarm whose intent
			// compares equal.
			PendingIntent tSender = PendingIntent.getBroadcast(pContext, 0, tAlarmintent,  0);  
	        // Schedule the alarm!  
	        long tFirstime = SystemClock.elapsedRealtime();  
	        AlarmManager tAM = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
	        	// Fires AlarmReceiver immediately and then every 3000 ms on the elapsed-time
	        	// clock, waking the device, until SyncPhoneCallInfo cancels it.
	        	tAM.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, tFirstime, 3000, tSender);
	        	LOG.i("FLOW", "ActionManager-AlarmManager-RepeatAlarm-3000ms");
	        	
	        //取得當前USER的ClassData資訊
			if(IdentityContext.getCurrent().getUser() != null)
			{
				// User class data is saved as JSON because SyncPhoneCallInfo is static and runs
				// later, so it rebuilds this map from configuration.
				HashMap<String, Object> tUserClassHMap = IdentityContext.getCurrent().getUser().getUserClassData();
				Iterator<String> tIter = tUserClassHMap.keySet().iterator();
				JSONObject jsonObject = new JSONObject();
				while(tIter.hasNext())
				{
					try
					{
						String key = tIter.next();
						// A null value throws here; the catch then drops only that key and the
						// loop continues.
						String value = tUserClassHMap.get(key).toString();
						jsonObject.put(key,value);
						
					}
					catch(Exception e)
					{}
				}
				ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.System, "UserClassInfo", jsonObject.toString());
			}
	        
	        try
	        {
				// A null location stores empty strings for the coordinates instead of failing.
				Location tLocation = Utility.GetGPSService().GetLocation();
				// 將通話資訊寫入設定中, 以提供通話完成後上傳使用
				JSONObject jsonObject = new JSONObject();				
				jsonObject.put("PhoneNumber",tCurrentNumber);
				jsonObject.put("ServiceName",gServiceName);
				jsonObject.put("Latitude", (tLocation == null)? "" : String.valueOf(tLocation.getLatitude()));
				jsonObject.put("Longitude", (tLocation == null)? "" : String.valueOf(tLocation.getLongitude()));
				// PhoneInfo is what SyncPhoneCallInfo reads to recover the service name; it blanks
				// the number and coordinates after use.
				ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.System, "PhoneInfo", jsonObject.toString());

				if(gContentHashMap != null)
				{//取得主單據KeyField
					Iterator<String> tIter = gContentHashMap.keySet().iterator();
					JSONObject json = new JSONObject();
					
					while(tIter.hasNext())
					{
						try
						{
							String key = tIter.next();
							String value = gContentHashMap.get(key).toString();
							json.put(key,value);
							
						}
						catch(Exception e)
						{}
					}
					// Key fields for the call are stored under the name PhoneKeyFiled, which
					// SyncPhoneCallInfo must read with the same spelling.
					ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.System, "PhoneKeyFiled", json.toString());

				}
	        }
	        catch(Exception ex)
	        {
	        	// Any failure in this block is only logged, so the dialer still opens.
	        	LogContext.GetCurrent().Write("ActionManager-run()", LogLevel.Error, String.format("取得經緯度失敗: %s", ex.getMessage()), ex);
	        }
		}
		//撥號
    	Intent tIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(tPhoneNum)); 
    	// ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
    	// call.
    	pContext.startActivity(tIntent);
	}
	
	/**
	 * 行動設備發送E-Mail
	 * @param pMail
	 */
	public void SendEMail(Context pContext, String pMail)
	{
		try
		{
			//更新E-Mail發送資訊
			AsyncBackgroundReportThread tThread = new AsyncBackgroundReportThread(EnumActionType.Mail.toString(), pMail);
			tThread.start();
			
			//發送E-Mail
			Intent intent=new Intent(Intent.ACTION_SEND);
			// The address goes in as a one-element array because EXTRA_EMAIL expects a String
			// array; subject and body are left empty.
			String[] tos={pMail};
			String tBody = "";
			intent.putExtra(Intent.EXTRA_EMAIL, tos);
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(tBody));
			intent.setType("text/html");
			// A chooser lets the user pick the mail app; any exception, such as no matching
			// activity, is swallowed.
			pContext.startActivity(Intent.createChooser(intent, pContext.getResources().getString(ResourceWrapper.GetIDFromString(pContext, "ActionManager_Choose"))));
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * 前往特定網址網站
	 * @param pInternetSite
	 */
	public void VisitInternetSite(Context pContext, String pInternetSite)
	{
		// Nothing is caught here, so a URI that no activity can handle makes startActivity throw
		// to the caller.
		Uri tUri = Uri.parse(pInternetSite);  
		Intent tIntent = new Intent(Intent.ACTION_VIEW, tUri);  
		pContext.startActivity(tIntent);
	}	
	
	/**
	 * 呼叫Google Map功能
	 * @param pAddress
	 * @return
	 */
	public String InvokeGoogleMap(String pAddress, boolean pStopLooper)
	{
		// Returns whatever the GPS service's map lookup yields for the address.
		String tResult = Utility.GetGPSService().CallGoogleMapAPI(pAddress);
		// When true and called on a worker thread, this quits that thread's Looper so a loop
		// started for the lookup ends and the thread can finish; on the main thread the flag is
		// ignored.
		if(pStopLooper && Looper.getMainLooper() != Looper.myLooper())
			Looper.myLooper().quit();
		return tResult;
	}
	
	/**
	 * 呼叫GPS地址及經緯度
	 * @return
	 */
	public String InvokeGpsLocation()
	{
		String tResult = "";
		try
		{
			// Failures return an empty string, so callers cannot tell an error apart from an empty
			// result.
			tResult = Utility.GetGPSService().GetLocationAndAddress();
		}
		catch(Exception ex)			
		{}
		return tResult;
	}
	
	/**
	 * 根據PKeyField設定ReportData值
	 * @param pServiceName
	 * @param pPKeyField
	 * @param pSrcHMap
	 * @param pIsRefresh
	 */
	public void SetReportDatasByPKeyField(String pServiceName, String pPKeyField, HashMap<String, Object> pSrcHMap, boolean pIsRefresh)
	{
		// Refresh clears earlier key fields; without it, new ones are merged over the old ones.
		if(pIsRefresh)
			gContentHashMap.clear();
		
		// The service name is updated even when the key list or source map below is missing.
		gServiceName = (pServiceName == null)? "" : pServiceName;
		
		if(pSrcHMap == null || pPKeyField.equals(""))
			return;
		
		// Field names are separated by § and each is trimmed: for OrderNo§ CustID with a source
		// map holding OrderNo and Name, only OrderNo is copied; names absent from the source are
		// skipped, not stored as null.
		String[] tPKeyFieldArr = pPKeyField.split("§");
		if(tPKeyFieldArr != null)
		{
			String tKey = "";
			for(int i = 0; i < tPKeyFieldArr.length; i++)
			{
				try
				{
					tKey = tPKeyFieldArr[i].trim();
					if(pSrcHMap.containsKey(tKey))
					{
						Object tObj =  pSrcHMap.get(tKey);
						gContentHashMap.put(tKey, tObj);
					}
				}
				catch(Exception ex)
				{
					// A failure on one field is logged and the loop moves on to the next field.
					String tErr = String.format("依據PKeyField填入KeyValue時發生錯誤: tKey=%s\n錯誤資訊: %s", tKey, ex.getMessage());
					LogContext.GetCurrent().Write("ActionManager.SetContentDatasByPKeyField", LogLevel.Error, tErr, ex);
				}
			}
		}
	}
	
	/**
	 * Update ReportDatas
	 * @param pServiceName
	 * @param pUpdateContentHMap
	 * @param pIsRefresh
	 * @throws Exception
	 */
	public void UpdateReportDatas(String pServiceName, HashMap<String, Object> pUpdateContentHMap, boolean pIsRefresh) throws Exception
	{
		if(pIsRefresh)
			gContentHashMap.clear();
		
		gServiceName = (pServiceName == null)? "" : pServiceName;
		
		// A null map only applies the refresh and the service name.
		if(pUpdateContentHMap == null)
			return;
		
		//更新ReportDatas
		Iterator<String> tIter = pUpdateContentHMap.keySet().iterator();
		String tKey = "";
		Object tObj = "";
		while(tIter.hasNext())
		{
			try
			{
				tKey = tIter.next();
				tObj = pUpdateContentHMap.get(tKey);
				// Null values are skipped, so an existing entry with that key keeps its old value.
				if(tObj != null)
					gContentHashMap.put(tKey, tObj);
			}
			catch(Exception ex)
			{
				// The first failing entry aborts the loop; entries copied before it stay in the
				// map.
				String tErr = String.format("%s: ID=%s, Value=%s\n%s: %s", Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "ActionManager_UpdateContextErr")), tKey.toString(), tObj.toString(), Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "ActionManager_ErrMsg")), ex.getMessage());
				throw new Exception(tErr);
			}
		}
	}
	
	/**
	 * Uploads one finished call on a new thread, so it returns at once; it relies on the
	 * PhoneInfo, PhoneKeyFiled and UserClassInfo configuration saved by MakePhoneCall. Start and
	 * end times are expected as yyyyMMddHHmmss strings because InsertUnSyncCallLogData parses them
	 * that way.
	 */
	public static void SyncPhoneCallInfo(final Context pContext, final String pPhoneNumber, final String pStartTime, final String pEndTime, final String pDuration, final String pLatitude, final String pLongitude)
	{                          
		new Thread()
		{		
			public void run() 
			{
				try
				{
					// The middleware URL is rebuilt from persisted configuration first, since this
					// may run outside the screen that set it up.
					com.drarenor.Mobile.Identity.IdentityContext.getCurrent().getMiddleware().combineUrl(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "MiddlewareUrl"));
					// Keeps an existing context and only falls back to the one passed in.
					Utility.CurrentContext = (Utility.CurrentContext == null)? pContext : Utility.CurrentContext;
					
					//取消通話監控背景AlarmManager的執行
					Intent tAlarmintent = new Intent(pContext, AlarmReceiver.class); 
								
					// Same action and request code as in MakePhoneCall, so this PendingIntent
					// matches and the repeating alarm stops.
					tAlarmintent.setAction("arui.alarm.action");
					PendingIntent tSender = PendingIntent.getBroadcast(pContext, 0, tAlarmintent, 0);  
					AlarmManager tAM = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);  
					    tAM.cancel(tSender);
					    LOG.i("FLOW", "ActionManager-AlarmManager-cancel");
					
					//取得需要的參數資料
					HashMap<String, Object> tContentHMap = new HashMap<String, Object>();
					
					String phoneKeyFiled = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.System, "PhoneKeyFiled");
					// If PhoneKeyFiled cannot be parsed as JSON this throws, and the outer catch
					// skips both the upload and the local CallLog row; only the finally block
					// still runs.
					JSONObject jsonObject = new JSONObject(phoneKeyFiled);					
					Iterator<String> keys = jsonObject.keys();
					while(keys.hasNext())
					{
						String key = keys.next();
						Object value = jsonObject.get(key);	
						tContentHMap.put(key, value);
					}
					
					String userclass = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.System, "UserClassInfo");					
					HashMap<String, Object> tUserClassHMap = new HashMap<String, Object>();
					try
					{
						JSONObject userJSON = new JSONObject(userclass);					
						Iterator<String> userkeys = userJSON.keys();
						while(userkeys.hasNext())
						{
							String userkey = userkeys.next();
							tUserClassHMap.put(userkey, userJSON.get(userkey));
						}
					}
					catch(Exception ex)
					{
						// User class data is optional: bad or missing JSON yields an empty map.
						tUserClassHMap = new HashMap<String, Object>();
					}
					
					String phoneInfo = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.System, "PhoneInfo");
					JSONObject phoneJSON = new JSONObject(phoneInfo);
					// ServiceName is kept in PhoneInfo; only the number and coordinates are
					// cleared below and saved back.
					String tServiceName = phoneJSON.getString("ServiceName");
					
					//將通話資訊重設為空值
					phoneJSON.put("PhoneNumber", "");
					phoneJSON.put("Latitude", "");
					phoneJSON.put("Longitude", "");
					ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.System, "PhoneInfo", phoneJSON.toString());
					
					//將重要的PKeyField內容資訊顯示於Log中
					String tPKFInfo = "";
					if(tContentHMap != null)
					{
						Iterator<String> tIter = tContentHMap.keySet().iterator();
						while(tIter.hasNext())
						{
							try
							{
								String tKey = tIter.next();
								// Builds a log prefix such as OrderNo: 1, CustID: 7, which is used
								// in every log line below.
								tPKFInfo = String.format("%s%s: %s, ", tPKFInfo, tKey, tContentHMap.get(tKey));
							}
							catch(Exception ex)
							{}
						}
					}
					
					//呼叫M2P方法
					DataManager tDataManager = new DataManager();  
					String tM2PXmlStr = "";
					if(tContentHMap != null)
					{
						try
						{
							// Adds the action as Phone:number, the start and end times joined by a
							// comma, and latitude,longitude; these are the same keys the mail
							// thread uses.
							String tActionInfo = String.format("%s:%s", EnumActionType.Phone.toString(), pPhoneNumber);
							String tCalloutTime = String.format("%s,%s", pStartTime, pEndTime);
							String tGeoLocation = String.format("%s,%s", pLatitude, pLongitude);
							tContentHMap.put("UserAction", tActionInfo);
							tContentHMap.put("CalloutTime", tCalloutTime);
							tContentHMap.put("GeoLocation", tGeoLocation);
							// The fixed 10 goes where the mail thread passes
							// Utility.GetQueryCount().
							tDataManager.setBasicInformation(tUserClassHMap, tServiceName, "10");
							tDataManager.setControlsValue(tContentHMap, null);
							// Argument 1 is cast to a string here so it can be stored offline,
							// while the mail thread casts argument 0 to a Document. If this step
							// fails, tM2PXmlStr stays empty and the call is queued below.
							tM2PXmlStr = (String)tDataManager.GetM2PInfo(1);
						}
						catch(Exception ex)
						{
							String tErr = String.format("產生CallLog的M2P發生錯誤: %s", ex.getMessage());
							LogContext.GetCurrent().Write("ActionManager-SyncPhoneCallInfo", LogLevel.Error, tErr, ex);
						}
					}
					
					//測試是否可連接伺服站台
	                boolean tIsConnected = false;
                    try
                    {
                        // A plain GET to the sub-middleware URL, with three retries and a
                        // 20-second timeout, decides whether to try the upload.
                        URL url = new URL(CurrentMiddleware.getSubMiddlewareUrl());

                        HttpRequest httpRequest = new HttpRequest(url);
                        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
                        HttpClient httpClient = new HttpClient();
                        httpClient.setRetry(3);
                        httpClient.setTimeout(20000);
                        httpClient.send(httpRequest);
                        
                        tIsConnected = true;
                   }
                   catch(Exception ex)
                   {
                       LogContext.GetCurrent().Write("ActionManager", LogLevel.Error, ex.getMessage(), ex);
                       tIsConnected = false;
                   }
					//發送M2P資料至伺服站台
					if(tIsConnected && tContentHMap != null && !tM2PXmlStr.equals(""))
					{
						LogContext.GetCurrent().Write("電話監控時間", LogLevel.Debug, String.format("%s開始:%s, 結束:%s", tPKFInfo, pStartTime, pEndTime));
						try
						{
                            // A null reply counts as failure and is thrown into the catch so that
                            // the payload is queued.
                            DGWJSONObject tResult = tDataManager.CallRemoteService(tM2PXmlStr, 20000);
							if(tResult == null)
							{
								throw new Exception(pContext.getResources().getString(ResourceWrapper.GetIDFromString(pContext, "ActionManager_ReturnNull")));
							}
							String tMsg = String.format("%s服務站台回傳訊息: %s", tPKFInfo, tResult.toString());
							LogContext.GetCurrent().Write("電話監控服務", LogLevel.Debug, tMsg);
						}
						catch(Exception ex)
						{
							//設定上傳失敗後, 將M2P資料儲存在共用資料庫Collection中, 等待下次網路暢通時再次上傳
							ActionManager.InsertUnSyncCallLogData(pContext, tM2PXmlStr, pStartTime, pEndTime, pPhoneNumber);
							String tErr = String.format("%s上傳電話紀錄發生錯誤：%s", tPKFInfo, ex.getMessage());
							LogContext.GetCurrent().Write("ActionManager-SyncPhoneCallInfo", LogLevel.Error, tErr, ex);
						}
					}
					else
					{//儲存上傳資訊(產生狀況：1.連線失敗 2.餵資料給M2P失敗)
						// Reached when the server was unreachable or the payload is empty; an
						// empty payload is still queued.
						ActionManager.InsertUnSyncCallLogData(pContext, tM2PXmlStr, pStartTime, pEndTime, pPhoneNumber);
						try
	                    {
							Utility.DisplayMessage = ResourceWrapper.GetString(pContext, "ActionManager_CantUpdatePhoneInfo");
							LogContext.GetCurrent().Write("電話監控服務", LogLevel.Debug, String.format("%s%s", tPKFInfo, Utility.DisplayMessage));
	                    }
	                    catch(Exception ex)
	                    {}
					}
					
					// The raw call record is written to CallLog whether the upload succeeded,
					// failed or was queued.
					ContentValues tValues = new ContentValues();
					tValues.put("Number",  pPhoneNumber);
					tValues.put("SDateTime", pStartTime);
					tValues.put("EDateTime", pEndTime);
					tValues.put("Duration", pDuration);
					tValues.put("Latitude",  pLatitude);
					tValues.put("Longitude", pLongitude);
					try
					{
						LocalRepository.GetCurrent().GetCollectionDatabase().Insert("CallLog", null, tValues);
					}
					catch(Exception e)
					{
						String tErr = String.format("寫入SQLite資料庫CallLog發生錯誤: %s", e.getMessage());
						LogContext.GetCurrent().Write("ActionManager-SyncPhoneCallInfo", LogLevel.Error, tErr, e);
					}
				}
				catch(Exception ex)
				{
					LogContext.GetCurrent().Write("ActionManager-SyncPhoneCallInfo", LogLevel.Error, ex.getMessage(), ex);
				}
				finally
				{
					//上傳後關閉通訊監控Service
					Intent tIntent = new Intent(pContext, CallMonitorService.class);
					// Stopping CallMonitorService in finally ends the monitor even after an error.
					pContext.stopService(tIntent);
					LOG.i("FLOW", "ActionManager-CallMonitorService-Stop");
				}
				super.run();
			}
		}.start();
	}
	
	/**
	 * 儲存未上傳的通話紀錄
	 * @param pContext
	 * @param pM2PXmlStr
	 * @param pStartTime
	 * @param pEndTime
	 * @param pPhoneNumber
	 */
	private static void InsertUnSyncCallLogData(Context pContext, String pM2PXmlStr, String pStartTime, String pEndTime, String pPhoneNumber)
	{
		try
		{
			//將M2P資料儲存在共用資料庫Collection中, 等待下次網路暢通時再次上傳
			String tProduct = "";
			String tProgramID = "";
			
			ContentValues tCValues = new ContentValues();
			// The number is stored in KeyField below, while the PhoneNumber column is left empty.
			tCValues.put("PhoneNumber", "");
			tCValues.put("ProgramID", tProgramID);
			tCValues.put("XmlData", pM2PXmlStr);
			// Both times must be 14-digit yyyyMMddHHmmss strings and are shown again as yyyy/MM/dd
			// HH:mm:ss; a parse error makes the outer catch skip the insert entirely.
			tCValues.put("Date", String.format("啟始：%s\n結束：%s", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(pStartTime)), new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(pEndTime))));
            String tLatestXML = "";
			tCValues.put("History", tLatestXML);
			tCValues.put("Product", tProduct);
			tCValues.put("ProgramName", String.format("%s未上傳電話紀錄", "UNSYNCPHONECALLANDSMS\u251c\u00a7"));
			tCValues.put("KeyField", pPhoneNumber);
			try
			{
				// Insert errors are logged separately so the log names the table.
				LocalRepository.GetCurrent().GetCollectionDatabase().Insert("Collections", null, tCValues);
			}
			catch(Exception ex)
			{
				String tErr = String.format("寫入SQLite資料庫Callections發生錯誤: %s", ex.getMessage());
				LogContext.GetCurrent().Write("ActionManager-SyncPhoneCallInfo", LogLevel.Error, tErr, ex);
			}
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("ActionManager-InsertUnSyncCallLogData", LogLevel.Error, "新增未上傳的電話資訊失敗", ex);
		}
	}
	
	/**
	 * 非同步背景Thread (用於發送Mail前處理資訊用)
	 *
	 */
	public class AsyncBackgroundReportThread extends Thread
	{
		/**
		 * Action name, for example Mail, and the address it applies to; nulls become empty
		 * strings.
		 */
		String gActionMode = null;
		String gKeyParam = null;
		
		/**
		 * 建構式
		 * @param pAction
		 * @param pKeyParam
		 */
		public AsyncBackgroundReportThread(String pAction, String pKeyParam)
		{
			gActionMode = (pAction == null)? "" : pAction;
			gKeyParam = (pKeyParam == null)? "" : pKeyParam;			
		}
				
		public void run()
		{	
			// Gives this worker thread a Looper so code that needs one on the current thread can
			// run here.
			Looper.prepare();
			try
			{
				// Does nothing unless background permission is still set; the flag is cleared at
				// once so it serves a single report.
				if(gAllowBackGround)
				{//僅允許後台發送資料
					gAllowBackGround = false;
					
					String tActionInfo = String.format("%s:%s", gActionMode, gKeyParam);
					// These writes go into the outer instance's shared map, so they stay there for
					// later calls until cleared or overwritten.
					gContentHashMap.put("UserAction", tActionInfo);
					String tCalloutTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					// For mail the start and end are the same moment, giving a value of the form
					// time,time.
					gContentHashMap.put("CalloutTime", String.format("%s,%s", tCalloutTime, tCalloutTime));
					try
					{
						Location tLoc = Utility.GetGPSService().GetLocation();
						// A null location throws here and is only logged, leaving GeoLocation
						// unchanged from any earlier value.
						String tLocStr = String.format("%s,%s", String.valueOf(tLoc.getLatitude()), String.valueOf(tLoc.getLongitude())); 
						gContentHashMap.put("GeoLocation", tLocStr);
					}
					catch(Exception ex)
					{
						LogContext.GetCurrent().Write("ActionManager-run()", LogLevel.Error, String.format("取得經緯度失敗: %s", ex.getMessage()), ex);
					}
												
					DataManager tDataManager = new DataManager();
					// Needs a signed-in user; a null user throws, and the report is then only
					// logged.
					tDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), gServiceName, Utility.GetQueryCount());
					tDataManager.setControlsValue(gContentHashMap, null);
					SiteContext tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
					Document tM2PDoc = (Document)tDataManager.GetM2PInfo(0);
					LogContext.GetCurrent().Write("ActionManager.run()", LogLevel.Debug, "發送M2P...");
					// Sent synchronously on this thread with a 20-second timeout; a failed mail
					// report is only logged, not queued offline as calls are.
					tSiteContext.TransactService.Transact(tM2PDoc, 20000);
					LogContext.GetCurrent().Write("ActionManager.run()", LogLevel.Debug, "收到回傳");
				}
			}
			catch(Exception e)
			{
				LogContext.GetCurrent().Write("ActionManager.AsyncBackgroundReportThread", LogLevel.Error, e.getMessage(), e);
			}
		}
	}
}
