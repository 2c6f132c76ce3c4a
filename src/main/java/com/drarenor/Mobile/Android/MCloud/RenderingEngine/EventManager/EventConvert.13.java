package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncOnLineVerification;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.EmbeddedJS;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Android.MCloud.Synchronize.Synchronizer;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.json.JSONException;
import com.drarenor.json.JSONObject;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "UseSparseArrays" })
public class EventConvert {
	
	private Context 				gContext 			= null;				// 全域Context 參考
	public static EmbeddedJS		gJSIterpreter		= null;				// EmbeddedJS 物件參考	
	private DataManager 			gDataManager 		= null;				// DataManager 資料管理物件
	
	public static CountDownLatch 			gCountDownLatch 	= null; 
	
	private boolean gLock = false; // 防止同時顯示Dialog
	
	/**
	 * 共用參數Enum
	 * */
	public enum EnumStatus {		
		Default, 		// 預設,不做任何動作
		EnableALL,		// 開啟所有控制項
		DisableALL,		// 關閉所有控制項
		HideALL,		// 隱藏所有控制項
		VisibleALL,		// 顯示所有控制項
		ClearALLText, 	// 清空所有控制項內容
		DoConFirm, 		// 詢問使用者是否登出
		Disableback 	// 在關閉UIContext時會使用，用來防止下一個Context顯示會自動藉助用來呼叫onBackPressed,而關閉目前頁面的問題
	}

	/**
	 * 設定某些Class的事件、控制項是否為唯讀狀態
	 * */
	public enum EnumEventClass {	
		
		None,				// 沒有指定類型
		ClickEvent, 		// 按下事件
		TouchEvent, 		// 觸碰Listview事件
		DataSetClickEvent, 	// 主網格點擊事件
		BackToPreviewEvent, // 返回上一頁事件(含 預覽之後,儲存之前的事件)
		BackToHomeEvent, 	// 返回首頁事件(含 以儲存到暫存檔,預覽之後,儲存之後的事件)
		AutoPostBack, 		// 確認之後,會將資料自動回填的事件
		ChatRoomEvent, 		// 進入聊天室的事件
		CalendarEvent, 		// 進入日曆的事件
		BarcodeEvent,		// 觸發掃描QRCode事件
		OnClearEvent, 		// 文字類(EditText, NumberCalcEditText)清空事件
		OnBlurEvent 		//focus改變時自動觸發事件
	}
	
	/**
	 * 顯示是否進入線上模式的對話視窗
	 * @param pIsBasicSetting
	 */
	private void TurnOnLineCheckDialog(final boolean pIsBasicSetting) {
		
		// The latch is created before the dialog is posted, so the await below always has a latch
		// to wait on. This method blocks its caller, so it must not run on the UI thread: the
		// dialog's handlers would never get to run.
		gCountDownLatch = new CountDownLatch(1);
		
		((Activity)Utility.CurrentContext).runOnUiThread(new Runnable() {
			public void run() {
				// gLock keeps a second dialog from stacking while one is open. Each way of leaving
				// the dialog clears it again.
				if(!gLock) {
					// 詢問是否進入線上模式
					gLock 					= true;
					
					// 詢問是否進入線上模式
					AlertDialog tDialog 	= new AlertDialog.Builder(Utility.CurrentContext)
							.setMessage(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgWhetherOnlinMode")))
							.setPositiveButton(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgOptionOnline")), new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									gLock 				  = false;
									
									// 觸發到線上驗證機制
									AsyncOnLineVerification tCheckNet 	= new AsyncOnLineVerification(Utility.CurrentContext);
									Object[] tObjects 					= { Utility.CurrentContext, false };
									tCheckNet.execute(tObjects);
	
								}
	
							})
							.setNegativeButton(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgOptionCancel"), new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog, int which) {
	
									gLock = false;
									
									Utility.StopAllProgressWaitingObject();
									
									if (pIsBasicSetting)
										((Activity) Utility.CurrentContext).finish();
									
									// Only the cancel path counts down and releases the waiting
									// caller. The online path and the back key leave it waiting.
									gCountDownLatch.countDown();
								}
	
							}).show();
					tDialog.setCancelable(false);
					tDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	
						@Override
						public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
	
							if (keyCode == KeyEvent.KEYCODE_BACK) {
	
								gLock = false;
	
							}
							// Returning false leaves the key to the dialog's own handling, which
							// does not dismiss it because the dialog is not cancelable.
							return false;
	
						}
	
					});
				}
			}
		});
		
		// An interrupt ends the wait silently, and the method returns as if the dialog were
		// answered.
		try {
			gCountDownLatch.await();
		} catch (InterruptedException ex) {}				
		
	}
	
	
	/*
	 * Invoke JavaScript Logic
	 */
	public static synchronized HashMap<String, Object> LaunchJSLogic(DrareNorHashMap pDrareNorHashMap, String pValue) {
		
		String 	tFuncName 			= "";
		
		// pValue must hold "(" and a later ")". For example, "drarenorJS:Calc(a∥b)" and "Calc(a∥b)"
		// both call Calc with the parameters ["a", "b"].
		if (pValue.toLowerCase().contains("digiwinjs")) // JavaScript的字眼都小寫
		{
			// A prefixed value with no ":" returns null without calling the script.
			if (pValue.indexOf(":") == -1)
				return null;
			
			tFuncName = pValue.substring(pValue.indexOf(":") + 1, pValue.indexOf("("));
		} else {
			tFuncName = pValue.substring(0, pValue.indexOf("("));
		}
		
		final String 	tParameters 		= pValue.substring(pValue.indexOf("(") + 1, pValue.lastIndexOf(")"));
		final Object[] 	tParamsArr 			= ConvertTool.Split(tParameters, "∥").toArray();

		
		// A new interpreter is made when there is none or it has no script path. Otherwise the
		// loaded one is reused.
		if (gJSIterpreter == null) {
			
			gJSIterpreter = new EmbeddedJS();
			
		} else if (gJSIterpreter.JSFilePath == null || gJSIterpreter.JSFilePath.equals("")) {
			
			gJSIterpreter = new EmbeddedJS();
			
		} 
		
		HashMap<String, Object> tReturnMap=null;
		try
		{
			gJSIterpreter.LoadJSFile(IdentityContext.getCurrent().getUser().getProduct());
			tReturnMap = gJSIterpreter.InvokeJSFunction(tFuncName, tParamsArr, pDrareNorHashMap);
		}catch (MalformedURLException ex) {}
		
		return tReturnMap;
					
	}
	
	/**
	 * 將值更新到伺服器上
	 */
	public void updateConfigToServer() {
		
		LogContext.GetCurrent().Write("EventConvert.updateConfigToServer()", LogLevel.Debug, "更新值到伺服器 開始");
		
		// 參數
		HashMap<String, String>	tPara			= new HashMap<String, String>();
		tPara.put("pTenantID", IdentityContext.getCurrent().getUser().getTenantID());
		tPara.put("pUserID", IdentityContext.getCurrent().getUser().getUserId());
		tPara.put("pTel", new DeviceInfo(gContext).GetPhoneNumber());
		tPara.put("pPassword", IdentityContext.getCurrent().getUser().getEncryptedPassword());
		
		// 修改項目
		ArrayList<String> pData = new ArrayList<String>();
		HashMap<String, String> myConfigHash = Utility.getMyConfigInfo() ;
		
		//以MyConfig的為主,再用CompanySettings取代
		String companySetting = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "CompanySettings");
		try {
			JSONObject jsonObject = new JSONObject(companySetting);
			Iterator<String> keys = jsonObject.keys();

			while(keys.hasNext()) {
				String key = keys.next();
				String targetKey = String.format("SETTING§%s",key);
				if(myConfigHash.containsKey(targetKey))
					myConfigHash.put(targetKey,jsonObject.getString(key));
			}
		} catch (JSONException e) {
		}
		
		// 取設定值
		for (String tKey : myConfigHash.keySet()) {
			// Each entry becomes "key§value", and entries are joined with "├". For example,
			// "SETTING§Lang§en├SETTING§Unit§kg".
			pData.add(String.format("%s§%s", tKey, myConfigHash.get(tKey)));
		}
		tPara.put("pData", ConvertTool.CollectionAddDelimiterToString(pData, "├"));
		
		Synchronizer tSync = new Synchronizer();
		try {
			LogContext.GetCurrent().Write("EventConvert.updateConfigToServer()", LogLevel.Debug, "同步Basic資料庫_開始");
			DGWJSONObject tJasonObj = tSync.SynchronizeBasicDB(Synchronizer.EnumSyncType.HttpRequest, tPara, gContext, "ValidateAccount",true);
			LogContext.GetCurrent().Write("EventConvert.updateConfigToServer()", LogLevel.Debug, "同步Basic資料庫_結束");
			// The login mode only switches to Online when the reply ends with "success". Any
			// failure or exception leaves the mode as it was.
			if (tJasonObj.Base64.endsWith("success"))
				IdentityContext.getCurrent().getUser().setLoginMode(CurrentUser.LoginMode.Online);
		} catch (Exception ex) {}	
		
		LogContext.GetCurrent().Write("EventConvert.updateConfigToServer()", LogLevel.Debug, "更新值到伺服器 結束");	
		
	}

	/**
	 * 取得DataManager 參考
	 * @return DataManager 物件參考
	 */
	public DataManager GetDataManager() {
		return gDataManager;
	}

	/**
	 * 當取得Association之參數後執行
	 * @param pParameters HashMap[String, Object] Association之參數
	 * @param pFlowProcess 流程功能 Next : 正常繼續執行、Stop : 停止
	 */
	public interface InvokeAssociation {

		public void OnInvokeAssociListener(HashMap<String, Object> pParameters, DrareNorEnums.EnumFlowProcess pFlowProcess);
	}

}
