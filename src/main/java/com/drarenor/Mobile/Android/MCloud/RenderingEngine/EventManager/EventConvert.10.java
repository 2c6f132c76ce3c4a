package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Message;

import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Activities.IRender;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.AbsTitleControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorGroupControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorSelectionView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTextBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowResultArgs;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Element;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "UseSparseArrays" })
public class EventConvert  {

	private Context gContext = null;													// · Activity
	private DrareNorHashMap gDrareNorHashMap = null;				// · 此頁olMap物件
	private IView gEventTriggerView = null;												// · 此頁Event觸發者之IView物件
	private DataManager gDataManager = null;													// · DataObject管理
	private InvokeAssociation gInvokeAssociation = null;							//· 關聯頁面執行代理
	private String gCurrentSearchKey = "";
	private HashMap<String, Object> gExtraAssociValueHMap = null;				//· 額外參數List （如連鎖關聯）
	public HashMap<String,Object> gExtraInfoMap = null;								//· 額外資訊List
	public HashMap<String, Object> gAsyncControlValueMap = null;					//· 非同步型態bTn值List
	private String  gAsyncControlValue = "";

	public DrareNorEvent gExtraEvent = null;												//· Temp，改寫用
	
	
	
	// 回復此頁為Body，是否H2B？
	private boolean WhetherImBody(){
		boolean tRsltBool = false;		
		if (!gDrareNorHashMap.H2B.trim().equals("") && gDrareNorHashMap.H2B.trim().equals(IdentityContext.getCurrent().getUser().getProgramId().trim())){
			tRsltBool = true;
		}
		
		return tRsltBool;
	}
	
	// 回復此頁為Body，是否Body回到Header？
	private boolean WhetherBodyBacktoHeader(){
		boolean tRsltBool = false;		
		if (!gDrareNorHashMap.H2B.trim().equals("") && !gDrareNorHashMap.B2HCtlID.trim().equals("")&& !gDrareNorHashMap.B2HPID.trim().equals("")){
			tRsltBool = true;
		}
		return tRsltBool;
	}
	
	
	
	
	
	
	public static void ProcessProductOfSQL(List<String> pSQLList,String pProduct,Context pContext) throws Exception{
		if (pSQLList != null && pSQLList.size() > 0){
			LogContext.GetCurrent().Write("EventConvert.ProcessProductOfSQL()", LogLevel.Debug, "執行產品SQL指令 開始");
						
			Database tProductDB = null;
			try {
				LocalRepository.GetCurrent().GetProductDatabase(pProduct);
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}
			
			List<String> tExtraSQLList = CheckSQLCommandIsAllow(pSQLList);
			tProductDB = LocalRepository.GetCurrent().GetProductDatabase(pProduct);			
			tProductDB.BeginTransaction();
			try {
				for (String tSQL : pSQLList) {		
					tSQL = ConvertTool.ConvertSqlSpecialChar(tSQL);
					tProductDB.ExecuteSQL(tSQL);
				}
			} catch (Exception ex) {
				tProductDB.EndTransaction();
				throw new Exception(ex.getMessage());
			}
			
			Database tCollectionDB = null;
			String tCollectDBOperatingType = null;
			if (!tExtraSQLList.isEmpty()) {
				tCollectionDB = LocalRepository.GetCurrent().GetCollectionDatabase();
				tCollectionDB.BeginTransaction();
				try {
					for (String tExtraSQLCommand : tExtraSQLList) {
						tExtraSQLCommand = ConvertTool.ConvertSqlSpecialChar(tExtraSQLCommand);
						tCollectionDB.ExecuteSQL(tExtraSQLCommand);
					}
					
					tCollectDBOperatingType = "success";
				}catch(Exception e) {
					tCollectionDB.EndTransaction();
					tProductDB.EndTransaction();
					throw new Exception(e.getMessage());
				}
			}
			
			if (tCollectDBOperatingType != null) {
				tCollectionDB.SetTransactionSuccessful();
				tCollectionDB.EndTransaction();
				tProductDB.SetTransactionSuccessful();
				tProductDB.EndTransaction();
			}else {
				tProductDB.SetTransactionSuccessful();
				tProductDB.EndTransaction();
			}
			
			LogContext.GetCurrent().Write("EventConvert.ProcessProductOfSQL()", LogLevel.Debug, "執行產品SQL指令 結束");

		}
	}
	
	
	
	
	private void ProcessDownLoad_ProductDB(DrareNorEvent pEvent) throws Exception{
		String tServiceName = pEvent.WebServiceName;
		gExtraInfoMap.put("_Sync",  tServiceName);
		DGWJSONObject tDGWObj = null;		

		boolean tContinue = GetAsyncValues(false);
		if (tContinue){
			//檢查設定檔此設定，且若目前登入為離線登入，則要求是否要進入line
			if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && 
					IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
				TurnOnLineCheckDialog(false);
			}
			
			//檢查有無網路
			String tCkRsltStr = CurrentDevice.CheckNetworkState(Utility.CurrentContext);
			if (tCkRsltStr.equals("None")){
				throw new Exception("Error812"); 
			}			
			try{
				// 取得使用者資料、資料庫版本號
				HashMap<String, Object> tParamMap = IdentityContext.getCurrent().getUser().getUserClassData();
				String productDBName = "pkg." + IdentityContext.getCurrent().getUser().getProduct().toLowerCase();
				String dbVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Product, productDBName);
				if(dbVersion.isEmpty()){
					dbVersion="0.0";
				}
				tParamMap.put("DBVersion", dbVersion);
				
				// 取得此頁各控制欄位Value
				HashMap<String, Object> tCtlValueHMap = GetTransactValues(true,false,null,true);
				
				// 額外參數
				Set<String> tSet = gExtraAssociValueHMap.keySet();
				for (String tKey : tSet){
					tCtlValueHMap.put(tKey, gExtraAssociValueHMap.get(tKey));
				}
				
				// DataManager 設定 基本資料
				this.gDataManager.setBasicInformation(tParamMap, tServiceName, Utility.GetQueryCount());
				
				//DataManager 設定 此頁電文控件值
				gDataManager.setControlsValue(tCtlValueHMap, BuildConfigControls(tCtlValueHMap,false));
				
				//===此頁非同步型態bTn值 
		    	HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
		    	tAsyncControlValueMap.putAll(gAsyncControlValueMap);
		    	gAsyncControlValueMap.clear();
		    	gDataManager.setAsyncControlsValue(tAsyncControlValueMap);
		    	
				//==== 取得此頁M2P資訊
				String tM2PXmlStr = (String) gDataManager.GetM2PInfo(1);
				
				//====重整Timeout=================//
				int tPDBSyncTimeout = Utility.getPDBSyncTimeout();
				if (tPDBSyncTimeout <= gDrareNorHashMap.TransactionTimeOut){
					tPDBSyncTimeout = gDrareNorHashMap.TransactionTimeOut;
				}
				//================================//
				LogContext.GetCurrent().Write("EventConvert.ProcessDownLoad_ProductDB()", LogLevel.Debug, "呼叫遠端服務...");
				tDGWObj = this.gDataManager.CallRemoteService(tM2PXmlStr,tPDBSyncTimeout);
			}catch(Exception ex){
				String tErr = String.format("EventConvert-OnClick %s-%s:\n%s", ResourceWrapper.GetString(Utility.CurrentContext, "EventConvert_ProduceErr"),ResourceWrapper.GetString(Utility.CurrentContext, "EventConvert_ErrMsg"),ex.getMessage());
				throw new Exception(tErr);
			}
			
			//==== 處理端傳回XML資訊-P2M
			try{
				ProcessProdToMCloudXML(tDGWObj, null);	
				
			}catch (Exception ex){
				throw ex;
			}
		}
	}
	

	// 檢核單號key，尚未填值檢核
	private String CheckKeyAndRequired(){
		String tResult = "";
		
		if (gEventTriggerView.GetID().equals("btnSave")){
			// 取得所有控制項
			HashMap<String, IView> tRsltHMap = gDrareNorHashMap.GetDrareNorControlsHashMap();
			Set<String> tSet = tRsltHMap.keySet();
			for (String tID : tSet){
				if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tID) && !(gDrareNorHashMap.GetDrareNorControlsHashMap().get(tID) instanceof DrareNorGroupControl)){
					
					boolean tTmpBool = (gDrareNorHashMap.GetDrareNorControlsHashMap().get(tID)).CheckRequiredField();
					if (!tTmpBool){
						tResult += ((AbsTitleControl)gDrareNorHashMap.GetDrareNorControlsHashMap().get(tID)).GetValue().GetValueByKey("Title") + "\n";
					}
				}
			}
		}
	
		
		if (!tResult.equals("")){
			tResult = tResult + gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_RequiredCompletePlz")) + "\n";
		}
		
		return tResult;			
	}
	
	// 檢核資料內容
	private String Validate(){		
		String tResult = "";	
		
		if (gEventTriggerView.GetID().equals("btnSave")){
			// 取得所有控制項
			HashMap<String, IView> tRsltHMap = gDrareNorHashMap.GetDrareNorControlsHashMap();
			Set<String> tSet = tRsltHMap.keySet();
			for (String tID : tSet){
				if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tID) && gDrareNorHashMap.GetDrareNorControlsHashMap().get(tID) instanceof DrareNorTextBox){
					DrareNorTransferData tData = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tID).GetValue();
					
					// 身份證字號、統一編號、E-mail
					if (tData.GetValueByKey("NumberType").equals("2")){ 
						if (!((DrareNorTextBox)gDrareNorHashMap.GetDrareNorControlsHashMap().get(tID)).CheckPID()) {
							tResult += tData.GetValueByKey("Title") + gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_PID_BID")) + "\n";
						}
					}else if (tData.GetValueByKey("NumberType").equals("3")){  
						if (!((DrareNorTextBox)gDrareNorHashMap.GetDrareNorControlsHashMap().get(tID)).CheckBID()) {
							tResult += tData.GetValueByKey("Title") + gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_PID_BID")) + "\n";
						}
					}else if (tData.GetValueByKey("NumberType").equals("4")){  
						if (!((DrareNorTextBox)gDrareNorHashMap.GetDrareNorControlsHashMap().get(tID)).CheckMail()){
							tResult += tData.GetValueByKey("Title") + gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_PID_BID")) + "\n";
						}
					}					
				}				
			}
		}
				
		return tResult;			
	}
	
	
	
	
	// 處理端傳回XML資訊-P2M
	private void ProcessProdToMCloudXML(DGWJSONObject pDGWObj, List<String> pSqlExeExceptionList) throws Exception{
		LogContext.GetCurrent().Write("EventConvert.ProcessProdToMCloudXML()", LogLevel.Debug, "開始處理P2M...");
		
		Message tTmpMsg = new Message();
		tTmpMsg.what = 6;
		tTmpMsg.obj = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgRenewScreen")); // 重削Render..
		((IRender)gContext).GetHandler().sendMessage(tTmpMsg);
		
		if(pDGWObj == null) {
			pDGWObj = new DGWJSONObject();
		}
		if(pDGWObj.ProductToMCloud == null) {
			pDGWObj.ProductToMCloud = "";
		}
		gExtraEvent = null;
		// EventData:
		String tP2M = pDGWObj.ProductToMCloud;
		if (tP2M == null || tP2M.equals("")){ 
			// EventData 為Empty值 => 可能遠端連線失敗
			TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "ParseP2M_P2M is Empty" + TimerLogService.Break_Point_Tag);
			TimerLogService.EndTimeUnit(TimerLogService.TestTag, "csv");
			
        	throw new Exception("P2M-null");
		}
		
		//解析EventDate (P2M)
		DataTransferManager tDTM = new DataTransferManager(tP2M);	
		
		//是否含有digiwinpatch：有Patch時跳出訊息，確認後回首頁更新，不再往下處理
		if(pDGWObj.ProductToMCloud.contains("digiwinpatch")) {
			List<Element> tEleList = tDTM.GetDrareNorPatchs();
			if(!tEleList.isEmpty()) {
				//跳出訊息窗，確認後回首頁更新產品資料
				final DGWJSONObject tDGWObj = pDGWObj;
				((Activity)gContext).runOnUiThread(new Runnable() {
					public void run() {
						new AlertDialog.Builder(gContext)
						.setMessage(ResourceWrapper.GetString(gContext, "UPDATE000"))	//是否繼續執行產品更新作業？
						.setCancelable(false)
						.setPositiveButton(ResourceWrapper.GetString(gContext, "Render_OK"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which){
								HashMap<String, Object> tHMap = new HashMap<String, Object>();
								tHMap.put("_BackToMenuUpdateDBInfo", tDGWObj.ProductToMCloud);
								gInvokeAssociation.OnInvokeAssociListener(tHMap, DrareNorEnums.EnumFlowProcess.BackToHome);

								dialog.dismiss();
							}
						}).show();
					}
				});
				return;
			}
		}
		
		
		//== 取得DIGIWIN結果控制欄位各族群集合之資訊==> LinkedHashMap
		LinkedHashMap<String, Element> tRCP = tDTM.GetResultControlProperty();
		
		
		//== 取得Timeout				
		int tTimeOut = tDTM.GetTransactionTimeout();
		if (tTimeOut != -1){
			gDrareNorHashMap.TransactionTimeOut = tTimeOut;
		}
		
		if (DrareNorSelectionView.ParentPageTimeout > 0) { //此Timeout來自子頁關閉後
			gDrareNorHashMap.TransactionTimeOut = DrareNorSelectionView.ParentPageTimeout;
			DrareNorSelectionView.ParentPageTimeout = 0;
		}
	
		
		// SQL語法
		try{
			ProcessProductOfSQL(tDTM.GetProductOfSQL(), IdentityContext.getCurrent().getUser().getProduct(), gContext);	
		}catch(Exception ex){
			//SQL語法，可能修改本機DB服務資料表格式、更新版本等..若執行過程發生錯誤要能error message讓client端識別，但流程仍要繼續,資料更新完以下流程可能自行爆開:BackToMenuUpdateDBInfo或者是部分功能可能不正常
			Utility.InvokeUIThreadToast(gContext, gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_SQLErr")), true);
		}   
		
		
		// 返回此頁為body的時候，若執行存檔成功,須將暫存檔刪除
		try{
			//執行存檔 
			if(gEventTriggerView != null && (gEventTriggerView.GetID().equals("btnSave") || gEventTriggerView.GetID().equals("LBT102"))) {  //注意!! 因有存檔參數設定，所以不知道是哪一個bTn存檔，暫作判斷
				if(tDTM.GetResult()) {
					
                    //先判斷有無資料
                    Cursor tCursor = LocalRepository.GetCurrent().GetCollectionDatabase().Select("Collections", new String[]{"Id"}, "trim(Id)=?", new String[]{gDrareNorHashMap.ModifyID}, null, null, null);
                    if(tCursor.getCount() == 1) {
                        LocalRepository.GetCurrent().GetCollectionDatabase().Delete("Collections", "trim(Id)=?", new String[]{gDrareNorHashMap.ModifyID});
                    }
				}
			}
		}catch(Exception ex) {
			String tErr = String.format("刪除DB內資料發生錯誤,錯誤訊息:\n%s", ex.getMessage());
			LogContext.GetCurrent().Write("EventConvert-ProcProdToMCloud", LogLevel.Error, tErr, ex);
		}
		
		
		List<String> tList = null;
		if(gDrareNorHashMap != null && gDrareNorHashMap.GetDrareNorControlsHashMap() != null){
			if(pSqlExeExceptionList != null){
				tList = pSqlExeExceptionList;
				HashMap<String, IView> tIViewHMap = gDrareNorHashMap.GetDrareNorControlsHashMap();
				for (int i=0; i<tList.size(); i++) {
					if(tIViewHMap.containsKey(tList.get(i).trim())){
						IView tView = tIViewHMap.get(tList.get(i).trim());
						if(tView != null && tView instanceof AbsTitleControl){
							tList.set(i, ((AbsTitleControl)tView).GetValue().GetValueByKey("Title"));
						}
					}
				}
			}
		}
			
		
		
		
		HashMap<String, Object> tHMap = new HashMap<String, Object>();
		tHMap.put("DTM", tDTM);
		tHMap.put("RCP", tRCP);
		tHMap.put("P2M", tP2M);
		tHMap.put("SqlExeExceptionList", tList);
		if (gExtraAssociValueHMap.containsKey("\u00a7btnEvent_ServiceName")){
			tHMap.put("\u00a7btnEvent_ServiceName", "_before");
		}
		// 同步產品資料時，帶入_Sync
		if (gExtraInfoMap.containsKey("_Sync")){
			tHMap.put("_Sync", "_Sync");
		}
		
		// 傳訊息
		Message tMsg = new Message();
		tMsg.obj = tHMap;
		tMsg.what = 3;
		((IRender)gContext).GetHandler().sendMessage(tMsg);
		
		LogContext.GetCurrent().Write("EventConvert.ProcessProdToMCloudXML()", LogLevel.Debug, "處理P2M完畢");
	}

	
	/** 執行 Application procedure flow	
	* 處理:
	*  1. 此服務有APF流程者，依照APF流程處理
	*/
	public boolean APFProcProdToMCloudXML(String pServiceName){

		boolean tHandled = false;
		
		try {
			AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, gContext, gExtraAssociValueHMap);
			if (tAPFMgr.ExistAPFProcess(pServiceName)){
				String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("",pServiceName,false);
				DGWJSONObject tDGWObj = new DGWJSONObject();
				tDGWObj.ProductToMCloud = tRsltStr;
				// 執行產品XML	
				ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());
				tHandled = true;
			}
		}catch(Exception ex){
			Message tTmpMsg = new Message();
			tTmpMsg.what = 0;
			tTmpMsg.obj = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgRenewScreen")); // 重削Render..
			((IRender)gContext).GetHandler().sendMessage(tTmpMsg);
			tHandled = true;
		}
		
		return tHandled;
	}
	
	/** 執行 Application procedure >> CONDITION stage !!!
	* APP流程 改寫成 class處理,CONDITION stage 改寫為 public
	*/
	public AppProcFlowResultArgs ExcuteAppProcFlowConditionStage(){
		
		AppProcFlowResultArgs tAppResultArgs = new AppProcFlowResultArgs();
		if(Utility.AppProcFlowServiceName.equals("")){
			tAppResultArgs.IsJSKeep = true;
		}else{
			try {
				AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, gContext, gExtraAssociValueHMap);
				tAPFMgr.AsyncControlValue = gAsyncControlValue;

				if(gCurrentSearchKey != null){
					tAPFMgr.SearchKeyWord = gCurrentSearchKey;
					gCurrentSearchKey = "";
				}
				tAppResultArgs = tAPFMgr.ExcuteAPFConditionStage(Utility.AppProcFlowServiceName, gEventTriggerView);
				if(!tAppResultArgs.IsJSKeep){
					gExtraAssociValueHMap.remove("\u00a7btnEvent_ServiceName");
				}
				if(!tAppResultArgs.ServiceLinked.equals("")){
					Utility.AppProcFlowServiceLink = tAppResultArgs.ServiceLinked;
				}
			} catch (Exception e) {
			}
			
			//CONDITION階段已結束時，清空服務名稱
			if(gDrareNorHashMap.ConditionStage==0){
				Utility.AppProcFlowServiceName = "";
			}
		}
		return tAppResultArgs;
	}

}
