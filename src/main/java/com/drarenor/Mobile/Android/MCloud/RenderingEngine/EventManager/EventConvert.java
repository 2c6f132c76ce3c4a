/*
 * Turns user events on rendered form controls into service calls, local flows, navigation requests
 * or dialogs. EventRelay reads the trigger View and an EnumEventClass from the parameter bridge
 * that every listener shares. It resolves the control's configured DrareNorEvent, runs an optional
 * JavaScript hook, then dispatches by event class and by event type. Online paths fill the
 * DataManager, send the request through SiteContext's TransactService, unwrap any mmtransaction
 * payload and pass the reply to ProcessProdToMCloudXML, which posts message 3 to the IRender
 * handler. Offline paths build an equivalent reply locally with AppProcFlowManager.
 * SetDrareNorHashMap must be called before any event, and pending async control values are drained
 * into each outgoing request.
 */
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
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.drarenor.Mobile.Android.MCloud.Activities.NFCActivity;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorOpenQuery;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTextBox;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import java.util.Iterator;
import java.util.Set;
import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorType;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.ServiceLocator;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorMediaControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IDirectionSource;
import com.drarenor.Mobile.Android.MCloud.Direction.GeoEntity;
import com.drarenor.Mobile.Android.MCloud.Direction.LocationMapActivity;
import com.drarenor.Mobile.Scaning.activity.CaptureActivity;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.LinkedHashMap;
import org.kobjects.base64.Base64;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.MimeTypeMap;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import java.io.File;
import com.drarenor.Mobile.Android.MCloud.Activities.MyConfig;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.AbsTitleControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DateTimePickerDialog;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCheckInControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorSelectionView;
import com.drarenor.Mobile.Android.MCloud.Net.DownLoadHandler;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorAdvGridView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDataRepeater;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorGroupControl;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowResultArgs;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.AbsButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButtonList;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorChatRoom;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageButton;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorProgressBar;
import com.drarenor.Mobile.Android.MCloud.Synchronize.SyncPitchData;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.KeyEvent;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncOnLineVerification;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.BarcodeDeviceMode;
import com.drarenor.Mobile.Android.MCloud.Synchronize.Synchronizer;
import java.net.MalformedURLException;

/**
 * Instance state links three things: the control registry set by SetDrareNorHashMap, the bridge
 * map shared with every listener, and the async values still waiting to go out. The Process
 * methods read these fields instead of taking them as arguments, so the order in which callers set
 * them matters.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "UseSparseArrays" })
public class EventConvert {

	// Callback through which navigation leaves this class. It is called with CallworkGo and a map
	// of current and target product and program, with BackToPrevious and a NeedCallBackRefresh
	// flag, or with BackToHome and either gExtraInfoMap or a map holding an update payload. When
	// it is null, most of these requests are silently skipped.
	public interface InvokeAssociation {
		public void OnInvokeAssociListener(
				HashMap<String, Object> pParams, DrareNorEnums.EnumFlowProcess pFlow);
	}

	// ===================================================================

	/** 定義EventClass */
	public enum EnumEventClass {
		/**
		 * EventRelay starts from this value. It stays None when the bridge holds no "View" entry,
		 * and the switch then sends it to the default branch, which posts handler message 7.
		 */
		None,
		/**
		 * A click runs the btnSave checks before it reaches ProcessEventType. A touch skips those
		 * checks.
		 */
		ClickEvent,
		TouchEvent,
		/**
		 * Sent to ProcessTableCellOnClick. There the view's tag must be a map that holds an
		 * EnumDataSetActionType.
		 */
		DataSetClickEvent,
		BackToPreviewEvent,
		BackToHomeEvent,
		AutoPostBack,
		ChatRoomEvent,
		CalendarEvent,
		/**
		 * Handled by ProcessScannerResultCode, which takes the resolved event's service name as
		 * the current service.
		 */
		BarcodeEvent,
		OnClearEvent,
		OnBlurEvent

	}

	// Same text as the "_Sync" key that ProcessDownLoad_ProductDB puts into gExtraInfoMap and that
	// ProcessFeedBackData and ProcessProdToMCloudXML check for.
	public static final String DOWNLOAD_TAG = "_Sync";
	// Same text as the marker key written into gExtraAssociValueHMap. That key holds the real save
	// or delete service name while its "_before" flow runs first.
	public static final String BTNEVENT_BEFORE_TAG = "§btnEvent_ServiceName";

	/** 按鈕前上一頁 */
	public static final String STATUS_BACKPREPAGE = "backprepage";
	/** 按鈕回母版頁 */
	public static final String STSTUS_BACKHOMEPAGE = "backhomepage";
	// Matches the gExtraInfoMap key that holds a reply message before BackToHome.
	// ProcessFeedBackData skips all form updates while this key is present.
	public static final String BACKTOMENU = "_BackToMenu";
	// Matches the key under which the update dialog in ProcessProdToMCloudXML passes the whole
	// reply to the BackToHome navigation.
	public static final String BACKTOMENUUPDBINFO = "_BackToMenuUpdateDBInfo";

	/** JSInterpreter */
	public static EmbeddedJS gJSIterpreter = null;

	// Static latch created fresh by each TurnOnLineCheckDialog call. The calling thread blocks on
	// it until the dialog's cancel button counts it down. Because it is static, all instances
	// share it.
	public static CountDownLatch gCountDownLatch = null;

	// Given to each control map in SetDrareNorHashMap so that every screen shares one language
	// object.
	public GlobalLang GlobalLang = null;

	// ===================================================================

	private Context gContext = null;

	// Registry of controls, async controls, control types and status flags for the current screen.
	// Most methods dereference it without a null check, so it must be set before the first event
	// arrives.
	private DrareNorHashMap gDrareNorHashMap = null;

	// Set as a side effect of GetDrareNorEvent, ProcessOnClear, ProcessOnBlur and
	// ProcessTableCellOnClick. Later steps read its ID and value, for example the btnSave checks,
	// open-window handlers and the save cleanup after a reply.
	private IView gEventTriggerView = null;// 事件觸發的元件（View）

	// One request builder reused by most online paths. Each path calls setBasicInformation, then
	// setControlsValue, then setAsyncControlsValue, and only then asks GetM2PInfo for the request.
	private DataManager gDataManager = null;

	// The constructor builds each of the fifteen listener fields below over the same gParamBridge
	// map, which EventRelay reads "View" and "EventClass" from.
	public ClickEventHandler ClickListener = null;

	public TouchEventHandler TouchListener = null;

	public DataSetClickEventHandler DataSetClickListener = null;

	// ProcessFeedBackData re-enables back by default through this listener, and status items
	// "disableback" or "disableback&text" turn it off again.
	public BackToPreviewEventHandler BackPreviewClickListener = null;

	public BackToHomeEventHandler BackHomeClickListener = null;

	// Also installed as DrareNorSelectionView.SelectionHandler whenever ProcessOpenWin_Common
	// opens a selection screen.
	public OpenWinSelectionEventHandler OpenWinSelectionListener = null;

	public AutoPostBackEventHandler AutoPostbackListener = null;

	public ChatRoomEventHandler ChatRoomListener = null;

	public CalendarEventHandler CalendarListener = null;

	public ScannerResultHandler ScannerResultListener = null;

	public ActionEventHandler ActionListener = null;
	
	public ReadModeHandler ReadModeListener = null;

	public OnClearHandler OnClearListener = null;

	public OnBlurEevntHandler OnBlurListener = null;

	// Field and type share one name, so inside this class a bare ExtraClickEventHandler in an
	// expression refers to the field.
	public ExtraClickEventHandler ExtraClickEventHandler = null;

	// Null when the single-argument constructor is used. CallworkGo, BackToPrevious and BackToHome
	// requests check for null and are dropped in that case.
	private InvokeAssociation gInvokeAssociation = null;// 目的為關聯Invoke
	// The bridge map handed to every listener at construction. EventRelay reads the "View" and
	// "EventClass" entries from it.
	private HashMap<String, Object> gParamBridge = null;

	// Holds the reply text from the most recent online BasicSetting, after any mmtransaction
	// payload has been unwrapped.
	public String BasicSettingP2M = "";

	// Stops TurnOnLineCheckDialog from stacking a second dialog while one is open. Either button
	// and the back key set it back to false.
	private boolean gLock = false;

	// Filled from an "iactive&..." status item. It holds keys taken from items that start with b,
	// plus "Msg". During a product sync each value gets "_Sync" appended.
	public HashMap<String, String> CustomerDialogHMap = null;

	// Written by the offline search and paging paths. ExcuteAppProcFlowConditionStage consumes it
	// once and then resets it to "".
	private String gCurrentSearchKey = "";

	// Values that belong to no screen control. BuildExtraHMap rebuilds it, and GetTransactValues
	// merges it into requests without overriding control values. It also carries the save or
	// delete service marker between the "_before" flow and LaunchAppProcFlow.
	private HashMap<String, Object> gExtraAssociValueHMap = null;

	// Flags that span one round trip: "_Sync", "PDBSynAF", "BasicDBDataCollection" and
	// "_BackToMenu". The whole map is passed to the BackToHome callback.
	public HashMap<String, Object> gExtraInfoMap = null;

	// Async control values waiting to go out. Each online request drains this map.
	// This map is emptied after each shared-data transaction takes its values.
	// This map is emptied every time a selection screen is opened, after its contents are handed
	// to the data manager.
	public HashMap<String, Object> gAsyncControlValueMap = null;

	// The string from the most recent async control callback. The condition stage hands it to
	// AppProcFlowManager.
	private String gAsyncControlValue = "";

	// Fallback event used when the trigger control has no configured event. ProcessProdToMCloudXML
	// clears it at the start of each reply.
	public DrareNorEvent gExtraEvent = null;

	private int TransactTimeout = 0;

	// The bridge map is created before the listeners, so each listener is constructed with that
	// exact instance. GetEventParamBridge later returns the same map.
	public EventConvert(Context pContext, InvokeAssociation pInvokeAssociation) {
		gContext = pContext;
		gDataManager = new DataManager();
		this.gInvokeAssociation = pInvokeAssociation;
		gExtraAssociValueHMap = new HashMap<String, Object>();

		gParamBridge = new HashMap<String, Object>();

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
		// A fresh GlobalLang per instance, shared with every control map set on this instance.
		GlobalLang = new GlobalLang();

		gExtraInfoMap = new HashMap<String, Object>();

		gAsyncControlValueMap = new HashMap<String, Object>();
	}

	// Returns the map every listener received, so entries written here are the ones EventRelay
	// reads. The null branch only rebuilds a map that no listener holds.
	public HashMap<String, Object> GetEventParamBridge()
	{
		if (gParamBridge == null) {
			gParamBridge = new HashMap<String, Object>();
		}

		return gParamBridge;
	}

	// Without an association callback, call-work jumps to other programs, back and home navigation
	// and the update dialog's return produce no navigation.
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
		// Reads the trigger view and class, resolves the event, runs the JS hook, then switches on
		// the class. Exceptions are caught here, logged and posted as handler message 7 with the
		// exception text, so the caller never sees them.
		View v = null;
		EnumEventClass tEventClass = EnumEventClass.None;

		try {
			// The bridge is created in the constructor, so this branch only runs if it was later
			// set to null. The message names the class, which is still None at this point.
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
				// The class is read only together with the view. A bridge without "View" leaves
				// the class as None, so the default branch runs.
				if (gParamBridge.containsKey("View")) {
					v = (View) gParamBridge.get("View");
					
					tEventClass = (EnumEventClass) gParamBridge.get("EventClass");
				}
			}

			DrareNorEvent tEvent = null;
			try {
				// Besides returning the event, this call sets gEventTriggerView, which the btnSave
				// checks and nearly every Process method read afterwards.
				tEvent = this.GetDrareNorEvent(v);

				if (tEvent == null) {
					// A trigger control with no configured event falls back to the event left in
					// gExtraEvent.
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
					// Touching a date or open-window control only opens the picker, so the script
					// is kept for the real event.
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
					// Only reached when MODIFYMODE is absent or not "false".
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
			// Unlisted classes, including None, post message 7 without any text.
			default:
				((IRender) gContext).GetHandler().sendEmptyMessage(7);// 標為關鍵處理
			}
		} catch (Exception ex) {
			String tErrMessage = null;

			LogContext.GetCurrent().Write("EventConvert.EventRelay()",
					LogLevel.Error, tErrMessage, ex);
			// Message 7 is the error channel here. Its obj carries the exception text, or an error
			// code such as "Error812" thrown by the Process methods.
			Message tMsg = new Message();
			tMsg.what = 7;// 標為關鍵處理
			tMsg.obj = ex.getMessage();
			((IRender) gContext).GetHandler().sendMessage(tMsg);
		}
	}

	// Maps the configured event type to its handler. Service-calling types are skipped with
	// message 0 and a toast while MODIFYMODE is "false". Types that need a service name send
	// message 0 when the name is empty, so the waiting screen is released.
	private void ProcessEventType(DrareNorEvent pEvent) throws Exception {
		// A null event, which happens when neither the control nor gExtraEvent supplied one,
		// becomes an exception that EventRelay reports as message 7.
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
					.getString("MODIFYMODE").equals("false")) &&
					((android.app.Activity) gContext).getIntent().getExtras()
					.containsKey("MODIFYMODE") ){
				if (((IRender) gContext).GetHandler() != null) {
					((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
					Utility.InvokeUIThreadToast(gContext,
							gContext.getResources()
									.getString(ResourceWrapper.GetIDFromString(gContext, "msgSimultaneousEditingCanNotCallService")), false);
			}else{
				// An empty service name leaves nothing to call. Message 0 only ends the waiting
				// state.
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
							|| ((android.app.Activity) gContext).getIntent().getExtras()
							.getString("MODIFYMODE").equals("false"))) {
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
			
			    // Handled by ProcessOnCallworkGo with no extra source map, so a fresh empty map is
			    // used.
			    ProcessOnCallworkGo(pEvent, null);
			}
			
			break;
		case OpenWin_Common:
			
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
				// Opens a selection screen. ProcessOpenWin_Common builds the request for it and
				// starts the activity.
				ProcessOpenWin_Common(pEvent);
			}
			break;
		// 開啟日期
		case OpenWin_Date:
			// Date pickers, barcode, NFC, SMS, file, direction and app-invoke events are
			// dispatched without the MODIFYMODE check.
			ProcessOpenWin_Date(pEvent);
			break;
		case OpenWin_Barcode:
			ProcessOpenWin_Barcode(pEvent);
			break;
		case OpenWin_BarcodeDevice:
			// Device scanners need no service name. This step only checks that Bluetooth is
			// enabled.
			this.InvokeBarcodeScanner();
			break;
		//注意 Switch case 格式(沒有break就做連續的下一個)
		case WriteTag_NFC://WRITE NFC TAG
		// Both NFC types share one handler, which checks for WriteTag_NFC itself.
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
		// Sharing needs a "type$target" service name, so an empty name only releases the waiting
		// state.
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
					// Product database download runs only when online editing is allowed and a
					// service name is configured.
					this.ProcessDownLoad_ProductDB(pEvent);
				} else {
					if (((IRender) gContext).GetHandler() != null) {
						((IRender) gContext).GetHandler().sendEmptyMessage(0);
					}
				}
			}
			break;
		default:
			// Unknown or unhandled types end here and are reported by EventRelay as message 7.
			throw new Exception(
					gContext.getResources()
							.getString(
									ResourceWrapper.GetIDFromString(
											gContext,
											"EventConvert_NonExistEventType")));

		}
	}



	/**
	 * JavaScript在线解译
	 *
	 * @param pEvent
	 * @return
	 */
	private boolean ProcessJSOnlineEvent(DrareNorEvent pEvent) {
		// Returns true when the event has no script or the script completed, and false to stop
		// EventRelay. Each ∥-separated argument between the parentheses is replaced in the command
		// by ConvertTool.FindValueByFormattedType's result. If that gives "3" for txtA and "4" for
		// txtB, "Calc(txtA∥txtB)" becomes "Calc(3∥4)".
		boolean tResult = true;
		if (pEvent == null || pEvent.JSFunction.equals("")) {
			return tResult;
		}
		String tJSCmd = pEvent.JSFunction;
		String tParamStr = tJSCmd.substring(tJSCmd.indexOf("(") + 1, tJSCmd.lastIndexOf(")"));
		Object[] tParamArr = ConvertTool.Split(tParamStr, "∥").toArray();
		for (Object tObj : tParamArr) {
			String tValue = ConvertTool.FindValueByFormattedType(tObj.toString(), gDrareNorHashMap);
			tJSCmd = tJSCmd.replace(tObj.toString(), tValue);
		}

		// Runs the substituted command through the shared interpreter, with the control map passed
		// for lookups.
		HashMap<String, Object> tHMap = LaunchJSLogic(gDrareNorHashMap, tJSCmd);

		// A null map means the interpreter failed or the call had no colon in keyword form. A
		// failure dialog is shown and dispatch stops.
		if (tHMap == null) {
			((Activity) gContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utility.StopProgressWaitingObject(gContext);
					new AlertDialog.Builder(gContext).setCancelable(false)
							.setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_Msg")))
							.setMessage(ResourceWrapper.GetString(gContext, "Render_JSRunningFail"))
							.setPositiveButton(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_OK")), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});
			tResult = false;
		} else if (!tHMap.containsKey("jsresult")) {
			((Activity) gContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utility.StopProgressWaitingObject(gContext);
					new AlertDialog.Builder(gContext).setCancelable(false)
							.setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_Msg")))
							.setMessage(ResourceWrapper.GetString(gContext, "Render_JSRunningFail"))
							.setPositiveButton(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_OK")), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});
			tResult = false;
		} else {
			String tJsCmd;
			if (tHMap.containsKey("jscmd")) {
				tJsCmd = tHMap.get("jscmd").toString();
			} else {
				tJsCmd = null;
			}

			String tJsMsg;
			if (tHMap.containsKey("jsmsg")) {
				tJsMsg = tHMap.get("jsmsg").toString();
			} else {
				tJsMsg = null;
			}

			// "drarenorAbort" stops the event but still applies any control values the script
			// returned. It then shows "jsmsg" if there is one, or else only stops the progress
			// indicator.
			if (tJsCmd != null && tJsCmd.equals("drarenorAbort")) {
				tResult = false;
				if (tHMap != null) {
					ControlFormUpdater.UpdateSpecifyControlValueFromMap(tHMap, gDrareNorHashMap, true);
				}
				if (tJsMsg != null && !tJsMsg.equals("")) {
					final String tMessage = tJsMsg;
					((Activity) gContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utility.StopProgressWaitingObject(gContext);
							new AlertDialog.Builder(gContext).setCancelable(false)
									.setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_Msg")))
									.setMessage(tMessage)
									.setPositiveButton(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_OK")), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
						}
					});
				} else {
					((Activity) gContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utility.StopProgressWaitingObject(gContext);
						}
					});
				}
			} else {
				// On success the returned values are written to controls before the event
				// continues.
				ControlFormUpdater.UpdateSpecifyControlValueFromMap(tHMap, gDrareNorHashMap, true);
			}
		}
		return tResult;
	}



	/**
	 * 系統呼叫APP
	 *
	 * @param pEvent
	 * @throws Exception
	 */
	public void ProcessInvokeApp(DrareNorEvent pEvent) throws Exception {
		// InvokeApp is "package:class" and is started with request code 1. A trailing colon gets a
		// space so the split still yields two parts: "com.x:" becomes ["com.x", " "]. A null
		// value, or any other number of parts, starts nothing.
		String tInvokeAppStr = pEvent.InvokeApp;
		if (tInvokeAppStr != null) {
			if (tInvokeAppStr.endsWith(":")) {
				tInvokeAppStr += " ";
			}
			String[] tInvokeAppArr = tInvokeAppStr.split(":");
			if (tInvokeAppArr.length == 2) {
				String tPakageName = tInvokeAppArr[0];
				String tClassName = tInvokeAppArr[1];
				Intent tIntent = new Intent();
				tIntent.setClassName(tPakageName, tClassName);
				// The VIEW action is set together with an explicit class, so the named component
				// receives the intent directly.
				tIntent.setAction("android.intent.action.VIEW");
				((Activity) gContext).startActivityForResult(tIntent, 1);
			}
		}
	}



	/**
	 * 執行 掃描 ReadTag 與 WriteTag
	 *
	 * @param pEvent
	 * @throws Exception
	 */
	private void ProccessOpenWin_NFC(DrareNorEvent pEvent) throws Exception {
		// For WriteTag_NFC the second ═-separated part of the service name names the text box to
		// write: "Svc═txtTag" writes txtTag's value. NFCKeySet comes from a button trigger when
		// writing and from an open-query trigger when reading. The activity starts from
		// Utility.CurrentContext with request code 0.
		try {
			Intent tIntent = new Intent();
			tIntent.putExtra("DrareNorEvent", pEvent);
			tIntent.putExtra("WManipulate", pEvent.WManipulate);
			tIntent.putExtra("RManipulate", pEvent.RManipulate);
			tIntent.putExtra("Encoding", pEvent.Encoding);
			if (pEvent.EventType == DrareNorEnums.EnumDrareNorMobileEventType.WriteTag_NFC) {
				String tControlID = pEvent.WebServiceName.split("═")[1];
				IView tIV = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tControlID);
				if (tIV instanceof DrareNorTextBox) {
					tIntent.putExtra("DataToWrite", ((DrareNorTextBox) tIV).GetValue().toString());
				}
				if (gEventTriggerView instanceof DrareNorButton) {
					tIntent.putExtra("NFCKeySet", ((DrareNorButton) gEventTriggerView).GetValue().GetValueByKey("NFCKeySet"));
				}
			} else {
				if (gEventTriggerView instanceof DrareNorOpenQuery) {
					tIntent.putExtra("NFCKeySet", ((DrareNorOpenQuery) gEventTriggerView).GetValue().GetValueByKey("NFCKeySet"));
				}
			}
			tIntent.setClass(Utility.CurrentContext, NFCActivity.class);
			((Activity) Utility.CurrentContext).startActivityForResult(tIntent, 0);
		} catch (Exception ex) {
			// The error is logged with context and then rethrown, so EventRelay still reports it.
			String tErr = String.format("%s\n%s:%s",
					ResourceWrapper.GetString(Utility.CurrentContext, "EventConvert_OpenWinCommonErr"),
					ResourceWrapper.GetString(Utility.CurrentContext, "EventConvert_ErrMsg"), ex.getMessage());
			LogContext.GetCurrent().Write("EventConvert-OpenWinCommon", LogLevel.Error, tErr, ex);
			throw ex;
		}
	}



	/**
	 * 產製與DigiWin Control無關聯的關聯值集合 (App->WS),以利後續執行動作
	 *
	 * @param pAssociationHMap
	 */
	private void BuildExtraHMap(HashMap<String, Object> pAssociationHMap) {
		// Keeps only keys that are not screen controls, and clears earlier contents first. For
		// example, {txtA:1, Foo:2, CallWorkFrom:x} with txtA a control leaves {Foo:2}, because
		// CallWorkFrom is also dropped.
		Set<String> tKeySet = pAssociationHMap.keySet();
		gExtraAssociValueHMap.clear();
		String tKey;
		for (Iterator itr = tKeySet.iterator(); itr.hasNext();) {
			tKey = (String) itr.next();
			if (!gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tKey)) {
				gExtraAssociValueHMap.put(tKey, pAssociationHMap.get(tKey));
			}
		}
		if (gExtraAssociValueHMap.containsKey("CallWorkFrom")) {
			gExtraAssociValueHMap.remove("CallWorkFrom");
		}
	}
	
	// Runs the first fill of a screen. With a null map it first collects async values and current
	// screen values. Offline, it either merges a body page's result into its header or builds a
	// local result. Online, it sends a "BasicSetting" request. Online failures become message 7
	// codes (801, 803, 803-1, 804, 805, 806) or message 1 with 802, not exceptions.
	public void ProcBasicSetting(HashMap<String, Object> pAssociationHMap) throws Exception{
		LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "處理 Basic Setting");
		
		TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_Start");
		if ( pAssociationHMap == null ){
			// False means async controls were asked for values. Their completion callback calls
			// ProcBasicSetting(null) again, so this run stops here.
			boolean tContinue = GetAsyncValues( true );
			if ( tContinue == false ) {
				return;
			}
			
			// Screen values plus the non-control extras, with extras never overriding a control of
			// the same name.
			pAssociationHMap = GetTransactValues( true , false , null , true );
		}
		
		// Must run before the flow manager is built, since the manager receives
		// gExtraAssociValueHMap.
		BuildExtraHMap(pAssociationHMap);
		
		if(gDrareNorHashMap.IsAllOffline){
			LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "識別為: 離線作業");
			
			TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_Run_AllOffline" );
			
			// The part before the first colon is the message ID, so "M42:read" records M42 as
			// status 5 and uploaded. Database errors are ignored.
			if ( pAssociationHMap.containsKey("ReadedPNLogs") ) {
				String tMsgID = pAssociationHMap.get("ReadedPNLogs").toString().split(":")[0];
				String tStatus = "5";
				String tIsupload = "True";
				
				Database tCollDB = LocalRepository.GetCurrent().GetCollectionDatabase();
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
			 
			// True when H2B, B2HCtlID and B2HPID are all set, meaning this header page is
			// receiving a body page's result.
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
				// Basic-setting mode writes stored per-program config values into the map and the
				// controls, so the flow below sees them.
				BuildConfigControls(pAssociationHMap, true);
				
				AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap, pAssociationHMap);
				
				LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "根據不同的ServiceName去LayoutXML中取得指定ServiceName的Process資料並組合成ProductToMCloud XML");
				// Builds the local result from the screen's "BasicSetting" flow. Controls whose
				// SQL failed are listed by GetExceptionCtlList.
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

					// Any parsing failure, including an empty result, is rethrown with a fixed
					// prefix.
					throw new Exception("Error in BasicSetting: " + tErr);
				}
			}
			
		}else{
			LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "識別為: 連線作業");
			
			// In offline-login mode the user is asked to go online first. Passing true makes
			// cancel close the activity, because the screen cannot be filled.
			if ( Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline )
				TurnOnLineCheckDialog( true );
			
			// "None" is the state CurrentDevice reports with no connection.
			if (!CurrentDevice.CheckNetworkState(gContext).equals("None")) {
				Document tM2PDoc = null;
				DGWJSONObject tDGWJSONObject = null;
				SiteContext tSiteContext = null;
				try {
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "setBasicInformation");
					gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), "BasicSetting",Utility.GetQueryCount());

					
					
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "setControlsValue");
					// Stored config values are written into the map as well as being sent as the
					// config-control section.
					gDataManager.setControlsValue(pAssociationHMap,BuildConfigControls(pAssociationHMap, true));
					
					HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
					tAsyncControlValueMap.putAll( gAsyncControlValueMap );
					gAsyncControlValueMap.clear();
					
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "setAsyncControlsValue");
					gDataManager.setAsyncControlsValue( tAsyncControlValueMap );
					
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "組合 M2P - 開始");
					// Argument 0 returns the request as a Document. Argument 1, used elsewhere,
					// returns it as an XML string.
					tM2PDoc = (Document) gDataManager.GetM2PInfo(0);
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "組合 M2P - 結束");
					LogContext.GetCurrent().Write("MCloudToProduct",LogLevel.Trace,ConvertTool.ConvertDocumentToString(tM2PDoc));
					
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_Run_OnLine_EndBuildM2P" );
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_Run_OnLine_StartCallService" );
					
					tDGWJSONObject = new DGWJSONObject();
					tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
				} catch (Exception e) {
					
					// Any failure while building the request is reported as Error801 and ends the
					// setting run.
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
					
					// A "404" transport message maps to Error804, anything else to Error803.
					// Error803 becomes Error803-1 when the map marks the call as coming from a
					// menu click.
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
				
				// An mmtransaction envelope wraps the real reply. Its first payload element
				// replaces the text, and its "code" tag replaces "Success". Every online path
				// below repeats this step.
				if(tDGWJSONObject.ProductToMCloud.contains("mmtransaction")){
					DataTransferManager tDTM =  new DataTransferManager( tDGWJSONObject.ProductToMCloud );
					List<Element> tList = tDTM.GetSpecificTagValueList("payload");

                    if(tList!=null&&tList.size()>0){
           				tDGWJSONObject.ProductToMCloud = XmlParser.elementToString(tList.get(0));
         		    	tDGWJSONObject.SetCode(tDTM.GetMMTransactionTag("code"));       		   
       		    	}
				}
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag,"BasicSetting_Run_OnLine_EndCallService" );
				// Saved after unwrapping, so it holds the same text that the parser receives.
				BasicSettingP2M = tDGWJSONObject.ProductToMCloud;
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_StartParseP2M" );
				try {
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "P2M XML 剖析並進行處理 - 開始");
					ProcessProdToMCloudXML(tDGWJSONObject, null);
					LogContext.GetCurrent().Write("EventConvert.ProcBasicSetting()", LogLevel.Debug, "P2M XML 剖析並進行處理 - 結束");
				} catch (Exception ex) {
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_Occur_Excepton"+TimerLogService.Break_Point_Tag);
					TimerLogService.EndTimeUnit(TimerLogService.TestTag, "csv");
					String tErrCode;
					
					// "P2M-null" comes from ProcessProdToMCloudXML when the reply is empty, and
					// maps to Error805. Any other parse failure maps to Error806.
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

				// With no connection this uses message 1 and Error802, not the message 7 used for
				// other failures.
				Message tMsg = new Message();
				tMsg.what = 1;
				tMsg.obj = "Error802";
				((IRender)gContext).GetHandler().sendMessage(tMsg);
			}	
		}
	}
	
	// Sends a scanner result to the event's service and applies the reply. Offline it builds the
	// reply locally. Online, failures throw codes EventRelay shows: Error811 for request building,
	// 812 with no network, 814 for a "404", 813 for other transport errors, 815 for an empty reply
	// and 816 for other parse errors.
	private void ProcessScannerResultCode(View pView, DrareNorEvent pEvent)
			throws Exception {
		// Pending async values end this call. Their callback restarts EventRelay, which arrives
		// here again.
		boolean tContinue = GetAsyncValues( false );
		if ( tContinue == false ) {
			return;
		}
		
		// Recorded before either branch, so later steps such as the selection and result handling
		// see which service produced the reply.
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
					
					HashMap<String, Object> tHMap = GetTransactValues(true,false,null, true);
					
					gDataManager.setControlsValue(tHMap,BuildConfigControls(tHMap, false));
					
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
					if (ex.getMessage().equals("404")) {
						tErrCode = "Error814";
					} else {
						tErrCode = "Error813";
					}
					
					throw new Exception(tErrCode);
				}
				
				tDGWJSONObject.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);
				tDGWJSONObject.SetCode("Success");
				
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
	
	// Builds a synthetic OnClick event whose service is the OnClear service of the control's
	// OpenWin_Common event, or else of its OpenWin_Date event. A non-empty string tag on the view
	// names the control directly. Otherwise the control is found by walking up parent views. An
	// empty service sends message 0.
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
		// OpenWin_Common wins when a type has both event kinds. With neither, the service name
		// keeps the event's default.
		if (tCurrentType != null
				&& tCurrentType.Events.containsKey(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Common)) {
			tEvent.WebServiceName = tCurrentType.Events.get(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Common).OnClear;
		} else if (tCurrentType != null
				&& tCurrentType.Events.containsKey(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date)) {
			
			tEvent.WebServiceName = tCurrentType.Events.get(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date).OnClear;
		}
		
		tType.Events.put(DrareNorEnums.EnumDrareNorMobileEventType.OnClick, tEvent);
		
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
	
	// Works like ProcessOnClear but takes the OnBlur service. A string tag that names a registered
	// control also becomes the trigger view, so the later request reports that control as the
	// sender.
	private void ProcessOnBlur(View pView) throws Exception {
		//點Enter後，有Blur事件要執行
		Object tTag=pView.getTag();
		DrareNorType tCurrentType=null;
		if (tTag!=null && tTag instanceof String && !tTag.toString().equals("")){
			//tTag是ID
			if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tTag.toString())) {
				gEventTriggerView = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tTag.toString());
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
		if (tCurrentType!=null && tCurrentType.Events.containsKey(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Common)){
			tEvent.WebServiceName =tCurrentType.Events.get(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Common).OnBlur;
		}
		else if (tCurrentType!=null && tCurrentType.Events.containsKey(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date)){
			tEvent.WebServiceName =tCurrentType.Events.get(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date).OnBlur;
		}
		// An empty service name only releases the waiting state with message 0.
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
	

	
	// Sends the event's service, or its OnBlur service when one is set, and applies the reply.
	// Offline, save and delete on a non-body page may first run their "_before" flow. Online,
	// extra source values are merged over the screen values before sending.
	private void ProcessOnClick(DrareNorEvent pEvent, HashMap<String, Object> pExtraSrcHMap) throws Exception {
		String tServiceName=null;
		String tErr=null;
		HashMap<String, Object> tCtlValueHMap = null;
		boolean tContinue=GetAsyncValues(false);
		if (!tContinue) {
			return;
		}
		// The event's own OnBlur service takes precedence, and the IsNoBlurLabel control is
		// dropped from every map so its check no longer applies.
		if (!pEvent.OnBlur.equals("")) {
			// 有設定Event的OnBlur w/s
			tServiceName = pEvent.OnBlur;
			// 清除IsNoBlurLabel檢查
			gDrareNorHashMap.RemoveControlFromAllHashMap("IsNoBlurLabel");
		} else {
			tServiceName = pEvent.WebServiceName;
		}
		if (gDrareNorHashMap.IsAllOffline){//取得向Mobile帶回來的約定xml，不需要DATAMANAGER
			LogContext.GetCurrent().Write("EventConvert.ProcessOnClick()", LogLevel.Debug, "全離線作業");
			// Offline saves (LBT112, btnSave, btnDelete, LBT102) on a page that is not a body
			// opened from a header are stored locally instead of being sent.
			if (!WhetherImBody() && (gEventTriggerView.GetID().equals("LBT112") || gEventTriggerView.GetID().equals("btnSave") || gEventTriggerView.GetID().equals("btnDelete") || gEventTriggerView.GetID().equals("LBT102"))){//非主文件再檢查之下的作廢或存檔之事件
				String tCheckServiceName=null;
				if (gEventTriggerView.GetID().equals("btnSave")){
					tCheckServiceName="btnSave_before";
				}else if (gEventTriggerView.GetID().equals("btnDelete")){
					tCheckServiceName="btnDelete_before";
				}
				if (tCheckServiceName!=null){//再檢存檔或作廢前有無應執行之工作
					// The real service name waits under the marker key while "<id>_before" runs.
					// If no such flow exists, the marker is removed and the save runs at once.
					gExtraAssociValueHMap.put("§btnEvent_ServiceName", tServiceName);
					if (!APFProcProdToMCloudXML(tCheckServiceName)){//AppProcFlow無下一步驟之工作處理
						gExtraAssociValueHMap.remove("§btnEvent_ServiceName");
						LaunchAppProcFlow(tServiceName);
					}
				}else{
					// LBT112 and LBT102 have no "_before" step and are stored directly.
					LaunchAppProcFlow(tServiceName);
				}
			}else{
				String tRsltStr = "";

				// All other offline events produce their reply from the local flow for this
				// service.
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
				// Offline login asks to go online before sending. The dialog blocks this thread
				// until the user cancels.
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
				// Extra source values are applied after the screen values, so they replace
				// controls with the same key.
				if (pExtraSrcHMap!=null){//當來源可能有tag資訊
					tCtlValueHMap.putAll(pExtraSrcHMap);
				}
				this.gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), tServiceName, Utility.GetQueryCount());
				this.gDataManager.setControlsValue(tCtlValueHMap, BuildConfigControls(tCtlValueHMap,false));
				HashMap<String,Object> tAsyncControlValueMap=new HashMap<String,Object>();
				tAsyncControlValueMap.putAll(gAsyncControlValueMap);//複製
				gAsyncControlValueMap.clear();
				
				this.gDataManager.setAsyncControlsValue(tAsyncControlValueMap);
				tDGWObj = new DGWJSONObject();
				tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
				tM2PDoc = (Document) this.gDataManager.GetM2PInfo(0);
			}catch (Exception ex) {
				// Any failure while building the request is replaced by "Error811". The original
				// message is not kept.
				throw new Exception("Error811");
			}
			Document tResultDoc=null;
			try {
				LogContext.GetCurrent().Write("EventConvert.ProcessOnClick()", LogLevel.Debug, "Transact 送出請求");
				tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);
				LogContext.GetCurrent().Write("EventConvert.ProcessOnClick()", LogLevel.Debug, "Transact 收到結果");
			}catch (Exception ex) {
				// The check is written as "404".equals(...), so a null exception message does not
				// throw here and falls to Error813.
				if ("404".equals(ex.getMessage())){
					tErr="Error814";
				}else{
					tErr="Error813";
				}
				throw new Exception(tErr);
			}
			tDGWObj.ProductToMCloud=ConvertTool.ConvertDocumentToString(tResultDoc);//由p->m
			tDGWObj.SetCode("Success");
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
				if ("P2M-null".equals(ex.getMessage())){
					tErr="Error815";
				}else{
					tErr="Error816";
				}
				throw new Exception(tErr);
			}
		}
	}

	// Stores the current request locally instead of sending it. The row is keyed by product,
	// program and key-field values, and an existing row is updated rather than duplicated. On
	// success it shows a toast and runs the service's local flow. On failure it shows
	// msgSaveFailed.
	public void LaunchAppProcFlow(String pServiceName) throws Exception{
		String tErr;
		String tSubTitleName="";
		// Returns early while async values are pending. The async callback then reruns the event
		// that led here.
		boolean tContinue=GetAsyncValues(false);
		if (!tContinue) {
			return;
		}
		if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey("DrareNorProgramTitle")){
			tSubTitleName=gDrareNorHashMap.GetDrareNorControlsHashMap().get("DrareNorProgramTitle").GetValue().toString();
		}
		
		// A pending save or delete marker replaces the service name with the real one and is
		// consumed here.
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
			// Failures to gather values become an error that includes the EventConvert_ProduceErr
			// and EventConvert_ErrMsg texts.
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
		tAsync.putAll(gAsyncControlValueMap);//複製
		gAsyncControlValueMap.clear();
		
		this.gDataManager.setAsyncControlsValue(tAsync);
		
		// Argument 1 returns the request as an XML string, which is the form stored in the
		// Collections row.
		String tM2PXmlStr =(String) this.gDataManager.GetM2PInfo(1);
		
		String tKeyFieldString = "";
		List<String> tPKeyFieldList=new ArrayList<String>();
		
		
		// Each KeyField control's value is appended followed by a space, so values "001" and "A"
		// give "001 A ". The order follows HashMap iteration, not the screen layout.
		if (gDrareNorHashMap != null && gDrareNorHashMap.ControlHashMap != null && gDrareNorHashMap.GetDrareNorControlsHashMap() != null) {
			Iterator<String> tCtlIter = gDrareNorHashMap.GetDrareNorControlsHashMap().keySet().iterator();
			while (tCtlIter.hasNext()) {
				try {
					String tCtlID = tCtlIter.next();
					if(gDrareNorHashMap.ControlHashMap.containsKey(tCtlID)) {
						if (gDrareNorHashMap.ControlHashMap.get(tCtlID).KeyField){
							IView tIV = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlID);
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
		tIdentificationValue.append(IdentityContext.getCurrent().getUser().getProduct());
		tIdentificationValue.append("_");
		tIdentificationValue.append(IdentityContext.getCurrent().getUser().getProgramId());
		tIdentificationValue.append("_");
		// The key values are joined into the identifier. Product "P", program "ABC" and values
		// "001","A" give "P_ABC_001_A", which decides whether the row is inserted or updated.
		tIdentificationValue.append(ConvertTool.CollectionAddDelimiterToString(tPKeyFieldList, "_"));
		ContentValues tCValues = new ContentValues();
		tCValues.put("PhoneNumber", "");
		tCValues.put("ProgramID", IdentityContext.getCurrent().getUser().getProgramId());
		tCValues.put("XmlData", tM2PXmlStr);
		// Minute-resolution timestamp, twelve digits.
		tCValues.put("Date", new SimpleDateFormat("yyyyMMddHHmm").format(Calendar.getInstance().getTime()));
		// Snapshot of the current form state, which UpdataFormByRestoreControlValue can later
		// rebuild from.
		String tLatestXML=GetLatestProductToMCloud();
		tCValues.put("History", tLatestXML);
		tCValues.put("Product", IdentityContext.getCurrent().getUser().getProduct());
		tCValues.put("ProgramName", tSubTitleName);
		tCValues.put("KeyField", tKeyFieldString);
		tCValues.put("IdentificationValue", tIdentificationValue.toString());
		long tRsltLong = -1;
		try {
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
		
		// -1 covers both a failed write and an exception from the database.
		if (tRsltLong != -1) {
			Utility.InvokeUIThreadToast(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSaveSuccess")),true);
			try {
				// After a local save the service's local flow runs, for example to refresh the
				// form. Its errors are ignored.
				APFProcProdToMCloudXML(pServiceName);
			}catch (Exception ex){
			}
		} else {
			// 資料儲存失敗!!!
			((Activity) gContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utility.StopProgressWaitingObject(gContext);
					Toast.makeText(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSaveFailed")), Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	// Resolves the target program and product for the event's association through the map parser.
	// If the target is the current program, matching controls get the extra values and
	// "ClickProSelf" is sent. Otherwise a CallworkGo request with both identities, the event, the
	// sender ID and the extra source goes to the association callback.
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
		// An empty target product means "same product".
		if (tTargetProduct.equals(""))
			tTargetProduct = IdentityContext.getCurrent().getUser().getProduct();
		if (tTargetProgramID.equals(IdentityContext.getCurrent().getUser().getProgramId()) && 
				tTargetProduct.equals(IdentityContext.getCurrent().getUser().getProduct())) {
			// Changes the event passed in, so the caller's event object now names "ClickProSelf".
			pEvent.WebServiceName = "ClickProSelf";
			gExtraAssociValueHMap.put("CallWorkSender", gEventTriggerView.GetID());
			gExtraAssociValueHMap.putAll(tExtraSrcHMap);
			// The controls must be updated on the UI thread before ProcessOnClick reads them on
			// this thread. The latch holds this thread until that is done. A failure to post
			// counts it down, so the wait cannot hang on that path.
			final CountDownLatch tCountDownLatch = new CountDownLatch(1);
			//如果來源和目的一樣, 僅call service回來的畫面先更新
			try {
				((Activity)Utility.CurrentContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Set<String> tKeySet = gExtraAssociValueHMap.keySet();
						for (String tKey : tKeySet) {
							if (GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey(tKey)) {
								GetDrareNorHashMap().GetDrareNorControlsHashMap().get(tKey).SetAttribute("Value", gExtraAssociValueHMap.get(tKey).toString());
								GetDrareNorHashMap().GetDrareNorControlsHashMap().get(tKey).SetValue();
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
			// Push-notification log entries carry their real target inside Keyfield as ├-separated
			// "MM_PT=" and "MM_PID=" parts. For example "MM_PT=PX├MM_PID=PR01" sets target product
			// PX and program PR01, and these also go into the extra source.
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
				// Needs at least two parts. One part leaves the mapped target unchanged.
				if (tStrArr.length > 1) {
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
		// The event is blank and ExtraSource is null, so the receiver gets only the target
		// identity and the sender ID.
		HashMap<String, Object> tHMap = new HashMap<String, Object>();
		String tProduct = null;
		if (product == null) { 
			tProduct = IdentityContext.getCurrent().getUser().getProduct(); 
		} else { 
			tProduct = product; 
		}
		tHMap.put("Product", IdentityContext.getCurrent().getUser().getProduct());
		tHMap.put("ProgramID", IdentityContext.getCurrent().getUser().getProgramId());
		tHMap.put("TargetProduct", tProduct);
		tHMap.put("TargetProgramID", programId);
		DrareNorEvent pEvent = new DrareNorEvent();
		tHMap.put("DrareNorEvent", pEvent);
		tHMap.put("CallWorkSender", gEventTriggerView == null ? "" : gEventTriggerView.GetID());
		tHMap.put("ExtraSource", null);
		if (gInvokeAssociation != null) {
			gInvokeAssociation.OnInvokeAssociListener(tHMap, DrareNorEnums.EnumFlowProcess.CallworkGo);
		}
	}
	
	// Opens the camera scanner with the trigger's current value and language, using request code
	// 0. The trigger ID and service name are saved in static and map state first.
	private void ProcessOpenWin_Barcode(DrareNorEvent pEvent) throws Exception {
		try {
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
	
	// Device scanners read over Bluetooth. When it is on, this only shows a waiting toast. When it
	// is off, a dialog offers the Bluetooth settings screen with request code BARCODEDEVICE.
	public void InvokeBarcodeScanner() throws Exception {
		try {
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
											Settings.ACTION_BLUETOOTH_SETTINGS), BarcodeDeviceMode.BARCODEDEVICE);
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
	
	// Rows from the DirectionSource control are ├-separated, and each row has six §-separated
	// fields: latitude, longitude, address, title, image and association. Rows with another field
	// count are skipped. At most ten rows are kept, keyed 0 to 9, and at least two must survive to
	// open the map.
	private void ProcessCallworkToDirection(DrareNorEvent pEvent) throws Exception {
		if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey("DirectionSource") == true &&
				gDrareNorHashMap.GetDrareNorControlsHashMap().get(
						"DirectionSource") instanceof IDirectionSource) {
			HashMap<Integer, GeoEntity> tHMap = new HashMap<Integer, GeoEntity>();
			String [] tRowArr = ((IDirectionSource) gDrareNorHashMap.GetDrareNorControlsHashMap().get("DirectionSource")).GetDirectionData().split("[\u251c]");
			// With fewer than two raw rows the map is not opened and MapError002 is thrown.
			if (tRowArr != null & tRowArr.length >= 2) {
				int tCount = 0;
				for (int i = 0; i < tRowArr.length; i++) {
					// The count only rises on valid rows, so this stops after ten usable points,
					// not after ten raw rows.
					if (tCount > 9) {
						break;
					}
					List<String> tValueList = ConvertTool.Split(tRowArr[i], "\u00a7");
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
	
	// The service name has the form "type$target", so "1$Tmp01" gives invoke type "1" and target
	// Tmp01. ScreenShot captures the root view as base64 PNG. An image or media control gives its
	// own shared data. Any other target calls the GetSharedDataSource service. Message 10 opens
	// the share dialog; message 7 with FileError004 means nothing was found.
	private void ProcessCallSharedPanel(DrareNorEvent pEvent) throws Exception {
		String tServiceName = pEvent.WebServiceName;  // Format 1$Tmp01
		String tInvokeType = tServiceName.split("[$]")[0];
		boolean tIsShowDialog = false;
		boolean tIsCallService = true;
		HashMap<String, Object> tParams = new HashMap<String, Object>();
		// Pending async values end this call. Their callback reruns the event.
		boolean tContinue = GetAsyncValues(false);
		if (tContinue) {
			if (!tServiceName.equals("") && tServiceName.contains("$") && tServiceName.split("[$]").length == 2) {
				//檢核物件有無存在sourceData裡面
				String tCtrlID = tServiceName.split("[$]")[1];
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
					IView tCtrl = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtrlID);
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
				// Offline the shared data comes from the local GetSharedDataSource flow.
				if (gDrareNorHashMap.IsAllOffline) {
					AppProcFlowManager tAPFMgr = new AppProcFlowManager(
							gDrareNorHashMap, null, gExtraAssociValueHMap);
					tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", "GetSharedDataSource", false); 
				} else {		
					if ((Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) 
							&& IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline)) { 
						TurnOnLineCheckDialog(false); //檢查是否線上
					}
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
						HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
						tAsyncControlValueMap.putAll(gAsyncControlValueMap);
						gAsyncControlValueMap.clear();
						gDataManager.setAsyncControlsValue(tAsyncControlValueMap);
						
						tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
					    
					    tM2PDoc = (Document) gDataManager.GetM2PInfo(0);
					    
					} catch (Exception ex) {
						throw new Exception("Error811");
					}
					
					try { 
						tP2MDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);
					} catch (Exception ex) {
						if ("414".equals(ex.getMessage())) {
							throw new Exception("Error804");
						} else {
							throw new Exception("Error813");
						}
					}
					tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tP2MDoc);
					tDGWObj.SetCode("Success");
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
				// Reads FileName and either FileLink or BinaryData from the SharedData property.
				// Finding that property is enough to show the dialog.
				DataTransferManager tDTM = new DataTransferManager(tRsltStr);
				LinkedHashMap<String, Element> tRCP = tDTM.GetResultControlProperty();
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
			if (tIsShowDialog) {
				// The invoke type tells the share dialog which way to share. Message 10 carries
				// all the parameters.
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

	// Only names under "appdata:/External/" are opened. The file name is the text after the last
	// slash. Single quotes are stripped to look up the MIME type, then the file is reopened with
	// its original name: "a'b.pdf" is looked up as "ab.pdf" and opened as "a'b.pdf". Without an
	// extension, message 2 reports FileError000.
	private void ProcessOnOpenFile(DrareNorEvent pEvent) throws Exception {

		String tServiceName = pEvent.WebServiceName;

		if (!tServiceName.startsWith("appdata:/External/"))
			return;

		File tFile;
		Intent tIntent;
		String tMimeType;
		String tString;
		String tFileName = tServiceName.substring(tServiceName.lastIndexOf("/")+1);
		String tOri_FileName = tFileName;
		if(tFileName.contains("'")){
			tFileName = tFileName.replace("'", "");
		}
		tFile = LocalRepository.GetCurrent().GetProductDirectory(IdentityContext.getCurrent().getUser().getProduct()).Get(tFileName, false).GetContent();

		tIntent = new Intent("android.intent.action.VIEW");
		String tExtend = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(tFile).toString());

		if (tExtend != null && !tExtend.equals("")) {
			tMimeType = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(tExtend);

			if(!tOri_FileName.equals(tFileName)){
				tFile = LocalRepository.GetCurrent()
						.GetProductDirectory(IdentityContext.getCurrent().getUser().getProduct())
						.Get(tOri_FileName,false).GetContent();
			}

			tIntent.setDataAndType(Uri.fromFile(tFile), tMimeType);

			// Message 0 is sent only after the viewer has been started.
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

		// The expected format is "$Sender=a,b§$Body=text". Senders starting with "#" are literal
		// numbers, and other names are controls whose non-empty values are used.
		// "$Sender=#0912,txtTel§$Body=Hi" gives "0912" plus txtTel's value. A missing marker
		// throws ValidateError002, and a third § part throws ValidateError001.
		if (tSMSMsg != null && tSMSMsg.contains("§") && tSMSMsg.contains("$Sender=") && tSMSMsg.contains("$Body=")) {
			String[] tSMSMsgArray = tSMSMsg.split("[§]");
			if (tSMSMsgArray.length != 2) {
				Exception tEx = new Exception(ResourceWrapper.GetString(
						gContext, "ValidateError001"));
				throw tEx;
			}

			List<String> tSenderList = new ArrayList<String>();
			String tBody = tSMSMsgArray[1].replace("$Body=", "").trim();
			for (String tPhone : tSMSMsgArray[0].split("[,]")) {
				tPhone = tPhone.replace("$Sender=", "").trim();

				if(tPhone.startsWith("#")){
					tSenderList.add(tPhone.substring(1,tPhone.length()));
				}else if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tPhone)) {
					DrareNorTransferData tData = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tPhone).GetValue();
						if (!tData.toString().equals("")) {
							tSenderList.add(tData.toString());
						}
				}
			}

			tBody = GetBodyString(tBody);

			HashMap<String, Object> tHMap = new HashMap<String, Object>();
			// A registered "smsconfirm" status, "action&message", adds Action and DialogMsg. A
			// malformed one throws ValidateError000. Message 9 then opens the sender dialog.
			if(gDrareNorHashMap.StatusRegisterHMap.containsKey("smsconfirm")){
				String tStatusStr = gDrareNorHashMap.StatusRegisterHMap.get("smsconfirm");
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

		// For example, "Hi ├#Mr ┤├txtName┤, ├doc?No┤" gives "Hi Mr " + txtName's value + ", " +
		// the text between <No> and </No> in doc's value. Unknown controls add nothing, and a
		// failed tag lookup is ignored.
		String tResult = "";
		String tMemberStr = "";
		int tStart = 0;
		int tEnd = 0;

		while (pBodyStr.indexOf("├") >= 0) {

			if (!pBodyStr.startsWith("├")) {
				// Text before the next placeholder is copied unchanged and cut off, so the
				// placeholder then sits at the start.
				tResult += pBodyStr.split("[├]")[0];
				pBodyStr = pBodyStr.substring(pBodyStr.split("[├]")[0].length(), pBodyStr.length());
			}

			tStart = pBodyStr.indexOf("├");
			tEnd = pBodyStr.indexOf("┤");

			tMemberStr = pBodyStr.substring(tStart+1, tEnd);

			if(tMemberStr.startsWith("#")){
				tResult += tMemberStr.replace("#", "");
			}else if (tMemberStr.contains("?")) {
				if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tMemberStr.split("[?]")[0])){
					try{
						String tCtlValue = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tMemberStr.split("[?]")[0]).GetValue().toString();
						tResult += tCtlValue.split(String.format("<%s>", tMemberStr.split("[?]")[1]))[1].split(String.format("</%s>", tMemberStr.split("[?]")[1]))[0];
					}catch(Exception ex){}
				}
			}else{
				if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tMemberStr))
					tResult += gDrareNorHashMap.GetDrareNorControlsHashMap().get(tMemberStr).GetValue().toString();
			}
			pBodyStr = pBodyStr.substring(tEnd+1, pBodyStr.length());
		}
		tResult += pBodyStr;
		return tResult;
	}

	// Records the SMS as a service call, then opens the messaging app. With a service name it
	// gathers context values plus UserAction, CalloutTime and GeoLocation. A background task then
	// sends them, or stores them in Collections and runs the local flow when offline or when
	// sending fails. Pending async values return before the messaging app opens.
	public void SendSMSMsg(final String pServiceName, final List<String> pSenderList, final String pBodyStr) {

		if (!pServiceName.equals("")) {

			HashMap<String, Object> tContextHMap = null;

			try{
				boolean tContinue = GetAsyncValues(false);

				if(tContinue)
				{
					tContextHMap = GetTransactValues(true,false,null,true);
					tContextHMap.put("UserAction","SMS:" + ((DrareNorButton)gEventTriggerView).GetValue().GetValueByKey("SMSMsg"));
					tContextHMap.put("CalloutTime",new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));

					// A location failure is caught by the block below and logged. The values
					// gathered before it are still sent.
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

			// A separate DataManager is used because the background task reads it after this
			// method returns.
			DataManager tDataManager = new DataManager();
			tDataManager.setBasicInformation(IdentityContext.getCurrent()
					.getUser().getUserClassData(), pServiceName,
					Utility.GetQueryCount());

			tDataManager.setControlsValue(tContextHMap, null);
			HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
			tAsyncControlValueMap.putAll(gAsyncControlValueMap);
			gAsyncControlValueMap.clear();
			tDataManager.setAsyncControlsValue(tAsyncControlValueMap);

			Object[] tParams = { tDataManager, pSenderList, pBodyStr,pServiceName };
			AsyncTask<Object, String, String> tAsync = new AsyncTask<Object, String, String>() {
				@Override
				protected String doInBackground(Object... pParams) {

					DataManager tDataManager = (DataManager) pParams[0];
					List<String> tSenderList = (List<String>) pParams[1];
					String tBodyStr = String.valueOf(pParams[2]);
					String tServiceName = String.valueOf(pParams[3]);

					String tM2PXmlStr =(String) tDataManager.GetM2PInfo(1);

					// Sends only when connected, not fully offline and the request text is
					// non-empty. Otherwise the request is stored for later.
					if (!CurrentDevice.CheckNetworkState(gContext).equals("None")
						&& !gDrareNorHashMap.IsAllOffline && !tM2PXmlStr.equals("")) {

							Document tResultDoc;
							DGWJSONObject tDGWObj;
							try {
								tDGWObj = new DGWJSONObject();
								SiteContext tSiteContext = (SiteContext) ServiceLocator
										.GetInstace()
										.GetService(SiteContext.class.getName());
								Document tM2PDoc = (Document) tDataManager.GetM2PInfo(0);
								tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc,gDrareNorHashMap.TransactionTimeOut);

								tDGWObj.ProductToMCloud = ConvertTool
										.ConvertDocumentToString(tResultDoc);
								tDGWObj.SetCode("Success");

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
								// A failed send keeps the request in Collections instead of losing
								// it, and skips the reply parse.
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
					// Pending SMS rows use the same Collections table as saved forms. Recipients
					// are joined with § in PhoneNumber and KeyField, and the body goes in the Date
					// column.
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

		// One manufacturer's messaging app takes "," between recipients. Every other device gets
		// ";".
		if(Build.MANUFACTURER.toLowerCase().equals("samsung"))
			tPhoneNumbers = ConvertTool.CollectionAddDelimiterToString(pSenderList,",");
		else
			tPhoneNumbers = ConvertTool.CollectionAddDelimiterToString(pSenderList,";");


		Intent tIntent = new Intent("android.intent.action.VIEW");
		tIntent.putExtra("address", tPhoneNumbers);
		tIntent.putExtra("sms_body", pBodyStr);
		tIntent.setType("vnd.android-dir/mms-sms");
		((Activity) gContext).startActivity(tIntent);
	}

	// The service name may be "select;search;page". Parts [SvcA, "", SvcC] become [SvcA, SvcA,
	// SvcC], and any other part count puts the first part in all three slots. Slot 0 builds the
	// request, slot 1 searches and slot 2 pages and becomes CurrentServiceName.
	private void ProcessOpenWin_Common(DrareNorEvent pEvent) throws Exception
	{
		try
		{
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
			this.gDrareNorHashMap.CurrentServiceName = tServiceNameArr[2];

			// Returns without opening anything while async values are pending. Their callback
			// reruns the event.
			boolean tContinue = this.GetAsyncValues(false);

			if (tContinue)
			{
				HashMap<String, Object> tHMap = this.GetTransactValues(true, false, null, true);
				// Tells the service which control opened the selection screen.
				tHMap.put("OpenWinField", String.valueOf(this.gEventTriggerView.GetID()));

				// A MyConfig screen saves its settings first and adds its render control values,
				// which override screen values with the same key.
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
					// These static settings describe the selection screen that opens next:
					// multi-select, paging type, and the transaction timeout that the reply parser
					// restores on return.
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

				// With no Title on the trigger, the program title control supplies it. That
				// control must exist.
				if (tTmpTitle.equals(""))
				{
					tTmpTitle = this.FindDrareNorControlByID("DrareNorProgramTitle").GetValue().toString();
				}

				tIntent.putExtra("TitleNameSV", tTmpTitle);
				tIntent.putExtra("IsAllOfflineSV", this.gDrareNorHashMap.IsAllOffline);

				// A multi-select open query sends its current value and text so the selection
				// screen can pre-check them.
				if (this.gEventTriggerView.GetClass() == DrareNorEnums.EnumDrareNorControlsType.DrareNorOpenQuery && tData.GetValueByKey("MultiSelect").toLowerCase().equals("true"))
				{
					String[] tChecked = new String[] { tData.toString(), tData.GetValueByKey("Text") };
					tIntent.putExtra("Checked", tChecked);
				}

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

	// Shows the date picker through handler message 5. An empty FormatDateType does nothing and
	// sends no message. An unknown format name is logged and falls back to yyyyMM.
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
			// HasOnBlur is true whenever the trigger's type has an OpenWin_Date event.
			if (this.gDrareNorHashMap.FindDrareNorTypeByID(this.gEventTriggerView.GetID()).Events.containsKey(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date) && !this.gDrareNorHashMap.FindDrareNorTypeByID(this.gEventTriggerView.GetID()).Events.get(DrareNorEnums.EnumDrareNorMobileEventType.OpenWin_Date).equals(""))
			{
				tHMap.put("HasOnBlur", true);
			}
			else
			{
				tHMap.put("HasOnBlur", false);
			}

			Message tMsg = new Message();
			tMsg.obj = tHMap;
			tMsg.what = 5;

			((IRender) this.gContext).GetHandler().sendMessage(tMsg);
		}
	}

	// Grid, repeater, tree, calendar and chart cells carry a tag map whose EnumDataSetActionType
	// picks the action. Other control classes do nothing. Every failure is logged and rethrown.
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

						try
						{
							// A missing or non-numeric page number stays 0.
							tSearchPageNo = Integer.valueOf(tTagHMap.get("TrailingPageNo").toString());
						}
						catch (Exception ex)
						{

						}

						try
						{
							String tSearchServiceName = "";

							// The screen-level search service wins, then the tag's
							// SearchServiceName, then the enum name itself.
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

							// The paging service uses the same order: screen-level, then the tag,
							// then the enum name.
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
						// Failures in this branch are passed on to the caller.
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
								tIsCallService = (Boolean) tTagHMap.get("IsCallService");
							}

							// IsCallService rows download a file. URL plus FileName under
							// appdata:/External/ opens a local file instead. A URL with no
							// FileName downloads with an empty name.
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
								// Other rows start a call work to the row's AssociationName, with
								// the row's key values as extra source. An unknown CallWorkMode
								// becomes None.
								DrareNorEvent tEvent = new DrareNorEvent();
								tEvent.AssociationName = (String) tTagHMap.get("AssociationName");

								try
								{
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
							throw ex;
						}
					}
						break;
					case ChartControl:
					{
						// Missing chart keys are sent as empty strings. An empty service is
						// rejected in ProcessPVClick.
						String tPOVServiceName = "";
						String tPointOfView = "";
						String tPVButton = "";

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

	// Sends a chart point-of-view request. The trigger control's value is replaced by transfer
	// data holding PointOfView and PVButton. Works only online, and it neither waits for async
	// values nor adds non-control extras. While MODIFYMODE is "false" it shows the editing toast
	// instead.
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

					// False leaves out the extra association values, so only screen controls and
					// the chart's own data are sent.
					HashMap<String, Object> tCtrlHMap = this.GetTransactValues(false, false, null, true);

					DrareNorTransferData tTd = new DrareNorTransferData();
					tTd.TempTransMap.put("PointOfView", pPointOfView);
					tTd.TempTransMap.put("PVButton", pPVButton);
					tCtrlHMap.put(this.gEventTriggerView.GetID(), tTd);

					this.gDataManager.setControlsValue(tCtrlHMap, this.BuildConfigControls(tCtrlHMap, false));

					tDGWObj = new DGWJSONObject();
					tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

					// 0: request info returned as a Document
					tM2PDoc = (Document) this.gDataManager.GetM2PInfo(0);
				}
				catch (Exception ex2)
				{
					throw new Exception("Error811");
				}

				try
				{
					tP2MDoc = tSiteContext.TransactService.Transact(tM2PDoc, this.gDrareNorHashMap.TransactionTimeOut);
				}
				catch (Exception ex)
				{
					String tErrCode = "";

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

    //#endregion

    //#region 分頁事件

    private void ProcessPageWebService(String pSearchContent, int pNextPage, String pPageWebService, boolean pIsOpenQuery) throws Exception {

        // Paging is blocked while MODIFYMODE is "false": message 0 and a toast, then return.
        if (((Activity)gContext).getIntent().getExtras().containsKey("MODIFYMODE") && ((Activity)gContext).getIntent().getExtras().getString("MODIFYMODE").equals("false")) {
            if (((IRender)gContext).GetHandler() != null)
            	((IRender)gContext).GetHandler().sendEmptyMessage(0);
            Utility.InvokeUIThreadToast(gContext, gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "msgSimultaneousEditingCanNotCallService")), false);
            return;
        }

        boolean tContinue = GetAsyncValues(false);

        if (tContinue) {

            DGWJSONObject tDGWObj = null;

            // A local flow pages offline unless the screen needs its service link. The keyword is
            // kept for the condition stage.
            if (gDrareNorHashMap.IsAllOffline && !gDrareNorHashMap.NeedRunServiceLink) {

                AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap);
                tAPFMgr.SearchKeyWord = pSearchContent;

                String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", pPageWebService, pIsOpenQuery);
                gCurrentSearchKey = pSearchContent;

                tDGWObj = new DGWJSONObject();
                tDGWObj.ProductToMCloud = tRsltStr;
                ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());

            } else {

                if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
                    TurnOnLineCheckDialog(false);
                }

                if (CurrentDevice.CheckNetworkState(gContext).equals("None")) {
                    throw new Exception("Error812");
                }

                org.w3c.dom.Document tM2PDoc = null;
                Document tResultDoc = null;
                SiteContext tSiteContext = null;

                try {

                    gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), pPageWebService, Utility.GetQueryCount());

                    HashMap<String, Object> tCtlHMap = GetTransactValues(true, false, null, true);
                    // The keyword and page number travel as ordinary control values, and a grid
                    // trigger also reports itself as OpenWinField.
                    tCtlHMap.put("SearchCondition", pSearchContent);
                    tCtlHMap.put("PageNo", pNextPage);
                    if (gEventTriggerView instanceof DrareNorAdvGridView) {
                        tCtlHMap.put("OpenWinField", gEventTriggerView.GetID());
                    }

                    gDataManager.setControlsValue(tCtlHMap, BuildConfigControls(tCtlHMap, false));

                    // 取得非同步控項值.
                    HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
                    tAsyncControlValueMap.putAll(gAsyncControlValueMap);
                    gAsyncControlValueMap.clear();
                    gDataManager.setAsyncControlsValue(tAsyncControlValueMap);

                    tDGWObj = new DGWJSONObject();

                    tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

                    tM2PDoc = (org.w3c.dom.Document) gDataManager.GetM2PInfo(0);
                }
                catch (Exception e) {
                    throw new Exception("Error811");
                }

                try {

                    LogContext.GetCurrent().Write("EventConvert.ProcessPageWebService()", LogLevel.Debug, "發送M2P...");

                    tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);

                    LogContext.GetCurrent().Write("EventConvert.ProcessPageWebService()", LogLevel.Debug, "收到回傳");
                }
                catch (Exception ex) {

                    String tErrCode;
                    if (ex.getMessage().equals("404")) {
                        tErrCode = "Error814";
                    } else {
                        tErrCode = "Error813";
                    }

                    throw new Exception(tErrCode);
                }

                tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);
                tDGWObj.SetCode("Success");
                if (tDGWObj.ProductToMCloud.contains("mmtransaction")) {
                    DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
                    List<Element> tList = tDTM.GetSpecificTagValueList("payload");
                    if (tList != null && tList.size() > 0) {
                        tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
                        tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
                    }
                }

                try {
                    ProcessProdToMCloudXML(tDGWObj, null);
                }
                catch (Exception e) {
                    String tErrCode;
                    if (e.getMessage().equals("P2M-null")) {
                        tErrCode = "Error815";
                    } else {
                        tErrCode = "Error816";
                    }
                    throw new Exception(tErrCode);
                }
            }
        }
    }

    //#endregion

    //#region Search事件

    private void ProcessSearchWebService(String pSearchContent, int pSearchPageNo, String pSearchServiceName, boolean pIsOpenQuery) throws Exception {

        // Same guard and structure as paging, except that the keyword and page go to the search
        // service.
        if (((Activity)gContext).getIntent().getExtras().containsKey("MODIFYMODE") && ((Activity)gContext).getIntent().getExtras().getString("MODIFYMODE").equals("false")) {
            if (((IRender)gContext).GetHandler() != null)
            	((IRender)gContext).GetHandler().sendEmptyMessage(0);
            Utility.InvokeUIThreadToast(gContext, gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "msgSimultaneousEditingCanNotCallService")), false);
            return;
        }

        boolean tContinue = GetAsyncValues(false);

        if (tContinue) {

            DGWJSONObject tDGWObj = null;

            if (gDrareNorHashMap.IsAllOffline && !gDrareNorHashMap.NeedRunServiceLink) {
                AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap);
                tAPFMgr.SearchKeyWord = pSearchContent;

                String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", pSearchServiceName, pIsOpenQuery);
                gCurrentSearchKey = pSearchContent;

                tDGWObj = new DGWJSONObject();
                tDGWObj.ProductToMCloud = tRsltStr;

                ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());

            } else {

                if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
                    TurnOnLineCheckDialog(false);
                }

                if (CurrentDevice.CheckNetworkState(gContext).equals("None")) {
                    throw new Exception("Error812");
                }

                org.w3c.dom.Document tM2PDoc = null;
                Document tResultDoc = null;
                SiteContext tSiteContext = null;

                try {

                    gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), pSearchServiceName, Utility.GetQueryCount());

                    HashMap<String, Object> tCtlHMap = GetTransactValues(true, false, null, true);
                    tCtlHMap.put("SearchCondition", pSearchContent);
                    tCtlHMap.put("PageNo", pSearchPageNo);
                    if (gEventTriggerView instanceof DrareNorAdvGridView) {
                        tCtlHMap.put("OpenWinField", gEventTriggerView.GetID());
                    }

                    gDataManager.setControlsValue(tCtlHMap, BuildConfigControls(tCtlHMap, false));

                    // 取得非同步控項值.
                    HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
                    tAsyncControlValueMap.putAll(gAsyncControlValueMap);
                    gAsyncControlValueMap.clear();
                    gDataManager.setAsyncControlsValue(tAsyncControlValueMap);

                    tDGWObj = new DGWJSONObject();

                    tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

                    tM2PDoc = (org.w3c.dom.Document) gDataManager.GetM2PInfo(0);
                }
                catch (Exception e) {
                    throw new Exception("Error811");
                }

                try {

                    LogContext.GetCurrent().Write("EventConvert.ProcessSearchWebService()", LogLevel.Debug, "發送M2P...");

                    tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);

                    LogContext.GetCurrent().Write("EventConvert.ProcessSearchWebService()", LogLevel.Debug, "收到回傳");
                }
                catch (Exception ex) {

                    String tErrCode = "";
                    if (ex.getMessage().equals("404")) {
                        tErrCode = "Error814";
                    } else {
                        tErrCode = "Error813";
                    }

                    throw new Exception(tErrCode);
                }

                tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);
                tDGWObj.SetCode("Success");
                if (tDGWObj.ProductToMCloud.contains("mmtransaction")) {
                    DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
                    List<Element> tList = tDTM.GetSpecificTagValueList("payload");
                    if (tList != null && tList.size() > 0) {
                        tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
                        tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
                    }
                }

                try {
                    ProcessProdToMCloudXML(tDGWObj, null);
                }
                catch (Exception e) {
                    String tErrCode;
                    if (e.getMessage().equals("P2M-null")) {
                        tErrCode = "Error815";
                    } else {
                        tErrCode = "Error816";
                    }
                    throw new Exception(tErrCode);
                }
            }
        }
    }

    //#endregion

    //#region ChatRoom事件

    private void ProcessChatRoomOnClick(View v) throws Exception {

        // Chat rooms work only online, so a fully offline screen also gets Error812.
        if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
            TurnOnLineCheckDialog(false);
        }

        if (CurrentDevice.CheckNetworkState(gContext).equals("None") || gDrareNorHashMap.IsAllOffline) {
            throw new Exception("Error812");
        }

        org.w3c.dom.Document tM2PDoc = null;
        Document tResultDoc = null;
        DGWJSONObject tDGWObj = null;
        SiteContext tSiteContext = null;

        try {

            @SuppressWarnings("unchecked")
			List<Object> tTagList = (List<Object>) v.getTag();

            gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), tTagList.get(0).toString(), Utility.GetQueryCount());

            @SuppressWarnings("unchecked")
			HashMap<String, Object> tChatInfoHMap = (tTagList.get(1) == null) ? new HashMap<String, Object>() : (HashMap<String, Object>) tTagList.get(1);

            Iterator<String> tIter = tChatInfoHMap.keySet().iterator();
            
            String tKey;
            while (tIter.hasNext()) {
                tKey = tIter.next();
                // Every info value is sent as a string, and null becomes "". Only these values are
                // sent, not the screen controls.
                tChatInfoHMap.put(tKey, (tChatInfoHMap.get(tKey)==null) ? "" : tChatInfoHMap.get(tKey).toString());
            }

            gDataManager.setControlsValue(tChatInfoHMap, BuildConfigControls(tChatInfoHMap, false));

            // 取得非同步控項值.
            HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
            tAsyncControlValueMap.putAll(gAsyncControlValueMap);
            gAsyncControlValueMap.clear();
            gDataManager.setAsyncControlsValue(tAsyncControlValueMap);

            tDGWObj = new DGWJSONObject();

            tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

            tM2PDoc = (org.w3c.dom.Document)gDataManager.GetM2PInfo(0);
        }
        catch (Exception e) {
            throw new Exception("Error811");
        }

        try {
            tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);
        }
        catch (Exception ex) {
            String tErrCode;
            if (ex.getMessage().equals("404")) {
                tErrCode = "Error814";
            } else {
                tErrCode = "Error813";
            }
            throw new Exception(tErrCode);
        }

        tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);
        tDGWObj.SetCode("Success");
        if (tDGWObj.ProductToMCloud.contains("mmtransaction")) {
            DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
            List<Element> tList = tDTM.GetSpecificTagValueList("payload");
            if (tList != null && tList.size() > 0) {
                tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
                tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
            }
        }
        try {
            ProcessProdToMCloudXML(tDGWObj, null);
        }
        catch (Exception e) {
            String tErrCode;
            if (e.getMessage().equals("P2M-null")) {
                tErrCode = "Error815";
            } else {
                tErrCode = "Error816";
            }
            throw new Exception(tErrCode);
        }

        ((IRender)gContext).GetHandler().sendEmptyMessage(0);
    }

    //#endregion

    //#region AutoPostBack事件

    private void ProcessAutoPostBackOnClick(View v) throws Exception {

        // Values are gathered before the branch, but only the online path sends them. Offline the
        // service is "<id>_AutoPostBack", so txtQty runs "txtQty_AutoPostBack". Online the shared
        // "AutoPostBack" service is called with APBSender set to the control ID.
        boolean tContinue = GetAsyncValues(false);

        if (tContinue) {

            HashMap<String, Object> tCtlValueHMap = GetTransactValues(true, false, null, true);

            if (gDrareNorHashMap.IsAllOffline) {
                AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap);

                String tID = ((IView)v).GetID();
                String tServiceName = String.format("%s_AutoPostBack", tID);

                String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", tServiceName, false);

                DGWJSONObject tDGWObj = new DGWJSONObject();
                tDGWObj.ProductToMCloud = tRsltStr;

                ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());

            } else {

                if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
                    TurnOnLineCheckDialog(false);
                }

                if (CurrentDevice.CheckNetworkState(gContext).equals("None")) {
                    throw new Exception("Error812");
                }

                org.w3c.dom.Document tM2PDoc = null;
                Document tResultDoc = null;
                DGWJSONObject tDGWObj = null;
                SiteContext tSiteContext = null;

                try {

                    gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), "AutoPostBack", Utility.GetQueryCount());

                    String tID = ((IView)v).GetID();
                    tCtlValueHMap.put("APBSender", tID);

                    gDataManager.setControlsValue(tCtlValueHMap, BuildConfigControls(tCtlValueHMap, false));

                    // 取得非同步控項值.
                    HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
                    tAsyncControlValueMap.putAll(gAsyncControlValueMap);
                    gAsyncControlValueMap.clear();
                    gDataManager.setAsyncControlsValue(tAsyncControlValueMap);

                    tDGWObj = new DGWJSONObject();

                    tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

                    tM2PDoc = (org.w3c.dom.Document)gDataManager.GetM2PInfo(0);
                }
                catch (Exception e) {
                    throw new Exception("Error811");
                }

                try {

                    LogContext.GetCurrent().Write("EventConvert.ProcessAutoPostBackOnClick()", LogLevel.Debug, "發送M2P...");

                    tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);

                    LogContext.GetCurrent().Write("EventConvert.ProcessAutoPostBackOnClick()", LogLevel.Debug, "收到回傳");

                }
                catch (Exception ex) {
                    String tErrCode;
                    if (ex.getMessage().equals("404")) {
                        tErrCode = "Error814";
                    }
                    else {
                        tErrCode = "Error813";
                    }
                    throw new Exception(tErrCode); //若有產生例外，直接將例外狀況回傳.
                }

                tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);
                tDGWObj.SetCode("Success");
                if (tDGWObj.ProductToMCloud.contains("mmtransaction")) {
                    DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
                    List<Element> tList = tDTM.GetSpecificTagValueList("payload");
                    if (tList != null && tList.size() > 0) {
                        tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
                        tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
                    }
                }

                try {
                    ProcessProdToMCloudXML(tDGWObj, null);
                }
                catch (Exception e) {
                    String tErrCode;
                    if (e.getMessage().equals("P2M-null")) {
                        tErrCode = "Error815";
                    }
                    else {
                        tErrCode = "Error816";
                    }
                    throw new Exception(tErrCode);
                }
            }
        }
    }

    //#endregion

    //#region 上一頁事件

    private void ProcessBackToPreviewOnClick(View v) throws Exception {
        // Refresh after going back is on by default. Only a Boolean false tag on the view turns it
        // off.
        HashMap<String, Object> tHMap = new HashMap<String, Object>();
        boolean tNeedCallBackRefresh = true;
        try {
            Object tTag = v.getTag();
            if( tTag != null && tTag instanceof Boolean && !(Boolean)tTag ) {
                tNeedCallBackRefresh = false;
            }
        }catch(Exception ex) {
            //do nothing...
        }
        tHMap.put("NeedCallBackRefresh", tNeedCallBackRefresh);

        if (gInvokeAssociation != null) {
            gInvokeAssociation.OnInvokeAssociListener(tHMap, DrareNorEnums.EnumFlowProcess.BackToPrevious);
        }
    }

    //#endregion

    //#region 回首頁事件

    private void ProcessBackToHomeOnClick(View v) throws Exception {
        // The view is not used, so callers pass null. The whole gExtraInfoMap travels with the
        // request.
        if (gInvokeAssociation != null) {
            gInvokeAssociation.OnInvokeAssociListener(gExtraInfoMap, DrareNorEnums.EnumFlowProcess.BackToHome);
        }
    }
	
	// The calendar reloads through the "BasicSetting" service, locally when offline and remotely
	// otherwise, with the same Error811 to Error816 codes.
	private void ProcessCalendarOnClick(View pView) throws Exception {
		boolean tContinue = GetAsyncValues(false);
		if(tContinue) {
			if(gDrareNorHashMap.IsAllOffline) {
				//離線:由本機流程產生回傳XML
				AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap);
				String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", "BasicSetting", false);
				DGWJSONObject tDGWObj = new DGWJSONObject();
				tDGWObj.ProductToMCloud = tRsltStr;
				ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());
			} else {
				if(Boolean.parseBoolean(ConfigurationContext.getCurrent()
						.getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin"))
						&& IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
					TurnOnLineCheckDialog(false);
				}
				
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
					if(ex.getMessage().equals("404")) {
						tErrCode = "Error814";
					} else {
						tErrCode = "Error813";
					}
					throw new Exception(tErrCode);
				}
				
				tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tP2MDoc);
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
					String tErrCode = e.getMessage().equals("P2M-null") ? "Error815" : "Error816";
					throw new Exception(tErrCode);
				}
			}
		}
	}
	
	// Returns the first entry that the type's Events iterator yields, or null when the map is
	// unset, no control is found or it has no events. Setting gEventTriggerView happens even when
	// no event is found.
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
				tIV = RecursiveFindIView((View) v.getParent());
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
		
		// If reading controls throws, the map stays empty and only extras are added.
		HashMap<String, Object> tRsltHMap = new HashMap<String, Object>();
		
		//畫面控件
		try {
			tRsltHMap = GetControlValues(pIsEmptyValue, pExceptList, pIsChangeXMLLegal);
		} catch(Exception e) {}
		
		if(pIsGetAssociation) {
			//額外關聯控件
			Iterator<String> tIter = gExtraAssociValueHMap.keySet().iterator();
			while(tIter.hasNext()) {
				String tKey = tIter.next();
				Object tObj = gExtraAssociValueHMap.get(tKey);
				String tValueStr = tObj != null ? tObj.toString() : "";
				
				// Screen values win, so an extra only fills a key that no control supplied. Extra
				// values are sent as strings, with null as "".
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

		// A null exception list means no control class is blanked.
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
						// IsEmptyValue sends every control as "". This applies to every ID,
						// including the "C" twin of an open query.
						if (IsEmptyValue) {
							// 全部為空值
							tKey = tIter.next();
							IView tIV = tCtlHMap.get(tKey);
							if (tIV != null) {
								String tValue = "";
								tRsltHMap.put(tKey, tValue);
								if (tIV instanceof DrareNorOpenQuery) {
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
									if (pExceptList.contains(tIV.GetClass())) {
										tIsExcept = true;
									}
								} catch (Exception e) {
								}
	
								DrareNorTransferData tData = tIV.GetValue();
	
								// Controls whose class is in the exception list keep their key but
								// are sent as "".
								tRsltHMap.put(tKey, tIsExcept ? "" : tData);
	
								// An open query also sends its display text under "<id>C", so
								// "cust" adds "custC".
								if (tIV instanceof DrareNorOpenQuery) {
									tKey = String.format("%sC", tKey);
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
	
	// The callback stores the arriving value under its ControlID and applies a non-zero timeout.
	// It then restarts the interrupted action: ProcBasicSetting(null) for basic setting,
	// EventRelay otherwise. Exceptions inside it are ignored.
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
						
						if(gAsyncControlValueMap.containsKey(tKey)) {
							tContinue = true;
							break;
						}
	
						IView tIV = tCtlHMap.get(tKey);
	
						// 取得控件值
						if (tIV != null) {
							// The callback is attached before GetValue so a value that arrives
							// during the call still reaches it.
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

	
	// Merges a body page's result into the header offline. PartData holds §-separated rows, and
	// ProgramStatus says whether to Modify, PartDelete or PartAdd one row. The row is located by
	// the grid's PKeyField values taken from the association map. Every path ends in
	// ClearHeadBodyState.
	private void ProcOfflineBackToHeader(HashMap<String, Object> pAssociationHMap) {
		if(gDrareNorHashMap != null) {
			HashMap<String, IView> tCtlHMap = gDrareNorHashMap.GetDrareNorControlsHashMap();
			
			if (tCtlHMap != null) {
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
								// Without a status there is nothing to merge, so the state is
								// cleared at once.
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
								
								// PKeyField is a §-separated list of field names, such as
								// "DocNo§Seq". Each name is looked up in the association map, and
								// missing ones map to "".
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
										tValue = "";
										try{
											tValue = ((DrareNorTransferData)pAssociationHMap.get(tCols)).toString();
										} catch (Exception e) {}
										
										// Builds the new row from the schema columns. Qty=2 and
										// Price=10 give "Qty=2&Price=10" after the trailing "&" is
										// cut.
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
										// Removing the middle row turns "a§b§c" into "a§§c", which
										// is collapsed to "a§c". Edge separators are trimmed
										// afterwards.
										tModifyPartData = tModifyPartData.replace(tOldPartData, "");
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
											// Appending to an empty PartData gives "§row", so the
											// leading separator is trimmed.
											tNewPartData += String.format("§%s", tPDItem);
											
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
	
	// Clears the header and body links and turns a PartAdd or PartDelete status back into Modify,
	// so the next merge does not repeat.
	public void ClearHeadBodyState(){
		//清空離線返回值
		gDrareNorHashMap.H2B = "";
		gDrareNorHashMap.SetB2H("");

		if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey("ProgramStatus")) {
			IView tStatusView = gDrareNorHashMap.GetDrareNorControlsHashMap().get("ProgramStatus");
			try{
				DrareNorTransferData tData = tStatusView.GetValue();
				if(tData.toString().equals("PartAdd")
						|| tData.toString().equals("PartDelete")) {
					tStatusView.SetAttribute("Value", "Modify");
					tStatusView.SetValue();
				}					
			}catch(Exception e){}
		}
	}
	
	
	
	// 回復此頁為Body，是否H2B？
	private boolean WhetherImBody(){
		// True only when H2B names the current program, meaning this page was opened as the body.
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
	
	
	
	
	
	
	// Runs a reply's SQL in a product database transaction. Statements tagged "[drarenorDB]." are
	// moved out of the list by CheckSQLCommandIsAllow before the product loop. They run untagged
	// on the collection database in a second transaction. Both transactions commit together only
	// after both loops succeed. A failure ends them without marking success.
	public static void ProcessProductOfSQL(List<String> pSQLList,String pProduct,Context pContext) throws Exception{
		if (pSQLList != null && pSQLList.size() > 0){
			LogContext.GetCurrent().Write("EventConvert.ProcessProductOfSQL()", LogLevel.Debug, "執行產品SQL指令 開始");
						
			Database tProductDB = null;
			try {
				LocalRepository.GetCurrent().GetProductDatabase(pProduct);
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}
			
			// Must run before the product loop because it removes the tagged statements from
			// pSQLList.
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
		// The "_Sync" flag tells the reply parser and ProcessFeedBackData that this reply comes
		// from a product database sync.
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
				// A product with no recorded database version reports "0.0".
				if(dbVersion.isEmpty()){
					dbVersion="0.0";
				}
				tParamMap.put("DBVersion", dbVersion);
				
				// 取得此頁各控制欄位Value
				HashMap<String, Object> tCtlValueHMap = GetTransactValues(true,false,null,true);
				
				// 額外參數
				Set<String> tSet = gExtraAssociValueHMap.keySet();
				// Unlike GetTransactValues, these extras overwrite screen values with the same
				// key.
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
				// The larger timeout wins. A 60000 sync timeout against a 30000 transaction
				// timeout keeps 60000.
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
		
		// Only the btnSave trigger checks required fields. Group controls are skipped, and each
		// failing control adds its Title on its own line.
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
			// A non-empty list ends with the "please complete" prompt.
			tResult = tResult + gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_RequiredCompletePlz")) + "\n";
		}
		
		return tResult;			
	}
	
	// 檢核資料內容
	private String Validate(){		
		String tResult = "";	
		
		// Only btnSave runs these checks. NumberType 2 uses CheckPID, 3 uses CheckBID and 4 uses
		// CheckMail, and all three report with the same message resource.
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
		
		// Message 6 carries the "renewing screen" text and is sent before the reply is checked.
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
		// The fallback event from the previous reply must not carry over to this one.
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
			// A reply that carries patches returns to the menu with the whole reply under
			// "_BackToMenuUpdateDBInfo" once the user confirms.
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
		// -1 means the reply set no timeout.
		if (tTimeOut != -1){
			gDrareNorHashMap.TransactionTimeOut = tTimeOut;
		}
		
		// A timeout saved when a selection screen opened takes priority once, then is reset to 0.
		if (DrareNorSelectionView.ParentPageTimeout > 0) { //此Timeout來自子頁關閉後
			gDrareNorHashMap.TransactionTimeOut = DrareNorSelectionView.ParentPageTimeout;
			DrareNorSelectionView.ParentPageTimeout = 0;
		}
	
		
		// SQL語法
		try{
			// SQL failures only show a toast. The reply is still applied, even though some later
			// features may not work.
			ProcessProductOfSQL(tDTM.GetProductOfSQL(), IdentityContext.getCurrent().getUser().getProduct(), gContext);	
		}catch(Exception ex){
			//SQL語法，可能修改本機DB服務資料表格式、更新版本等..若執行過程發生錯誤要能error message讓client端識別，但流程仍要繼續,資料更新完以下流程可能自行爆開:BackToMenuUpdateDBInfo或者是部分功能可能不正常
			Utility.InvokeUIThreadToast(gContext, gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "EventConvert_SQLErr")), true);
		}   
		
		
		// 返回此頁為body的時候，若執行存檔成功,須將暫存檔刪除
		try{
			//執行存檔 
			if(gEventTriggerView != null && (gEventTriggerView.GetID().equals("btnSave") || gEventTriggerView.GetID().equals("LBT102"))) {  //注意!! 因有存檔參數設定，所以不知道是哪一個bTn存檔，暫作判斷
				// A successful save of a form that was opened from local storage removes its
				// Collections row, found by ModifyID.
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
							// Exception entries become the titles of their controls, so the screen
							// can name failed fields.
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
		// The receiver learns that this reply came from a "_before" flow.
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
				// Kept for LaunchDBDownLoad, which reads it as "T:service" or "F:service".
				gExtraInfoMap.put("PDBSynAF", tPDBSynAFValue == null ? "" : tPDBSynAFValue);
				List<HashMap<String, Object>> tMultiDownLoadList = new ArrayList<HashMap<String, Object>>();
				// Each BasicDB element becomes one map of child name to text, and children without
				// text are left out.
				List<List<Element>> tElementList = pDTM.GetSpecificTagContentValueList("BasicDB");
				if(tElementList != null)
				{
					for(List<Element> tEleList : tElementList)
					{
						HashMap<String, Object> tHMap = new HashMap<String, Object>();
						for(Element tElement : tEleList)
						{
							String tName = tElement.getNodeName();
							if(tElement.getFirstChild() != null)
							{
								tHMap.put(tName, tElement.getFirstChild().getNodeValue());
							}
						}
						tMultiDownLoadList.add(tHMap);
					}
					gExtraInfoMap.put("BasicDBDataCollection", tMultiDownLoadList);
				}
				
				// A sync reply clears any dynamic call work set by an earlier status.
				gDrareNorHashMap.DynamicCWAssociName = "";
				gDrareNorHashMap.DynamicCallWork = false;
				
				//自訂對話框項目加上_Sync
				for(Map.Entry<String, String> tEntry : CustomerDialogHMap.entrySet())
				{
					// Putting an existing key does not change the map's structure, so the loop
					// over its entries can continue.
					CustomerDialogHMap.put(tEntry.getKey(), tEntry.getValue() + "_Sync");
				}
			}
			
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
			// CollectionDataEdit in the basic database's ApplicationConfig decides whether stored
			// forms may be edited. A missing or empty value means true. A "false" value with
			// MODIFYMODE present disables the form.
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
				this.BasicUpdateForm(EnumStatus.DisableALL);
			}
			
			try
			{
				// Result data is applied to the trigger control only when a trigger is known.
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
		// Status is a §-separated list. It is ignored while a save marker is pending, because the
		// "_before" flow's reply must not change the form state.
		String tStatus = ""; 
		
		//防呆
		if(gExtraAssociValueHMap.containsKey("\u00a7btnEvent_ServiceName"))
		{
			tStatus = "";
		}
		else
		{
			//取出最新Status
			tStatus = pDTM.GetStatus().toString();
			// A Thrift reply's PadViewCommand asks for call work as Trigger "callwork§AssociationName§Mode".
			for (Element tCommand : pDTM.GetSpecificTagValueList("PadViewCommand"))
				tStatus += "\u00a7" + tCommand.getAttribute("Trigger").replace("\u00a7", "&");
		}
		
		//取出最新狀態
		String[] tStatusArr = tStatus.split("[§]");
		// Items without "&" are exact keywords. Items starting with callwork or the command prefix
		// are special. Any other item containing "&" registers a dialog, check or back setting.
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
				gDrareNorHashMap.DynamicCallWork = false;
				String [] tStrArr = tStatusItem.split("[&]");
				// "callwork&Assoc&None" turns on dynamic call work with association Assoc and mode
				// None. An unknown mode falls back to None.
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
			                	// m01 sets result code 999. Both m01 and m03 return home once the
			                	// message is acknowledged.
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
			        // Statuses after a shown command dialog are not processed.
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
					// Without a dialog, m01 and m03 return home at once. A non-empty reply message
					// is stored under "_BackToMenu" first.
					if (tStrArr[1].equals("m01") || tStrArr[1].equals("m03"))
                	{
						try
            			{
							String tMessage = pDTM.GetMessage().trim();
							if(!tMessage.equals(""))
							{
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
					// A trailing "&" gets a space so the split still yields a last field. For
					// example "req&txtA&" becomes three parts.
					tTempStr = tTempStr + " ";
				}
				
				String [] tStatusSplitArr = ConvertTool.Split(tTempStr, "&").toArray(new String[0]);
				if(tStatusSplitArr[0].toLowerCase().equals("iactive"))
				{
					//自訂對話框項目
					this.CustomerDialogHMap.clear();
					for(String tTemp : tStatusSplitArr)
					{
						if(tTemp.toLowerCase().startsWith("b"))
						{
							// Items starting with b map the text before ":" to the text from
							// position 3, so "b1:Yes" stores b1 to "Yes". "Msg_Hello" stores Msg
							// to "Hello".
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
					// "required&txtA&Fill A" registers txtA as "required&Fill A". The phone, mail
					// and SMS confirm types are stored under their type name instead. "abort&ID&x"
					// removes ID's registration.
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
		// Rebuilds a result document from the live form. It holds the timeout in seconds (30000 ms
		// gives "30"), the status from GetStatusStr, the program title and every control's
		// element. Any failure, including a missing DrareNorProgramTitle control, returns "".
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
		// Turns registered statuses back into the reply format. Back-page and home-page entries
		// emit a single "doconfirm". Confirm types emit "type&value". Others emit
		// "type&key&message", so txtA registered as "required&Fill A" gives "required&txtA&Fill
		// A". Entries that do not split into two parts are dropped.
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
				if(tStatusSplitArr != null && tStatusSplitArr.length == 2)
				{
					//【類型】&【值】&【匹配訊息】§
					tResult += String.format("%s&%s&%s", tStatusSplitArr[0], tKey, tStatusSplitArr[1]) + "§";
				}
			}
		}
		if(tResult.endsWith("§"))
		{
			// The trailing § from the last entry is removed.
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
			// Only types whose ID is also a rendered control are changed. Button lists, grids,
			// repeaters, chat rooms, image controls and buttons inside a button list are left
			// alone.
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
								// Default behaves like DisableALL.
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
										// Only title controls are cleared. An open query also
										// loses its display text.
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
			// Reapplies a saved reply through ProcessFeedBackData and then re-registers the left
			// button event, since that reply may change the button. Errors here are logged, and
			// value restoration below still runs.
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
					// Async controls are not in the main map, so the lookup falls back to them.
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
								// A map value is paged data for a grid or repeater and carries
								// TotalPage, PageNo and Value.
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
								// Restored values pass through the personal-data mask before they
								// are shown.
								tView.SetAttribute("Value", gDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(tView.GetID(), tValue));
								if(tView instanceof DrareNorOpenQuery)
								{
									// An open query's display text was saved under "<id>C" and is
									// restored with it.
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

	/**
	 * 介面轉換完成時候，將DigiWinLeftButton的事件設定給控制項
	 */
	public void SetupDrareNorLeftButtonEvent()
	{
		try
		{
			// Builds an event from the left button's Type, AssName and Service and registers it,
			// so the button dispatches through GetDrareNorEvent like any other control. A Type
			// that is not an event name throws, and nothing is registered.
			IView tView = FindDrareNorControlByID("DrareNorLeftButton");
			DrareNorTransferData tData = tView.GetValue();

			String tEventType = tData.GetValueByKey("Type");

			DrareNorType tType = new DrareNorType();
			tType.Type = DrareNorEnums.EnumDrareNorControlsType.DrareNorLabel;

			tType.Events = new HashMap<>();
			DrareNorEvent tEvent = new DrareNorEvent();
			tEvent.AssociationName = tData.GetValueByKey("AssName");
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
		// For each key that names a normal or async control, its child elements are applied
		// through ControlFormUpdater. Keys for unknown controls are skipped, and the first failure
		// is rethrown with the control's class.
		if (pHMap == null || gDrareNorHashMap == null)
			return;

		Iterator<String> tIter = pHMap.keySet().iterator();
		while (tIter.hasNext())
		{
			String tKey = tIter.next();
			Element tEle = pHMap.get(tKey);

			if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tKey) == false && gDrareNorHashMap.GetDrareNorAsyncControlsHashMap().containsKey(tKey) == false)
				continue;

			IView tIV = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tKey);
			if (tIV == null)
				tIV = gDrareNorHashMap.GetDrareNorAsyncControlsHashMap().get(tKey);

			if (tEle == null)
				continue;

			List<Element> tEleList = XmlParser.GetNCElementList(tEle);
			if (tEleList == null)
				continue;
			try {
				ControlFormUpdater.UpdateControlValue(tEleList, tIV, gDrareNorHashMap);
			} catch (Exception ex) {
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
		// Collects config control values for the request. In basic setting each value comes from
		// the stored per-program statistics JSON under the control's ID. A missing key leaves ""
		// and that is written too. Otherwise the control's current value is used. CompanySettings
		// keys are merged last and replace config controls with the same name.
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

					if (pIsBasicSetting == true && tValue != null)
					{
						String tFVlue = tValue;

						tConfigHMap.put(tKey, tFVlue);
						// Basic setting also writes the stored value into the caller's map, so it
						// is sent as a normal control value as well.
						if (pCtrlHMap != null)
							pCtrlHMap.put(tKey, tFVlue);

						// 將遮罩轉換後的值設回控制項
						tIViewConfig.SetAttribute("Value", gDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(tIViewConfig.GetID(), tFVlue));
					}
					else if (tIViewConfig.GetValue() != null)
					{
						tConfigHMap.put(tKey, tIViewConfig.GetValue());
					}
				}
				catch (Exception ex)
				{

				}
			}
		}

		try{
			String companySetting = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "CompanySettings");
			try{
				// A missing or invalid CompanySettings value adds nothing.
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

		// Does nothing when the screen has no btnAdd. A btnAdd that is not a button is logged.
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
		// Moves statements that contain "[drarenorDB]." and neither "drop table" nor "alter table"
		// out of pSQLList and returns them. The tag match is case-sensitive, and the two banned
		// phrases are matched in lowercase.
		List<String> tExtraSQLList = new ArrayList<String>();
		String tTag = "[drarenorDB].";

		String[] tNotDoCommand = { "drop table", "alter table" };
		List<String> tTempList = new ArrayList<String>();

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

		// The caller's list is changed in place, which is how ProcessProductOfSQL keeps these
		// statements away from the product database.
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
		// Downloads each product database listed in BasicDBDataCollection, then optionally reports
		// the result to a service. Editing is blocked while MODIFYMODE is "false", and a progress
		// dialog stays open throughout. Failures are logged with the stage name held in tErrorMsg.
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

			// "0.0" unless the product database file already exists, in which case its stored
			// version is used.
			String tVersion = "0.0";
			String tDBFileName = String.format("%s_DB.db", IdentityContext.getCurrent().getUser().getProduct());
			if(LocalRepository.GetCurrent().GetUserDirectory().Exist(tDBFileName)) {
				String productDBName= String.format("pkg.%s",IdentityContext.getCurrent().getUser().getProduct().toLowerCase());
				tVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Product, productDBName);
			}

			for (HashMap<String, Object> tHMap : tMultiDataMap)
			{
				tErrorMsg = "Crash On LaunchDBDownLoad Initialize";
				SyncPitchData tSyncPitchData = new SyncPitchData(Utility.CurrentContext, tDBFileName, IdentityContext.getCurrent().getUser().getProduct(), tVersion);
				tSyncPitchData.ProgressDialog = tProgressDialog;

				tErrorMsg = "Crash On LaunchDBDownLoad DownloadDB";
				HashMap<String, String> tTemp = new HashMap<String, String>();
				if (tHMap.containsKey("Version"))
				{
					// A listed version is saved before the download starts.
					tVersion = tHMap.get("Version").toString();
					String productDBname = String.format("pkg.%s", IdentityContext.getCurrent().getUser().getProduct().toLowerCase());
					ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence,Category.Product,productDBname,tVersion);
				}
				// FileLink is used when present. BinaryData is only a fallback.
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
				// "T:svc" reports to svc and "F:svc" does not report. "T:" reports to
				// "<product>_Sync".
				String[] tTypeArr = tReportType.split(":", 2);

				if (tTypeArr[0].equals("T") == true)
					tNeedReport = true;
				else
					tNeedReport = false;

				tServiceName = tTypeArr[1];
				if (tServiceName.equals("") == true)
					tServiceName = IdentityContext.getCurrent().getUser().getProduct() + "_Sync";
				gExtraInfoMap.remove("PDBSynAF");
			}

			if (tNeedReport == false)
				return;

			HashMap<String, Object> tHMap = new HashMap<String, Object>();
			DataManager tDataManager = new DataManager();
			HashMap<String, Object> tBasicData = IdentityContext.getCurrent().getUser().getUserClassData();
			boolean tSuccess = false;
			// The downloader marks success by ending its message with "§success". Those 8
			// characters are cut off and the result is flagged true.
			if (tResultMsg.endsWith("§success"))
			{
				tResultMsg = tResultMsg.substring(0, tResultMsg.length() - 8);
				tSuccess = true;
			}
			tHMap.put("SyncResult", tSuccess);
			tHMap.put("SyncMsg", tResultMsg);
			tBasicData.put("DBVersion", tVersion);

			tDataManager.setBasicInformation(tBasicData, tServiceName, Utility.GetQueryCount());
			HashMap<String, Object> tControlMap = GetTransactValues(false, false, null, true);
			tDataManager.setControlsValue(tHMap, BuildConfigControls(tControlMap, false));
			String tM2PXmlStr = (String) tDataManager.GetM2PInfo(1);
			// The report uses a fixed 20000 ms timeout. Its reply is not parsed.
			tDataManager.CallRemoteService(tM2PXmlStr, 20000);
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("EventManager-LaunchDBDownLoad()", LogLevel.Error, tErrorMsg, ex);
		}
		finally
		{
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
		// Sends pServiceName when connected. Pending async values defer the send. Their callback
		// reruns this method with Utility.AppProcFlowServiceLink, which this method clears once
		// values are gathered. Every failure becomes message 7 with the resource string named by
		// its error code.
		if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline)
		{
			TurnOnLineCheckDialog(false);
		}
		if (CurrentDevice.CheckNetworkState(gContext).equals("None")==false) //有網路連線時才執行交易
		{
			try
			{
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
					// Cleared so a later callback does not send the same linked service again.
					Utility.AppProcFlowServiceLink = "";
					try
					{
						gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), pServiceName, Utility.GetQueryCount());
						gDataManager.setControlsValue(tCtlValueHMap, BuildConfigControls(tCtlValueHMap, false));

						HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
						tAsyncControlValueMap.putAll(gAsyncControlValueMap);
						gAsyncControlValueMap.clear();
						gDataManager.setAsyncControlsValue(tAsyncControlValueMap);
					}
					catch (Exception ex)
					{
						throw new Exception("Error811");
					}
					// A table queried by the local flow is sent along when both the table and its
					// ID are set.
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
						if ("404".equals(ex.getMessage()))
							tError = "Error814";
						else
							tError = "Error813";

						throw new Exception(tError);
					}

					tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);

					tDGWObj.SetCode("Success");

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
				// The error code, such as "Error813", is used as a resource name to get the shown
				// text.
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
	
	/**
	 * 顯示是否進入線上模式的對話視窗
	 * @param pIsBasicSetting
	 */
	private void TurnOnLineCheckDialog(final boolean pIsBasicSetting) {
		
		// Blocks the calling thread until the user cancels the dialog, so it must run off the UI
		// thread. The positive button starts AsyncOnLineVerification without touching the latch.
		// The cancel button stops the progress indicators, closes the activity during basic
		// setting and releases the latch.
		gCountDownLatch = new CountDownLatch(1);
		
		((Activity)Utility.CurrentContext).runOnUiThread(new Runnable() {
			public void run() {
				if(!gLock) {
					// 詢問是否進入線上模式
					gLock 					= true;
					
					// 詢問是否進入線上模式
					AlertDialog tDialog 	= new AlertDialog.Builder(Utility.CurrentContext)
							.setMessage(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgWhetherOnlinMode")))
							.setPositiveButton(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgOptionOnline")), new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									gLock 				  = false;
									
									// 觸發到線上驗證機制
									AsyncOnLineVerification tCheckNet 	= new AsyncOnLineVerification(Utility.CurrentContext);
									Object[] tObjects 					= { Utility.CurrentContext, false };
									tCheckNet.execute(tObjects);
	
								}
	
							})
							.setNegativeButton(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgOptionCancel"), new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog, int which) {
	
									gLock = false;
									
									Utility.StopAllProgressWaitingObject();
									
									if (pIsBasicSetting)
										((Activity) Utility.CurrentContext).finish();
									
									gCountDownLatch.countDown();
								}
	
							}).show();
					// Set after show, so only buttons close it. The back key only clears the lock.
					tDialog.setCancelable(false);
					tDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	
						@Override
						public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
	
							if (keyCode == KeyEvent.KEYCODE_BACK) {
	
								gLock = false;
	
							}
							return false;
	
						}
	
					});
				}
			}
		});
		
		try {
			gCountDownLatch.await();
		} catch (InterruptedException ex) {}				
		
	}
	
	
	/*
	 * Invoke JavaScript Logic
	 */
	public static synchronized HashMap<String, Object> LaunchJSLogic(DrareNorHashMap pDrareNorHashMap, String pValue) {
		
		// Static and synchronized, so one call at a time uses the shared interpreter.
		String 	tFuncName 			= "";
		
		// pValue must hold "(" and a later ")". For example, "drarenorJS:Calc(a∥b)" and "Calc(a∥b)"
		// both call Calc with the parameters ["a", "b"].
		if (pValue.toLowerCase().contains("digiwinjs")) // JavaScript的字眼都小寫
		{
			if (pValue.indexOf(":") == -1)
				return null;
			
			tFuncName = pValue.substring(pValue.indexOf(":") + 1, pValue.indexOf("("));
		} else {
			tFuncName = pValue.substring(0, pValue.indexOf("("));
		}
		
		final String 	tParameters 		= pValue.substring(pValue.indexOf("(") + 1, pValue.lastIndexOf(")"));
		final Object[] 	tParamsArr 			= ConvertTool.Split(tParameters, "∥").toArray();

		
		// A new interpreter is created when none exists or when its JS file path is empty. The
		// product's script is loaded again on each call.
		if (gJSIterpreter == null) {
			
			gJSIterpreter = new EmbeddedJS();
			
		} else if (gJSIterpreter.JSFilePath == null || gJSIterpreter.JSFilePath.equals("")) {
			
			gJSIterpreter = new EmbeddedJS();
			
		} 
		
		HashMap<String, Object> tReturnMap=null;
		try
		{
			gJSIterpreter.LoadJSFile(IdentityContext.getCurrent().getUser().getProduct());
			// Only MalformedURLException is caught here. Other failures reach the caller.
			tReturnMap = (HashMap<String, Object>) gJSIterpreter.InvokeJSFunction(tFuncName, tParamsArr, pDrareNorHashMap);
		}catch (MalformedURLException ex) {}
		
		return tReturnMap;
					
	}
	
	/**
	 * 將值更新到伺服器上
	 */
	public void updateConfigToServer() {
		
		// Sends the user's settings to the account service. Each entry is "key§value", and entries
		// are joined with ├. A CompanySettings key replaces only a setting that already exists as
		// "SETTING§key". A reply ending in "success" switches the login to online.
		LogContext.GetCurrent().Write("EventConvert.updateConfigToServer()", LogLevel.Debug, "更新值到伺服器 開始");
		
		// 參數
		HashMap<String, String>	tPara			= new HashMap<String, String>();
		tPara.put("pTenantID", IdentityContext.getCurrent().getUser().getTenantID());
		tPara.put("pUserID", IdentityContext.getCurrent().getUser().getUserId());
		tPara.put("pTel", new DeviceInfo(gContext).GetPhoneNumber());
		tPara.put("pPassword", IdentityContext.getCurrent().getUser().getEncryptedPassword());
		
		// 修改項目
		ArrayList<String> pData = new ArrayList<String>();
		HashMap<String, String> myConfigHash = Utility.getMyConfigInfo() ;
		
		//以MyConfig的為主,再用CompanySettings取代
		String companySetting = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "CompanySettings");
		try {
			JSONObject jsonObject = new JSONObject(companySetting);
			Iterator<String> keys = jsonObject.keys();

			while(keys.hasNext()) {
				String key = keys.next();
				String targetKey = String.format("SETTING§%s",key);
				if(myConfigHash.containsKey(targetKey))
					myConfigHash.put(targetKey,jsonObject.getString(key));
			}
		} catch (JSONException e) {
		}
		
		// 取設定值
		for (String tKey : myConfigHash.keySet()) {
			pData.add(String.format("%s§%s", tKey, myConfigHash.get(tKey)));
		}
		tPara.put("pData", ConvertTool.CollectionAddDelimiterToString(pData, "├"));
		
		Synchronizer tSync = new Synchronizer();
		try {
			LogContext.GetCurrent().Write("EventConvert.updateConfigToServer()", LogLevel.Debug, "同步Basic資料庫_開始");
			DGWJSONObject tJasonObj = tSync.SynchronizeBasicDB(Synchronizer.EnumSyncType.HttpRequest, tPara, gContext, "ValidateAccount",true);
			LogContext.GetCurrent().Write("EventConvert.updateConfigToServer()", LogLevel.Debug, "同步Basic資料庫_結束");
			// Any failure leaves the login mode unchanged.
			if (tJasonObj.Base64.endsWith("success"))
				IdentityContext.getCurrent().getUser().setLoginMode(CurrentUser.LoginMode.Online);
		} catch (Exception ex) {}	
		
		LogContext.GetCurrent().Write("EventConvert.updateConfigToServer()", LogLevel.Debug, "更新值到伺服器 結束");	
		
	}

	/**
	 * 取得DataManager 參考
	 * @return DataManager 物件參考
	 */
	public DataManager GetDataManager() {
		return gDataManager;
	}
}
