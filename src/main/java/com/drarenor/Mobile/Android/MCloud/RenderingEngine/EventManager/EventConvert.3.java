package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Activities.IRender;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorType;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "UseSparseArrays"})
public class EventConvert {
	private Context gContext = null;
	private DrareNorHashMap gDrareNorHashMap = null;
	private IView gEventTriggerView = null;
	private DataManager gDataManager = null;
	public String BasicSettingP2M = "";
	private HashMap<String, Object> gExtraAssociValueHMap = null;
	public HashMap<String, Object> gAsyncControlValueMap = null;
	
	public void ProcBasicSetting(HashMap<String, Object> pAssociationHMap) throws Exception{
		LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "處理 Basic Setting");
		
		TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_Start");
		// With no association map supplied, pending async values are gathered first and a false
		// result ends basic setting before anything is built or sent; otherwise the map comes from
		// the current transact values.
		if ( pAssociationHMap == null ){
			boolean tContinue = GetAsyncValues( true );
			if ( tContinue == false ) {
				return;
			}
			
			pAssociationHMap = GetTransactValues( true , false , null , true );
		}
		
		BuildExtraHMap(pAssociationHMap);
		
		if(gDrareNorHashMap.IsAllOffline){
			LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "識別為: 離線作業");
			
			TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_Run_AllOffline" );
			
			// The stored value is split on ':' and only its first part is kept as the message id,
			// so "abc:1" is recorded as "abc".
			if ( pAssociationHMap.containsKey("ReadedPNLogs") ) {
				String tMsgID = pAssociationHMap.get("ReadedPNLogs").toString().split(":")[0];
				String tStatus = "5";
				String tIsupload = "True";
				
				Database tCollDB = LocalRepository.GetCurrent().GetCollectionDatabase();
				// A failure while writing this push-log row is swallowed, so basic setting goes on
				// either way.
				try {
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "CollectionDB_ExecuteSQL_Start");
					// Quotes in the message id are doubled so it stays inside its SQL literal
					tCollDB.ExecuteSQL("REPLACE INTO WaitPushLog"+
							" ( MsgID,Status,Isupload ) " +
							"VALUES ('"+tMsgID.replace("'", "''")+"'," +
									   tStatus+",'"+tIsupload+"');");
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "CollectionDB_ExecuteSQL_End");
				} catch (Exception e) {}
			}
			 
			// Once the offline body-to-header flow succeeds, the handler gets an empty message 1.
			// Any failure is rethrown with the localized edit-error text in front of the original
			// message.
			if(WhetherBodyBacktoHeader()){
				try {
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "處理離線的單身回單頭所需要變動的流程 開始");
					ProcOfflineBackToHeader(pAssociationHMap);
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "處理離線的單身回單頭所需要變動的流程 結束");
					
					((IRender)gContext).GetHandler().sendEmptyMessage(1);
				} catch (Exception ex) {
					String tErr = String.format("%s: \n%s", gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_OrderEditErr")), ex.getMessage());
					
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Error, tErr);
					
					throw new Exception( tErr );
				}
			}else{
			
				LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "執行一般離線動作的BasicSetting，根據AppProcFlow組合ProdToMCloud以便將值設定於控件中");
				
				
				LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "更新值到控件上");
				// In the offline path the controls are filled before the flow manager is built
				// from the same association map.
				BuildConfigControls(pAssociationHMap, true);
				
				AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap, pAssociationHMap);
				
				LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "根據不同的ServiceName去LayoutXML中取得指定ServiceName的Process資料並組合成ProductToMCloud XML");
				String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", "BasicSetting", false);
				DGWJSONObject tDGWJSONObject = new DGWJSONObject();
				LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "P2M 已產生");

				tDGWJSONObject.ProductToMCloud = tRsltStr;
				try{
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "P2M XML 剖析並進行處理 - 開始");
					ProcessProdToMCloudXML(tDGWJSONObject, tAPFMgr.GetExceptionCtlList());
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "P2M XML 剖析並進行處理 - 結束");
				}catch(Exception ex){
					String tErr = gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_GetNonMsg"));
					
					if(ex!=null){
						tErr = ex.getMessage();
					}

					throw new Exception("Error in BasicSetting: " + tErr);
				}
			}
			
		}else{
			LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "識別為: 連線作業");
			
			// The online-check dialog opens only when offline login is enabled and the current
			// user signed in offline. The online request below still runs after it.
			if ( Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline )
				TurnOnLineCheckDialog( true );
			
			// Without any network the online path sends message 1 with Error802 and calls no
			// service.
			if (!CurrentDevice.CheckNetworkState(gContext).equals("None")) {
				Document tM2PDoc = null;
				DGWJSONObject tDGWJSONObject = null;
				SiteContext tSiteContext = null;
				try {
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "setBasicInformation");
					gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), "BasicSetting",Utility.GetQueryCount());

					
					
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "setControlsValue");
					gDataManager.setControlsValue(pAssociationHMap,BuildConfigControls(pAssociationHMap, true));
					
					// The async values are copied before the shared map is cleared, so the data
					// manager receives them while the next request starts empty.
					HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
					tAsyncControlValueMap.putAll( gAsyncControlValueMap );
					gAsyncControlValueMap.clear();
					
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "setAsyncControlsValue");
					gDataManager.setAsyncControlsValue( tAsyncControlValueMap );
					
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "組合 M2P - 開始");
					tM2PDoc = (Document) gDataManager.GetM2PInfo(0);
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "組合 M2P - 結束");
					LogContext.GetCurrent().Write("MCloudToProduct",LogLevel.Trace,ConvertTool.ConvertDocumentToString(tM2PDoc));
					
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_Run_OnLine_EndBuildM2P" );
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_Run_OnLine_StartCallService" );
					
					tDGWJSONObject = new DGWJSONObject();
					tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
				} catch (Exception e) {
					
					// Any failure while preparing the request is reported as message 7 with
					// Error801, and the method returns without calling the service.
					Message tMsg = new Message();
					tMsg.what = 7;
					tMsg.obj = "Error801";
					((IRender)gContext).GetHandler().sendMessage(tMsg);
					return;
				}
				Document tResultDoc = null;
				try {
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "TransactService: 傳送M2P");
					tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc,gDrareNorHashMap.TransactionTimeOut);
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "TransactService: 收到結果");
				} catch (Exception ex) {
					String tErrCode;
					
					// A "404" message from the transact call maps to Error804 and everything else
					// to Error803. A request flagged "YES" for ComeFromMenuClick reports
					// Error803-1 instead.
					if (ex.getMessage().equals("404")) {
						tErrCode = "Error804";
					} else {
						tErrCode = "Error803";
					}
					
					if(tErrCode.equals("Error803")){
						if ("YES".equals(pAssociationHMap.get("ComeFromMenuClick"))){
							tErrCode = "Error803-1";
						}
					}

					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Error, tErrCode);
					Message tMsg = new Message();
					tMsg.what = 7;
					tMsg.obj = tErrCode;
					((IRender)gContext).GetHandler().sendMessage(tMsg);
					return;
				}
				
				tDGWJSONObject.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);				
				LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "P2M 已產生");
				LogContext.GetCurrent().Write("ProductToMCloud",LogLevel.Trace, ConvertTool.ConvertDocumentToString(tResultDoc));
				tDGWJSONObject.SetCode("Success");
				
				// When the reply is wrapped in an "mmtransaction" envelope, the first "payload"
				// element replaces the whole reply and the envelope's code replaces "Success".
				// With no payload element, the full reply and "Success" are kept.
				if(tDGWJSONObject.ProductToMCloud.contains("mmtransaction")){
					DataTransferManager tDTM =  new DataTransferManager( tDGWJSONObject.ProductToMCloud );
					List<Element> tList = tDTM.GetSpecificTagValueList("payload");

                    if(tList!=null&&tList.size()>0){
           				tDGWJSONObject.ProductToMCloud = XmlParser.elementToString(tList.get(0));
         		    	tDGWJSONObject.SetCode(tDTM.GetMMTransactionTag("code"));       		   
       		    	}
				}
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag,"BasicSetting_Run_OnLine_EndCallService" );
				// Stored before parsing, so it keeps the unwrapped reply even when the parse below
				// fails.
				BasicSettingP2M = tDGWJSONObject.ProductToMCloud;
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_StartParseP2M" );
				try {
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "P2M XML 剖析並進行處理 - 開始");
					ProcessProdToMCloudXML(tDGWJSONObject, null);
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "P2M XML 剖析並進行處理 - 結束");
				} catch (Exception ex) {
					// A parse failure stops the timer log and is sent to the handler as message 7,
					// Error805 for "P2M-null" and Error806 otherwise. It is not rethrown, unlike
					// the offline path above.
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_Occur_Excepton"+TimerLogService.Break_Point_Tag);
					TimerLogService.EndTimeUnit(TimerLogService.TestTag, "csv");
					String tErrCode;
					
					if (ex.getMessage().equals("P2M-null")) {
						tErrCode = "Error805";
					} else {
						tErrCode = "Error806";
					}
					
					Message tMsg = new Message();
					tMsg.what = 7;
					tMsg.obj = tErrCode;
					((IRender)gContext).GetHandler().sendMessage(tMsg);
				}
			}else{
				LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Error, "連線作業，但無網路");

				Message tMsg = new Message();
				tMsg.what = 1;
				tMsg.obj = "Error802";
				((IRender)gContext).GetHandler().sendMessage(tMsg);
			}	
		}
	}
	
	// This handler throws its error codes (Error811 to Error816) instead of posting them to the
	// handler as basic setting does, so callers must catch them.
	private void ProcessScannerResultCode(View pView, DrareNorEvent pEvent)
			throws Exception {
		// A false result from the async gathering ends the scan handling before any service call.
		boolean tContinue = GetAsyncValues( false );
		if ( tContinue == false ) {
			return;
		}
		
		// The service name is recorded before branching so both the offline flow and the online
		// request use this event's service.
		gDrareNorHashMap.CurrentServiceName = pEvent.WebServiceName;
		if(gDrareNorHashMap.IsAllOffline){
			AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap);
			
			String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", pEvent.WebServiceName, false);
			
			DGWJSONObject tDGWObj = new DGWJSONObject();
			tDGWObj.ProductToMCloud = tRsltStr;
			
			ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());
		}else{
			if(!CurrentDevice.CheckNetworkState(gContext).equals("None")){
				
				Document tM2PDoc = null;
				DGWJSONObject tDGWJSONObject = null;
				SiteContext tSiteContext = null;
				try {
					gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(),pEvent.WebServiceName,Utility.GetQueryCount());
					
					// Transact values are rebuilt here rather than passed in, and the controls are
					// built with false, unlike the true used in basic setting.
					HashMap<String, Object> tHMap = GetTransactValues(true,false,null, true);
					
					gDataManager.setControlsValue(tHMap,BuildConfigControls(tHMap, false));
					
					// The same copy-then-clear as in basic setting, so async values are sent once.
					HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
					tAsyncControlValueMap.putAll( gAsyncControlValueMap );
					gAsyncControlValueMap.clear();
					
					gDataManager.setAsyncControlsValue( tAsyncControlValueMap );
					
					tM2PDoc = (Document) gDataManager.GetM2PInfo(0);
					tDGWJSONObject = new DGWJSONObject();
					tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
				} catch (Exception ex) {
					throw new Exception("Error811");
				}
				
				Document tResultDoc = null;
				try {
					LogContext.GetCurrent().Write("EventConvert.ProcessScannerResultCode()", LogLevel.Debug, "發送M2P...");
					tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc,gDrareNorHashMap.TransactionTimeOut);
					LogContext.GetCurrent().Write("EventConvert.ProcessScannerResultCode()", LogLevel.Debug, "收到回傳");
				} catch (Exception ex) {
					String tErrCode;
					// As in basic setting, only a "404" message gets its own code (Error814);
					// every other transact failure becomes Error813.
					if (ex.getMessage().equals("404")) {
						tErrCode = "Error814";
					} else {
						tErrCode = "Error813";
					}
					
					throw new Exception(tErrCode);
				}
				
				tDGWJSONObject.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);
				tDGWJSONObject.SetCode("Success");
				
				// The same envelope unwrapping as in basic setting: the first payload and its code
				// replace the reply and "Success".
				if(tDGWJSONObject.ProductToMCloud.contains("mmtransaction")){
					DataTransferManager tDTM =  new DataTransferManager( tDGWJSONObject.ProductToMCloud );
					List<Element> tList = tDTM.GetSpecificTagValueList("payload");

                    if(tList!=null&&tList.size()>0){
           				tDGWJSONObject.ProductToMCloud = XmlParser.elementToString(tList.get(0));
         		    	tDGWJSONObject.SetCode(tDTM.GetMMTransactionTag("code"));       		   
       		    	}
				}
				
				try {
					ProcessProdToMCloudXML(tDGWJSONObject, null);
				} catch (Exception ex) {
					
					String tErrCode;
					
					// Any failure from parsing is replaced by a bare code: Error815 for
					// "P2M-null", otherwise Error816.
					if (ex.getMessage().equals("P2M-null")) {
						tErrCode = "Error815";
					} else {
						tErrCode = "Error816";
					}
					
					throw new Exception(tErrCode);
				}
			}else{
				throw new Exception("Error812");
			}
		}
	}
	
	// A non-empty string tag on the view is used directly as the control ID. Any other tag
	// resolves the control that triggered the event.
	private void ProcessOnClear(View pView) throws Exception{
		Object tTag = pView.getTag();
		DrareNorType tCurrentType = null;
		if ( tTag == null || !(tTag instanceof String) || tTag.toString().equals("") ) {
			try {
				SetEventTriggeredControl(pView);
				tCurrentType = gDrareNorHashMap.FindDrareNorTypeByID(gEventTriggerView.GetID());
			} catch (Exception ex) {
				throw ex;
			}
		} else {
			tCurrentType = gDrareNorHashMap.FindDrareNorTypeByID(tTag.toString());
		}
		
		DrareNorType tType = new DrareNorType();
		tType.Type = DrareNorEnums.EnumDrareNorControlsType.DrareNorLabel;
		tType.Events = new HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent>();
		
		DrareNorEvent tEvent = new DrareNorEvent();
		tEvent.EventType = DrareNorEnums.EnumDrareNorMobileEventType.OnClick;
		// OpenWin_Common is checked first, so a control with both window events uses the Common
		// OnClear service.
		if (tCurrentType != null
				&& tCurrentType.Events.containsKey(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Common)) {
			tEvent.WebServiceName = tCurrentType.Events.get(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Common).OnClear;
		} else if (tCurrentType != null
				&& tCurrentType.Events.containsKey(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date)) {
			
			tEvent.WebServiceName = tCurrentType.Events.get(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date).OnClear;
		}
		
		tType.Events.put(DrareNorEnums.EnumDrareNorMobileEventType.OnClick, tEvent);
		
		// An empty OnClear service name only posts message 0 to the handler. Otherwise the clear
		// runs as an ordinary click with that service.
		if (tEvent.WebServiceName.equals("")) {
			Message tMsg = new Message();
			tMsg.what = 0;
			((IRender)gContext).GetHandler().sendMessage(tMsg);
		}else{
			try {
				ProcessOnClick(tEvent, null);
			} catch (Exception ex) {			
				throw ex;
			}
		}
	}
}
