package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Activities.IRender;
import com.drarenor.Mobile.Android.MCloud.Activities.MyConfig;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.AbsTitleControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DateTimePickerDialog;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCheckInControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorOpenQuery;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorSelectionView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.Listener.DataSetClickEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.OpenWinSelectionEventHandler;
import com.drarenor.Mobile.Android.MCloud.Net.DownLoadHandler;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "UseSparseArrays" })
public class EventConvert
{
	private Context gContext = null;
	private DrareNorHashMap gDrareNorHashMap = null;
	private IView gEventTriggerView = null;
	private DataManager gDataManager = null;
	public OpenWinSelectionEventHandler OpenWinSelectionListener = null;
	private HashMap<String, Object> gParamBridge = null;

	// This map is emptied every time a selection screen is opened, after its contents are handed
	// to the data manager.
	public HashMap<String, Object> gAsyncControlValueMap = null;

	private void ProcessOpenWin_Common(DrareNorEvent pEvent) throws Exception
	{
		try
		{
			// The service name holds up to three names split on ';': [0] for the basic information
			// and "ServiceNameSV", [1] for "SearchService", [2] for "PageWebService". With exactly
			// three parts, an empty part falls back to the first, so "A;;C" gives A, A, C. With
			// any other count, all three take the first part, so "A" gives A, A, A.
			List<String> tTempList = ConvertTool.Split(pEvent.WebServiceName, "[;]");
			String[] tServiceNameArr = new String[3];

			if (tTempList.size() == 3)
			{
				for (int i = 0; i < tTempList.size(); i++)
				{
					if (tTempList.get(i).equals(""))
					{
						tServiceNameArr[i] = tTempList.get(0);
					}
					else
					{
						tServiceNameArr[i] = tTempList.get(i);
					}
				}
			}
			else
			{
				tServiceNameArr[0] = tTempList.get(0);
				tServiceNameArr[1] = tTempList.get(0);
				tServiceNameArr[2] = tTempList.get(0);
			}

			Utility.OpenWinControl_ID = this.gEventTriggerView.GetID();
			// The current service becomes the page service, [2].
			this.gDrareNorHashMap.CurrentServiceName = tServiceNameArr[2];

			// The selection screen opens only when GetAsyncValues returns true; otherwise nothing
			// else happens.
			boolean tContinue = this.GetAsyncValues(false);

			if (tContinue)
			{
				HashMap<String, Object> tHMap = this.GetTransactValues(true, false, null, true);
				tHMap.put("OpenWinField", String.valueOf(this.gEventTriggerView.GetID()));

				// Under a MyConfig context, settings are saved first. Then every RenderControlHMap
				// entry is added, overwriting transact values that have the same key.
				if (this.gContext instanceof MyConfig)
				{
					((MyConfig) this.gContext).SaveConfigSetting();

					if (MyConfig.RenderControlHMap != null)
					{
						Set<String> tSet = MyConfig.RenderControlHMap.keySet();

						for (String tKey : tSet)
						{
							tHMap.put(tKey, MyConfig.RenderControlHMap.get(tKey));
						}
					}
				}

				this.gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), tServiceNameArr[0], Utility.GetQueryCount());
				this.gDataManager.setControlsValue(tHMap, this.BuildConfigControls(tHMap, false));

				// The async values are copied into a new map before the shared field is cleared.
				// The data manager therefore keeps this event's values while gAsyncControlValueMap
				// starts empty for the next event.
				HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
				tAsyncControlValueMap.putAll(this.gAsyncControlValueMap);
				this.gAsyncControlValueMap.clear();

				this.gDataManager.setAsyncControlsValue(tAsyncControlValueMap);

				// 1: request info returned as an XML string
				String tM2PXmlStr = (String) this.gDataManager.GetM2PInfo(1);

				// These are static fields of DrareNorSelectionView, so they apply to whichever
				// selection screen is opened next. They are set before the intent is started.
				DataSetClickEventHandler tDataSetClickListener = new DataSetClickEventHandler(this.gContext, this.gParamBridge);
				DrareNorSelectionView.EventHandler = tDataSetClickListener;
				DrareNorSelectionView.SelectionHandler = this.OpenWinSelectionListener;
				DrareNorSelectionView.DrareNorHashMap = this.gDrareNorHashMap;

				DrareNorTransferData tData = this.gEventTriggerView.GetValue();

				if (this.gEventTriggerView instanceof DrareNorOpenQuery)
				{
					DrareNorSelectionView.MutiSelect = tData.GetValueByKey("MultiSelect").toLowerCase().equals("true");
					DrareNorSelectionView.PagingType = tData.GetValueByKey("PagingType");
					DrareNorSelectionView.ParentPageTimeout = this.gDrareNorHashMap.TransactionTimeOut;
				}
				else if (this.gEventTriggerView instanceof DrareNorCheckInControl)
				{
					DrareNorSelectionView.PagingType = tData.GetValueByKey("PagingType");
				}

				Intent tIntent = new Intent();
				tIntent.putExtra("ServiceNameSV", tServiceNameArr[0]);
				tIntent.putExtra("SearchService", tServiceNameArr[1]);
				tIntent.putExtra("PageWebService", tServiceNameArr[2]);
				tIntent.putExtra("MCloudToProductSV", tM2PXmlStr);
				tIntent.putExtra("AppProcFlowSV", this.gDrareNorHashMap.AppProFlowProcess);

				String tTmpTitle = "";

				if (this.gEventTriggerView instanceof AbsTitleControl)
				{
					tTmpTitle = tData.GetValueByKey("Title");
				}

				// A trigger that is not a title control, or has an empty title, falls back to the
				// program title control's value.
				if (tTmpTitle.equals(""))
				{
					tTmpTitle = this.FindDrareNorControlByID("DrareNorProgramTitle").GetValue().toString();
				}

				tIntent.putExtra("TitleNameSV", tTmpTitle);
				tIntent.putExtra("IsAllOfflineSV", this.gDrareNorHashMap.IsAllOffline);

				// Only a multi-select OpenQuery passes its current value and text, so the
				// selection screen can show the items already checked.
				if (this.gEventTriggerView.GetClass() == DrareNorEnums.EnumDrareNorControlsType.DrareNorOpenQuery && tData.GetValueByKey("MultiSelect").toLowerCase().equals("true"))
				{
					String[] tChecked = new String[] { tData.toString(), tData.GetValueByKey("Text") };
					tIntent.putExtra("Checked", tChecked);
				}

				// gContext must be an Activity, because the screen is started for a result with
				// request code 1.
				tIntent.setClass(gContext, DrareNorSelectionView.class);
				((Activity) gContext).startActivityForResult(tIntent, 1);
			}
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("EventConvert-OpenWinCommon", LogLevel.Error, ex.getMessage(), ex);
			throw ex;
		}
	}

	// An empty FormatDateType does nothing. An unknown type is logged and yyyyMM is used instead.
	private void ProcessOpenWin_Date(DrareNorEvent pEvent) throws Exception
	{
		if (!pEvent.FormatDateType.equals(""))
		{
			DateTimePickerDialog.EnumDateTimeFormatType tDateTimeType = DateTimePickerDialog.EnumDateTimeFormatType.yyyyMM;

			try
			{
				tDateTimeType = Enum.valueOf(DateTimePickerDialog.EnumDateTimeFormatType.class, pEvent.FormatDateType);
			}
			catch (Exception ex)
			{
				LogContext.GetCurrent().Write("EventConvert-OpenWinDate", LogLevel.Error, String.format("DataTimeFormat轉型錯誤\n錯誤資訊:%s", ex.getMessage()), ex);
			}

			Utility.OpenWinControl_ID = this.gEventTriggerView.GetID();

			String tInitValue = "";

			if (this.gEventTriggerView != null)
			{
				tInitValue = this.gEventTriggerView.GetValue().toString();
			}

			HashMap<String, Object> tHMap = new HashMap<String, Object>();
			tHMap.put("FormatDateType", tDateTimeType);
			tHMap.put("InitValue", tInitValue);
			tHMap.put("TriggerView", this.gEventTriggerView);
			// HasOnBlur is true only when the trigger's OpenWin_Date event exists and is
			// non-empty.
			if (this.gDrareNorHashMap.FindDrareNorTypeByID(this.gEventTriggerView.GetID()).Events.containsKey(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date) && !this.gDrareNorHashMap.FindDrareNorTypeByID(this.gEventTriggerView.GetID()).Events.get(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date).equals(""))
			{
				tHMap.put("HasOnBlur", true);
			}
			else
			{
				tHMap.put("HasOnBlur", false);
			}

			// The picker is not shown here. The settings map is handed to the render handler as
			// message 5.
			Message tMsg = new Message();
			tMsg.obj = tHMap;
			tMsg.what = 5;

			((IRender) this.gContext).GetHandler().sendMessage(tMsg);
		}
	}

	// Only the five container control types are handled; clicks on anything else are ignored. The
	// view's tag must be a HashMap holding an EnumDataSetActionType. A missing action type throws
	// NullPointerException at the switch, which is logged and rethrown.
	private void ProcessTableCellOnClick(View v) throws Exception
	{
		try
		{
			this.SetEventTriggeredControl(v);

			@SuppressWarnings("unchecked")
			HashMap<String, Object> tTagHMap = (HashMap<String, Object>) v.getTag();

			if (this.gEventTriggerView.GetClass().equals(DrareNorEnums.EnumDrareNorControlsType.DrareNorAdvGridView) || this.gEventTriggerView.GetClass().equals(DrareNorEnums.EnumDrareNorControlsType.DrareNorDataRepeater) || this.gEventTriggerView.GetClass().equals(DrareNorEnums.EnumDrareNorControlsType.DrareNorTreeView) || this.gEventTriggerView.GetClass().equals(DrareNorEnums.EnumDrareNorControlsType.DrareNorCalendarControl) || this.gEventTriggerView.GetClass().equals(DrareNorEnums.EnumDrareNorControlsType.DrareNorChartControl))
			{
				DrareNorEnums.EnumDataSetActionType tActionType = (DrareNorEnums.EnumDataSetActionType) tTagHMap.get("EnumDataSetActionType");

				switch (tActionType)
				{
					case SearchWebService:
					{
						String tSearchKeyWord = tTagHMap.get("TrailingValue").toString();
						int tSearchPageNo = 0;

						// A missing or non-numeric "TrailingPageNo" leaves the page number at 0.
						try
						{
							tSearchPageNo = Integer.valueOf(tTagHMap.get("TrailingPageNo").toString());
						}
						catch (Exception ex)
						{

						}

						try
						{
							String tSearchServiceName = "";

							// A page-level SearchService takes precedence over the cell's own
							// name. If both are empty, the action name "SearchWebService" is used
							// as the service name.
							if (!this.gDrareNorHashMap.SearchService.equals(""))
							{
								tSearchServiceName = this.gDrareNorHashMap.SearchService;
							}
							else
							{
								if (tTagHMap.containsKey("SearchServiceName"))
								{
									tSearchServiceName = tTagHMap.get("SearchServiceName").toString();
								}
							}

							if (tSearchServiceName == null || tSearchServiceName.equals(""))
							{
								tSearchServiceName = DrareNorEnums.EnumDataSetActionType.SearchWebService.toString();
							}

							boolean tIsOpenQuery = false;

							if (tTagHMap.containsKey("IsOpenQuery"))
							{
								// Going through String.valueOf accepts both a Boolean and the text
								// "true"; anything else is false.
								tIsOpenQuery = Boolean.valueOf(String.valueOf(tTagHMap.get("IsOpenQuery")));
							}

							this.ProcessSearchWebService(tSearchKeyWord, tSearchPageNo, tSearchServiceName, tIsOpenQuery);
						}
						catch (Exception ex)
						{
							throw ex;
						}
					}
						break;
					case PageWebService:
					{
						String tSearchKeyWord = tTagHMap.get("TrailingValue").toString();
						int tSearchPageNo = 0;

						try
						{
							tSearchPageNo = Integer.valueOf(tTagHMap.get("TrailingPageNo").toString());
						}
						catch (Exception ex)
						{

						}

						try
						{
							String tPageWebService = "";

							// A page-level PagedService takes precedence over the cell's own name.
							// If both are empty, the action name "PageWebService" is used.
							if (!this.gDrareNorHashMap.PagedService.equals(""))
							{
								tPageWebService = this.gDrareNorHashMap.PagedService;
							}
							else
							{
								if (tTagHMap.containsKey("PageWebService"))
								{
									tPageWebService = tTagHMap.get("PageWebService").toString();
								}
							}

							if (tPageWebService == null || tPageWebService.equals(""))
							{
								tPageWebService = DrareNorEnums.EnumDataSetActionType.PageWebService.toString();
							}

							boolean tIsOpenQuery = false;

							if (tTagHMap.containsKey("IsOpenQuery"))
							{
								tIsOpenQuery = Boolean.valueOf(String.valueOf(tTagHMap.get("IsOpenQuery")));
							}

							this.ProcessPageWebService(tSearchKeyWord, tSearchPageNo, tPageWebService, tIsOpenQuery);
						}
						catch (Exception ex)
						{
							throw ex;
						}
					}
						break;
					case DataCellCallWork:
					{
						// Failures in this branch are neither logged nor rethrown.
						try
						{
							HashMap<String, Object> tRowDataHashMap = null;

							if (tTagHMap.containsKey("KeyValueMap"))
							{
								tRowDataHashMap = (HashMap<String, Object>) tTagHMap.get("KeyValueMap");
							}

							boolean tIsCallService = false;

							if (tTagHMap.containsKey("IsCallService"))
							{
								// "IsCallService" must hold a Boolean object, or the cast fails.
								tIsCallService = (Boolean) tTagHMap.get("IsCallService");
							}

							if (tIsCallService)
							{
								if (tRowDataHashMap != null)
								{
									DownLoadHandler tDMHandler = new DownLoadHandler();
									String tSrcUrl;
									String tFileName;

									if (tRowDataHashMap.containsKey("URL") && tRowDataHashMap.containsKey("FileName"))
									{
										tSrcUrl = tRowDataHashMap.get("URL").toString();
										tFileName = tRowDataHashMap.get("FileName").toString();

										// "appdata:/External/" addresses are opened as local
										// files. Other addresses are downloaded, then the render
										// handler gets message 0.
										if (tSrcUrl.startsWith("appdata:/External/"))
										{
											DrareNorEvent tEvent = new DrareNorEvent();
											tEvent.WebServiceName = tSrcUrl;
											this.ProcessOnOpenFile(tEvent);
										}
										else
										{
											tDMHandler.DownloadMCloudFile(this.gContext, tSrcUrl, tFileName, true);
											((IRender) this.gContext).GetHandler().sendEmptyMessage(0);
										}
									}
									else if (tRowDataHashMap.containsKey("URL"))
									{
										tSrcUrl = tRowDataHashMap.get("URL").toString();

										tDMHandler.DownloadMCloudFile(this.gContext, tSrcUrl, "", true);
										((IRender) this.gContext).GetHandler().sendEmptyMessage(0);
									}
								}
							}
							else
							{
								DrareNorEvent tEvent = new DrareNorEvent();
								tEvent.AssociationName = (String) tTagHMap.get("AssociationName");

								try
								{
									// A missing or unknown "CallWorkMode" falls back to None.
									tEvent.CallWorkMode = Enum.valueOf(DrareNorEnums.EnumDrareNorCallWorkMode.class, (String) tTagHMap.get("CallWorkMode"));
								}
								catch (Exception ex2)
								{
									tEvent.CallWorkMode = DrareNorEnums.EnumDrareNorCallWorkMode.None;
								}

								this.ProcessOnCallworkGo(tEvent, tRowDataHashMap);
							}
						}
						catch (Exception ex)
						{
						}
					}
						break;
					case ChartControl:
					{
						String tPOVServiceName = "";
						String tPointOfView = "";
						String tPVButton = "";

						// Each chart value that is missing from the tag is passed as "".
						if (tTagHMap.containsKey("POVServiceName"))
						{
							tPOVServiceName = tTagHMap.get("POVServiceName").toString();
						}

						if (tTagHMap.containsKey("PointOfView"))
						{
							tPointOfView = tTagHMap.get("PointOfView").toString();
						}

						if (tTagHMap.containsKey("PVButton"))
						{
							tPVButton = tTagHMap.get("PVButton").toString();
						}

						this.ProcessPVClick(tPOVServiceName, tPointOfView, tPVButton);
					}
						break;
				}
			}
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("EventConvert-TableCellClick", LogLevel.Error, ex.getMessage(), ex);
			throw ex;
		}
	}

	// When the activity's "MODIFYMODE" extra is exactly "false", no service is called; the render
	// handler gets message 0 and a toast is shown. When the extra is absent or holds any other
	// value, the chart service is called. The intent must carry extras, because getExtras() is
	// dereferenced directly.
	private void ProcessPVClick(String pServiceName, String pPointOfView, String pPVButton) throws Exception
	{
		boolean tIsModify = false;

		if ((((Activity) this.gContext).getIntent().getExtras().containsKey("MODIFYMODE") && (((Activity) this.gContext).getIntent().getExtras().getString("MODIFYMODE").equals("false"))))
		{
			tIsModify = true;
		}

		if (!tIsModify || !((Activity) this.gContext).getIntent().getExtras().containsKey("MODIFYMODE"))
		{
			if (pServiceName == null || pServiceName.trim().equals(""))
			{
				throw new Exception(ResourceWrapper.GetString(this.gContext, "ChartControl_LosingServiceName"));
			}

			if (!CurrentDevice.CheckNetworkState(this.gContext).equals("None") && !this.gDrareNorHashMap.IsAllOffline)
			{
				Document tM2PDoc;
				Document tP2MDoc;
				DGWJSONObject tDGWObj;
				SiteContext tSiteContext;

				try
				{
					this.gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), pServiceName, Utility.GetQueryCount());

					HashMap<String, Object> tCtrlHMap = this.GetTransactValues(false, false, null, true);

					DrareNorTransferData tTd = new DrareNorTransferData();
					tTd.TempTransMap.put("PointOfView", pPointOfView);
					tTd.TempTransMap.put("PVButton", pPVButton);
					// The trigger's own entry is replaced by a transfer object that carries only
					// the point of view and the button pressed.
					tCtrlHMap.put(this.gEventTriggerView.GetID(), tTd);

					this.gDataManager.setControlsValue(tCtrlHMap, this.BuildConfigControls(tCtrlHMap, false));

					tDGWObj = new DGWJSONObject();
					tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

					// 0: request info returned as a Document
					tM2PDoc = (Document) this.gDataManager.GetM2PInfo(0);
				}
				catch (Exception ex2)
				{
					// Any failure while building the request is reported only as "Error811"; the
					// original exception is dropped.
					throw new Exception("Error811");
				}

				try
				{
					tP2MDoc = tSiteContext.TransactService.Transact(tM2PDoc, this.gDrareNorHashMap.TransactionTimeOut);
				}
				catch (Exception ex)
				{
					String tErrCode = "";

					// A transact failure whose message is "404" becomes "Error814"; every other
					// failure becomes "Error813".
					if (ex.getMessage().equals("404"))
					{
						tErrCode = "Error814";
					}
					else
					{
						tErrCode = "Error813";
					}

					throw new Exception(tErrCode);
				}

				tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tP2MDoc);
				tDGWObj.SetCode("Success");

				// A reply wrapped in "mmtransaction" is cut down to its first "payload" element,
				// and its code replaces "Success". Without a payload, the whole reply and
				// "Success" are kept.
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
					this.ProcessProdToMCloudXML(tDGWObj, null);
				}
				catch (Exception ex3)
				{
					String tErrCode = "";

					// A processing failure whose message is "P2M-null" becomes "Error815";
					// anything else becomes "Error816".
					if (ex3.getMessage().equals("P2M-null"))
					{
						tErrCode = "Error815";
					}
					else
					{
						tErrCode = "Error816";
					}

					throw new Exception(tErrCode);
				}
			}
			else
			{
				// "Error812" is thrown when there is no network or the page is fully offline.
				throw new Exception("Error812");
			}
		}
		else
		{
			if (((IRender) this.gContext).GetHandler() != null)
			{
				((IRender) this.gContext).GetHandler().sendEmptyMessage(0);
			}

			Utility.InvokeUIThreadToast(this.gContext, this.gContext.getResources().getString(ResourceWrapper.GetIDFromString(this.gContext, "msgSimultaneousEditingCanNotCallService")),
					false);
		}
	}

}
