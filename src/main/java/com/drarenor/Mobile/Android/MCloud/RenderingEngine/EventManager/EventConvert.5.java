package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Activities.IRender;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorMediaControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IDirectionSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Direction.GeoEntity;
import com.drarenor.Mobile.Android.MCloud.Direction.LocationMapActivity;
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
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.Mobile.Scaning.activity.CaptureActivity;
import com.drarenor.ServiceLocator;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "UseSparseArrays"})
public class EventConvert {

	private Context gContext = null;
	
	private DrareNorHashMap gDrareNorHashMap = null;
	
	private IView gEventTriggerView = null;
	
	private DataManager gDataManager = null;
	
	private InvokeAssociation gInvokeAssociation = null;	//Callback
	
	private HashMap<String, Object> gExtraAssociValueHMap = null;
	
	// This map is emptied after each shared-data transaction takes its values.
	public HashMap<String, Object> gAsyncControlValueMap = null;
	
	public void ProcessOnCallworkGo(final DrareNorEvent pEvent, 
			HashMap<String, Object> pExtraSrcHMap) throws Exception {
		
		HashMap<String, Object> tExtraSrcHMap = null;
		if (pExtraSrcHMap == null) {
			tExtraSrcHMap = new HashMap<String, Object>();
		} else {
			tExtraSrcHMap = pExtraSrcHMap;
		}
		String tTargetProgramID = "";
		String tTargetProduct = "";
		
		try {
			tTargetProgramID = Utility.GetMapParser().GetTargetProgramID(									// 取得目標的程式代號
					IdentityContext.getCurrent().getUser().getProgramId(), pEvent.AssociationName, IdentityContext.getCurrent().getUser().getProduct());
			tTargetProduct = Utility.GetMapParser().GetTargetProductName(									// 取得目標的產品代號
					IdentityContext.getCurrent().getUser().getProgramId(), pEvent.AssociationName, IdentityContext.getCurrent().getUser().getProduct());
			
		} catch (Exception ex) {
			String tErr = String.format("OnCallworkGo MapParser%s: PID=%s, AssociName=%s\n%s: %s",
					gContext.getResources().
					getString(ResourceWrapper.GetIDFromString(
							gContext, 
							"EventConvert_ProduceErr")),
							IdentityContext.getCurrent().getUser().getProgramId(),
							pEvent.AssociationName,
							gContext.getResources().
					getString(
							ResourceWrapper.
							GetIDFromString(gContext, 
									"EventConvert_ErrMsg")),
					ex.getMessage());
			LogContext.GetCurrent().Write(EventConvert.class.getSimpleName() + " - ProcessOnCallworkGo", LogLevel.Error, tErr, ex);
			throw new Exception(tErr);
		}
		// An empty target product means the current product, so the same-program check below
		// compares like with like.
		if (tTargetProduct.equals(""))
			tTargetProduct = IdentityContext.getCurrent().getUser().getProduct();
		// Only when the target program and product are the current ones does the screen stay put.
		// Matching controls get the passed values and the event is re-run as a click under the
		// service name "ClickProSelf". Any other target goes to the association listener as a
		// CallworkGo flow.
		if (tTargetProgramID.equals(IdentityContext.getCurrent().getUser().getProgramId()) && 
				tTargetProduct.equals(IdentityContext.getCurrent().getUser().getProduct())) {
			pEvent.WebServiceName = "ClickProSelf";
			// putAll runs after this put, so an extra source that carries its own "CallWorkSender"
			// key replaces the trigger view's ID.
			gExtraAssociValueHMap.put("CallWorkSender", gEventTriggerView.GetID());
			gExtraAssociValueHMap.putAll(tExtraSrcHMap);
			// The latch makes this thread wait until the UI thread has written the values into the
			// controls, so ProcessOnClick reads the updated screen. The catch also counts down, so
			// a failed post cannot leave await blocked forever. When this already runs on the UI
			// thread, runOnUiThread runs the block inline before returning.
			final CountDownLatch tCountDownLatch = new CountDownLatch(1);
			//如果來源和目的一樣, 僅call service回來的畫面先更新
			try {
				((Activity)Utility.CurrentContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Set<String> tKeySet = gExtraAssociValueHMap.keySet();
						for (String tKey : tKeySet) {
							if (GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey(tKey)) {
								((IView) GetDrareNorHashMap().GetDrareNorControlsHashMap().get(tKey)).SetAttribute("Value", gExtraAssociValueHMap.get(tKey).toString());
								((IView) GetDrareNorHashMap().GetDrareNorControlsHashMap().get(tKey)).SetValue();
							}
						}
						tCountDownLatch.countDown();
					}
				});
			} catch (Exception ex) {
				tCountDownLatch.countDown();
			}
			try {
				tCountDownLatch.await();
			} catch (Exception ex) {
				//
			}
			ProcessOnClick(pEvent, tExtraSrcHMap);
		} else {
			if (pEvent.AssociationName.equals("DRARENOR_PUSHNOTIFYLOG") && tExtraSrcHMap != null && 
					IdentityContext.getCurrent().getUser().getProduct().equals("DRARENOR") &&
					IdentityContext.getCurrent().getUser().getProgramId().equals("PUSHNOTIFYLOG_01") &&
					tExtraSrcHMap.containsKey("Keyfield") && (tExtraSrcHMap.get("Keyfield").toString().contains("MM_PT") && tExtraSrcHMap.get("Keyfield").toString().contains("MM_PID"))) {
				//修正產品名稱
				String tStr = tExtraSrcHMap.get("Keyfield").toString();
				String [] tStrArr = tStr.split("\u251c") ;
				String tOriProduct = "MM_PT=";
				String tOriProgramid = "MM_PID=";
				String tMMPTStr = "";
				String tMMPIDStr = "";
				for (String tValue : tStrArr) {
					if (tValue.trim().startsWith(tOriProduct)) {
						tMMPTStr = tValue.trim();
					} else if (tValue.trim().startsWith(tOriProgramid)) {
						tMMPIDStr = tValue.trim();
					}
				}
				// With a single segment the targets from MapParser are kept.
				if (tStrArr.length > 1) {
					// The segment was picked because it starts with the prefix, so indexOf is 0
					// and this keeps the text after "MM_PT=".
					tTargetProduct = tMMPTStr.substring(tMMPTStr.indexOf(tOriProduct) + tOriProduct.length(), tMMPTStr.length());
					tTargetProgramID = tMMPIDStr.substring(tMMPIDStr.indexOf(tOriProgramid)+tOriProgramid.length(), tMMPIDStr.length());
					tExtraSrcHMap.put("TargetProduct", tTargetProduct);
					tExtraSrcHMap.put("TargetProgramID", tTargetProgramID);
					tExtraSrcHMap.put("Bg_AssociationName", pEvent.AssociationName);
				}
			}
			HashMap<String, Object> tHMap = new HashMap<String, Object>();
			tHMap.put("Product", IdentityContext.getCurrent().getUser().getProduct());
			tHMap.put("ProgramID", IdentityContext.getCurrent().getUser().getProgramId());
			tHMap.put("TargetProduct", tTargetProduct);
			tHMap.put("TargetProgramID", tTargetProgramID);
			tHMap.put("DrareNorEvent", pEvent);
			tHMap.put("CallWorkSender", gEventTriggerView == null ? "" : gEventTriggerView.GetID());
			tHMap.put("ExtraSource", tExtraSrcHMap);
			if (gInvokeAssociation != null) {
				gInvokeAssociation.OnInvokeAssociListener(tHMap, DrareNorEnums.EnumFlowProcess.CallworkGo);
			}
		}
	}	
	
	//根據產品與PROGRAMID跳轉(不檢查MapParser.xml)
	public void GoProgram(String product, String programId) {
		HashMap<String, Object> tHMap = new HashMap<String, Object>();
		String tProduct = null;
		if (product == null) { 
			tProduct = IdentityContext.getCurrent().getUser().getProduct(); 
		} else { 
			tProduct = product; 
		}
		// "Product" is always the current user's product. Only "TargetProduct" takes the argument,
		// and a null argument falls back to the current product.
		tHMap.put("Product", IdentityContext.getCurrent().getUser().getProduct());
		tHMap.put("ProgramID", IdentityContext.getCurrent().getUser().getProgramId());
		tHMap.put("TargetProduct", tProduct);
		tHMap.put("TargetProgramID", programId);
		DrareNorEvent pEvent = new DrareNorEvent();
		tHMap.put("DrareNorEvent", pEvent);
		tHMap.put("CallWorkSender", gEventTriggerView == null ? "" : gEventTriggerView.GetID());
		// This navigation carries no extra source values, unlike ProcessOnCallworkGo.
		tHMap.put("ExtraSource", null);
		if (gInvokeAssociation != null) {
			gInvokeAssociation.OnInvokeAssociListener(tHMap, DrareNorEnums.EnumFlowProcess.CallworkGo);
		}
	}
	
	private void ProcessOpenWin_Barcode(DrareNorEvent pEvent) throws Exception {
		try {
			// The triggering control's ID and the current service name go into shared state before
			// the scanner starts. Its result comes back through onActivityResult with request code
			// 0.
			Utility.OpenWinControl_ID = gEventTriggerView.GetID();
			gDrareNorHashMap.CurrentServiceName = pEvent.WebServiceName;
			Intent tIntent = new Intent();
			tIntent.setClass(gContext, CaptureActivity.class);
			tIntent.putExtra("Value", gEventTriggerView.GetValue().toString());
			tIntent.putExtra("Language", Utility.transferToLanguageCode());
			((Activity)gContext).startActivityForResult(tIntent, 0);
		} catch (Exception ex) {
			String tErr = String.format("%s\n%s:%s",
					gContext.getResources().getString( 
							ResourceWrapper.GetIDFromString(
									gContext, 
									"EventConvert_OpenWinCommonErr")),
									gContext.getResources().getString(
											ResourceWrapper.GetIDFromString(
													gContext, 
													"EventConvert_ErrMsg")),
													ex.getMessage());
			LogContext.GetCurrent().Write("EventConvert-OpenWinCommon", LogLevel.Error, tErr, ex);
			throw ex;
		}
	}
	
	public void InvokeBarcodeScanner() throws Exception {
		try {
			// With Bluetooth on, a paired scanner device is expected, so only a waiting toast is
			// shown. With it off, a dialog that cannot be cancelled offers the Bluetooth settings
			// screen under request code 4105.
			if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				Utility.StopProgressWaitingObject(gContext);
				((Activity) gContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(gContext, 
								ResourceWrapper.GetString(
									gContext, 
									"BarcodeDeviceMode_WaitingforScan"), 
								Toast.LENGTH_LONG).show();
					}
				});
			} else {
				((Activity) gContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utility.StopProgressWaitingObject(gContext);
						new AlertDialog.Builder(gContext)
							.setTitle(ResourceWrapper.GetString(
										gContext, 
										"BarcodeDeviceMode_ErrorMsg"))
							.setMessage(ResourceWrapper.GetString(
										gContext, 
										"BarcodeDeviceMode_NoBluetooth"))
							.setNegativeButton(ResourceWrapper.GetString(
										gContext, 
										"BarcodeDeviceMode_NO"), 
										new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setPositiveButton(ResourceWrapper.GetString(
										gContext, 
										"BarcodeDeviceMode_OK"), 
										new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									((Activity)gContext).startActivityForResult(new Intent(
											Settings.ACTION_BLUETOOTH_SETTINGS), 4105);
								}
							}).setCancelable(false).show();
					}
				});
			}
		} catch (Exception ex) {
			String tErr = String.format("%s\n%s:%s",
					ResourceWrapper.GetString(
							Utility.CurrentContext, 
							"EventConvert_OpenWinCommonErr"),
							ResourceWrapper.GetString(
									Utility.CurrentContext, 
									"EventConvert_ErrMsg"),
									ex.getMessage());
			LogContext.GetCurrent().Write(
					"EventManager-InvokeBarcodeScanner", 
					LogLevel.Error, tErr, ex);
			throw ex;
		}
	}
	
	private void ProcessCallworkToDirection(DrareNorEvent pEvent) throws Exception {
		if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey("DirectionSource") == true &&
				gDrareNorHashMap.GetDrareNorControlsHashMap().get(
						"DirectionSource") instanceof IDirectionSource) {
			HashMap<Integer, GeoEntity> tHMap = new HashMap<Integer, GeoEntity>();
			String [] tRowArr = ((IDirectionSource) gDrareNorHashMap.GetDrareNorControlsHashMap().get("DirectionSource")).GetDirectionData().split("[\u251c]");
			if (tRowArr != null & tRowArr.length >= 2) {
				int tCount = 0;
				for (int i = 0; i < tRowArr.length; i++) {
					// The map gets at most ten points (keys 0 to 9). tCount counts only accepted
					// rows, so skipped rows do not use up slots.
					if (tCount > 9) {
						break;
					}
					List<String> tValueList = ConvertTool.Split(tRowArr[i], "\u00a7");
					// Rows with any other field count are skipped silently.
					if (tValueList != null && tValueList.size() == 6) {
						GeoEntity tEntity = new GeoEntity();
						tEntity.Latitude = tValueList.get(0);
						tEntity.Longitude = tValueList.get(1);
						tEntity.Address   = tValueList.get(2);
						tEntity.Title     = tValueList.get(3);
						tEntity.ImgUri    = tValueList.get(4);
						tEntity.AssociationName = tValueList.get(5);
						tHMap.put(tCount++, tEntity);
					}
				}
				// A route needs at least two valid points. Fewer, even from enough raw rows, gives
				// MapError002.
				if (tHMap.size() >= 2) {
					Intent tIntent = new Intent(
								gContext, 
								LocationMapActivity.class);
					Bundle tExtras = new Bundle();
					tExtras.putSerializable("DataGeoEntity", tHMap);
					tIntent.putExtras(tExtras);
					((Activity) gContext).startActivityForResult(tIntent, 0);
				} else {
					throw new Exception(ResourceWrapper.GetString(gContext, "MapError002"));
				}
			} else {
				throw new Exception(ResourceWrapper.GetString(gContext, "MapError002"));
			}
		} else {
			throw new Exception(ResourceWrapper.GetString(gContext, "RenderError002"));
		}
	}
	
	private void ProcessCallSharedPanel(DrareNorEvent pEvent) throws Exception {
		// For "1$Tmp01" the invoke type is "1" and the control ID is "Tmp01". The invoke type is
		// passed on to the share dialog unchanged.
		String tServiceName = pEvent.WebServiceName;  // Format 1$Tmp01
		String tInvokeType = tServiceName.split("[$]")[0];
		boolean tIsShowDialog = false;
		boolean tIsCallService = true;
		HashMap<String, Object> tParams = new HashMap<String, Object>();
		// When async values are not ready, the method returns without sending any message.
		boolean tContinue = GetAsyncValues(false);
		if (tContinue) {
			if (!tServiceName.equals("") && tServiceName.contains("$") && tServiceName.split("[$]").length == 2) {
				//檢核物件有無存在sourceData裡面
				String tCtrlID = tServiceName.split("[$]")[1];
				// "ScreenShot" shares a PNG of the whole window, named by the current epoch
				// milliseconds, without calling a service.
				if (tCtrlID.equals("ScreenShot") && gEventTriggerView != null) {
					//進行截圖分享
					View tView = ((View) gEventTriggerView).getRootView();
					tView.setDrawingCacheEnabled(true);
					tView.buildDrawingCache(); 
					Bitmap tBitmap = tView.getDrawingCache();
					String tFileData = "";
					try {
						ByteArrayOutputStream tOut = new ByteArrayOutputStream();
						tBitmap.compress(Bitmap.CompressFormat.PNG, 90, tOut);
						byte[] tArray = tOut.toByteArray();
						tFileData = Base64.encode(tArray);
					} catch (Exception ex) {
					}
					if (tFileData != null) {
						tParams.put("FileName", new Date().getTime() + ".png");
						tParams.put("FileData", tFileData);
						tIsCallService = false;
						tIsShowDialog = true;
					}
				} else if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tCtrlID)) {
					IView tCtrl = (IView) gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtrlID);
					// Image and media controls supply their own share data. Any other existing
					// control, or an unknown ID, falls through to the service call.
					if (tCtrl instanceof DrareNorImageControl) {
						tParams = ((DrareNorImageControl) tCtrl).GetSharedDataSource();
						tIsCallService = false;
						tIsShowDialog = true;
					} else if (tCtrl instanceof DrareNorMediaControl) {
						tParams = ((DrareNorMediaControl) tCtrl).GetSharedDataSource();
						tIsCallService = false;
						tIsShowDialog = true;
					}
				}
			}
			if (tIsCallService) {
				String tRsltStr = "";
				// In all-offline mode the shared data comes from the local flow manager instead of
				// a transaction.
				if (gDrareNorHashMap.IsAllOffline) {
					AppProcFlowManager tAPFMgr = new AppProcFlowManager(
							gDrareNorHashMap, null, gExtraAssociValueHMap);
					tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", "GetSharedDataSource", false); 
				} else {		
					if ((Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) 
							&& IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline)) { 
						TurnOnLineCheckDialog(false); //檢查是否線上
					}
					// No network is reported as Error812 before any request is built.
					if (CurrentDevice.CheckNetworkState(gContext).equals("None")) 
						throw new Exception("Error812");
					Document tM2PDoc = null;
					Document tP2MDoc = null;
					DGWJSONObject tDGWObj = new DGWJSONObject();
					SiteContext tSiteContext;
					
					try {
						gDataManager.setBasicInformation(
								IdentityContext.getCurrent().getUser().getUserClassData(),
								"GetSharedDataSource",
								Utility.GetQueryCount());
						
						HashMap<String, Object> tCtlValueHMap = GetTransactValues(true, false, null, true);
						gDataManager.setControlsValue(tCtlValueHMap, BuildConfigControls(tCtlValueHMap, false));
						// The async values are copied and then cleared, so each one is sent with
						// exactly one transaction.
						HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
						tAsyncControlValueMap.putAll(gAsyncControlValueMap);
						gAsyncControlValueMap.clear();
						gDataManager.setAsyncControlsValue(tAsyncControlValueMap);
						
						tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
					    
					    tM2PDoc = (Document) gDataManager.GetM2PInfo(0);
					    
					} catch (Exception ex) {
						// Any failure while building the request is reported only as Error811, and
						// the cause is dropped.
						throw new Exception("Error811");
					}
					
					try { 
						tP2MDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);
					} catch (Exception ex) {
						// A transport failure with message "414" becomes Error804. Every other
						// failure becomes Error813.
						if (ex.getMessage().equals("414")) {
							throw new Exception("Error804");
						} else {
							throw new Exception("Error813");
						}
					}
					tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tP2MDoc);
					tDGWObj.SetCode("Success");
					// A reply wrapped in an mmtransaction envelope is unwrapped to its first
					// payload, and its code replaces "Success".
					if (tDGWObj.ProductToMCloud.contains("mmtransaction")) {
						DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
						List<Element> tList = tDTM.GetSpecificTagValueList("payload");
						//取得成功
						if (tList != null && tList.size() > 0) {
							tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));	
							tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
						}
					}
					tRsltStr = tDGWObj.ProductToMCloud;
				}				
				DataTransferManager tDTM = new DataTransferManager(tRsltStr);
				LinkedHashMap<String, Element> tRCP = tDTM.GetResultControlProperty();
				// FileLink and BinaryData both fill "FileData". Whichever comes later among the
				// SharedData children wins, and empty values are ignored.
				if (tRCP.containsKey("SharedData")) {
					tIsShowDialog = true;
					List<Element> tList = XmlParser.GetNCElementList(tRCP.get("SharedData"));
					for (Element tEle : tList) {
						String tTagName = tEle.getNodeName();
						String tValue = XmlParser.GetNTextValue(tEle);
						if (tTagName.equals("FileName") && !tValue.equals("")) {
							tParams.put("FileName", tValue);
						} else if (tTagName.equals("FileLink") && !tValue.equals("")) {
							tParams.put("FileData", tValue );
						} else if (tTagName.equals("BinaryData") && !tValue.equals("")) {
							tParams.put("FileData", tValue );
						}
					}
				}
			}
			// Message 10 carries the share parameters to the render handler. Message 7 carries the
			// FileError004 text when there is nothing to share.
			if (tIsShowDialog) {
				tParams.put("InvokeType", tInvokeType);
				Message tMsg = new Message();
				tMsg.what = 10;	
				tMsg.obj = tParams;
				((IRender) gContext).GetHandler().sendMessage(tMsg);
			} else {
				Message tMsg = new Message();
				tMsg.what = 7;	
				tMsg.obj = ResourceWrapper.GetString(gContext, "FileError004");
				((IRender) gContext).GetHandler().sendMessage(tMsg);
			}
		}
	}
}
