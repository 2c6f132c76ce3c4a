package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.AbsButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.AbsTitleControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorAdvGridView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButtonList;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorChatRoom;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDataRepeater;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorOpenQuery;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Listener.BackToPreviewEventHandler;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorType;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "UseSparseArrays"})
@SuppressWarnings("rawtypes")
public class EventConvert
{
	
	private Context gContext = null;
	private DrareNorHashMap gDrareNorHashMap = null;
	private IView gEventTriggerView = null;
	
	public BackToPreviewEventHandler BackPreviewClickListener = null;
	public HashMap<String, String> CustomerDialogHMap = null;
	
	/**
	 * 所有事件轉換器事件狀態(系統預設處理)
	 * */
	public enum EnumStatus
	{
		/**未設定或初始化狀態。*/
		Default,
		/**所有控制項啟用狀態設為可使用。*/
		EnableALL,
		/**所有控制項啟用狀態設為禁止使用。*/
		DisableALL,
		/**將所有要顯示的控制項都隱含起來。*/
		HideALL,
		/**將所有要顯示的控制項都顯示出來。*/
		VisibleALL,
		/**清除所有有Text屬性的控制項。*/
		ClearALLText,
		/**顯示返回程式確認。*/
		DoConFirm,
		/**攔截返回鍵。*/
		Disableback,
	}
	
	private HashMap<String, Object> gExtraAssociValueHMap = null;
	public HashMap<String, Object> gExtraInfoMap = null;
	
	/**
	 * 處理Product2MCloud與ResultControl回傳資料<br/>
	 * 將所有對應ID之控制項賦予狀態設定
	 * **此方法謹針對傳統的狀態設定進行作業，內部會檢核Status數值!
	 * 
	 * **此方法並未支援Title控制項的表頭轉換。
	 * @throws Exception 
	 * */
	public void ProcessFeedBackData(DataTransferManager pDTM, LinkedHashMap<String, Element> pRCP) throws Exception
	{
		//先預設處理搜尋事件設置為啟用返回鍵
		BackPreviewClickListener.ProcessDisableBack(true, "");
		
		//先處理表單狀態資料，狀態資料內有些屬性專門針對既定控制項）
		this.ProcessP2MStatusSetting(pDTM);
		//如果是自行從表單按返回鈕叫自己
		if(!gExtraInfoMap.containsKey("_BackToMenu"))
		{
			//如果是Sync
			if(gExtraInfoMap.containsKey("_Sync"))
			{
				//這邊回加【BasicDBDataCollection】屬性
				String tPDBSynAFValue = pDTM.GetSpecificTagValue("PDBSynAF");
				gExtraInfoMap.put("PDBSynAF", tPDBSynAFValue == null ? "" : tPDBSynAFValue);
				List<HashMap<String, Object>> tMultiDownLoadList = new ArrayList<HashMap<String, Object>>();
				List<List<Element>> tElementList = pDTM.GetSpecificTagContentValueList("BasicDB");
				// When the response has no BasicDB tag, any earlier BasicDBDataCollection entry is
				// kept as it was.
				if(tElementList != null)
				{
					for(List<Element> tEleList : tElementList)
					{
						HashMap<String, Object> tHMap = new HashMap<String, Object>();
						for(Element tElement : tEleList)
						{
							String tName = tElement.getNodeName();
							// Child elements with no content are left out of the row, and only the
							// first child node's value is kept.
							if(tElement.getFirstChild() != null)
							{
								tHMap.put(tName, tElement.getFirstChild().getNodeValue());
							}
						}
						tMultiDownLoadList.add(tHMap);
					}
					gExtraInfoMap.put("BasicDBDataCollection", tMultiDownLoadList);
				}
				
				// Status parsing ran before this, so a Sync response also discards any callwork
				// parsed from its own status.
				gDrareNorHashMap.DynamicCWAssociName = "";
				gDrareNorHashMap.DynamicCallWork = false;
				
				//自訂對話框項目加上_Sync
				for(Map.Entry<String, String> tEntry : CustomerDialogHMap.entrySet())
				{
					// Only values of existing keys are replaced, so the map is not structurally
					// changed during iteration. Each Sync response appends another "_Sync", e.g.
					// "Yes" becomes "Yes_Sync", then "Yes_Sync_Sync".
					CustomerDialogHMap.put(tEntry.getKey(), tEntry.getValue() + "_Sync");
				}
			}
			
			// The flag is cleared on every pass, so the Sync handling runs only for the response
			// that follows setting it.
			gExtraInfoMap.remove("_Sync");
			
			//處理控制項資料
			try
			{
				UpdateFormByResultControlProperty(pRCP);
			}
			catch (Exception ex)
			{
				throw ex;
			}
			
			//Check Modify Mode Value
			String tModifyModeValue = "true";
			Database tBasicDB =  LocalRepository.GetCurrent().GetBasicDatabase();
			//查詢基本DB的ApplicationConfig設定
			Cursor tFindModifyCursor = tBasicDB.Select("ApplicationConfig", new String[] {"ConfigKey", "ConfigValue"}, null, null, null, null, null);
			tFindModifyCursor.moveToFirst();
			if(tFindModifyCursor.getCount() > 0)
			{
				for(int i = 0; i < tFindModifyCursor.getCount();i++)
				{
					String tFindSpecialKey = tFindModifyCursor.getString(tFindModifyCursor.getColumnIndex("ConfigKey"));
					if(tFindSpecialKey.equals("CollectionDataEdit"))
					{
						tModifyModeValue = tFindModifyCursor.getString(tFindModifyCursor.getColumnIndex("ConfigValue"));
						// An empty setting, or no CollectionDataEdit row at all, counts as "true",
						// so the form stays editable.
						if(tModifyModeValue.equals("")) {tModifyModeValue = "true";}
						break;
					}
					tFindModifyCursor.moveToNext();
				}
			}
			tFindModifyCursor.close();
			//檢查是否是修改模式，否則鎖住所有操作
			if(tModifyModeValue.toLowerCase().equals("false") && ((Activity)gContext).getIntent().getExtras().containsKey("MODIFYMODE"))
			{
				// This runs after the control properties are applied, so the lock is not undone by
				// them. ResultData below is still written into the locked form.
				this.BasicUpdateForm(EnumStatus.DisableALL);
			}
			
			try
			{
				List<Element> tRDHMap = pDTM.GetResultData();
				if(tRDHMap != null && gEventTriggerView != null)
				{
					ControlFormUpdater.UpdateControlValue(tRDHMap, gEventTriggerView, null);
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			
		}
	}
	
	//處理最近一次的Status設定
	private void ProcessP2MStatusSetting(DataTransferManager pDTM) throws Exception
	{
		String tStatus = ""; 
		
		//防呆
		if(gExtraAssociValueHMap.containsKey("\u00a7btnEvent_ServiceName"))
		{
			// An empty status splits into a single empty item, which matches no branch, so no
			// status is applied.
			tStatus = "";
		}
		else
		{
			//取出最新Status
			tStatus = pDTM.GetStatus().toString();
		}
		
		//取出最新狀態
		String[] tStatusArr = tStatus.split("[§]");
		for(int i = 0; i < tStatusArr.length; i++)
		{
			String tStatusItem = tStatusArr[i].trim();
			String tStatusLowCase = tStatusItem.toLowerCase();
			//完全符合關鍵字
			if(!tStatusItem.equals("") && !tStatusItem.contains("&"))
			{
				try
				{
					if(tStatusLowCase.equals("enableall"))
					{
						//EnableAll
						this.BasicUpdateForm(EnumStatus.EnableALL);
					}
					else if(tStatusLowCase.equals("disableall"))
					{
						//DisableALL
						this.BasicUpdateForm(EnumStatus.DisableALL);
					}
					else if(tStatusLowCase.equals("hideall"))
					{
						//HideALL
						this.BasicUpdateForm(EnumStatus.HideALL);
					}
					else if(tStatusLowCase.equals("visibleall"))
					{
						//VisibleALL
						this.BasicUpdateForm(EnumStatus.VisibleALL);
					}
					else if(tStatusLowCase.equals("clearalltext"))
					{
						//ClearALLText
						this.BasicUpdateForm(EnumStatus.ClearALLText);
					}
					else if(tStatusLowCase.contains("quitconfirm") || tStatusLowCase.contains("doconfirm") || tStatusLowCase.contains("appsave"))
					{
						//顯示返回確認
						gDrareNorHashMap.StatusRegisterHMap.put("backprepage", "none&是否要返回");
						// Both keys are registered. GetStatusStr emits a single "doconfirm" for
						// the first of them that it meets.
						gDrareNorHashMap.StatusRegisterHMap.put("backhomepage", "none&是否要返回");
					}
					else if(tStatusLowCase.contains("disableback"))
					{
						BackPreviewClickListener.ProcessDisableBack(false, "");
					}
				}
				catch(Exception ex)
				{
					
				}
			}
			//半符合關鍵字
			else if(tStatusLowCase.startsWith("callwork"))
			{
				// The flag is reset first, so a malformed callwork item also cancels an earlier
				// dynamic call-work setting.
				gDrareNorHashMap.DynamicCallWork = false;
				String [] tStrArr = tStatusItem.split("[&]");
				// A valid item has exactly three parts: "callwork&AssocName&Mode". The mode name
				// must match an enum constant exactly, otherwise None is used.
				if(tStrArr.length == 3 && tStrArr[0].toLowerCase().equals("callwork"))
				{
					gDrareNorHashMap.DynamicCallWork = true;
					gDrareNorHashMap.DynamicCWAssociName = tStrArr[1].toString();
					try
					{
						gDrareNorHashMap.CallWorkMode = Enum.valueOf(DrareNorEnums.EnumDrareNorCallWorkMode.class, tStrArr[2].toString());
					}
					catch(Exception ex)
					{
						gDrareNorHashMap.CallWorkMode = DrareNorEnums.EnumDrareNorCallWorkMode.None;
					}
				}
			}
			//digiwincmd開頭
			else if(tStatusLowCase.startsWith("digiwincmd"))
			{
				// The split runs on the lowercased item with a limit of 3, so the message is
				// lowercased and keeps any further '&'. For example "DrareNorCmd&M01&Done" gives
				// code "m01" and message "done".
				final String [] tStrArr = tStatusLowCase.split("&", 3);
				if(!tStrArr[2].equals(""))
				{
					AlertDialog.Builder tDialog = new AlertDialog.Builder(gContext).setMessage(tStrArr[2].toString());
					tDialog.setPositiveButton(ResourceWrapper.GetString(gContext, "Render_OK"), new DialogInterface.OnClickListener() 
			        {
			                @Override
			                public void onClick(DialogInterface pDialog, int pID)
			                {
			                	// "m01" sets result code 999 before closing. "m03" closes without
			                	// setting a result.
			                	if (tStrArr[1].trim().equals("m01"))
			                	{
			                		((Activity)gContext).setResult(999, new Intent());
			                	}
			                	
			                	//關閉DigiWin規則
			                	if (tStrArr[1].equals("m01") || tStrArr[1].equals("m03"))
			                	{
			                		try
		                			{
			                			ProcessBackToHomeOnClick(null);
		                			}
		                			catch(Exception ex) {}
			                	}
			                	//關閉對話視窗
			                    pDialog.dismiss();
			                }
			        });
			        // Status items after this one in the same string are dropped.
			        tDialog.show();
			        //顯示對話框後不再處理其餘狀態
			        return;
				}
				else
				{
					if (tStrArr[1].trim().equals("m01"))
                	{
                		((Activity)gContext).setResult(999, new Intent());
                	}
					if (tStrArr[1].equals("m01") || tStrArr[1].equals("m03"))
                	{
						try
            			{
							String tMessage = pDTM.GetMessage().trim();
							if(!tMessage.equals(""))
							{
								// ProcessFeedBackData checks "_BackToMenu" after status parsing,
								// so setting it here skips the control update, the lock check and
								// the ResultData for this response.
								gExtraInfoMap.put("_BackToMenu", tMessage);
							}
							
							ProcessBackToHomeOnClick(null);
            			}
            			catch(Exception ex) {}
                	}
				}
			}
			//半符合開頭自訂義類型
			else if(tStatusItem.contains("&"))
			{
				String tTempStr = tStatusItem;
				//結尾為&時補一個空白
				if(tTempStr.endsWith("&"))
				{
					// A trailing '&' gets a space appended, so the item never ends in an empty
					// field.
					tTempStr = tTempStr + " ";
				}
				
				String [] tStatusSplitArr = ConvertTool.Split(tTempStr, "&").toArray(new String[0]);
				if(tStatusSplitArr[0].toLowerCase().equals("iactive"))
				{
					//自訂對話框項目
					this.CustomerDialogHMap.clear();
					// The previous dialog items are cleared so that none of them survive into the
					// new definition.
					for(String tTemp : tStatusSplitArr)
					{
						if(tTemp.toLowerCase().startsWith("b"))
						{
							// The value is taken from index 3, so a two-character key before ':'
							// is expected. For example "b1:Yes" is stored as "b1" → "Yes". The
							// "Msg_" prefix is case-sensitive.
							this.CustomerDialogHMap.put(tTemp.split("[:]")[0], tTemp.substring(3, tTemp.length()));
						}
						else if(tTemp.startsWith("Msg_"))
						{
							this.CustomerDialogHMap.put("Msg", tTemp.substring(4, tTemp.length()));
						}
					}
				}
				//自訂事件類型
				else if(tStatusSplitArr != null && tStatusSplitArr.length == 3)
				{
					//將結果註冊到HashMap
					String tType = tStatusSplitArr[0].toString().toLowerCase();
					// Three-part form is type&id&message. "required&txtName&Fill in" is stored as
					// "txtName" → "required&Fill in". GetStatusStr turns it back into
					// "required&txtName&Fill in", with the type lowercased.
					String tActionOrID = tStatusSplitArr[1].toString();
					String tMessage = tStatusSplitArr[2].toString();
					//驗證用的資訊
					if(tType.equals("phoneconfirm") || tType.equals("mailconfirm") || tType.equals("smsconfirm"))
					{
						//若為上述三種狀態設定，則改為註冊其狀態值
						gDrareNorHashMap.StatusRegisterHMap.put(tType.toLowerCase(), String.format("%s&%s", tActionOrID.toString(), tMessage));
					}
					else if(tType.equals("abort") && gDrareNorHashMap.StatusRegisterHMap.containsKey(tActionOrID))
					{
						//執行abort
						gDrareNorHashMap.StatusRegisterHMap.remove(tActionOrID);
					}
					else
					{
						//註冊是否不要檢查
						gDrareNorHashMap.StatusRegisterHMap.put(tActionOrID, String.format("%s&%s", tType.toLowerCase(), tMessage));
					}
				}
				else if(tStatusSplitArr != null && tStatusSplitArr.length == 2)
				{
					// This comparison is case-sensitive, unlike the keyword matches above.
					if(tStatusSplitArr[0].equals("disableback"))
					{
						BackPreviewClickListener.ProcessDisableBack(false, tStatusSplitArr[1]);
					}
				}
			}
		}
	}

	/*
	 * 取得最新的ProductToMCloud資料(字串)<br/>
	 * * 此方法可一併更新當前最新ResultControl格式
	 * */
	public String GetLatestProductToMCloud()
	{
		// An empty string is returned when there is no map or when building the XML throws.
		String tRsltP2MStr = "";
		
		if(gDrareNorHashMap != null)
		{
			try
			{
				//先建立XML標準架構
				DocumentBuilderFactory tDBFactory = DocumentBuilderFactory.newInstance();
				Document tDocument = null;
				try
				{
					tDocument = tDBFactory.newDocumentBuilder().newDocument();
				}
				catch (ParserConfigurationException e){};
				
				//如果有建立XML物件
				if(tDocument != null)
				{
					//ROOT
					Element tP2MRoot = tDocument.createElement("ProductToMCloud");
					Element tP2MData = tDocument.createElement("Data");
					// The timeout is written divided by 1000, e.g. 30000 becomes "30".
					tP2MData.setAttribute("Timeout", String.valueOf(gDrareNorHashMap.TransactionTimeOut / 1000));
					//Message
					Element tMsgEle = tDocument.createElement("Message");
					//Result
					Element tResultEle = tDocument.createElement("Result");
					//Status
					Element tStatusEle = tDocument.createElement("Status");
					tStatusEle.setTextContent(this.GetStatusStr());
					//表頭轉換移至   ProductToMCloud 的  ProgramSubTitle 
					Element tTitleEle = tDocument.createElement("ProgramSubTitle");
					tTitleEle.setTextContent(this.FindDrareNorControlByID("DrareNorProgramTitle").GetValue().toString());
					//ResultControlProperty
					Element tRCPEle = tDocument.createElement("ResultControlProperty");
					if(gDrareNorHashMap.GetDrareNorControlsHashMap() != null)
					{
						Iterator<String> tIter = gDrareNorHashMap.GetDrareNorControlsHashMap().keySet().iterator();
						while(tIter.hasNext())
						{
							String tCtlID = tIter.next();
							IView tIV = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlID);
							Element tEle = tIV.GetElementInfo(tDocument);
							if(tEle != null)
							{
								tRCPEle.appendChild(tEle);
							}
						}
					}
					//ResultData
					Element tResultDataEle = tDocument.createElement("ResultData");
					//組XML
					tP2MData.appendChild(tMsgEle);
					tP2MData.appendChild(tResultEle);
					tP2MData.appendChild(tStatusEle);
					tP2MData.appendChild(tTitleEle);
					tP2MData.appendChild(tRCPEle);
					tP2MData.appendChild(tResultDataEle);
					tP2MRoot.appendChild(tP2MData);
					tDocument.appendChild(tP2MRoot);
					
					tRsltP2MStr = ConvertTool.ConvertDocumentToString(tDocument);
				}
			}
			catch (Exception ex) { }
		}
		
		return tRsltP2MStr;
	}
	
	/*
	 * 取得Status字串訊息格式
	 * */
	private String GetStatusStr()
	{
		String tResult = "";
		
		boolean tHasConfirm = false;
		
		Set<String> tKeySet = gDrareNorHashMap.StatusRegisterHMap.keySet();
		
		//塞入目前狀態
		for(String tKey : tKeySet)
		{
			//Confirm
			if((tKey.equals("backprepage") || tKey.equals("backhomepage")) && !tHasConfirm)
			{
				tHasConfirm = true;
				//強迫驗證
				tResult += "doconfirm§";
			}
			else if(tKey.equals("phoneconfirm") || tKey.equals("mailconfirm") || tKey.equals("smsconfirm"))
			{
				//若為上述三種狀態設定，則改為呈現其狀態值
				tResult += String.format("%s&%s", tKey, gDrareNorHashMap.StatusRegisterHMap.get(tKey)) + "§";
			}
			//強制驗證
			else
			{
				//不正確格式，忽略
				String[] tStatusSplitArr = ConvertTool.Split(gDrareNorHashMap.StatusRegisterHMap.get(tKey), "&")
						.toArray(new String[0]);
				// Entries that do not split into exactly two parts are left out of the status.
				if(tStatusSplitArr != null && tStatusSplitArr.length == 2)
				{
					//【類型】&【值】&【匹配訊息】§
					tResult += String.format("%s&%s&%s", tStatusSplitArr[0], tKey, tStatusSplitArr[1]) + "§";
				}
			}
		}
		// The trailing separator is dropped. An empty register yields "".
		if(tResult.endsWith("§"))
		{
			tResult = tResult.substring(0, tResult.length() - 1);
		}
		
		return tResult;
	}
	
	/*
	 * 透過系統狀態統一更新表單控制項
	 * */
	public void BasicUpdateForm(EnumStatus pStatus)
	{
		//檢核
		if(gDrareNorHashMap != null && gDrareNorHashMap.ControlHashMap != null && gDrareNorHashMap.GetDrareNorControlsHashMap() != null)
		{
			HashMap<String, IView> tDWCtlHMap = gDrareNorHashMap.GetDrareNorControlsHashMap();
			Iterator<DrareNorType> tIter = gDrareNorHashMap.ControlHashMap.values().iterator();
			while(tIter.hasNext())
			{
				try
				{
					DrareNorType tType = tIter.next();
					if(tDWCtlHMap.containsKey(tType.ID))
					{
						IView tView = tDWCtlHMap.get(tType.ID);
						//跳過會影響系統常態運作的類別
						if((tView instanceof DrareNorButtonList) || (tView instanceof DrareNorAdvGridView) ||
							(tView instanceof DrareNorDataRepeater) || (tView instanceof DrareNorChatRoom) ||
							(tView instanceof DrareNorImageControl) || (((tView instanceof DrareNorButton) ||
							(tView instanceof DrareNorImageButton)) && (((AbsButton)tView).IsButtonListChild)))
						{}
						else
						{
							//是否可以使用
							switch(pStatus)
							{
								// Default disables controls in the same way as DisableALL.
								// DoConFirm and Disableback change nothing here.
								case Default :
								case DisableALL :
									tView.SetEnable(false);
									break;
								case EnableALL :
									tView.SetEnable(true);
									break;
								case HideALL :
									tView.SetVisible(false);
									break;
								case VisibleALL :
									tView.SetVisible(true);
									break;
								case ClearALLText :
								{
									try
									{
										// Only title controls are cleared. OpenQuery also has its
										// display text cleared, and SetValue applies the new
										// attributes.
										if(tView instanceof AbsTitleControl)
										{
											tView.SetAttribute("Value", "");
											if(tView instanceof DrareNorOpenQuery)
											{
												tView.SetAttribute("Text", "");
											}
											tView.SetValue();
										}
									}
									catch(Exception ex)
									{
										String tErr = String.format("錯誤控件類型: %s, ID: %s\n錯誤訊息: %s", tView.GetClass().toString(), tView.GetID().toString(), ex.getMessage());
						            	LogContext.GetCurrent().Write("EventConvert - BasicUpdateForm", LogLevel.Error, tErr, ex);
									}
									break;
								}
								case DoConFirm :
								default :
									break;
							}
						}
					}
				}
				catch(Exception ex)
				{
					
				}
			}
		}
	}
	
	/*
	 * 從指定ControlData內容進行恢復表單狀態
	 * **此方法並未支援Title控制項的表頭轉換。
	 * */
	public void UpdataFormByRestoreControlValue(HashMap<String, Object> tCtlValueHMapArr, String pLatestP2MXML) throws Exception
	{
		//--恢復最新表單狀態
		//P2M
		try
		{
			// The saved response is replayed first, so the control values restored below override
			// what it set. A failure here is only logged, and restoring control values still goes
			// ahead.
			if(!pLatestP2MXML.equals(""))
			{
				DataTransferManager tDTM = new DataTransferManager(pLatestP2MXML);
				LinkedHashMap<String, Element> tRCP = tDTM.GetResultControlProperty();
				this.ProcessFeedBackData(tDTM, tRCP);
				//再設定一次左側按鈕事件
				this.SetupDrareNorLeftButtonEvent();
			}
		}catch(Exception ex)
		{
			LogContext.GetCurrent().Write("EventConvert-UpdataFormByRestoreControlValue()", LogLevel.Error, "復原ProductToMCloud List時發生錯誤", ex);
		}
		
		if(tCtlValueHMapArr == null)
		{
			return;
		}
		
		/**---[ControlData] + [自訂DigiWinMask] ---*/
		HashMap<String, Object> tCtlValueHMap = tCtlValueHMapArr;
		if(tCtlValueHMap != null && gDrareNorHashMap.GetDrareNorControlsHashMap() != null)
		{
			Iterator<String> tIter = tCtlValueHMap.keySet().iterator();
			while(tIter.hasNext())
			{
				String tCtlID = tIter.next();
				//一般控制項與Async控制項皆需恢復數值
				if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tCtlID) || gDrareNorHashMap.GetDrareNorAsyncControlsHashMap().containsKey(tCtlID))
				{
					// When an ID exists in both maps, the regular control is used.
					IView tView = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlID);
					if(tView == null)
					{
						tView = gDrareNorHashMap.GetDrareNorAsyncControlsHashMap().get(tCtlID);
					}
					Object tValue = tCtlValueHMap.get(tCtlID);
					if(tValue != null)
					{
						try
						{
							//DrareNorAdvGirdView >>>>DataTable
							if(tValue instanceof HashMap<?, ?>)
							{
								// HashMap values are applied only to grids and repeaters. Any
								// other control given a HashMap value is left unchanged.
								HashMap<String, Object> tHMap = (HashMap<String, Object>)tValue;
								//AsyncList
								if(tView instanceof DrareNorAdvGridView)
								{
									//TotalPage
									tView.SetAttribute("TotalPage", (String)tHMap.get("TotalPage"));
									//PageNo
									tView.SetAttribute("PageNo", (String)tHMap.get("PageNo"));
									//Value
									tView.SetAttribute("Value", gDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(tView.GetID(), tHMap.get("Value")));
									
									tView.SetValue();
								}
								//DataRepeat
								else if(tView instanceof DrareNorDataRepeater)
								{
									//TotalPage
									tView.SetAttribute("TotalPage", (String)tHMap.get("TotalPage"));
									//PageNo
									tView.SetAttribute("PageNo", (String)tHMap.get("PageNo"));
									//Value
									tView.SetAttribute("Value", gDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(tView.GetID(), tHMap.get("Value")));
									
									tView.SetValue();
								}
							}
							//一般控制項
							else
							{
								tView.SetAttribute("Value", gDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(tView.GetID(), tValue));
								if(tView instanceof DrareNorOpenQuery)
								{
									// An OpenQuery's display text is stored under its ID plus "C",
									// e.g. "qryCust" → "qryCustC". Reassigning the local does not
									// affect the iterator.
									tCtlID = String.format("%sC", tCtlID);
									if(tCtlValueHMap.containsKey(tCtlID))
									{
										tValue = tCtlValueHMap.get(tCtlID);
										tView.SetAttribute("Text", tValue);
									}
								}
								tView.SetValue();
							}
						}
						catch(Exception ex)
						{
							
						}
					}
				}
			}
		}
	}
}
