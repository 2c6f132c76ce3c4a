package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import com.drarenor.Mobile.Android.MCloud.Activities.IRender;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.EmbeddedJS;
import com.drarenor.Mobile.Android.MCloud.Listener.ActionEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.AutoPostBackEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.BackToHomeEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.BackToPreviewEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.CalendarEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.ChatRoomEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.ClickEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.DataSetClickEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.ExtraClickEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.OnBlurEevntHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.OnClearHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.OpenWinSelectionEventHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.ReadModeHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.ScannerResultHandler;
import com.drarenor.Mobile.Android.MCloud.Listener.TouchEventHandler;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "UseSparseArrays" })
public class EventConvert {

	// Callback registered through the constructor and kept in gInvokeAssociation.
	public interface InvokeAssociation {
		public void OnInvokeAssociListener(
				HashMap<String, Object> pParams, DrareNorEnums.EnumFlowProcess pFlow);
	}

	// ===================================================================

	/** 定義EventClass */
	public enum EnumEventClass {
		None,
		ClickEvent,
		TouchEvent,
		DataSetClickEvent,
		BackToPreviewEvent,
		BackToHomeEvent,
		AutoPostBack,
		ChatRoomEvent,
		CalendarEvent,
		BarcodeEvent,
		OnClearEvent,
		OnBlurEvent

	}

	public static final String DOWNLOAD_TAG = "_Sync";
	public static final String BTNEVENT_BEFORE_TAG = "§btnEvent_ServiceName";

	/** 按鈕前上一頁 */
	public static final String STATUS_BACKPREPAGE = "backprepage";
	/** 按鈕回母版頁 */
	public static final String STSTUS_BACKHOMEPAGE = "backhomepage";
	public static final String BACKTOMENU = "_BackToMenu";
	public static final String BACKTOMENUUPDBINFO = "_BackToMenuUpdateDBInfo";

	/** JSInterpreter */
	public static EmbeddedJS gJSIterpreter = null;

	public static CountDownLatch gCountDownLatch = null;

	public GlobalLang GlobalLang = null;

	// ===================================================================

	private Context gContext = null;

	private DrareNorHashMap gDrareNorHashMap = null;

	private IView gEventTriggerView = null;// 事件觸發的元件（View）

	private DataManager gDataManager = null;

	public ClickEventHandler ClickListener = null;

	public TouchEventHandler TouchListener = null;

	public DataSetClickEventHandler DataSetClickListener = null;

	public BackToPreviewEventHandler BackPreviewClickListener = null;

	public BackToHomeEventHandler BackHomeClickListener = null;

	public OpenWinSelectionEventHandler OpenWinSelectionListener = null;

	public AutoPostBackEventHandler AutoPostbackListener = null;

	public ChatRoomEventHandler ChatRoomListener = null;

	public CalendarEventHandler CalendarListener = null;

	public ScannerResultHandler ScannerResultListener = null;

	public ActionEventHandler ActionListener = null;
	
	public ReadModeHandler ReadModeListener = null;

	public OnClearHandler OnClearListener = null;

	public OnBlurEevntHandler OnBlurListener = null;

	public ExtraClickEventHandler ExtraClickEventHandler = null;

	private InvokeAssociation gInvokeAssociation = null;// 目的為關聯Invoke
	private HashMap<String, Object> gParamBridge = null;

	public String BasicSettingP2M = "";

	private boolean gLock = false;

	public HashMap<String, String> CustomerDialogHMap = null;

	private String gCurrentSearchKey = "";

	private HashMap<String, Object> gExtraAssociValueHMap = null;

	public HashMap<String, Object> gExtraInfoMap = null;

	public HashMap<String, Object> gAsyncControlValueMap = null;

	private String gAsyncControlValue = "";

	public DrareNorEvent gExtraEvent = null;

	private int TransactTimeout = 0;

	// pInvokeAssociation may be null, as the single-argument constructor passes null. The
	// DataManager and all listeners are created once here and are replaced only through the public
	// listener fields.
	public EventConvert(Context pContext, InvokeAssociation pInvokeAssociation) {
		gContext = pContext;
		gDataManager = new DataManager();
		this.gInvokeAssociation = pInvokeAssociation;
		gExtraAssociValueHMap = new HashMap<String, Object>();

		gParamBridge = new HashMap<String, Object>();

		// Every handler gets the same gParamBridge instance. EventRelay reads "View" and
		// "EventClass" from this map, so the handlers and this class must keep sharing it.
		ClickListener = new ClickEventHandler(gContext, gParamBridge);
		TouchListener = new TouchEventHandler(gContext, gParamBridge);
		DataSetClickListener = new DataSetClickEventHandler(gContext,
				gParamBridge);
		BackPreviewClickListener = new BackToPreviewEventHandler(gContext,
				gParamBridge);
		BackHomeClickListener = new BackToHomeEventHandler(gContext,
				gParamBridge);
		OpenWinSelectionListener = new OpenWinSelectionEventHandler(gContext,
				gParamBridge);
		AutoPostbackListener = new AutoPostBackEventHandler(gContext,
				gParamBridge);
		ChatRoomListener = new ChatRoomEventHandler(gContext, gParamBridge);
		CalendarListener = new CalendarEventHandler(gContext, gParamBridge);
		ScannerResultListener = new ScannerResultHandler(gContext,
				gParamBridge);
		ActionListener = new ActionEventHandler(gContext, gParamBridge);
		ReadModeListener = new ReadModeHandler(gContext, gParamBridge);
		OnClearListener = new OnClearHandler(gContext, gParamBridge);
		OnBlurListener = new OnBlurEevntHandler(gContext, gParamBridge);
		ExtraClickEventHandler = new ExtraClickEventHandler(gContext,
				gParamBridge);

		CustomerDialogHMap = new HashMap<String, String>();
		GlobalLang = new GlobalLang();

		gExtraInfoMap = new HashMap<String, Object>();

		gAsyncControlValueMap = new HashMap<String, Object>();
	}

	// Returns the map shared with the handlers, so entries put here are visible to them.
	public HashMap<String, Object> GetEventParamBridge()
	{
		if (gParamBridge == null) {
			gParamBridge = new HashMap<String, Object>();
		}

		return gParamBridge;
	}

	public EventConvert(Context pContext) {
		this(pContext, null);
	}

	// pDrareNorHashMap must not be null. Only the Click, Action, BackToPreview, BackToHome and
	// Touch handlers receive the map. The trigger view is reset because it belonged to the
	// previous map.
	public void SetDrareNorHashMap(DrareNorHashMap pDrareNorHashMap) {
		gDrareNorHashMap = pDrareNorHashMap;
		gDrareNorHashMap.GlobalLang = GlobalLang;
		ClickListener.SetDrareNorHashMap(gDrareNorHashMap);
		ActionListener.SetDrareNorHashMap(gDrareNorHashMap);
		BackPreviewClickListener.SetDrareNorHashMap(gDrareNorHashMap);
		BackHomeClickListener.SetDrareNorHashMap(gDrareNorHashMap);
		TouchListener.SetDrareNorHashMap(gDrareNorHashMap);

		gEventTriggerView = null;
	}

	public DrareNorHashMap GetDrareNorHashMap() {
		return gDrareNorHashMap;
	}

	public IView GetEventTriggerView() {
		return gEventTriggerView;
	}

	// Requires SetDrareNorHashMap to have been called first. Returns null when the ID is absent or
	// the map holds no controls.
	public IView FindDrareNorControlByID(String pID) throws Exception {
		IView tIV = null;

		HashMap<String, IView> tHMap = gDrareNorHashMap
				.GetDrareNorControlsHashMap();
		if (tHMap != null) {
			tIV = tHMap.get(pID);
		}

		return tIV;
	}

	// ===================================================================
	// EventRelay→ProcessEventType→ProcessOn**
	public void EventRelay() {
		View v = null;
		EnumEventClass tEventClass = EnumEventClass.None;

		try {
			if (gParamBridge == null) {
				String tErr = gContext
						.getResources()
						.getString(
								ResourceWrapper.GetIDFromString(
										gContext,
										"EventConvert_NonExistEventType"));

				if (tEventClass != null) {
					tErr = String.format("%s: %s", tErr, tEventClass.toString());
				}

				throw new Exception(tErr);
			} else {
				// Without a "View" key the class stays None and the switch falls to the default
				// branch, which sends message 7.
				if (gParamBridge.containsKey("View")) {
					v = (View) gParamBridge.get("View");
					
					tEventClass = (EnumEventClass) gParamBridge.get("EventClass");
				}
			}

			DrareNorEvent tEvent = null;
			try {
				tEvent = this.GetDrareNorEvent(v);

				// An event resolved from the view takes precedence; gExtraEvent is used only when
				// none is found.
				if (tEvent == null) {
					tEvent = gExtraEvent;
				}

				//如果是OpenWin_Date或OpenWin_Common時,且為Touch事件時 就不要執行JS
				Boolean tDoJS = true;
				// When GetDrareNorEvent and gExtraEvent both give null, reading EventType throws
				// here; the catch below swallows it, so JS is skipped and dispatch still runs with
				// a null event.
				if ((tEvent.EventType == DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date
						|| tEvent.EventType == DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Common)
						&& tEventClass == EnumEventClass.TouchEvent) {
					tDoJS = false;
				}

				/** 處理JS **/
				if (tDoJS && !this.ProcessJSOnlineEvent(tEvent)) {
					Utility.NeedExecuteOnBlur = false;
					return;
				}
			} catch (Exception tEx) {
				//沒有對象就會進到這里來
			}

			// A null EventClass in the bridge throws here and ends in the outer catch, which sends
			// message 7.
			switch (tEventClass) {
			case OnBlurEvent:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "OnBlurEvent");
				ProcessOnBlur(v);
				break;
			case ClickEvent:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "ClickEvent");

				// 先判空值再判斷必填欄位
				String tResult = this.CheckKeyAndRequired() + this.Validate();
				if (tResult.equals("")) {
					ProcessEventType(tEvent);
				} else {
					Utility.StopProgressWaitingObject(gContext);
					if (!tResult.equals("")) {
						Utility.InvokeUIThreadToast(gContext, tResult, true);
					}
				}
				break;
			case TouchEvent:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "TouchEvent");
				ProcessEventType(tEvent);
				break;
			case DataSetClickEvent:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "DataSetClickEvent");
				ProcessTableCellOnClick(v);
				break;
			case BackToPreviewEvent:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "BackToPreviewEvent");
				ProcessBackToPreviewOnClick(v);
				break;
			case BackToHomeEvent:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "BackToHomeEvent");
				ProcessBackToHomeOnClick(v);
				break;
			case AutoPostBack:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "AutoPostBack");
				// 同時編輯時點選查詢類按鈕要顯示文字提醒
				if (((Boolean) ((android.app.Activity) gContext).getIntent().getExtras()
						.containsKey("MODIFYMODE") &&
						((android.app.Activity) gContext).getIntent().getExtras()
								.getString("MODIFYMODE").equals("false")) &&
						((android.app.Activity) gContext).getIntent().getExtras()
						.containsKey("MODIFYMODE")) {
					if (((IRender) gContext).GetHandler() != null) {
						((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
					Utility.InvokeUIThreadToast(
							gContext,
							gContext.getResources()
									.getString(
											ResourceWrapper
													.GetIDFromString(
															gContext,
															"msgSimultaneousEditingCanNotCallService")), false);
				} else {
					ProcessAutoPostBackOnClick(v);
				}
				break;
			case ChatRoomEvent:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "ChatRoomEvent");
				// 判斷是否在同時編輯模式，如果是不會呼叫服務，需要提醒
				if (((Boolean) ((android.app.Activity) gContext).getIntent().getExtras()
						.containsKey("MODIFYMODE") &&
						((android.app.Activity) gContext).getIntent().getExtras()
								.getString("MODIFYMODE").equals("false")) &&
						((android.app.Activity) gContext).getIntent().getExtras()
						.containsKey("MODIFYMODE")) {
					if (((IRender) gContext).GetHandler() != null) {
						((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
					Utility.InvokeUIThreadToast(
							gContext,
							gContext.getResources()
									.getString(
											ResourceWrapper
													.GetIDFromString(
															gContext,
															"msgSimultaneousEditingCanNotCallService")), false);
				} else {
					ProcessChatRoomOnClick(v);
				}
				break;
			case CalendarEvent:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "CalendarEvent");
				// 判斷是否在同時編輯模式，如果是編輯中，應不可點選此按鈕
				if (((Boolean) ((android.app.Activity) gContext).getIntent().getExtras()
						.containsKey("MODIFYMODE") &&
						((android.app.Activity) gContext).getIntent().getExtras()
								.getString("MODIFYMODE").equals("false")) &&
						((android.app.Activity) gContext).getIntent().getExtras()
						.containsKey("MODIFYMODE")) {
					if (((IRender) gContext).GetHandler() != null) {
						((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
					Utility.InvokeUIThreadToast(
							gContext,
							gContext.getResources()
									.getString(
											ResourceWrapper
													.GetIDFromString(
															gContext,
															"msgSimultaneousEditingCanNotCallService")), false);
				} else {
					ProcessCalendarOnClick(v);
				}
				break;
			case BarcodeEvent:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "BarcodeEvent");
				// 判斷是否在同時編輯模式，如果是編輯中，應不可點選此按鈕
				if (((Boolean) ((android.app.Activity) gContext).getIntent().getExtras()
						.containsKey("MODIFYMODE") &&
						((android.app.Activity) gContext).getIntent().getExtras()
								.getString("MODIFYMODE").equals("false")) &&
						((android.app.Activity) gContext).getIntent().getExtras()
						.containsKey("MODIFYMODE")) {
					if (((IRender) gContext).GetHandler() != null) {
						((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
					Utility.InvokeUIThreadToast(
							gContext,
							gContext.getResources()
									.getString(
											ResourceWrapper
													.GetIDFromString(
															gContext,
															"msgSimultaneousEditingCanNotCallService")), false);
				} else {
					ProcessScannerResultCode(v, tEvent);
				}
				break;
			case OnClearEvent:
				LogContext.GetCurrent().Write("EventConvert.EventRelay()",
						LogLevel.Debug, "OnClearEvent");
				ProcessOnClear(v);
				break;
			default:
				((IRender) gContext).GetHandler().sendEmptyMessage(7);// 標為關鍵處理
			}
		} catch (Exception ex) {
			String tErrMessage = null;

			LogContext.GetCurrent().Write("EventConvert.EventRelay()",
					LogLevel.Error, tErrMessage, ex);
			Message tMsg = new Message();
			// Sent through the handler rather than shown here, so the UI thread handles the error.
			tMsg.what = 7;// 標為關鍵處理
			tMsg.obj = ex.getMessage();
			((IRender) gContext).GetHandler().sendMessage(tMsg);
		}
	}

	// Dispatches on the event's EventType. A null event or an unlisted type throws, and EventRelay
	// turns that into message 7.
	private void ProcessEventType(DrareNorEvent pEvent) throws Exception {
		if (pEvent == null) {
			throw new Exception(
					gContext.getResources()
							.getString(
									ResourceWrapper.GetIDFromString(
											gContext,
											"EventConvert_NonEventData")));

		}
		
		switch (pEvent.EventType) {
		case OnClick: 		// = 0, // 一般事件
			//同時編輯模式下不送WEBSERVICE
			if( ((Boolean)((android.app.Activity) gContext).getIntent().getExtras()
					.containsKey("MODIFYMODE") &&
					((android.app.Activity) gContext).getIntent().getExtras()
					.getString("MODIFYMODE").equals("false")) ||
					((android.app.Activity) gContext).getIntent().getExtras()
					.containsKey("MODIFYMODE") ){
				if (((IRender) gContext).GetHandler() != null) {
					((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
					Utility.InvokeUIThreadToast(gContext,
							gContext.getResources()
									.getString(ResourceWrapper.GetIDFromString(gContext, "msgSimultaneousEditingCanNotCallService")), false);
			}else{
				// With an empty WebServiceName only message 0 goes to the handler; nothing else is
				// processed. The NFC, OpenFile, CallSharedPanel and DOWNLOAD_PDB cases follow the
				// same rule.
				if (!pEvent.WebServiceName.equals("")) {
					ProcessOnClick(pEvent, null);
				} else {
					if (((IRender) gContext).GetHandler() != null) {
						((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
				}
			}
			break;
		case OnCallworkGo:
			
			//同時編輯模式下不送WEBSERVICE
			if (((Boolean)((android.app.Activity) gContext).getIntent().getExtras()
					.containsKey("MODIFYMODE"))
					&&( !((android.app.Activity) gContext).getIntent().getExtras()
							.containsKey("MODIFYMODE") 
							|| !((android.app.Activity) gContext).getIntent().getExtras()
							.getString("MODIFYMODE").equals(""))) {
				if (((IRender) gContext).GetHandler() != null) {
					((IRender) gContext).GetHandler().sendEmptyMessage(0);
				}
				Utility.InvokeUIThreadToast(
						gContext,
						gContext.getResources()
								.getString(
										ResourceWrapper
												.GetIDFromString(
														gContext,
														"msgSimultaneousEditingCanNotCallService")), false);
			}else{
			
			    ProcessOnCallworkGo(pEvent, null);
			}
			
			break;
		case OpenWin_Common:
			
			// Blocked only when MODIFYMODE is present and equals "false". OpenWin_Date, the
			// barcode cases, SMS, Direction and Invoke_App are never blocked by MODIFYMODE.
			if( ((Boolean)((android.app.Activity) gContext).getIntent().getExtras()
					.containsKey("MODIFYMODE") &&
					((android.app.Activity) gContext).getIntent().getExtras()
					.getString("MODIFYMODE").equals("false")) &&
					((android.app.Activity) gContext).getIntent().getExtras()
					.containsKey("MODIFYMODE") ){
				if (((IRender) gContext).GetHandler() != null) {
					((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
					Utility.InvokeUIThreadToast(gContext,
							gContext.getResources()
									.getString(ResourceWrapper.GetIDFromString(gContext, "msgSimultaneousEditingCanNotCallService")), false);
				
			}else  {
				ProcessOpenWin_Common(pEvent);
			}
			break;
		// 開啟日期
		case OpenWin_Date:
			ProcessOpenWin_Date(pEvent);
			break;
		case OpenWin_Barcode:
			ProcessOpenWin_Barcode(pEvent);
			break;
		case OpenWin_BarcodeDevice:
			this.InvokeBarcodeScanner();
			break;
		//注意 Switch case 格式(沒有break就做連續的下一個)
		case WriteTag_NFC://WRITE NFC TAG
		case OpenWin_NFC:
			if (!pEvent.WebServiceName.equals("")) {
				ProccessOpenWin_NFC(pEvent);
			} else {
				if (((IRender) gContext).GetHandler() != null) {
					((IRender) gContext).GetHandler().sendEmptyMessage(0);
				}
			}
			break;
		case CallworkToSMS:
			ProcessCallworkToSMS(pEvent);
			break;
		case OnOpenFile://呼叫外部程式-開啟檔案
			if (!pEvent.WebServiceName.equals("")) {
				ProcessOnOpenFile(pEvent);
			} else {
				if (((IRender) gContext).GetHandler() != null) {
					((IRender) gContext).GetHandler().sendEmptyMessage(0);
				}
			}
			break;
		case CallSharedPanel://共用交談室
			if (((Boolean) ((android.app.Activity) gContext).getIntent().getExtras()
					.containsKey("MODIFYMODE") &&
					((android.app.Activity) gContext).getIntent().getExtras()
							.getString("MODIFYMODE").equals("false")) &&
							((android.app.Activity) gContext).getIntent().getExtras()
					.containsKey("MODIFYMODE")){
				if (((IRender) gContext).GetHandler() != null) {
					((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
					Utility.InvokeUIThreadToast(gContext,
							gContext.getResources()
									.getString(ResourceWrapper.GetIDFromString(gContext, "msgSimultaneousEditingCanNotCallService")), false);
				
			} else {
				if (!pEvent.WebServiceName.equals("")) {
					ProcessCallSharedPanel(pEvent);
				} else {
					if (((IRender) gContext).GetHandler() != null) {
						((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
				}
			}
			break;
		case CallworkToDirection:	//定位
			ProcessCallworkToDirection(pEvent);
			break;
		case Invoke_App:
			this.ProcessInvokeApp(pEvent);
			break;
		case DOWNLOAD_PDB:
			//同時編輯模式下不送WEBSERVICE
			if (((Boolean)((android.app.Activity) gContext).getIntent().getExtras()
					.containsKey("MODIFYMODE") &&
					((android.app.Activity) gContext).getIntent().getExtras()
							.getString("MODIFYMODE").equals("false")) &&
							((android.app.Activity) gContext).getIntent().getExtras()
					.containsKey("MODIFYMODE")){
				if (((IRender) gContext).GetHandler() != null) {
					((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
					Utility.InvokeUIThreadToast(gContext,
							gContext.getResources()
									.getString(ResourceWrapper.GetIDFromString(gContext, "msgSimultaneousEditingCanNotCallService")), false);
				
			}else{
				if (!pEvent.WebServiceName.equals("")) {
					this.ProcessDownLoad_ProductDB(pEvent);
				} else {
					if (((IRender) gContext).GetHandler() != null) {
						((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
				}
			}
			break;
		default:
			throw new Exception(
					gContext.getResources()
							.getString(
									ResourceWrapper.GetIDFromString(
											gContext,
											"EventConvert_NonExistEventType")));

		}
	}

}
