package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorAdvGridView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDataRepeater;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorOpenQuery;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTextBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Turns a control event on the rendered screen into a transaction: it gathers control values,
 * sends them online or answers them locally when offline, and feeds the reply back into the
 * screen.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "UseSparseArrays" })
public class EventConvert {
	private Context gContext = null;
	private DrareNorHashMap gDrareNorHashMap = null;
	private IView gEventTriggerView = null;
	private DataManager gDataManager = null;
	private HashMap<String, Object> gExtraAssociValueHMap = null;
	public HashMap<String, Object> gAsyncControlValueMap = null;
	private String gAsyncControlValue = "";
	private int TransactTimeout = 0;
	
	private void ProcessCalendarOnClick(View pView) throws Exception {
		// A false result means at least one async control is still fetching its value. Its
		// completion callback calls EventRelay later, so this call just returns without sending
		// anything.
		boolean tContinue = GetAsyncValues(false);
		if(tContinue) {
			if(gDrareNorHashMap.IsAllOffline) {
				//離線:由本機流程產生回傳XML
				AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap);
				// When fully offline, no request is sent. The local flow builds the reply XML, and
				// its exception control list is passed on in place of null.
				String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", "BasicSetting", false);
				DGWJSONObject tDGWObj = new DGWJSONObject();
				tDGWObj.ProductToMCloud = tRsltStr;
				ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());
			} else {
				// Only when offline login is enabled and the current user logged in offline is the
				// online check dialog raised before going to the network.
				if(Boolean.parseBoolean(ConfigurationContext.getCurrent()
						.getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin"))
						&& IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
					TurnOnLineCheckDialog(false);
				}
				
				// A device with no network fails early with Error812, before any request is built.
				if(CurrentDevice.CheckNetworkState(gContext).equals("None")) {
					throw new Exception("Error812");
				}
				
				DGWJSONObject tDGWObj;
				SiteContext tSiteContext;
				Document tM2PDoc;
				try {
					gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(),
							"BasicSetting", Utility.GetQueryCount());
					HashMap<String, Object> tCtlValueHMap = GetTransactValues(true, false, null, true);
					gDataManager.setControlsValue(tCtlValueHMap, BuildConfigControls(tCtlValueHMap, false));
					
					// The async values are copied before the shared map is cleared. The data
					// manager keeps this round's values, and the next event starts with an empty
					// map, so its async controls are fetched again.
					HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
					tAsyncControlValueMap.putAll(gAsyncControlValueMap);
					gAsyncControlValueMap.clear();
					gDataManager.setAsyncControlsValue(tAsyncControlValueMap);
					
					tDGWObj = new DGWJSONObject();
					tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
					tM2PDoc = (Document) gDataManager.GetM2PInfo(0);
				} catch (Exception e) {
					throw new Exception("Error811");
				}
				
				Document tP2MDoc;
				try {
					tP2MDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);
				} catch (Exception ex) {
					String tErrCode;
					// A transport failure whose message is exactly "404" maps to Error814. Every
					// other failure maps to Error813.
					if(ex.getMessage().equals("404")) {
						tErrCode = "Error814";
					} else {
						tErrCode = "Error813";
					}
					throw new Exception(tErrCode);
				}
				
				tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tP2MDoc);
				// The code stays "Success" unless the reply is wrapped in an mmtransaction. In
				// that case the first payload element replaces the body and the code comes from
				// the transaction tag.
				tDGWObj.SetCode("Success");
				
				//取出mmtransaction內的payload
				if(tDGWObj.ProductToMCloud.contains("mmtransaction")) {
					DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
					List<Element> tList = tDTM.GetSpecificTagValueList("payload");
					if(tList != null && tList.size() > 0) {
						tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
						tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
					}
				}
				
				try {
					ProcessProdToMCloudXML(tDGWObj, null);
				} catch (Exception e) {
					// A reply-processing failure with message "P2M-null" maps to Error815. Any
					// other failure maps to Error816.
					String tErrCode = e.getMessage().equals("P2M-null") ? "Error815" : "Error816";
					throw new Exception(tErrCode);
				}
			}
		}
	}
	
	private DrareNorEvent GetDrareNorEvent(View v) throws Exception {
		DrareNorEvent tRsltEvent = null;
		
		if(gDrareNorHashMap != null) {
			//取得觸發事件的控件
			SetEventTriggeredControl(v);		
			if(gEventTriggerView != null) {				
				//由控件取得對應事件
				DrareNorType tDrareNorType = gDrareNorHashMap.FindDrareNorTypeByID(gEventTriggerView.GetID());
				if(tDrareNorType != null && tDrareNorType.Events != null && tDrareNorType.Events.size() > 0) {
					Iterator<DrareNorEnums.EnumDrareNorMobileEventType> tIter = tDrareNorType.Events.keySet().iterator();
					// Only the first event type the iterator yields is used. Any other events on
					// the control are ignored.
					if(tIter.hasNext()) {
						DrareNorEnums.EnumDrareNorMobileEventType tEnumEventType = tIter.next();
						tRsltEvent = tDrareNorType.Events.get(tEnumEventType);
					}
				}
			}	
		}		
		
		return tRsltEvent;
	}
	
	// 取得觸發事件的控件
	private void SetEventTriggeredControl(View v) throws Exception {
		gEventTriggerView = RecursiveFindIView(v);
	}
	
	// 取得觸發事件的控件
	public static IView RecursiveFindIView(View v) throws Exception {
		IView tIV = null;
		
		if (v != null) {
			if (v instanceof IView) {
				tIV = (IView) v;
			} else {
				// Walks up the parent chain until an IView is found, so a touch on an inner child
				// view resolves to the control that holds it.
				tIV = RecursiveFindIView((View) (View) v.getParent());
			}
		}
		
		return tIV;
	}
	
	// 取得畫面控件、關聯控件值
	public HashMap<String, Object> GetTransactValues(
			boolean pIsGetAssociation,
			boolean pIsEmptyValue,
			List<DrareNorEnums.EnumDrareNorControlsType> pExceptList,
			boolean pIsChangeXMLLegal) throws Exception {
		
		HashMap<String, Object> tRsltHMap = new HashMap<String, Object>();
		
		//畫面控件
		try {
			// A failure here is swallowed and leaves the map empty, so only association values (if
			// requested) are returned.
			tRsltHMap = GetControlValues(pIsEmptyValue, pExceptList, pIsChangeXMLLegal);
		} catch(Exception e) {}
		
		if(pIsGetAssociation) {
			//額外關聯控件
			Iterator<String> tIter = gExtraAssociValueHMap.keySet().iterator();
			while(tIter.hasNext()) {
				String tKey = tIter.next();
				Object tObj = gExtraAssociValueHMap.get(tKey);
				String tValueStr = tObj != null ? tObj.toString() : "";
				
				// A screen control value wins over an extra association value with the same key. A
				// null association value is stored as "".
				if(!tRsltHMap.containsKey(tKey)) {
					tRsltHMap.put(tKey, tValueStr);
				}
			}
		}
				
		return tRsltHMap;
	}
	
	// 取得畫面控件值
	public HashMap<String, Object> GetControlValues(
			boolean IsEmptyValue,
			List<DrareNorEnums.EnumDrareNorControlsType> pExceptList,
			boolean IsChangeXMLLegal) throws Exception {

		if(pExceptList == null) {
			pExceptList = new ArrayList<DrareNorEnums.EnumDrareNorControlsType>();
		}
		
		HashMap<String, Object> tRsltHMap = new HashMap<String, Object>();
		
		if(gDrareNorHashMap != null) {
			// 取得所有控件清單:Key=ControlID,Value=IView
			HashMap<String, IView> tCtlHMap = gDrareNorHashMap
					.GetDrareNorControlsHashMap();
			if (tCtlHMap != null) {
				Iterator<String> tIter = tCtlHMap.keySet().iterator();
				String tKey = "";
				while (tIter.hasNext()) {
					try {
						if (IsEmptyValue) {
							// 全部為空值
							tKey = tIter.next();
							IView tIV = tCtlHMap.get(tKey);
							if (tIV != null) {
								String tValue = "";
								tRsltHMap.put(tKey, tValue);
								if (tIV instanceof DrareNorOpenQuery) {
									// An OpenQuery control also gets a second entry whose key has
									// "C" appended, e.g. "Q1" gives "Q1C".
									tKey = String.format("%sC", tKey);
									tValue = "";
									tRsltHMap.put(tKey, tValue);
								}
							}
						} else {
							// 取得控件ID
							tKey = tIter.next();
							IView tIV = tCtlHMap.get(tKey);
	
							// 取得控件值
							if (tIV != null) {
								boolean tIsExcept = false;
								try {
									// Excepted control types still have GetValue called, but their
									// entry is stored as "".
									if (pExceptList.contains(tIV.GetClass())) {
										tIsExcept = true;
									}
								} catch (Exception e) {
								}
	
								DrareNorTransferData tData = tIV.GetValue();
	
								tRsltHMap.put(tKey, tIsExcept ? "" : tData);
	
								if (tIV instanceof DrareNorOpenQuery) {
									tKey = String.format("%sC", tKey);
									// The extra "C" entry holds the control's Text value, while
									// the plain key holds the whole transfer data.
									String tValue = tData.GetValueByKey("Text");
									tRsltHMap.put(tKey, tValue);
								}
							}
						}
	
					} catch (Exception ex) {
						String tErr = String.format(
								"取得畫面上控件 %s 的值發生錯誤！- %s",
								tKey,
								ex.getMessage());
						LogContext.GetCurrent().Write("EventConvert - GetControlValus()", LogLevel.Error, tErr, ex);
					}
				}
			}	
		}			
		
		return tRsltHMap;
	}
	
	public boolean GetAsyncValues(boolean pIsBaicSetting) {
		boolean tContinue = GetAsyncValues(new IAsyncGetControlSettingCompeletedEvent(){	
			@Override
			public void AsyncGetControlSettingCompeletedEvent(
					DrareNorTransferData pTransferData, String pAsyncControlValue) {
				try{
					gAsyncControlValueMap.put(pTransferData.ControlID, pTransferData);
					gAsyncControlValue = pAsyncControlValue;
					//取得控件同步Timeout時間
					if(pTransferData.TransactTimeout != 0) {
						gDrareNorHashMap.TransactionTimeOut = pTransferData.TransactTimeout;
					}
					
					// On completion, the callback either runs the basic setting or relays the
					// event again. The relayed event then finds the cached value and continues.
					if (pIsBaicSetting) {
						//執行基準設定
						ProcBasicSetting(null);
					} else {
						EventRelay();
					}
				} catch (Exception e) {}
			}
		});
			
		return tContinue;
	}
	
	// 取得非同步控件值
	public boolean GetAsyncValues(
			IAsyncGetControlSettingCompeletedEvent pIAsyncGetControlSettingCompeletedEvent) {
		
		boolean tContinue = true;
            
		if(!gDrareNorHashMap.DrareNorAsyncControlHashMap.isEmpty()) {		
			tContinue = false;
			
			HashMap<String, IView> tCtlHMap = gDrareNorHashMap
					.GetDrareNorAsyncControlsHashMap();
			if (tCtlHMap != null) {
				Iterator<String> tIter = tCtlHMap.keySet().iterator();
				String tKey = "";
				while (tIter.hasNext()) {
					try {
						tKey = tIter.next();
						
						// A cached value for any async control means the values were gathered in
						// an earlier round. The loop stops there and processing continues.
						if(gAsyncControlValueMap.containsKey(tKey)) {
							tContinue = true;
							break;
						}
	
						IView tIV = tCtlHMap.get(tKey);
	
						// 取得控件值
						if (tIV != null) {
							// Registers the completion callback before triggering GetValue, so the
							// value arrives through the callback and not through the return value.
							tIV.SetEvent(pIAsyncGetControlSettingCompeletedEvent);
							tIV.GetValue();
						}
					} catch (Exception ex) {
						String tErr = String.format(
								"取得畫面上控件 %s 的值發生錯誤！- %s",
								tKey,
								ex.getMessage());
						LogContext.GetCurrent().Write("EventConvert - GetControlValus()", LogLevel.Error, tErr, ex);
					}
				}
			}	
		}
                       
		return tContinue;
	}

	
	private void ProcOfflineBackToHeader(HashMap<String, Object> pAssociationHMap) {
		if(gDrareNorHashMap != null) {
			HashMap<String, IView> tCtlHMap = gDrareNorHashMap.GetDrareNorControlsHashMap();
			
			if (tCtlHMap != null) {
				// Runs only when the PartData and ProgramStatus controls and a non-empty
				// back-to-header control ID all exist on the screen, and the association values
				// carry a ProgramStatus.
				if(tCtlHMap.containsKey("PartData")
						&& tCtlHMap.containsKey("ProgramStatus")
						&& tCtlHMap.containsKey(gDrareNorHashMap.B2HCtlID)
						&& !gDrareNorHashMap.B2HCtlID.equals("")) {
					
					if (pAssociationHMap != null
							&& pAssociationHMap.containsKey("ProgramStatus")) {
						
						try {
							String tPartData = "";
							String tBodySchema = "";
							
								//----- 取得第1階段 PartData 控件輸入值 -----
								try {
									tPartData = tCtlHMap.get("PartData").GetValue().toString();
								} catch (Exception ex) {
									String tErr = String.format("轉型控件PartData值失敗： %s", ex.getMessage());
									LogContext.GetCurrent().Write("EventConvert-ProcOfflineBackToHeader", LogLevel.Error, tErr, ex);								
								}
									
								try {
									tBodySchema = ((DrareNorTextBox)tCtlHMap.get("PartData")).GetBodySchema();
								} catch (Exception e) {}
	
								//----- 取得第1階段 PartData 控件輸入值【結束】 -----
								
								//----- 取得第1階段 BodyHeadAssociation 控件輸入值 -----
								IView tCtlView = tCtlHMap.get(gDrareNorHashMap.B2HCtlID);
								
								//取得第1階段回傳代碼
								String tStatus = "";
								try {
									tStatus = ((DrareNorTransferData) pAssociationHMap.get("ProgramStatus")).toString();
								} catch (Exception ex) {
									String tErr = String.format("轉型控件ProgramStatus值失敗： %s", ex.getMessage());
									LogContext.GetCurrent().Write("EventConvert-ProcOfflineBackToHeader", LogLevel.Error, tErr, ex);	
								}
								// An empty status means there is nothing to merge back. The state
								// is cleared and the method returns.
								if(tStatus.equals("")) {
									ClearHeadBodyState();
									return;
								}
								
								//取得PKeyField字串[§]
								String tPKeyField = "";
	
								DrareNorTransferData tData = tCtlView.GetValue();
								//取得PKeyField轉換HashMap：<PKeyField, PKeyField Value>
								HashMap<String, String> tPKeyFieldHMap = new HashMap<String, String>();
								
								if(tCtlView instanceof DrareNorAdvGridView) {
									tPKeyField = tData.GetValueByKey("PKeyField");
								} else if(tCtlView instanceof DrareNorDataRepeater) {
									tPKeyField = tData.GetValueByKey("PKeyField");
								}
								
								// Primary key fields are joined by §, e.g. "ID§LINE" gives keys ID
								// and LINE. A key missing from the association values gets "".
								String[] tPKFArr = tPKeyField.split("[§]");
								if (tPKFArr != null && !tPKFArr[0].equals("")) {
									for (int i = 0; i < tPKFArr.length; i++) {
										if (!tPKFArr[i].equals("")) {
											String tPKFValue = "";
											String tPKFKey = tPKFArr[i];
											try {
												tPKFValue = ((DrareNorTransferData) pAssociationHMap.get(tPKFKey)).toString();
											} catch (Exception e) {
											}
											tPKeyFieldHMap.put(tPKFKey, tPKFValue);
										}
									}
								}
									
								DataTableSource tDTSrc = new DataTableSource();
								
								//----- 取得第2階段 PartData -----
								if(!tPartData.trim().equals("")){
									String[] tPDataArr = tPartData.split("[§]");
									if(tPDataArr != null && tPDataArr.length > 0 ) {
										for(int i = 0;i < tPDataArr.length;i++) {
											tDTSrc.AddItemModelByString(tPDataArr[i].toString());
										}
									}									
								} else {
									String[] tBodySchemaArr = tBodySchema.split("§");
									if(tBodySchemaArr != null && !tBodySchemaArr[0].trim().equals("")) {
										for(int i = 0;i < tBodySchemaArr.length;i++) {
											tDTSrc.AddColumnName(tBodySchemaArr[i]);
										}
									}
								}
								
								List<String> tSchemaList = tDTSrc.GetColumnsNameList();
								String tPDItem = "";
								
								//根據Schema取得值
								String tValue = "";
								if(tSchemaList != null && tSchemaList.size() > 0) {
									for(String tCols : tSchemaList) {
										try{
											tValue = ((DrareNorTransferData)pAssociationHMap.get(tCols)).toString();
										} catch (Exception e) {}
										
										// Builds one query-string-style row, e.g. columns ID and
										// QTY with values 1 and 5 give "ID=1&QTY=5" once the
										// trailing & is removed.
										tPDItem += String.format("%s=%s&", tCols, tValue);
									}
									
									//去除最後一個字元: &
									if(tPDItem.endsWith("&")) {
										tPDItem = tPDItem.substring(0, tPDItem.length() - 1);
									}
								}
								
								//----- 取得階段控件輸入值【結束】 -----
								
								//----- 根據第1階段回傳值來判斷 -----
		
								/* 依據<ProgramStatus>回傳值 共設計三種功能
								 *  <ProgramStatus>Modify</ProgramStatus>		修改現有值
								 *  <ProgramStatus>PartDelete</ProgramStatus>	刪除現有值
								 *  <ProgramStatus>PartAdd</ProgramStatus>		新增值
								 */							
								if (tStatus.equals("Modify")) {
									// 修改現有值
									ItemModel tModifyItem = tDTSrc.GetItemModelByPKeyField(tPKeyFieldHMap);
									if(tModifyItem != null) {
										//取得舊值:第一階段PartData原Data
										String tOldPartData = tModifyItem.PartData;
										
										//DataTableSource修改值
										tModifyItem.UpdateColumnsHashMapByString(tPDItem);
										
										//取得舊PartData值-整段塞入新值
										String tModifyPartData = tCtlHMap.get("PartData").GetValue().toString();
										//舊值[§]新值
										tModifyPartData = tModifyPartData.replace(tOldPartData, tPDItem);
										
										//更新PartData值
										tCtlHMap.get("PartData").SetAttribute("Value", tModifyPartData);
										tCtlHMap.get("PartData").SetValue();
									
										//更新BodyHeadAssociation值
										tCtlView.SetAttribute("Value", tDTSrc);
										tCtlView.SetValue();
									}
									
								} else if(tStatus.equals("PartDelete")) {
									//刪除現有值
									ItemModel tModifyItem = tDTSrc.GetItemModelByPKeyField(tPKeyFieldHMap);
									if(tModifyItem != null) {
										//取得舊值:第一階段PartData原Data
										String tOldPartData = tModifyItem.PartData;
										
										//DataTableSource移除值
										tDTSrc.RemoveItemModel(tModifyItem);
										
										//取得舊PartData值並移除舊值
										String tModifyPartData = tCtlHMap.get("PartData").GetValue().toString();
										tModifyPartData = tModifyPartData.replace(tOldPartData, "");
										// Removing a row leaves an empty slot between or at the
										// ends of the separators. For example, removing "b" from
										// "a§b§c" gives "a§§c", which becomes "a§c", and removing
										// "a" gives "§b§c", which becomes "b§c".
										tModifyPartData = tModifyPartData.replace("§§", "§");
										
										if(tModifyPartData.startsWith("§")) {
											tModifyPartData = tModifyPartData.substring(1, tModifyPartData.length());
										}
										
										if(tModifyPartData.endsWith("§")) {
											tModifyPartData = tModifyPartData.substring(0, tModifyPartData.length() - 1);
										}
										
										//更新PartData值
										tCtlHMap.get("PartData").SetAttribute("Value", tModifyPartData);
										tCtlHMap.get("PartData").SetValue();
									
										//更新BodyHeadAssociation值
										tCtlView.SetAttribute("Value", tDTSrc);
										tCtlView.SetValue();
									}
									
								} else if(tStatus.equals("PartAdd")) {
									//新增值
									try {
										if(!tPDItem.equals("")) {
											String tNewPartData = tCtlHMap.get("PartData").GetValue().toString();
											tNewPartData += String.format("§%s", tPDItem);
											
											// Appending to empty PartData gives "§x", so the
											// leading separator is stripped.
											if(tNewPartData.startsWith("§")) {
												tNewPartData = tNewPartData.substring(1, tNewPartData.length());
											}
											
											if(tNewPartData.endsWith("§")) {
												tNewPartData = tNewPartData.substring(0, tNewPartData.length() - 1);
											}
	
											//更新PartData值
											tCtlHMap.get("PartData").SetAttribute("Value", tNewPartData);
											tCtlHMap.get("PartData").SetValue();
											
											tDTSrc.AddItemModelByString(tPDItem);
											
											//更新BodyHeadAssociation值
											try{
												tCtlView.SetAttribute("Value", tDTSrc);
												tCtlView.SetValue();
											} catch (Exception e) {}
										}
									} catch (Exception ex) {
										String tErr = String.format("PartAdd階段發生錯誤: %s", ex.getMessage());
										LogContext.GetCurrent().Write("EventConvert-ProcOfflineBackToHeader", LogLevel.Error, tErr, ex);	
									}
								}
								
						}catch(Exception e) {}
					}
				}
			}				
		}		
		
		//清空離線返回值
		ClearHeadBodyState();
	}
	
	public void ClearHeadBodyState(){
		//清空離線返回值
		gDrareNorHashMap.H2B = "";
		gDrareNorHashMap.SetB2H("");

		if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey("ProgramStatus")) {
			IView tStatusView = gDrareNorHashMap.GetDrareNorControlsHashMap().get("ProgramStatus");
			try{
				DrareNorTransferData tData = tStatusView.GetValue();
				// An add or delete status falls back to Modify after the merge. Modify itself is
				// left unchanged.
				if(tData.toString().equals("PartAdd")
						|| tData.toString().equals("PartDelete")) {
					tStatusView.SetAttribute("Value", "Modify");
					tStatusView.SetValue();
				}					
			}catch(Exception e){}
		}
	}
	
}
