package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.webkit.MimeTypeMap;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Activities.IRender;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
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
import com.drarenor.ServiceLocator;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "UseSparseArrays"})
public class EventConvert{

	private Context gContext = null;
	private DrareNorHashMap gDrareNorHashMap = null;
	private IView gEventTriggerView = null;
	private DataManager gDataManager = null;

	private HashMap<String, Object> gExtraAssociValueHMap = null;

	public HashMap<String, Object> gAsyncControlValueMap = null;

	private void ProcessOnOpenFile(DrareNorEvent pEvent) throws Exception {

		String tServiceName = pEvent.WebServiceName;

		// Only paths under appdata:/External/ are handled; any other service name is ignored
		// without a message.
		if (!tServiceName.startsWith("appdata:/External/"))
			return;

		File tFile;
		Intent tIntent;
		String tMimeType;
		String tString;
		// The file name is the text after the last "/". For example, "appdata:/External/a'b.pdf"
		// gives "a'b.pdf", which is looked up as "ab.pdf".
		String tFileName = tServiceName.substring(tServiceName.lastIndexOf("/")+1);
		String tOri_FileName = tFileName;
		if(tFileName.contains("'")){
			tFileName = tFileName.replace("'", "");
		}
		tFile = LocalRepository.GetCurrent().GetProductDirectory(IdentityContext.getCurrent().getUser().getProduct()).Get(tFileName, false).GetContent();

		tIntent = new Intent("android.intent.action.VIEW");
		String tExtend = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(tFile).toString());

		// A null or empty extension sends an error message instead of starting a viewer.
		if (tExtend != null && !tExtend.equals("")) {
			tMimeType = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(tExtend);

			// The extension was read from the apostrophe-free name, but the file actually opened
			// is fetched again under its original name.
			if(!tOri_FileName.equals(tFileName)){
				tFile = LocalRepository.GetCurrent()
						.GetProductDirectory(IdentityContext.getCurrent().getUser().getProduct())
						.Get(tOri_FileName,false).GetContent();
			}

			tIntent.setDataAndType(Uri.fromFile(tFile), tMimeType);

			gContext.startActivity(tIntent);

			((IRender) gContext).GetHandler().sendEmptyMessage(0);
		} else {
			tString = ResourceWrapper.GetString(gContext, "FileError000");
			Message tMsg = new Message();
			tMsg.what = 2;
			tMsg.obj = tString;
			((IRender) gContext).GetHandler().sendMessage(tMsg);
		}
	}

	private void ProcessCallworkToSMS(DrareNorEvent pEvent) throws Exception {

		// Only a DrareNorButton trigger carries the SMSMsg value, so any other trigger is ignored.
		if (gEventTriggerView == null
				|| !(gEventTriggerView instanceof DrareNorButton))
			return;

		DrareNorButton tButton = (DrareNorButton) gEventTriggerView;
		String tSMSMsg = tButton.GetValue().GetValueByKey("SMSMsg");

		// The button's SMSMsg must contain §, $Sender= and $Body=; otherwise ValidateError002 is
		// thrown.
		if (tSMSMsg != null && tSMSMsg.contains("§") && tSMSMsg.contains("$Sender=") && tSMSMsg.contains("$Body=")) {
			String[] tSMSMsgArray = tSMSMsg.split("[§]");
			// The message must have exactly one §. For example, "$Sender=#0912,Phone1§$Body=Hi"
			// splits into the sender part and the body part. An empty body leaves only one element
			// and is rejected.
			if (tSMSMsgArray.length != 2) {
				Exception tEx = new Exception(ResourceWrapper.GetString(
						gContext, "ValidateError001"));
				throw tEx;
			}

			List<String> tSenderList = new ArrayList<String>();
			String tBody = tSMSMsgArray[1].replace("$Body=", "").trim();
			for (String tPhone : tSMSMsgArray[0].split("[,]")) {
				tPhone = tPhone.replace("$Sender=", "").trim();

				// A leading # marks a literal number. Any other entry names a control whose value
				// is used. Unknown names and empty values are skipped.
				if(tPhone.startsWith("#")){
					tSenderList.add(tPhone.substring(1,tPhone.length()));
				}else if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tPhone)) {
					DrareNorTransferData tData = ((IView) gDrareNorHashMap.GetDrareNorControlsHashMap().get(tPhone)).GetValue();
						if (!tData.toString().equals("")) {
							tSenderList.add(tData.toString());
						}
				}
			}

			tBody = GetBodyString(tBody);

			HashMap<String, Object> tHMap = new HashMap<String, Object>();
			if(gDrareNorHashMap.StatusRegisterHMap.containsKey("smsconfirm")){
				String tStatusStr = gDrareNorHashMap.StatusRegisterHMap.get("smsconfirm");
				// The registered value must be "Action&Message" with exactly one &. For example,
				// "A&B" puts A under Action and B under DialogMsg.
				if(tStatusStr==null || tStatusStr.equals("") || tStatusStr.split("&").length != 2){
					Exception tEx = new Exception(ResourceWrapper.GetString(
							gContext, "ValidateError000"));
					throw tEx;
				}
				String tActionStr = tStatusStr.split("&")[0];
				String tMessageStr = tStatusStr.split("&")[1];
				tHMap.put("Action", tActionStr);
				tHMap.put("DialogMsg", tMessageStr);
			}
			tHMap.put("SenderList",tSenderList);
			tHMap.put("BodyStr", tBody);

			Message tMsg = new Message();
			tMsg.obj = tHMap;
			tMsg.what = 9;

			((IRender) gContext).GetHandler().sendMessage(tMsg);
		} else {
			Exception tEx = new Exception(ResourceWrapper.GetString(
					gContext, "ValidateError002"));
			throw tEx;
		}
	}

	// Replaces each ├...┤ placeholder with literal text (#), a tag inside a control value (control?tag) or a control value
	private String GetBodyString(String pBodyStr) {

		String tResult = "";
		String tMemberStr = "";
		int tStart = 0;
		int tEnd = 0;

		// Each pass consumes the text up to and including the next ┤; text before a ├ is copied as
		// it is.
		while (pBodyStr.indexOf("├") >= 0) {

			if (!pBodyStr.startsWith("├")) {
				tResult += pBodyStr.split("[├]")[0];
				pBodyStr = pBodyStr.substring(pBodyStr.split("[├]")[0].length(), pBodyStr.length());
			}

			tStart = pBodyStr.indexOf("├");
			// Takes the first ┤ after the current ├, so placeholders cannot nest. A ├ with no
			// later ┤ makes substring throw.
			tEnd = pBodyStr.indexOf("┤");

			tMemberStr = pBodyStr.substring(tStart+1, tEnd);

			if(tMemberStr.startsWith("#")){
				// replace removes every #, not just the leading one, so "├#a#b┤" yields "ab".
				tResult += tMemberStr.replace("#", "");
			}else if (tMemberStr.contains("?")) {
				if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tMemberStr.split("[?]")[0])){
					try{
						String tCtlValue = ((IView) gDrareNorHashMap.GetDrareNorControlsHashMap().get(tMemberStr.split("[?]")[0])).GetValue().toString();
						tResult += tCtlValue.split(String.format("<%s>", tMemberStr.split("[?]")[1]))[1].split(String.format("</%s>", tMemberStr.split("[?]")[1]))[0];
					}catch(Exception ex){}
				}
			}else{
				// A control name that is not registered adds no text. For example, "Hi ├Name┤!"
				// becomes "Hi Amy!" when Name holds "Amy".
				if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tMemberStr))
					tResult += ((IView) gDrareNorHashMap.GetDrareNorControlsHashMap().get(tMemberStr)).GetValue().toString();
			}
			pBodyStr = pBodyStr.substring(tEnd+1, pBodyStr.length());
		}
		// Text after the last placeholder is kept.
		tResult += pBodyStr;
		return tResult;
	}

	public void SendSMSMsg(final String pServiceName, final List<String> pSenderList, final String pBodyStr) {

		// An empty service name skips the data request and only stops the progress indicator.
		if (!pServiceName.equals("")) {

			HashMap<String, Object> tContextHMap = null;

			try{
				// A false result stops the whole send, including the SMS composer below.
				boolean tContinue = GetAsyncValues(false);

				if(tContinue)
				{
					tContextHMap = GetTransactValues(true,false,null,true);
					tContextHMap.put("UserAction","SMS:" + ((DrareNorButton)gEventTriggerView).GetValue().GetValueByKey("SMSMsg"));
					tContextHMap.put("CalloutTime",new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));

					Location tLoc = Utility.GetGPSService().GetLocation();
					String tLocStr = String.format("%s,%s", String.valueOf(tLoc.getLatitude()),String.valueOf(tLoc.getLongitude()));
					tContextHMap.put("GeoLocation",tLocStr);

					if (!gDrareNorHashMap.IsAllOffline && Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline)
					{
						TurnOnLineCheckDialog(false);
					}
				}
				else
					return;

			}catch(Exception ex){
				LogContext.GetCurrent().Write("EventConvert-SendSMSMsg",
						LogLevel.Error,
						String.format("取得經緯度失敗: %s",ex.getMessage()), ex);
			}

			DataManager tDataManager = new DataManager();
			tDataManager.setBasicInformation(IdentityContext.getCurrent()
					.getUser().getUserClassData(), pServiceName,
					Utility.GetQueryCount());

			tDataManager.setControlsValue(tContextHMap, null);
			// The values are copied before the shared map is cleared, so the request keeps them
			// and the next event starts with an empty map.
			HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
			tAsyncControlValueMap.putAll(gAsyncControlValueMap);
			gAsyncControlValueMap.clear();
			gDataManager.setAsyncControlsValue(tAsyncControlValueMap);

			Object[] tParams = { tDataManager, pSenderList, pBodyStr,pServiceName };
			AsyncTask<Object, String, String> tAsync = new AsyncTask<Object, String, String>() {
				@Override
				protected String doInBackground(Object... pParams) {

					DataManager tDataManager = (DataManager) pParams[0];
					List<String> tSenderList = (List<String>) pParams[1];
					String tBodyStr = String.valueOf(pParams[2]);
					String tServiceName = String.valueOf(pParams[3]);

					String tM2PXmlStr =(String) tDataManager.GetM2PInfo(1);

					// The service is called only when there is a network, the map is not
					// all-offline and the request XML is non-empty. Otherwise the request is
					// stored in Collections and processed locally.
					if (!CurrentDevice.CheckNetworkState(gContext).equals("None")
						&& !gDrareNorHashMap.IsAllOffline && !tM2PXmlStr.equals("")) {

							Document tResultDoc;
							DGWJSONObject tDGWObj;
							try {
								tDGWObj = new DGWJSONObject();
								SiteContext tSiteContext = (SiteContext) ServiceLocator
										.GetInstace()
										.GetService(SiteContext.class.getName());
								Document tM2PDoc = (Document) gDataManager.GetM2PInfo(0);
								tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc,gDrareNorHashMap.TransactionTimeOut);

								tDGWObj.ProductToMCloud = ConvertTool
										.ConvertDocumentToString(tResultDoc);
								tDGWObj.SetCode("Success");

								// An mmtransaction envelope is unwrapped: its first payload
								// element becomes the result, and its code replaces "Success".
								if (tDGWObj.ProductToMCloud
										.contains("mmtransaction")) {

									DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
									List<Element> tList = tDTM.GetSpecificTagValueList("payload");

									if (tList != null && tList.size() > 0) {
										tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
										tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
									}
								}
							} catch (Exception ex) {
								InsertCollectionData(tM2PXmlStr, tSenderList,tBodyStr);
								return null;
							}
							try
							{
								ProcessProdToMCloudXML(tDGWObj, null);
							}catch(Exception ex){
							}
					}else{
						InsertCollectionData(tM2PXmlStr, tSenderList,tBodyStr);
						AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap,null,gExtraAssociValueHMap);
                        String tResult = tAPFMgr.GetAPFProductToMCloudXML("",tServiceName,false);
                        DGWJSONObject tDGWObj = new DGWJSONObject();
                        tDGWObj.ProductToMCloud = tResult;
						try
							{
                        	ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());
							}catch(Exception ex){}
				 	}
					return null;
				}
				private void InsertCollectionData(String pM2PXmlStr,
												  List<String> pSenderList, String pBodyStr) {

					ContentValues tCValues = new ContentValues();
					// Recipients are joined with § both here and in KeyField.
					tCValues.put("PhoneNumber", ConvertTool.CollectionAddDelimiterToString(pSenderList, "§"));
					tCValues.put("ProgramID", "");
					tCValues.put("XmlData",pM2PXmlStr);
					tCValues.put("Date", pBodyStr);
					tCValues.put("History", "");
					tCValues.put("Product", "");
					tCValues.put("ProgramName",
							String.format("%s"+ ResourceWrapper.GetString(gContext,"ExecuteError000"),
									"UNSYNCPHONECALLANDSMS├§"));
					tCValues.put("KeyField", ConvertTool.CollectionAddDelimiterToString(pSenderList, "§"));

					try {
						LocalRepository
								.GetCurrent()
								.GetCollectionDatabase()
								.Insert("Collections",
										null, tCValues);
					} catch (Exception ex) {
						String tErr = String.format("寫入SQLite資料庫Callections發生錯誤: %s", ex.getMessage());
						LogContext.GetCurrent().Write(
								"EventConvert-SendSMSMsg-InsertCollectionData",
								LogLevel.Error, tErr, ex);
					}
				}
				@Override
				protected void onPostExecute(String ssResult) {

					Utility.StopProgressWaitingObject(gContext);

					super.onPostExecute(ssResult);
					// The task cancels itself once the progress indicator is stopped.
					this.cancel(true);
				}
			};
			tAsync.execute(tParams);

		} else {
			((Activity) gContext).runOnUiThread(new Runnable() {
				public void run() {
					Utility.StopProgressWaitingObject(gContext);
				}
			});

		}

		String tPhoneNumbers;

		// Samsung devices get recipients joined with ","; all other devices get ";".
		if(Build.MANUFACTURER.toLowerCase().equals("samsung"))
			tPhoneNumbers = ConvertTool.CollectionAddDelimiterToString(pSenderList,",");
		else
			tPhoneNumbers = ConvertTool.CollectionAddDelimiterToString(pSenderList,";");


		// The SMS composer opens right after the background task starts, without waiting for it.
		// It also opens when the service name is empty, but not when GetAsyncValues returns false.
		Intent tIntent = new Intent("android.intent.action.VIEW");
		tIntent.putExtra("address", tPhoneNumbers);
		tIntent.putExtra("sms_body", pBodyStr);
		tIntent.setType("vnd.android-dir/mms-sms");
		((Activity) gContext).startActivity(tIntent);
	}

}
