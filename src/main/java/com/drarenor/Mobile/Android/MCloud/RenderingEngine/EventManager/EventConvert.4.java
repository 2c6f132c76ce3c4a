package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.view.View;
import android.widget.Toast;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Activities.IRender;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "UseSparseArrays" })
public class EventConvert {
	private Context gContext=null;
	private DrareNorHashMap gDrareNorHashMap =null;
	private IView gEventTriggerView=null;
	private DataManager gDataManager=null;
	private  HashMap<String, Object> gExtraAssociValueHMap=null;
	public HashMap<String,Object> gAsyncControlValueMap =null;
	
	private void ProcessOnBlur(View pView) throws Exception {
		//點Enter後，有Blur事件要執行
		Object tTag=pView.getTag();
		DrareNorType tCurrentType=null;
		// A non-empty String tag is taken as the control ID; otherwise the control is resolved
		// from the view itself.
		if (tTag!=null && tTag instanceof String && !tTag.toString().equals("")){
			//tTag是ID
			if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tTag.toString())) {
				gEventTriggerView = (IView) gDrareNorHashMap.GetDrareNorControlsHashMap().get(tTag.toString());
			}
			tCurrentType = gDrareNorHashMap.FindDrareNorTypeByID(tTag.toString());
		}else {
			try {
				SetEventTriggeredControl(pView);
				tCurrentType = gDrareNorHashMap.FindDrareNorTypeByID(gEventTriggerView.GetID());
			}catch (Exception ex) {
				throw ex;
			}
		}
		DrareNorEvent tEvent=new DrareNorEvent();
		tEvent.EventType=DrareNorEnums.EnumDrareNorMobileEventType.OnClick;
		// OpenWin_Common is checked before OpenWin_Date, so when both are set the Common OnBlur
		// service is used.
		if (tCurrentType!=null && tCurrentType.Events.containsKey(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Common)){
			tEvent.WebServiceName =tCurrentType.Events.get(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Common).OnBlur;
		}
		else if (tCurrentType!=null && tCurrentType.Events.containsKey(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date)){
			tEvent.WebServiceName =tCurrentType.Events.get(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date).OnBlur;
		}
		// With no blur service, message 0 goes to the render handler instead of firing a click.
		if (!tEvent.WebServiceName.equals("")) {
			try {
				ProcessOnClick(tEvent,null);	
			}catch (Exception ex) {
				throw ex;
			}
			
		}else {
			Message tMsg=new Message();
			tMsg.what=0;
			((IRender)gContext).GetHandler().sendMessage(tMsg);	
		}
	}
	

	
	private void ProcessOnClick(DrareNorEvent pEvent, HashMap<String, Object> pExtraSrcHMap) throws Exception {
		String tServiceName=null;
		String tErr=null;
		HashMap<String, Object> tCtlValueHMap = null;
		// A false result from GetAsyncValues ends the event without sending or saving anything.
		boolean tContinue=GetAsyncValues(false);
		if (!tContinue) {
			return;
		}
		// A service set in OnBlur wins over WebServiceName, and choosing it clears every
		// "IsNoBlurLabel" entry.
		if (!pEvent.OnBlur.equals("")) {
			// 有設定Event的OnBlur w/s
			tServiceName = pEvent.OnBlur;
			// 清除IsNoBlurLabel檢查
			gDrareNorHashMap.RemoveControlFromAllHashMap("IsNoBlurLabel");
		} else {
			tServiceName = pEvent.WebServiceName;
		}
		// When all work is offline, the reply XML is built locally by AppProcFlowManager and the
		// data manager is not involved.
		if (gDrareNorHashMap.IsAllOffline){//取得向Mobile帶回來的約定xml，不需要DATAMANAGER
			LogContext.GetCurrent().Write("EventConvert.ProcessOnClick()", LogLevel.Debug, "全離線作業");
			// This applies only to the four button IDs on a non-body document. Only btnSave and
			// btnDelete have a "_before" check; LBT112 and LBT102 launch straight away.
			if (!WhetherImBody() && (gEventTriggerView.GetID().equals("LBT112") || gEventTriggerView.GetID().equals("btnSave") || gEventTriggerView.GetID().equals("btnDelete") || gEventTriggerView.GetID().equals("LBT102"))){//非主文件再檢查之下的作廢或存檔之事件
				String tCheckServiceName=null;
				if (gEventTriggerView.GetID().equals("btnSave")){
					tCheckServiceName="btnSave_before";
				}else if (gEventTriggerView.GetID().equals("btnDelete")){
					tCheckServiceName="btnDelete_before";
				}
				if (tCheckServiceName!=null){//再檢存檔或作廢前有無應執行之工作
					// The real service name is parked before running the "_before" check flow, so
					// LaunchAppProcFlow can pick it up later.
					gExtraAssociValueHMap.put("§btnEvent_ServiceName", tServiceName);
					if (!APFProcProdToMCloudXML(tCheckServiceName)){//AppProcFlow無下一步驟之工作處理
						// The check flow had no next step, so the parked name is dropped and the
						// save or delete launches directly with the original name.
						gExtraAssociValueHMap.remove("§btnEvent_ServiceName");
						LaunchAppProcFlow(tServiceName);
					}
				}else{
					LaunchAppProcFlow(tServiceName);
				}
			}else{
				String tRsltStr = "";

				AppProcFlowManager tAPFMgr=new AppProcFlowManager(gDrareNorHashMap,null,gExtraAssociValueHMap);
				tRsltStr=tAPFMgr.GetAPFProductToMCloudXML("",tServiceName ,false);

				LogContext.GetCurrent().Write("EventConvert.ProcessOnClick()", LogLevel.Debug, "離線-生成P2M");
				DGWJSONObject tDGWObj=new DGWJSONObject();
				tDGWObj.ProductToMCloud=tRsltStr;
				try {
					ProcessProdToMCloudXML(tDGWObj,tAPFMgr.GetExceptionCtlList());
				}catch (Exception ex) {
					throw ex;
				}
			}
		}else{
			//如果啟用離線登入且是離線登入模式，就離線登入確認
			if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(
					Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext
					.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
				// The offline-login check runs before the network check, so it happens even when
				// no network is available.
				TurnOnLineCheckDialog(false);
			}
			
			if (CurrentDevice.CheckNetworkState(gContext).equals("None")){
				throw new Exception("Error812");//"網路未開啟"
			}
			DGWJSONObject tDGWObj;
			SiteContext tSiteContext;
			Document tM2PDoc;
			try {
				tCtlValueHMap = GetTransactValues(true,false,null,true);
				// Extra source values are added after the control values, so an equal key from the
				// source overwrites the control's value.
				if (pExtraSrcHMap!=null){//當來源可能有tag資訊
					tCtlValueHMap.putAll(pExtraSrcHMap);
				}
				this.gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), tServiceName, Utility.GetQueryCount());
				this.gDataManager.setControlsValue(tCtlValueHMap, BuildConfigControls(tCtlValueHMap,false));
				HashMap<String,Object> tAsyncControlValueMap=new HashMap<String,Object>();
				// The data manager gets its own copy of the async values, so clearing the shared
				// map right after cannot empty what was just handed over, and the next event
				// starts with no leftover async values.
				tAsyncControlValueMap.putAll(gAsyncControlValueMap);//複製
				gAsyncControlValueMap.clear();
				
				this.gDataManager.setAsyncControlsValue(tAsyncControlValueMap);
				tDGWObj = new DGWJSONObject();
				tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
				tM2PDoc = (Document) this.gDataManager.GetM2PInfo(0);
			}catch (Exception ex) {
				// Any failure while preparing the request becomes the single code Error811, and
				// the original message is dropped.
				throw new Exception("Error811");
			}
			Document tResultDoc=null;
			try {
				LogContext.GetCurrent().Write("EventConvert.ProcessOnClick()", LogLevel.Debug, "Transact 送出請求");
				tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);
				LogContext.GetCurrent().Write("EventConvert.ProcessOnClick()", LogLevel.Debug, "Transact 收到結果");
			}catch (Exception ex) {
				// The literal goes first, so a null exception message gives Error813 instead of
				// throwing.
				if ("404".equals(ex.getMessage())){
					tErr="Error814";
				}else{
					tErr="Error813";
				}
				throw new Exception(tErr);
			}
			tDGWObj.ProductToMCloud=ConvertTool.ConvertDocumentToString(tResultDoc);//由p->m
			tDGWObj.SetCode("Success");
			// An mmtransaction reply is unwrapped to its first payload element, and its own code
			// replaces "Success". Without a payload the whole reply is kept with "Success".
			if (tDGWObj.ProductToMCloud.contains("mmtransaction")){//mmtransaction 回應需取出payload
				DataTransferManager tDTM=new DataTransferManager(tDGWObj.ProductToMCloud);
				List<Element> tList=tDTM.GetSpecificTagValueList("payload");
				if (tList!=null && tList.size()>0){
					tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
					String tCode=tDTM.GetMMTransactionTag("code");
					tDGWObj.SetCode(tCode);
				}
			}
			try {
				ProcessProdToMCloudXML(tDGWObj,null);
			}catch (Exception ex){
				// "P2M-null" maps to Error815; every other processing failure maps to Error816.
				if ("P2M-null".equals(ex.getMessage())){
					tErr="Error815";
				}else{
					tErr="Error816";
				}
				throw new Exception(tErr);
			}
		}
	}

	public void LaunchAppProcFlow(String pServiceName) throws Exception{
		String tErr;
		String tSubTitleName="";
		boolean tContinue=GetAsyncValues(false);
		if (!tContinue) {
			return;
		}
		if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey("DrareNorProgramTitle")){
			tSubTitleName=((IView) gDrareNorHashMap.GetDrareNorControlsHashMap().get("DrareNorProgramTitle")).GetValue().toString();
		}
		
		// A value stored under "§btnEvent_ServiceName" by the offline save or delete path replaces
		// the passed service name. It is removed here so it applies to one launch only.
		if (gExtraAssociValueHMap.containsKey("§btnEvent_ServiceName")){
			pServiceName=gExtraAssociValueHMap.get("§btnEvent_ServiceName").toString();
			gExtraAssociValueHMap.remove("§btnEvent_ServiceName");
		}
        HashMap<String, Object> tCtlValueHMap;
        try {
            tCtlValueHMap = GetTransactValues(true,
                                              false,
                                              null,
                                              true);
        }catch (Exception ex) {
			tErr = String.format("EventConvert-OnClick %s-%s:\n%s",
								 gContext.getResources().getString(
										 ResourceWrapper.GetIDFromString( gContext, "EventConvert_ProduceErr")),
								 gContext.getResources().getString(
										 ResourceWrapper.GetIDFromString(gContext, "EventConvert_ErrMsg")),
								 ex.getMessage());
            throw new Exception(tErr);
        }
        this.gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), pServiceName, Utility.GetQueryCount());
		this.gDataManager.setControlsValue(tCtlValueHMap, BuildConfigControls(tCtlValueHMap,false));
		HashMap<String,Object> tAsync=new HashMap<String,Object>();
		// The async values are copied before clearing for the same reason as in ProcessOnClick.
		tAsync.putAll(gAsyncControlValueMap);//複製
		gAsyncControlValueMap.clear();
		
		this.gDataManager.setAsyncControlsValue(tAsync);
		
		String tM2PXmlStr =(String) this.gDataManager.GetM2PInfo(1);
		
		String tKeyFieldString = "";
		List<String> tPKeyFieldList=new ArrayList<String>();
		
		
		if (gDrareNorHashMap != null && gDrareNorHashMap.ControlHashMap != null && gDrareNorHashMap.GetDrareNorControlsHashMap() != null) {
			Iterator<String> tCtlIter = gDrareNorHashMap.GetDrareNorControlsHashMap().keySet().iterator();
			// Key values follow the iteration order of the controls map. A failing control is
			// logged and skipped so the rest are still collected.
			while (tCtlIter.hasNext()) {
				try {
					String tCtlID = tCtlIter.next();
					if(gDrareNorHashMap.ControlHashMap.containsKey(tCtlID)) {
						if (gDrareNorHashMap.ControlHashMap.get(tCtlID).KeyField){
							IView tIV = (IView) gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlID);
							// Each value is followed by a space, so the string keeps a trailing
							// space.
							tKeyFieldString += String.format("%s ", tIV.GetValue().toString());
							tPKeyFieldList.add(tIV.GetValue().toString());
						}
					}
				}catch (Exception ex) {
					tErr = String.format("取得KeyField字串發生錯誤,錯誤:\n%s", 
						ex.getMessage());
					LogContext.GetCurrent().Write("EventConvert-OnClick", LogLevel.Error, tErr, ex);
				}
			}
		}
		
		//Initialize the ContentValues
		StringBuffer tIdentificationValue=new StringBuffer();
		// The identification value is product, "_", program ID, "_", then the key values joined
		// with "_". It is the lookup key for the Collections row.
		tIdentificationValue.append(IdentityContext.getCurrent().getUser().getProduct());
		tIdentificationValue.append("_");
		tIdentificationValue.append(IdentityContext.getCurrent().getUser().getProgramId());
		tIdentificationValue.append("_");
		tIdentificationValue.append(ConvertTool.CollectionAddDelimiterToString(tPKeyFieldList, "_"));
		ContentValues tCValues = new ContentValues();
		tCValues.put("PhoneNumber", "");
		tCValues.put("ProgramID", IdentityContext.getCurrent().getUser().getProgramId());
		tCValues.put("XmlData", tM2PXmlStr);
		// This is a 12-digit stamp to the minute, so saves within the same minute get the same
		// Date.
		tCValues.put("Date", new SimpleDateFormat("yyyyMMddHHmm").format(Calendar.getInstance().getTime()));
		String tLatestXML=GetLatestProductToMCloud();
		tCValues.put("History", tLatestXML);
		tCValues.put("Product", IdentityContext.getCurrent().getUser().getProduct());
		tCValues.put("ProgramName", tSubTitleName);
		tCValues.put("KeyField", tKeyFieldString);
		tCValues.put("IdentificationValue", tIdentificationValue.toString());
		// This stays -1 when the lookup or write throws, which leads to the failure branch.
		long tRsltLong = -1;
		try {
			// The match is on the trimmed IdentificationValue. No row means insert; otherwise
			// every matching row is updated.
			Cursor tCursor = LocalRepository.GetCurrent().GetCollectionDatabase()
					.Select("Collections"
							, new String[] { "IdentificationValue"}
							, "trim(IdentificationValue)=?"
							, new String[] { tIdentificationValue.toString()}
							, null, null, null);
			//If it is not exist , insert it.
			if (tCursor != null && tCursor.getCount() == 0) {
				tRsltLong = LocalRepository.GetCurrent().GetCollectionDatabase().Insert("Collections", null,
						tCValues);
			}
			//If it is exist, update it.
			else {
				tRsltLong = LocalRepository
						.GetCurrent()
						.GetCollectionDatabase()
						.Update("Collections",
								tCValues,
								"trim(IdentificationValue)=?",
								new String[] { tIdentificationValue.toString()});
			}
		} catch (Exception ex) {
		}
		
		if (tRsltLong != -1) {
			Utility.InvokeUIThreadToast(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSaveSuccess")),true);
			try {
				APFProcProdToMCloudXML(pServiceName);
			}catch (Exception ex){
			}
		} else {
			// 資料儲存失敗!!!
			((Activity) gContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The waiting indicator is stopped on the UI thread before the failure toast,
					// because this method may run off that thread.
					Utility.StopProgressWaitingObject(gContext);
					Toast.makeText(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSaveFailed")), Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
