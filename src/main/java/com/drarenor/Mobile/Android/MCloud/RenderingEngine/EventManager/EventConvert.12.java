package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Activities.IRender;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorProgressBar;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorType;
import com.drarenor.Mobile.Android.MCloud.Synchronize.SyncPitchData;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;
import com.drarenor.json.JSONException;
import com.drarenor.json.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 事件轉換類別
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "UseSparseArrays" })
public class EventConvert
{

	private Context gContext = null;
	private DrareNorHashMap gDrareNorHashMap = null;
	private DataManager gDataManager = null;

	public HashMap<String, Object> gExtraInfoMap = null;

	public HashMap<String, Object> gAsyncControlValueMap = null;

	/**
	 * 介面轉換完成時候，將DigiWinLeftButton的事件設定給控制項
	 */
	public void SetupDrareNorLeftButtonEvent()
	{
		try
		{
			IView tView = FindDrareNorControlByID("DrareNorLeftButton");
			DrareNorTransferData tData = tView.GetValue();

			String tEventType = tData.GetValueByKey("Type");

			DrareNorType tType = new DrareNorType();
			tType.Type = DrareNorEnums.EnumDrareNorControlsType.DrareNorLabel;

			tType.Events = new HashMap<Enum, DrareNorEvent>();
			DrareNorEvent tEvent = new DrareNorEvent();
			tEvent.AssociationName = tData.GetValueByKey("AssName");
			// An unknown or null Type makes valueOf throw. The empty catch then leaves nothing
			// registered.
			tEvent.EventType = Enum.valueOf(DrareNorEnums.EnumDrareNorMobileEventType.class, tEventType);
			tEvent.WebServiceName = tData.GetValueByKey("Service");

			tType.Events.put(Enum.valueOf(DrareNorEnums.EnumDrareNorMobileEventType.class, tEventType), tEvent);
			// This replaces any existing entry for the control, and registers it as a
			// DrareNorLabel.
			gDrareNorHashMap.ControlHashMap.put(tView.GetID(), tType);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * 判斷{p}標籤對應的控制項之ResultControlProperty屬性，去特別更新控制項之屬性值
	 * @param pHMap
	 * @throws Exception
	 */
	private void UpdateFormByResultControlProperty(LinkedHashMap<String, Element> pHMap) throws Exception
	{
		if (pHMap == null || gDrareNorHashMap == null)
			return;

		Iterator<String> tIter = pHMap.keySet().iterator();
		while (tIter.hasNext())
		{
			String tKey = (String) tIter.next();
			Element tEle = pHMap.get(tKey);

			// A key may live in either the sync or the async control map. The sync map wins when
			// both hold it.
			if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tKey) == false && gDrareNorHashMap.GetDrareNorAsyncControlsHashMap().containsKey(tKey) == false)
				continue;

			IView tIV = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tKey);
			if (tIV == null)
				tIV = (IView) gDrareNorHashMap.GetDrareNorAsyncControlsHashMap().get(tKey);

			if (tEle == null)
				continue;

			List<Element> tEleList = XmlParser.GetNCElementList(tEle);
			if (tEleList == null)
				continue;
			try {
				ControlFormUpdater.UpdateControlValue(tEleList, tIV, gDrareNorHashMap);
			} catch (Exception ex) {
				// The error is rethrown with the control's class name, which stops processing of
				// the remaining keys.
				String tErr = String.format("ResultControlProperty%s %s %s - %s", gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_UpdateControl")),
						tIV.GetClass().toString(), gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_ProduceErr")), ex.getMessage());
				throw new Exception(tErr);
			}
		}
	}

	/**
	 * 動態組成 BasicControlXML
	 * 
	 * @param pCtrlHMap -原始來源 HasMap
	 * @param pIsBasicSetting -是否為基本設定
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, Object> BuildConfigControls(HashMap<String, Object> pCtrlHMap, boolean pIsBasicSetting)
	{
		LogContext.GetCurrent().Write("EventConvert.BuildConfigControls()", LogLevel.Debug, "開始");
		HashMap<String, Object> tConfigHMap = new HashMap<String, Object>();
		if (gDrareNorHashMap != null && gDrareNorHashMap.GetDrareNorControlsHashMap() != null && gDrareNorHashMap.ConfigControlHashMap != null)
		{
			HashMap<String, IView> tDrareNorControls = gDrareNorHashMap.GetDrareNorControlsHashMap();
			Set<String> tKeySet = gDrareNorHashMap.ConfigControlHashMap.keySet();

			for (String tKey : tKeySet)
			{
				if (tDrareNorControls.containsKey(tKey) == false)
					continue;

				try
				{
					IView tIViewConfig = tDrareNorControls.get(tKey);

					String tValue = "";
					String configs = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.Statistics, IdentityContext.getCurrent().getUser().getProgramId());
					try {
						JSONObject jsonObject = new JSONObject(configs);
						tValue = jsonObject.getString(tKey);
					} catch (Exception e) {
					}

					// tValue starts as "" and a missing key or bad JSON leaves it so. In
					// basic-setting mode this branch therefore always runs and may write "" into
					// both maps and the control.
					if (pIsBasicSetting == true && tValue != null)
					{
						String tFVlue = tValue;

						tConfigHMap.put(tKey, tFVlue);
						if (pCtrlHMap != null)
							pCtrlHMap.put(tKey, tFVlue);

						// 將遮罩轉換後的值設回控制項
						tIViewConfig.SetAttribute("Value", gDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(tIViewConfig.GetID(), tFVlue));
					}
					else if (tIViewConfig.GetValue() != null)
					{
						// This branch runs only when pIsBasicSetting is false; it uses the
						// control's current value.
						tConfigHMap.put(tKey, tIViewConfig.GetValue());
					}
				}
				catch (Exception ex)
				{

				}
			}
		}

		// Company settings are added last, so they overwrite any control value with the same key.
		try{
			String companySetting = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "CompanySettings");
			try{
				JSONObject jsonObject = new JSONObject(companySetting);
				Iterator<String> keys = jsonObject.keys();
				while(keys.hasNext()){
					String key =keys.next();
					tConfigHMap.put(key, jsonObject.get(key));
				}
			}catch (JSONException e) {
			}
		}catch (Exception e){

		}
		LogContext.GetCurrent().Write("EventConvert.BuildConfigControls()", LogLevel.Debug, "結束");
		return tConfigHMap;
	}

	/**
	 * 若存在btnAdd控件，則觸發其點擊事件
	 */
	public void PerformBtnAdd()
	{

		if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey("btnAdd"))
		{
			IView tIV = gDrareNorHashMap.GetDrareNorControlsHashMap().get("btnAdd");
			try
			{
				((DrareNorButton) tIV).PerformClick();
			}
			catch (Exception ex)
			{
				LogContext.GetCurrent().Write("EventConvert-PerformBtnAdd", LogLevel.Error, String.format("%s: %s", "轉型失敗，BtnAdd控件不為按鈕控件:", ex.getMessage()), ex);
			}
		}
	}



	/**
	 * 安全性控管，移除可能帶入異常之語法，並傳回切割之 SQL執行語法
	 * @param pSQLList SQL指令串列
	 * @return
	 */
	public static List<String> CheckSQLCommandIsAllow(List<String> pSQLList)
	{
		List<String> tExtraSQLList = new ArrayList<String>();
		String tTag = "[drarenorDB].";

		String[] tNotDoCommand = { "drop table", "alter table" };
		List<String> tTempList = new ArrayList<String>();

		// A statement is taken only if it contains the exact, case-sensitive tag and, ignoring
		// case, contains neither "drop table" nor "alter table". Statements that are not taken
		// stay in pSQLList.
		for (int i = 0; i < pSQLList.size(); i++)
		{
			// 判定含有 [drarenorDB] 且不含有不允許執行之語法指令
			if (pSQLList.get(i).contains(tTag) && !(pSQLList.get(i).toLowerCase().contains(tNotDoCommand[0]) || pSQLList.get(i).toLowerCase().contains(tNotDoCommand[1])))
			{
				// The returned copy has the tag removed, e.g. "select * from [drarenorDB].T"
				// becomes "select * from T".
				tExtraSQLList.add(pSQLList.get(i).replace(tTag, ""));
				tTempList.add(pSQLList.get(i));
			}
		}

		// Removal happens after the scan so the indexed loop is not shifted. The caller's list is
		// changed in place. Duplicates are each recorded, so every copy is removed.
		for (String tSql : tTempList)
		{
			if (pSQLList.contains(tSql))
				pSQLList.remove(tSql);
		}

		return tExtraSQLList;
	}

	/**
	 * 啟動 DB線上下載以及線上登入Dialog
	 */
	@SuppressWarnings("unchecked")
	public void LaunchDBDownLoad()
	{
		// MODIFYMODE equal to "false" blocks the download. The handler gets message 0 before the
		// toast is shown.
		boolean tHasWrongModifyMode = ((Activity) gContext).getIntent().getExtras().containsKey("MODIFYMODE") && ((Activity) gContext).getIntent().getExtras().getString("MODIFYMODE").equals("false");

		if (tHasWrongModifyMode && ((Activity) gContext).getIntent().getExtras().containsKey("MODIFYMODE"))
		{
			if (((IRender) gContext).GetHandler() != null)
				((IRender) gContext).GetHandler().sendEmptyMessage(0);

			Utility.InvokeUIThreadToast(gContext, gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "msgSimultaneousEditingCanNotCallService")), false);
			return;
		}

		// true 開啟 Dialog 線上登入
		if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline)
		{
			TurnOnLineCheckDialog(false);
		}

		String tResultMsg = "";
		DrareNorProgressBar tProgressDialog = new DrareNorProgressBar(Utility.CurrentContext, ResourceWrapper.GetIDFromStyle(Utility.CurrentContext, "style_noback_dialog"));
		String tErrorMsg = "Crash On LaunchDBDownLoad Set Parameter";
		tProgressDialog.Title = ResourceWrapper.GetString(Utility.CurrentContext, "ProgressBar_Title_Transaction");
		tProgressDialog.Description = ResourceWrapper.GetString(Utility.CurrentContext, "ProgressBar_Msg_ConnectServer");
		tProgressDialog.SetIndeterminate(true);

		tProgressDialog.Open();

		try
		{
			List<HashMap<String, Object>> tMultiDataMap = (List<HashMap<String, Object>>) gExtraInfoMap.get("BasicDBDataCollection");
			if (tMultiDataMap == null)
			{
				tResultMsg = ResourceWrapper.GetString(Utility.CurrentContext, "DynamicDBDownloade_lackBasicDBTagData");
				throw new Exception(tResultMsg);
			}

			// "0.0" is used when no local product DB file exists, so the stored version is read
			// only when the file is present.
			String tVersion = "0.0";
			String tDBFileName = String.format("%s_DB.db", IdentityContext.getCurrent().getUser().getProduct());
			if(LocalRepository.GetCurrent().GetUserDirectory().Exist(tDBFileName)) {
				String productDBName= String.format("pkg.%s",IdentityContext.getCurrent().getUser().getProduct().toLowerCase());
				tVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Product, productDBName);
			}

			// Each entry gets a fresh SyncPitchData built with the version known before that
			// entry. A "Version" entry updates tVersion and persists it before the download, so
			// later entries start from the new version. Only the last download's result message is
			// kept for the report.
			for (HashMap<String, Object> tHMap : tMultiDataMap)
			{
				tErrorMsg = "Crash On LaunchDBDownLoad Initialize";
				SyncPitchData tSyncPitchData = new SyncPitchData(Utility.CurrentContext, tDBFileName, IdentityContext.getCurrent().getUser().getProduct(), tVersion);
				tSyncPitchData.ProgressDialog = tProgressDialog;

				tErrorMsg = "Crash On LaunchDBDownLoad DownloadDB";
				HashMap<String, String> tTemp = new HashMap<String, String>();
				if (tHMap.containsKey("Version"))
				{
					tVersion = tHMap.get("Version").toString();
					String productDBname = String.format("pkg.%s", IdentityContext.getCurrent().getUser().getProduct().toLowerCase());
					ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence,Category.Product,productDBname,tVersion);
				}
				// FileLink takes precedence over BinaryData. An entry with neither downloads
				// nothing.
				if (tHMap.containsKey("FileLink"))
				{
					tTemp.put("FileLink", tHMap.get("FileLink").toString());
				}
				else if (tHMap.containsKey("BinaryData"))
				{
					tTemp.put("BinaryData", tHMap.get("BinaryData").toString());
				}

				if (tTemp.isEmpty() == false)
				{
					tResultMsg = tSyncPitchData.DownLoadProductDB(tTemp);
				}
			}

			tProgressDialog.Close();

			tErrorMsg = "Crash On LaunchDBDownLoad Report";
			boolean tNeedReport = false;
			String tServiceName = "";
			if (gExtraInfoMap.containsKey("PDBSynAF"))
			{
				String tReportType = gExtraInfoMap.get("PDBSynAF").toString();
				// The limit of 2 keeps any further colons inside the service name. For example,
				// "T:Svc:A" gives ["T", "Svc:A"], and "T:" gives an empty name, which falls back
				// to product + "_Sync". The value must contain a colon, otherwise reading index 1
				// throws and the outer catch logs the report stage.
				String[] tTypeArr = tReportType.split(":", 2);

				if (tTypeArr[0].equals("T") == true)
					tNeedReport = true;
				else
					tNeedReport = false;

				tServiceName = tTypeArr[1];
				if (tServiceName.equals("") == true)
					tServiceName = IdentityContext.getCurrent().getUser().getProduct() + "_Sync";
				// The key is removed once it is read, so a later launch reports only if the key is
				// set again.
				gExtraInfoMap.remove("PDBSynAF");
			}

			if (tNeedReport == false)
				return;

			HashMap<String, Object> tHMap = new HashMap<String, Object>();
			DataManager tDataManager = new DataManager();
			HashMap<String, Object> tBasicData = IdentityContext.getCurrent().getUser().getUserClassData();
			boolean tSuccess = false;
			if (tResultMsg.endsWith("§success"))
			{
				// The marker "§success" is 8 characters long, so this strips exactly the marker.
				// For example, "Done§success" becomes "Done" and the sync counts as successful;
				// without the marker the message is reported as is, with SyncResult false.
				tResultMsg = tResultMsg.substring(0, tResultMsg.length() - 8);
				tSuccess = true;
			}
			tHMap.put("SyncResult", tSuccess);
			tHMap.put("SyncMsg", tResultMsg);
			tBasicData.put("DBVersion", tVersion);

			tDataManager.setBasicInformation(tBasicData, tServiceName, Utility.GetQueryCount());
			HashMap<String, Object> tControlMap = GetTransactValues(false, false, null, true);
			// Passing false keeps the controls' current values rather than the stored statistics
			// config.
			tDataManager.setControlsValue(tHMap, BuildConfigControls(tControlMap, false));
			// Index 1 is used as a String here, while ExecuteTransaction uses index 0 as a
			// Document.
			String tM2PXmlStr = (String) gDataManager.GetM2PInfo(1);
			tDataManager.CallRemoteService(tM2PXmlStr, 20000);
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("EventManager-LaunchDBDownLoad()", LogLevel.Error, tErrorMsg, ex);
		}
		finally
		{
			// The finally block also closes the dialog on the early return when no report is
			// needed, and on any exception.
			tProgressDialog.Close();
		}
	}

	/**
	 * 執行交易
	 * @param pServiceName 服務名稱
	 * @param pExtraSrcHMap 額外資訊
	 * @throws Exception
	 */
	public void ExecuteTransaction(final String pServiceName, HashMap<String, Object> pExtraSrcHMap) throws Exception{
		if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline)
		{
			TurnOnLineCheckDialog(false);
		}
		// Without a network connection the transaction is not sent, and msgError812 is shown
		// instead.
		if (CurrentDevice.CheckNetworkState(gContext).equals("None")==false) //有網路連線時才執行交易
		{
			try
			{
				// When GetAsyncValues returns false, nothing is sent now. The callback later
				// reruns the transaction with Utility.AppProcFlowServiceLink and no extra map, so
				// the caller's pServiceName and pExtraSrcHMap are not carried over.
				if (GetAsyncValues(new IAsyncGetControlSettingCompeletedEvent(){

					@Override
					public void AsyncGetControlSettingCompeletedEvent(DrareNorTransferData pTransferData, String pAsyncControlValue){
						try {
							ExecuteTransaction(Utility.AppProcFlowServiceLink, null);
						} catch (Exception e) {

						}
					}
				}))
				{
					HashMap<String, Object> tCtlValueHMap = GetTransactValues(true, false, null, true);
					// 將額外資訊傳入ctlValueHMap，做為M2P送出參數
					if (pExtraSrcHMap != null)
						tCtlValueHMap.putAll(pExtraSrcHMap);
					Utility.AppProcFlowServiceLink = "";
					try
					{
						gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), pServiceName, Utility.GetQueryCount());
						gDataManager.setControlsValue(tCtlValueHMap, BuildConfigControls(tCtlValueHMap, false));

						HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
						// The async values are copied and the shared map is cleared so each set is
						// sent only once.
						tAsyncControlValueMap.putAll(gAsyncControlValueMap);
						gAsyncControlValueMap.clear();
						gDataManager.setAsyncControlsValue(tAsyncControlValueMap);
					}
					catch (Exception ex)
					{
						// Errors are turned into resource keys such as Error811, Error813/814 and
						// Error815/816. The catch below resolves them to text for handler message
						// 7.
						throw new Exception("Error811");
					}
					if (gDrareNorHashMap.APFQueryDataTable != null && gDrareNorHashMap.DataTableID != null)
						gDataManager.setDataTableValue(gDrareNorHashMap.APFQueryDataTable, gDrareNorHashMap.DataTableID);

					DGWJSONObject tDGWObj = new DGWJSONObject();
					SiteContext tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
					Document tM2PDoc = (Document) gDataManager.GetM2PInfo(0);
					Document tResultDoc = null;
					try
					{
						LogContext.GetCurrent().Write("EventConvert.ExecuteTransaction()", LogLevel.Debug, "發送M2P...");
						tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);
						LogContext.GetCurrent().Write("EventConvert.ExecuteTransaction()", LogLevel.Debug, "收到P2M");
					}
					catch (Exception ex)
					{
						String tError;
						// A "404" message from the transport is reported as Error814; every other
						// transport failure is reported as Error813.
						if ("404".equals(ex.getMessage()))
							tError = "Error814";
						else
							tError = "Error813";

						throw new Exception(tError);
					}

					tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);

					tDGWObj.SetCode("Success");

					// A reply wrapped in mmtransaction is unwrapped to its first payload, and that
					// reply's code replaces "Success". Without a payload element, the whole reply
					// and "Success" are kept.
					if (tDGWObj.ProductToMCloud.contains("mmtransaction"))
					{
						DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
						List<Element> tList = tDTM.GetSpecificTagValueList("payload");

						if (tList != null && tList.size() > 0)
						{
							tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
							tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
						}
					}
					try
					{
						ProcessProdToMCloudXML(tDGWObj, null);
					}
					catch (Exception ex)
					{
						String tError;
						if ("P2M-null".equals(ex.getMessage()))
							tError = "Error815";
						else
							tError = "Error816";

						throw new Exception(tError);
					}
				}
			}
			catch (Exception ex)
			{
				Message tMsg = new Message();
				tMsg.what = 7;
				tMsg.obj = ResourceWrapper.GetString(gContext, ex.getMessage());
				((IRender) gContext).GetHandler().sendMessage(tMsg);
			}
		}
		else
		{
			Message tMsg = new Message();
			tMsg.what = 7;
			tMsg.obj = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgError812"));
			((IRender) gContext).GetHandler().sendMessage(tMsg);
		}
	}
}
