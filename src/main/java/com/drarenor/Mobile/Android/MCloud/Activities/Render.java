/*
 * Renders one program screen that is described by layout XML, and serves as the native side for a
 * hybrid web page. onCreate shows a progress dialog and starts this activity as a Runnable on a
 * new thread. That thread runs Initialize, RenderProcedure and RenderLogic in turn: they read the
 * intent extras, build the control map through LayoutManager and start the basic setting. Results
 * come back as Messages to RenderHandler on the UI thread, which builds the views (UIRender),
 * applies fed data (UpdateP2MData) and shows errors. To start a later step, the handler sets a
 * flag field and starts a new thread, and run() picks its branch from those flags.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Accesses.LocalStoraging.Directory;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.BadgeControlManager;
import com.drarenor.Mobile.Android.MCloud.BarcodeDeviceManager;
import com.drarenor.Mobile.Android.MCloud.Direction.LocationMapActivity;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DateTimePickerDialog;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButtonList;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorHybridControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorLabel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorLocationControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorMediaControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorOpenQuery;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorPhotoPictureView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTextBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorToolBar;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorWebViewControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.RecordActivity;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.SharedDialog;
import com.drarenor.Mobile.Android.MCloud.Graphics.GrapicsActivity;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.BarcodeDeviceMode;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.DrareNorException;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.MultiLanguageTransfer;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowResultArgs;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ActionManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ControlFormUpdater;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.FlowManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.AreaXML;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.ControlXML;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.LayoutManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.PanelLinearLayout;
import com.drarenor.Mobile.Badge;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Hybridizing.Accesses.IAppServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.ICameraServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.IDeviceServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.ILocalRepositoryProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.IMediaServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.INavigationServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.IPDFServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.IProductServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.IProgramServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.ISignatureServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.ISiteServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.ITransactServiceProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.IUserServiceProvider;
import com.drarenor.Mobile.Hybridizing.IActivityEventDistributer;
import com.drarenor.Mobile.IActivityResultDistributer;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import net.londatiga.android.QuickAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One class holds the screen and every hybrid provider interface, so page calls such as Transact,
 * goBack and goProgram act directly on the current EventConvert and FlowManager. run() is reused
 * for every background step. A caller must set the matching flag (CreateMode, gIsBasicSetting,
 * gIsRunAppProcFlow, gIsRunDBDownload, Utility.NeedRunServiceLink or the map's DynamicCallWork)
 * before starting a thread on this object. Otherwise the thread falls through to EventRelay.
 */
public class Render extends AbsBaseActivity implements Runnable,
												IRender,
												IActivityResultDistributer,
												IActivityEventDistributer,
												ICameraServiceProvider,
												IDeviceServiceProvider,
												IMediaServiceProvider,
												INavigationServiceProvider,
												ISignatureServiceProvider,
												ITransactServiceProvider,
												IUserServiceProvider,
												ISiteServiceProvider,
												IProductServiceProvider,
												IAppServiceProvider,
												ILocalRepositoryProvider,
												IProgramServiceProvider,
												IPDFServiceProvider{
	/**
	 * Layout containers are looked up in Initialize. UIRender empties and refills them on every
	 * render, and onDestroy empties them once more before dropping the references.
	 */
	private LinearLayout gContainer = null;
	private ScrollView gScrollView = null;
	private LinearLayout gToolBarPanel = null;
	private LinearLayout gTreeViewPanel = null;
	private NavigateControl gNaviCtl = null;
	private LinearLayout gTitleContainer = null;
	private LinearLayout gHeaderBarPanel = null;
	private LayoutManager gLayoutManager = null;
	private EventConvert gEventConvert = null;
	/**
	 * Holds key=value pairs joined by the "├" character. It is set from the PUSHKEYFIELD extra or
	 * from the Keyfield entry in ProcessFlow. ParsePushCastField reads it once and then clears it.
	 */
	private String gPushCastKeyField = "";
	/**
	 * This is true while a render runs on the worker thread. The toast, error and date-picker
	 * handlers then leave the progress dialog open, so the render that is still running can close
	 * it.
	 */
	private boolean gNextRender = false;
	/**
	 * onCreate sets this so that the first run() does the one-time initialization. run() clears it
	 * before Initialize, so any later thread on this object takes the event branch instead.
	 */
	private boolean CreateMode= false;
	/**
	 * Comes from the MODIFYMODE extra. A non-empty value disables the navigation buttons and
	 * requires a MODIFYID extra. The exact value "true" makes the back key ask before leaving. Any
	 * other non-empty value leaves the back key to default handling.
	 */
	private String ModifyMode = "";
	private boolean gIsBasicSetting = false;
	/**
	 * These one-shot flags pick the branch of the next run(). Each one is cleared inside run()
	 * before its work starts, so a later thread does not repeat that work.
	 */
	private boolean gIsRunAppProcFlow = false;
	private boolean gIsRunDBDownload = false;
	private boolean gDynCallWork = false;
	private FlowManager gFlowManager = null;
	/**
	 * Tells whether the screen must be rebuilt once the fed data has been applied. RenderProcedure
	 * sets it, UIRender and the error and toast handlers clear it, and IsRestoreProcess in the fed
	 * data overrides it.
	 */
	private boolean gNeedUiRender = false;
	/**
	 * When set, the first render restores the saved flow: RenderLogic gets a null association map
	 * and the basic setting is skipped. Modify mode sets it, and so does an existing
	 * HistoryManager.ser in the temp directory.
	 */
	private boolean gIsRestore = false;
	/**
	 * UIRender copies these from the layout manager before destroying it. They stay here only so
	 * the MyConfig click handler can pass them on.
	 */
	private List<ControlXML> gConfigCtlXMLList = null;		//config total handler
	private List<AreaXML> gAreaXMLList = null;				//all area list
	private HashMap<String, DrareNorType> gConfigDrareNorTypeHMap = null;
	/**
	 * Optional MAP_DATA and MAP_ID extras. When MAP_DATA is non-empty, RenderLogic adds a location
	 * control that holds it.
	 */
	private String gMapData = "";
	private String gMapID = "";
	/**
	 * The config panel that the last render found, or null. UpdateP2MData checks it to decide
	 * whether the custom settings menu is enabled.
	 */
	private PanelLinearLayout gMyConfigLayout = null;
	private String gModifyID = "";
	/**
	 * Holds the ExtraInfo payload from the intent or from push fields. It also carries the
	 * ComeFromMenuClick marker that RenderLogic reads on a first render from the menu.
	 */
	private HashMap<String, Object> gExtraInfoMap = null;
	/**
	 * Copied from the layout after each RenderProcedure. When true, every run() ends by starting
	 * the successive barcode scanner and registering tBarcodeScannerListener.
	 */
	private boolean gBarcodeDeviceEnable = false;
	private BarcodeDeviceManager gBarcodeDeviceManager = null;
	/**
	 * Set when UIRender finds a hybrid control. The back key and onDestroy use gWebView, and
	 * setKeepHybrid sets gKeepHybrid so that back presses stay inside the page.
	 */
	private WebView gWebView = null;
	private boolean gIsHybrid = false;
	private boolean gKeepHybrid = false;
	
	/**
	 * Pending file-chooser callback from the web control. It is handed the picked Uri (or null)
	 * once, then reset.
	 */
	private ValueCallback<Uri> mUploadMessage;
	
	/**
	 * The what codes that RenderHandler accepts. The numbers 8 and 11 have no constant here; 11 is
	 * sent literally with barcode scanner results.
	 */
	public static final int WHAT_COMMONCLOSE 						= 0;
	public static final int WHAT_UIRENDERCLOSE 						= 1;
	public static final int WHAT_SHOWTOASTCLOSE 					= 2;
	public static final int WHAT_FEEDDATACLOSE 						= 3;
	public static final int WHAT_ALERTOFFLINESAVECLOSE 				= 4;
	public static final int WHAT_DATETIMEPICKERCLOSE 				= 5;
	public static final int WHAT_SETDIALOGMESSAGE 					= 6;
	public static final int WHAT_SHOWERRORMSGCLOSE 					= 7;
	public static final int WHAT_SENDSMSCONFIRM 					= 9;
	public static final int WHAT_SHAREDPANEL 						= 10;
	public static final int WHAT_EXCUTEAPFCONDITION 				= 12;	//Detect ExcuteAPFConditionStage()
	public static final int WHAT_DYNAMICCALLWORK 					= 13;	//Launch DynamicCallWork
	public static final int WHAT_CUSTOMDIALOG 						= 14;	//CustomerDialog
	public static final int WHAT_BTNEVENTBEFROE 					= 15;	// For btnEvent_ServiceName
	public static final int WHAT_DBDOWNLOAD 						= 16;	// Launch DBDownLoad 
	public static final int WHAT_DONOTHING 							= 17;
	public static final int WHAT_LAUNCHSERVICELINK 					= 18;
	public static final int WHAT_GOBACK 							= 19;	// go back program
	
	/**
	 * Created while the activity is being constructed, so it runs on the UI thread. Worker threads
	 * send it Messages to change views, show dialogs and start the next background step.
	 */
	public Handler RenderHandler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			HashMap<String, Object> tHMap;
			// Each case reads msg.obj as whatever its sender put there: a String for the toast and
			// error cases, a HashMap for the feed, date-picker, SMS and shared-panel cases.
			switch (msg.what)
			{
				case WHAT_COMMONCLOSE:
					// Closes the current progress dialog and resets the pending-onblur marker
					// without re-rendering.
					Utility.StopProgressWaitingObject(Render.this);
					Utility.NeedExecuteOnBlur = false;
					break;
				
				case WHAT_UIRENDERCLOSE:
					// Builds the views from the current layout manager, then closes every progress
					// dialog.
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "RenderHandler_StartUIRender");

					Utility.ChangeProgressMessage(Render.this, getString(ResourceWrapper.GetIDFromString(Render.this, "msgRenewScreen")));
					UIRender();
					Utility.StopAllProgressWaitingObject();
					
					Utility.NeedExecuteOnBlur = false;

					// A render that ended with "Error802" forwards it as an error message, which
					// the error case shows using the msgError802 text.
					if(msg.obj != null && msg.obj instanceof String)
					{
						if(((String)msg.obj).equals("Error802"))
						{
							Message tNoConnectionMsg = new Message();
							tNoConnectionMsg.what = WHAT_SHOWERRORMSGCLOSE;
							tNoConnectionMsg.obj  = "Error802";
							GetHandler().sendMessage(tNoConnectionMsg);
						}
					}
					
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "RenderHandler_EndUIRender");
					
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "BasicSetting_EndParseP2M");
					TimerLogService.EndTimeUnit(TimerLogService.TestTag, "csv");
					break;
				
				case WHAT_SHOWTOASTCLOSE:
					// A toast result ends the pending UI render. An empty message shows no toast.
					gNeedUiRender = false;
					String tMsg = (String) msg.obj;
					if (!tMsg.equals(""))
					{
						Toast.makeText(Render.this, tMsg, Toast.LENGTH_SHORT).show();
					}
					if(!gNextRender)
					{
						Utility.StopProgressWaitingObject(Utility.CurrentContext);
					}
					Utility.NeedExecuteOnBlur = false;
					
					// In hybrid mode the page cannot recover by itself, so a timeout dialog
					// appears. It cannot be cancelled, and its OK button finishes the current
					// activity.
					if(gIsHybrid)
					{
						AlertDialog tDialog = new AlertDialog.Builder(Render.this)
				        .setTitle(getString(ResourceWrapper.GetIDFromString(Render.this, "msgTiTimeout")))
				        .setMessage(getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "NetErrServiceTimeout")))
				        .setNegativeButton(ResourceWrapper.GetIDFromString(Render.this, "msgOptionOK"), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								Utility.StopAllProgressWaitingObject();
								((Activity)Utility.CurrentContext).finish();
							}
						})
						.show();
						tDialog.setCancelable(false);
						// The listener returns false, so keys keep their default handling. Because
						// the dialog is not cancelable, back does not dismiss it.
						tDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
						{
							@Override
							public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2)
							{
								return false;
							}
							
						});
					}
					break;
				case WHAT_FEEDDATACLOSE:
					try
					{
						// The map carries the DTM, RCP and related keys that UpdateP2MData reads.
						tHMap = (HashMap<String, Object>)msg.obj;
						UpdateP2MData(tHMap);
					}
					catch(Exception ex)
					{
						TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "RenderHandler_Occur_Excepton" + TimerLogService.Break_Point_Tag);
						TimerLogService.EndTimeUnit(TimerLogService.TestTag, "csv");
						// Any failure is logged to the timer log and then rethrown, so it leaves
						// handleMessage.
						throw ex;
					}
					break;
				case WHAT_DATETIMEPICKERCLOSE://For DateTimePickerDiaglog
					if(!gNextRender)
					{
						Utility.StopProgressWaitingObject(Render.this);
					}
					try
					{
						tHMap = (HashMap<String, Object>) msg.obj;
						// The map must hold FormatDateType, InitValue, TriggerView and HasOnBlur.
						// If HasOnBlur is missing, toString throws, and the exception is logged
						// without a dialog being shown.
						DateTimePickerDialog.EnumDateTimeFormatType tDateTimeType = (DateTimePickerDialog.EnumDateTimeFormatType) tHMap.get("FormatDateType");
						String tInitValue = ((String) tHMap.get("InitValue"));
						IView TriggerView = (IView) tHMap.get("TriggerView");
						DateTimePickerDialog tDateTimeDialog = new DateTimePickerDialog(Render.this, tInitValue);
						tDateTimeDialog.SetDateTimeFormat(tDateTimeType);
						tDateTimeDialog.gHasOnBlur = Boolean.valueOf(tHMap.get("HasOnBlur").toString());
						// The picker reuses EventConvert's onblur listener and targets
						// TriggerView, so the chosen value goes through the same blur handling as
						// typed input.
						tDateTimeDialog.SetOnBlurListener(gEventConvert.OnBlurListener);
						tDateTimeDialog.EffectView = TriggerView;
						tDateTimeDialog.show();
					}
					catch(Exception ex)
					{
						LogContext.GetCurrent().Write("handleMessage", LogLevel.Error, ((ex.getMessage()==null)?"ex.getMessage() is null":ex.getMessage()),ex);
					}
					break;
				case WHAT_SETDIALOGMESSAGE://For Carrier Command
					String tDialogMsg = (String) msg.obj;
					// Lets a background command replace the text of the progress dialog while it
					// runs.
					Utility.ChangeProgressMessage(Render.this, tDialogMsg);
					break;
				case WHAT_SHOWERRORMSGCLOSE://For Carrier errors
					// Any error cancels a pending service link, so a later feed does not launch a
					// stale link.
					gNeedUiRender = false;
					//Normal Error Handler
					Utility.AppProcFlowServiceLink = "";
					Utility.NeedRunServiceLink = false;
					String tErrorMsg = (String) msg.obj;
					
					tErrorMsg = ConvertTool.ErrorMessageRhetoric(Render.this, tErrorMsg);
					
					if(!gNextRender)
					{
						Utility.StopProgressWaitingObject(Utility.CurrentContext);
						
					}
					// Handled in order: a missing hybrid file, then a timeout or lost connection
					// (with a resend choice), then error codes. An empty message shows nothing.
					if(tErrorMsg.startsWith("FileNotFound"))
					{
						AlertDialog tDialog = new AlertDialog.Builder(Render.this)
				        .setTitle(getString(ResourceWrapper.GetIDFromString(Render.this, "msgTiWrongMsg")))
				        .setMessage(getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "FileNotFound")))
				        .setNegativeButton(ResourceWrapper.GetIDFromString(Render.this, "msgOptionOK"), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								Utility.StopAllProgressWaitingObject();
								((Activity)Utility.CurrentContext).finish();
							}
						})
						.show();
						tDialog.setCancelable(false);
						tDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
						{
							@Override
							public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2)
							{
								return false;
							}
							
						});
					}
					else if ((tErrorMsg.startsWith("Render") && tErrorMsg.equals(getString(ResourceWrapper.GetIDFromString(Render.this, "NetErrTimedOut"))))
							|| tErrorMsg.equals("NoConnection"))
					{
						// Timeout or NoConnection. The second button goes back one step when the
						// flow has history, and otherwise cancels.
						String tNegativeStr = "";
						DialogInterface.OnClickListener tNegativeHandler = null;
						
						if (gFlowManager.GetHistorySize() > 0)
						{
							tNegativeStr = ResourceWrapper.GetString(Render.this, "Render_BackPreWrok");
							tNegativeHandler = new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface ssDialog, int ssWhich)
								{
									// The View's false tag is passed to OnBackToPreview. The
									// cancel variant below calls onClick with an untagged view.
									View tView = new View(Render.this);
									tView.setTag(false);
									gEventConvert.BackPreviewClickListener.OnBackToPreview(tView);
								}
							};
						}
						else
						{
							tNegativeStr = ResourceWrapper.GetString(Render.this, "Render_Cancel");
							tNegativeHandler = new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface ssDialog, int ssWhich)
								{
									gEventConvert.BackPreviewClickListener.onClick(new View(Render.this));
								}
							};
						}
						
						String tTitle = "";
						
						if (tErrorMsg.equals("NoConnection"))
						{
							tTitle = ResourceWrapper.GetString(Render.this, "msgTiWrongFeed");
							tErrorMsg = ResourceWrapper.GetString(Render.this, "msgLimitedNetworkCapacity");
						}
						else
						{
							tTitle = ResourceWrapper.GetString(Render.this, "Render_Timeout");
							tErrorMsg = "";
						}
						// The dialog uses Utility.CurrentContext, which may be a different
						// activity from this one.
						AlertDialog.Builder tBuilder = new AlertDialog.Builder(Utility.CurrentContext)
						.setTitle(tTitle)
						.setMessage(tErrorMsg)
						.setPositiveButton(ResourceWrapper.GetString(Utility.CurrentContext, "Render_ReSend")
								, new DialogInterface.OnClickListener()
								{
									@SuppressWarnings("deprecation")
									public void onClick(DialogInterface ssDialog, int ssWhich)
									{
										try
										{
											// Resend re-runs the basic setting on a new thread.
											// gNeedUiRender is set so that the next feed rebuilds
											// the screen.
											Thread tThread = new Thread(Render.this);
											Utility.ShowProgressWaitingObject(Render.this, null, null);
											gNeedUiRender = true;
											gIsBasicSetting = true;
											tThread.start();
										}
										catch(Exception ex){}
									}
								})
								.setNegativeButton(tNegativeStr, tNegativeHandler);
							tBuilder.setCancelable(false);
							tBuilder.show();
							Utility.StopProgressWaitingObject(Render.this);
					}
					else if(!tErrorMsg.equals(""))
					{
						// Maps known codes to localized texts. For example, "Error805" shows
						// msgError805. Any code not listed shows the service-timeout text.
						Boolean finishActivity = false;
						String tErrorMsg_copy = tErrorMsg;
						switch(tErrorMsg)
						{
						case "Error801":
						tErrorMsg = ResourceWrapper.GetString(Render.this, "msgError801");
						break;
						case "Error802":
						tErrorMsg = ResourceWrapper.GetString(Render.this, "msgError802");
						break;
						case "Error803":
						tErrorMsg = ResourceWrapper.GetString(Render.this, "msgError803");
						break;
						// "Error803-1" shows the same text as Error803, but its OK button also
						// finishes the current activity.
						case "Error803-1":
						tErrorMsg = ResourceWrapper.GetString(Render.this, "msgError803");
						finishActivity = true;
						break;
						case "Error804":
						tErrorMsg = ResourceWrapper.GetString(Render.this, "msgError804");
						break;
						case "Error805":
						tErrorMsg = ResourceWrapper.GetString(Render.this, "msgError805");
						break;
						case "Error806":
						tErrorMsg = ResourceWrapper.GetString(Render.this, "msgError806");
						break;
						default:
						tErrorMsg = getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "NetErrServiceTimeout"));
						break;
						}
						final Boolean final_FinishActivity = finishActivity;
						AlertDialog tDialog = new AlertDialog.Builder(Render.this)
				        .setTitle(getString(ResourceWrapper.GetIDFromString(Render.this, "msgTiTimeout")))
				        .setMessage(tErrorMsg)
				        .setNegativeButton(ResourceWrapper.GetIDFromString(Render.this, "msgOptionOK"), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								Utility.StopAllProgressWaitingObject();
								// final_FinishActivity is true only for Error803-1, so only that
								// code closes the activity.
								if(final_FinishActivity && tErrorMsg_copy.equals("Error803-1"))
								{
									((Activity)Utility.CurrentContext).finish();
								}
							}
						})
						.show();
						tDialog.setCancelable(false);
						tDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
						{
							@Override
							public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2)
							{
								return false;
							}
							
						});
					}
					Utility.NeedExecuteOnBlur = false;
					break;
				case WHAT_SENDSMSCONFIRM:
					tHMap = (HashMap<String, Object>) msg.obj;
					String tActionStr = "";
					// Missing Action or DialogMsg keys become empty strings, so the send goes
					// without a confirm mark.
					if(tHMap.containsKey("Action"))
					{
						tActionStr = String.valueOf(tHMap.get("Action"));
					}
					String tDialogMessage = "";
					if(tHMap.containsKey("DialogMsg"))
					{
						tDialogMessage = String.valueOf(tHMap.get("DialogMsg"));
					}
					List<String> tSenderList = (List<String>)tHMap.get("SenderList");
					String tBodyStr = String.valueOf(tHMap.get("BodyStr"));
					// "confirm" is matched in any case and asks the user first: OK sends with
					// "SMSConfirm", Cancel sends with an empty mark. "save" must match exactly and
					// sends with the mark straight away.
					if (tActionStr.toLowerCase().equals("confirm"))
					{
						new AlertDialog.Builder(Render.this)
						.setTitle(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Render.this, "ActionManager_Ask")))
						.setMessage(tDialogMessage)
						.setPositiveButton(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Render.this, "ActionManager_OK")), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								gEventConvert.SendSMSMsg("SMSConfirm", tSenderList, tBodyStr);
							}
						})
						.setNegativeButton(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Render.this, "ActionManager_Cancel")), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								gEventConvert.SendSMSMsg("", tSenderList, tBodyStr);
							}
						}).show();
					}
					else if(tActionStr.equals("save"))
					{
						gEventConvert.SendSMSMsg("SMSConfirm", tSenderList, tBodyStr);
					}
					else
					{
						gEventConvert.SendSMSMsg("", tSenderList, tBodyStr);
					}
					break;
				case WHAT_SHAREDPANEL:
					// Missing InvokeType, FileName or FileData values become empty strings before
					// the shared dialog opens.
					tHMap = (HashMap<String, Object>)msg.obj;
					String tInvokeType = "";
					if(tHMap.get("InvokeType") == null)
					{
						tInvokeType = "";
					}
					else
					{
						tInvokeType = String.valueOf(tHMap.get("InvokeType"));
					}
					String tFileName = "";
					if(tHMap.get("FileName") == null)
					{
						tFileName = "";
					}
					else
					{
						tFileName = String.valueOf(tHMap.get("FileName"));
					}
					String tFileData = "";
					if(tHMap.get("FileData") == null)
					{
						tFileData = "";
					}
					else
					{
						tFileData = String.valueOf(tHMap.get("FileData"));
					}
					Utility.StopProgressWaitingObject(Render.this);
					SharedDialog tSharedDialog = new SharedDialog(Render.this);
					tSharedDialog.SetInvokeType(tInvokeType);
					tSharedDialog.SetFileName(tFileName);
					tSharedDialog.SetValue(tFileData);
					tSharedDialog.show();
					break;
				// Successive-scan result from tBarcodeScannerListener. The scanned text is in
				// msg.obj.
				case 11://barcode scanner result
					IView tIView = gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get("DrarenorBarCodeInput");
					// The scan is dropped unless a DrarenorBarCodeInput text box exists on the
					// page.
					if (tIView != null && tIView instanceof DrareNorTextBox)
					{
						((DrareNorTextBox) tIView).SetBarcodeInputValue(String.valueOf(msg.obj));
					}
					break;
				case WHAT_EXCUTEAPFCONDITION:
					//Excute ConditionStage
					if(!Utility.AppProcFlowServiceName.equals(""))
					{
						// Runs the condition stage when a flow service is still pending.
						gEventConvert.ExcuteAppProcFlowConditionStage();
					}
					//After AppProcFlow response,if we have not gDynCallWork,than need call work
					if(Utility.AppProcFlowServiceName.equals("") && !gDynCallWork)
					{
						// When no flow service is pending and no dynamic call work started, the
						// sequence ends here: the screen is rebuilt if needed, and otherwise only
						// the progress dialogs close.
						if(gNeedUiRender)
						{
							RenderHandler.sendEmptyMessage(WHAT_UIRENDERCLOSE);
						}
						else
						{
							Utility.StopAllProgressWaitingObject();
						}
					}
					break;
				case WHAT_DYNAMICCALLWORK:
					//Dynamic Call Work (AppProcFlow with Condition)
					gEventConvert.GetDrareNorHashMap().ConditionStage = 0;
					// run() takes the dynamic call-work branch from the map's DynamicCallWork
					// flag, which UpdateP2MData checked before sending this code. The condition
					// stage restarts at 0.
					gDynCallWork = true;
					gNeedUiRender = false;
					Thread tThread = new Thread(Render.this);
					tThread.start();
					break;
				case WHAT_CUSTOMDIALOG:
					// Resets the call-work state before the custom dialog appears, so a choice
					// made in it starts from a clean stage.
					gDynCallWork = false;
					gEventConvert.GetDrareNorHashMap().DynamicCallWork = false;
					gEventConvert.GetDrareNorHashMap().ConditionStage = 0;
					Utility.StopAllProgressWaitingObject();
					
					// Keys b1, b2 and b3 map to the positive, negative and neutral buttons, and
					// msg maps to the message. Key case is ignored.
					final Set<String> tKeySet = gEventConvert.CustomerDialogHMap.keySet();
					AlertDialog.Builder tBuilder = new AlertDialog.Builder(Render.this);
					for(String tKey:tKeySet)
					{
						// A button value is "label:action". For example, "OK:cl_Orders" gives a
						// button labelled OK whose handler comes from
						// GetDialogHandler("cl_Orders").
						final List<String> tLsit = ConvertTool.Split(gEventConvert.CustomerDialogHMap.get(tKey), ":");
						if(tKey.toLowerCase().equals("b1"))
						{	
							tBuilder.setPositiveButton(tLsit.get(0) ,GetDialogHandler(tLsit.get(1)));
						}
						else if(tKey.toLowerCase().equals("b2"))
						{
							tBuilder.setNegativeButton(tLsit.get(0) ,GetDialogHandler(tLsit.get(1)));
						}
					    else if (tKey.toLowerCase().equals("b3"))
					    {
					    	tBuilder.setNeutralButton(tLsit.get(0), GetDialogHandler(tLsit.get(1)));
					    }
					    else if (tKey.toLowerCase().equals("msg"))
					    {
					    	tBuilder.setMessage(gEventConvert.CustomerDialogHMap.get(tKey));
					    }
					}
					    
					    // The dialog cannot be cancelled, so the user must choose one of the
					    // configured buttons.
					    AlertDialog tDialog = tBuilder.create();
					    tDialog.setCancelable(false);
					    tDialog.show();
					    // Cleared after showing, so the next feed sends WHAT_CUSTOMDIALOG only if
					    // it fills the map again.
					    gEventConvert.CustomerDialogHMap.clear();
					break;
				case WHAT_BTNEVENTBEFROE:
					// run() then calls LaunchAppProcFlow. The map's DynamicCallWork is cleared so
					// that run() does not take the call-work branch first.
					gIsRunAppProcFlow = true;
					gNeedUiRender = false;
					gEventConvert.GetDrareNorHashMap().DynamicCallWork = false;
					new Thread(Render.this).start();
					break;
					
				case WHAT_DBDOWNLOAD:
					// Clears call-work state so that run() reaches the DB download branch.
					gDynCallWork = false;
					gEventConvert.GetDrareNorHashMap().DynamicCallWork = false;
					gEventConvert.GetDrareNorHashMap().ConditionStage = 0;
					gIsRunDBDownload = true;
					Utility.StopAllProgressWaitingObject();
					new Thread(Render.this).start();
					break;
				case WHAT_DONOTHING:
					break;
				case WHAT_LAUNCHSERVICELINK:
					// run() reads Utility.AppProcFlowServiceLink and executes it as a transaction.
					Thread tRunServiceLinkThread = new Thread(Render.this);
					Utility.NeedRunServiceLink = true;
					tRunServiceLinkThread.start();
					break;
				case WHAT_GOBACK:
					// goBack posts this code so that back navigation runs on the UI thread,
					// whichever thread the page called from.
					gEventConvert.BackPreviewClickListener.onClick(new Button(Utility.CurrentContext));
					break;
			}
		}
		
	};
	
	private BarcodeDeviceManager.BarcodeScannerListener tBarcodeScannerListener = new BarcodeDeviceManager.BarcodeScannerListener()
	{
		@Override
		public void invokeBarcodeDevice(String pBarcodeResult)
		{
			// Scan results come in on the scanner's callback and go through what 11, so the text
			// box is updated on the UI thread.
			Message tMsg = new Message();
			tMsg.what = 11;
			tMsg.obj = pBarcodeResult;
			RenderHandler.sendMessage(tMsg);
		}
	};
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The window feature has to be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LOG.i("FLOW", "Render-onCreate");
		setContentView(ResourceWrapper.GetIDFromLayout(this, "render"));
		
		try
		{
			// If the lookup fails, the manager stays null and the scanner steps in onDestroy are
			// skipped.
			gBarcodeDeviceManager = (BarcodeDeviceManager) ServiceLocator.GetInstace().GetService(BarcodeDeviceManager.class.getName());
		}
		catch (Exception tEx){}
			
		// CreateMode steers the first run() into Initialize and the first render. The
		// product-search progress message stays up until a handler closes it.
		CreateMode = true;
		Thread tThread = new Thread(this);
		Utility.ShowProgressWaitingObject(this, null, null);
		Utility.ChangeProgressMessage(this, getString(ResourceWrapper.GetIDFromString(this, "msgSeekProduct")));
		tThread.start();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		LOG.i("FLOW", "Render-onPause");
		
		// Serializes the flow history whenever the screen leaves the foreground. Nothing happens
		// if Initialize never built the flow manager.
		if (null != gFlowManager)
		{
			gFlowManager.DoSerialize();
		}
	}
	
	private void Initialize() throws Exception
	{
		// Requires the XMLCONTENT, PRODUCT and PROGRAMID extras and throws with a localized
		// message when any is missing. It publishes product and program id to IdentityContext,
		// then creates FlowManager and EventConvert in that order.
		LogContext.GetCurrent().Write("Render.Initialize()", LogLevel.Debug, "畫面初始化動作，包含建立Render中的EventConvert物件、NavigationControl、實體化WorkingArea和Toolbar容器");
		
		try
		{
			gScrollView = (ScrollView) findViewById(ResourceWrapper.GetIDFromID(this, "RenderScrollOuter"));
			gContainer = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "RenderContainer"));
			gTreeViewPanel = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "TreeViewContainer"));
			gToolBarPanel = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "RenderToolBarPanel"));
			gHeaderBarPanel = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "RenderHeaderTabBarPanel"));
			gTitleContainer = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "TitleContainer"));
			gNaviCtl = new NavigateControl(this);
			gNaviCtl.SetRightImageSource(ResourceWrapper.GetIDFromDrawable(this, "backtohomepage"));
			gNaviCtl.SetRightVisible(false);
			gNaviCtl.Render();
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("Render - Initialize()", LogLevel.Error, ex.getMessage(), ex);
			throw ex;
		}
		
		try
		{
			// Any failure here, such as an intent without extras, is ignored and leaves
			// gExtraInfoMap null.
			if (getIntent().getExtras().containsKey("ExtraInfo"))
			{
				@SuppressWarnings("unchecked")
				HashMap<String, Object> tHMap = (HashMap<String, Object>)getIntent().getSerializableExtra("ExtraInfo");
				gExtraInfoMap = new HashMap<String, Object>();
				gExtraInfoMap.put("ExtraInfo", tHMap);
			}
		}
		catch(Exception tEx){}
		
		try
		{
			if (getIntent().getExtras().containsKey("MAP_DATA"))
			{
				gMapData = getIntent().getExtras().getString("MAP_DATA");
			}
			
			if (getIntent().getExtras().containsKey("MAP_ID"))
			{
				gMapID = getIntent().getExtras().getString("MAP_ID");
			}
			
			String tLayoutXml = getIntent().getExtras().getString("XMLCONTENT");
			
			LogContext.GetCurrent().Write("Init XMLContent", LogLevel.Trace, tLayoutXml);
			
			// A null or empty layout throws Render_GetLayoutErr, which run() turns into a toast.
			if (tLayoutXml == null || tLayoutXml.equals(""))
			{
				throw new Exception(getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_GetLayoutErr")));
			}
			
			String tProduct = getIntent().getExtras().getString("PRODUCT");
			String tProgramID = getIntent().getExtras().getString("PROGRAMID");
			
			if (tProduct == null || tProgramID == null)
			{
				throw new Exception(getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_LostInfo")));
			}
			
			// Other parts read product and program through IdentityContext, so they are set here
			// and cleared again in onDestroy.
			IdentityContext.getCurrent().getUser().setProduct(tProduct);
			IdentityContext.getCurrent().getUser().setProgramId(tProgramID);
			
			if (getIntent().getExtras().containsKey("PUSHKEYFIELD"))
			{
				gPushCastKeyField = getIntent().getExtras().getString("PUSHKEYFIELD");
			}
			
			if (getIntent().getExtras().containsKey("MODIFYMODE"))
			{
				ModifyMode = getIntent().getExtras().getString("MODIFYMODE");
				
				// An editing session must not navigate away through the bar, so the left, right
				// and config buttons are disabled.
				if (!ModifyMode.equals(""))
				{
					gNaviCtl.SetRightEnable(false);
					gNaviCtl.SetLeftEnable(false);
					gNaviCtl.SetConfigBtnEnabled(false);
				}
				else
				{
					gNaviCtl.SetRightEnable(true);
					gNaviCtl.SetLeftEnable(true);
				}
			}
			FlowManager tFlowManager;
			// The FlowManager receives the mode, product, program and layout. In modify mode it
			// also receives the MTOPXML and HISTORYXML extras when they are present.
			HashMap<String, String> tHMap = new HashMap<String, String>();
			tHMap.put("ModifyMode", ModifyMode);
			tHMap.put("Product", IdentityContext.getCurrent().getUser().getProduct());
			tHMap.put("ProgramId", IdentityContext.getCurrent().getUser().getProgramId());
			tHMap.put("LayoutXml", tLayoutXml);
			
			if (!ModifyMode.equals(""))
			{
				if (getIntent().getExtras().containsKey("MTOPXML"))
				{
					String tMTOPXML = getIntent().getExtras().getString("MTOPXML");
					tHMap.put("MTOPXML", tMTOPXML);
				}
				
				if (getIntent().getExtras().containsKey("HISTORYXML"))
				{
					String tHISTORYXML = getIntent().getExtras().getString("HISTORYXML");
					tHMap.put("HISTORYXML", tHISTORYXML);
				}
				
				if (getIntent().getExtras().containsKey("MODIFYID"))
				{
					// MODIFYID is mandatory in modify mode. Without it the error is logged and
					// Initialize throws.
					gModifyID = getIntent().getExtras().getString("MODIFYID").trim();
				}
				else
				{
					String tErr = String.format("缺少儲存於SQLite中資料的Key值，程式狀態錯誤!! 缺少: %s", "ModifyID");
					LogContext.GetCurrent().Write("Render-Initialize", LogLevel.Error, tErr);
					throw new Exception(tErr);
				}
				
				gIsRestore = true;
			}
			
			boolean tIsDoRestoreMechanism = false;
			// A serialized history in the temp directory switches on the restore mechanism even
			// when the screen is not in modify mode.
			if (LocalRepository.GetCurrent().GetTempDirectory().Exist("HistoryManager.ser"))
			{
				tIsDoRestoreMechanism = true;
				gIsRestore = true;
			}
			
			tFlowManager = new FlowManager(this, tHMap, tIsDoRestoreMechanism);
			gFlowManager = tFlowManager;
			// EventConvert posts association results through the flow manager's handler, so it has
			// to be built after the flow manager.
			gEventConvert = new EventConvert(this, gFlowManager.InvokeAssociHandler);
			gNaviCtl.SetLeftOnClickListener(gEventConvert.BackPreviewClickListener);
			gNaviCtl.SetLeftBtnCustomListener(gEventConvert.ClickListener);
			gNaviCtl.SetRightOnClickListener(gEventConvert.BackHomeClickListener);
			//long click on the left button goes back home
			gNaviCtl.SetLeftonLongClickListener(gEventConvert.BackHomeClickListener);
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("Render - Initialize()", LogLevel.Error, ex.getMessage(), ex);
			
			throw ex;
		}
	}
	
	@SuppressWarnings("unchecked")
	public void ProcessFlow(HashMap<String, Object> pAssociationHMap, String pH2B, String pB2H, boolean tIsCallwork)
	{
		TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "Render_ProcessFlow_Start");

		// Held for the whole call. The handlers see it and leave progress dialogs for this render
		// to close.
		gNextRender = true;
		
		//ParsePushCast
		if (pAssociationHMap != null && pAssociationHMap.containsKey("Keyfield"))
		{
			// A push map such as Keyfield "OrderNo=A1" with MsgID "77" becomes
			// "OrderNo=A1├MsgID=77" for ParsePushCastField.
			StringBuffer tKeyFieldBuffer = new StringBuffer();
			HashMap<String, Object> tExtraMap = (HashMap<String, Object>)pAssociationHMap.get("Keyfield");
			tKeyFieldBuffer.append(tExtraMap.get("Keyfield").toString());
			tKeyFieldBuffer.append("├");
			tKeyFieldBuffer.append("MsgID=");
			tKeyFieldBuffer.append(tExtraMap.get("MsgID").toString());
			gPushCastKeyField = tKeyFieldBuffer.toString();
			
			if (gExtraInfoMap == null)
			{
				gExtraInfoMap = new HashMap<String, Object>();
			}
			
			gExtraInfoMap.put("ExtraInfo", pAssociationHMap.get("Keyfield"));
			
			// The Keyfield entry is removed so it is not fed to the controls as a value.
			pAssociationHMap.remove("Keyfield");
		}
		
		try
		{
			//	RenderProcedure
			if (tIsCallwork)
			{
				// A call-work step opens a new page at the top and records the leaving page's
				// scroll offset. A back or restore step reuses the saved offset of the current
				// page.
				gPosition = 0;
				gFlowManager.GetLastData().Position = gScrollView.getScrollY();
			}
			else
			{
				gPosition = gFlowManager.GetCurrentData().Position;
			}
			
			TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessFlow_RenderProcedure_Start");
			RenderProcedure();
			TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessFlow_RenderProcedure_End");
			
			// Set after RenderProcedure, because RenderProcedure installs a new control map on
			// EventConvert.
			gEventConvert.GetDrareNorHashMap().H2B = pH2B;
			gEventConvert.GetDrareNorHashMap().SetB2H(pB2H);
			
			RenderLogic(pAssociationHMap, tIsCallwork, gExtraInfoMap);
			TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessFlow_End");
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("Render - RenderProcedure()", LogLevel.Error, ex.getMessage(), ex);
			String tErrMsg = "";
			// DrareNorException supplies its own localized text. Other exceptions pass their raw
			// message to the error handler.
			if (ex instanceof DrareNorException)
			{
				tErrMsg = ((DrareNorException)ex).GetCommonMessage(this);
			}
			else
			{
				tErrMsg = ex.getMessage();
			}
			Message tMsg = new Message();
			tMsg.obj = tErrMsg;
			tMsg.what = WHAT_SHOWERRORMSGCLOSE;
			RenderHandler.sendMessage(tMsg);
		}
		
		// Reset even after an error, because the catch block does not rethrow.
		gNextRender = false;
	}
	
	/**
	 * Holds the result of a selection, web view or MyConfig activity until onRestart. It is
	 * cleared there after one use.
	 */
	private ActivityResultData gARData = null;
	
	class ActivityResultData
	{
		int requestCode = -1;
		int resultCode = -1;
		Intent data = null;
		
		public ActivityResultData(int pRequestCode, int pResultCode, Intent pData)
		{
			requestCode = pRequestCode;
			resultCode = pResultCode;
			data = pData;
		}
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		if (gARData != null)
		{
			// Only result codes 1, WebViewActivity and MYCONFIG lead to work here. The stored
			// result is dropped in any case.
			switch(gARData.resultCode)
			{
				// After a selection view returns, the open-query control compares its value again
				// to fire its onblur.
				case 1:
					IView tIView = gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get(Utility.OpenWinControl_ID);
					if (tIView != null && tIView instanceof DrareNorOpenQuery)
					{
						((DrareNorOpenQuery)tIView).CompareForOnBlur();
					}
					break;
				case DrareNorWebViewActivity.WebViewActivity:
					gEventConvert.BackPreviewClickListener.onClick(new View(this));
					break;
				// When settings changed, the basic setting re-runs on a new thread. Missing extras
				// are ignored.
				case MyConfig.MYCONFIG:
					try
					{
						boolean tIsChanged = gARData.data.getBooleanExtra("IsChanged", false);
						if(tIsChanged)
						{
							Utility.ShowProgressWaitingObject(this
									, getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_Msg"))
									, getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_Wait")));
							Thread tThread = new Thread(this);
							gIsBasicSetting = true;
							tThread.start();
						}
					}
					catch(Exception e){}
					break;
			}
			
			gARData = null;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		LOG.i("FLOW", "Render-onResume");
		
		// DisplayMessage is a one-shot note from another screen. It is shown once and then
		// cleared.
		if (Utility.DisplayMessage != null && !Utility.DisplayMessage.trim().equals(""))
		{
			Toast.makeText(this, Utility.DisplayMessage, Toast.LENGTH_LONG).show();
			Utility.DisplayMessage = "";
		}
		try
		{
			// A pending push notification interrupts this screen. "ADWebRender" closes it at once,
			// and any other key asks first. NeedToWaitPushCast makes the next render's run() wait.
			final String pushCastKey = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "PushCastKey");

			if (null != pushCastKey && ! pushCastKey.equals(""))
			{
				if(pushCastKey.equals("ADWebRender"))
				{
					Utility.NeedToWaitPushCast = true;
					finish();
				}
				else
				{
					new AlertDialog.Builder(this)
					.setTitle(getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_Ask")))
					.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_IsStartPush")))
					.setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_OK")), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							Utility.NeedToWaitPushCast = true;
							finish();
						}
					})
					.setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_Cancel")), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							// Declining clears both push entries, so the question is not asked
							// again on the next resume.
							ConfigurationContext.getCurrent().removeConfig(Scope.SystemPersistence, Category.PushNotification, "PushCastKey");
							ConfigurationContext.getCurrent().removeConfig(Scope.SystemPersistence, Category.PushNotification, "PushCast");
						}
					}).show();
				}
			}
		}
		catch(Exception ex){}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		LOG.i("FLOW", "Render-onStart");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy()
	{
		// Raising _appClosed lets the hybrid page react before the views are torn down.
		super.onDestroy();
		LOG.i("FLOW", "Render-onDestroy");
		// The form's page hears that it closes (AppNativeService asks it through appClosedAsync).
		_appClosed.raise();
		
		// Clears the hybrid web view's cache, including disk files.
		if(gWebView != null)
		{
			gWebView.clearCache(true);
		}
		
		// The continuous scanner is disconnected, since its listener refers to this activity.
		if (gBarcodeDeviceManager != null)
		{
			gBarcodeDeviceManager.BarcodeScannerDisconnect();
		}
		
		if (gContainer != null)
		{
			gContainer.removeAllViews();
		}
		
		if (gScrollView != null)
		{
			gScrollView.removeAllViews();
		}
		
		if (gToolBarPanel != null)
		{
			gToolBarPanel.removeAllViews();
		}
		
		if (gTreeViewPanel != null)
		{
			gTreeViewPanel.removeAllViews();
		}
		
		if (gTitleContainer != null)
		{
			gTitleContainer.removeAllViews();
		}
		
		if (gHeaderBarPanel != null)
		{
			gHeaderBarPanel.removeAllViews();
		}
		
		// References are dropped so that a late message finds nothing to render into.
		gLayoutManager = null;
		gContainer = null;
		gToolBarPanel = null;
		gNaviCtl = null;
		gEventConvert = null;
		gNextRender = false;
		ModifyMode = "";
		gAreaXMLList = null;
		gConfigCtlXMLList = null;
		
		if (gFlowManager != null)
		{
			gFlowManager.ClearHistoryRecords();
		}
		
		// The user object can be null after logout, so the product and program ids are reset only
		// when it exists.
		if (IdentityContext.getCurrent().getUser() != null)
		{
			IdentityContext.getCurrent().getUser().setProduct("");
			IdentityContext.getCurrent().getUser().setProgramId("");
		}
		
		// With a push notification pending, the progress dialog stays for the screen that follows.
		// Both wait flags are then reset so its run() can go on.
		if (Utility.NeedToWaitPushCast == false)
		{
			Utility.StopProgressWaitingObject(this);
		}
		
		Utility.NeedToWaitPushCast = false;
		Utility.OneProgramPressNeedToWait = false;
	}
	
	@SuppressWarnings({"deprecation", "unchecked"})
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The video path is added first, then subscribers such as the hybrid page get the raw
		// result, and only after that does the screen apply it.
		LOG.i("FLOW", "Render-onActivityResult");
		// The video capture wrote its file to EXTRA_OUTPUT; the media service reads its path as "url".
		if (requestCode == gVideoRequestCode)
		{
			// The pending code is reset so that a later result with the same code is not treated
			// as a video.
			gVideoRequestCode = -1;
			if (resultCode == RESULT_OK)
				data = (data == null ? new Intent() : data).putExtra("url", gVideoUri.getPath());
		}
		onActivityResultArrived(requestCode, resultCode, data);
		
		try
		{
			// Request code 1 resets paging to the first page: DW_StartRow becomes 0 and DW_PageNo
			// becomes 1.
			if (requestCode == 1)
			{
				//if have start row and page no
				if (gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey("DW_StartRow"))
				{
					gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get("DW_StartRow").SetAttribute("Value", "0");
					gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get("DW_StartRow").SetValue();
				}
				
				if (gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey("DW_PageNo"))
				{
					gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get("DW_PageNo").SetAttribute("Value", "1");
					gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get("DW_PageNo").SetValue();
				}
			}
			
			// Result codes from child activities act as commands. Any exception in either switch
			// is logged, and the progress check below still runs.
			switch (resultCode)
			{
				case RESULT_OK:
					// A media result must carry MEDIA_URI and CONTROL_ID. Request 1 calls
					// ProcessMediaData with true, requests 2 and 4 with false, and other codes are
					// ignored.
					if (requestCode != DrareNorWebViewControl.FILECHOOSER_RESULTCODE)
					{
						Uri tUri = (Uri)data.getExtras().get("MEDIA_URI");
						String tID = data.getExtras().getString("CONTROL_ID");
						DrareNorMediaControl tMediaCtrl = (DrareNorMediaControl) (gEventConvert.FindDrareNorControlByID(tID));
						if (tMediaCtrl != null)
						{
							switch(requestCode)
							{
								case 1:
									tMediaCtrl.ProcessMediaData(tUri, true);
									break;
								case 2:
									tMediaCtrl.ProcessMediaData(tUri, false);
									break;
								case 4:
									tMediaCtrl.ProcessMediaData(tUri, false);
									break;
							}
						}
					}
					break;
				case RESULT_CANCELED:
					Utility.SetupApplicationLocale(this);
					break;
				// A selection result uses KeyValueMap when present. Otherwise, with
				// OpenWinControl_ID "Cust", Value goes to "Cust" and Text goes to "CustC".
				case 1:
				{
					String tValue = data.getExtras().getString("Value");
					String tText = data.getExtras().getString("Text");
					
					HashMap<String, String> tHMap = null;
					
					try
					{
						if (data.getExtras().containsKey("KeyValueMap"))
						{
							tHMap = (HashMap<String, String>) data.getExtras().get("KeyValueMap");
						}
						
						if (tHMap != null)
						{
							ControlFormUpdater.UpdateControlValueByHashMap(gEventConvert.GetDrareNorHashMap(), tHMap);
						}
						else
						{
							HashMap<String, String> tHashMap = new HashMap<String, String>();
							tHashMap.put(Utility.OpenWinControl_ID, tValue);
							tHashMap.put(Utility.OpenWinControl_ID + "C", tText);
							ControlFormUpdater.UpdateControlValueByHashMap(gEventConvert.GetDrareNorHashMap(), tHashMap);
						}
					}
					catch (Exception ex)
					{
						LogContext.GetCurrent().Write("Render - onActivityResult - SELECTIONVIEW", LogLevel.Error, ex.getMessage(), ex);
					}
					
					// Kept for onRestart, which then fires the open-query onblur.
					gARData = new ActivityResultData(requestCode, resultCode, data);
					break;
				}
				// A child screen returned, so its title is refreshed from the last flow entry.
				case 2:
					gNaviCtl.SetTitleName(gFlowManager.GetLastData().Title);
					break;
				case DrareNorImageControl.IMAGECONTROL:
				{
					boolean tExistMoreView = data.getExtras().getBoolean("ExistMoreView");
					// Back navigation runs only when the image view closed without another control
					// or more views to show.
					if ((!(data.getExtras().getBoolean("IsOtherControl"))) && !tExistMoreView)
					{
						gEventConvert.BackPreviewClickListener.onClick(new View(this));
					}
					break;
				}
				// The child asked to go home, so this screen closes and the menu shows again.
				case BACKTOHOME:
					finish();
					break;
				case DrareNorWebViewActivity.WebViewActivity:
					gARData = new ActivityResultData(requestCode, resultCode, data);
					break;
				// The trigger view must be a DrareNorOpenQuery. The scanned text is written to the
				// control and also set as its tag, keyed by OpenWinControl_ID, for
				// ScannerResultListener.
				case 999:
				{
					Utility.SetupApplicationLocale(this);
					String tBarCode = data.getExtras().getString("Value");
					DrareNorOpenQuery tIV = (DrareNorOpenQuery) gEventConvert.GetEventTriggerView();
					ControlFormUpdater.UpdateControlValueBySpecify(gEventConvert.GetDrareNorHashMap(), tIV.GetID(), tBarCode);
					HashMap<String, Object> tHM = new HashMap<String, Object>();
					tHM.put(Utility.OpenWinControl_ID, tBarCode);
					tIV.setTag(tHM);
					gEventConvert.ScannerResultListener.onClick((tIV));
					break;
				}
				case LocationMapActivity.DIRECTIONMAP_CALLWORK:
				{
					// The map screen names the association to call. An empty name does nothing.
					DrareNorEvent tEvent = new DrareNorEvent();
					String tAssociationName = data.getStringExtra("AssociationName");
					if (!tAssociationName.equals(""))
					{
						tEvent.AssociationName = tAssociationName;
						tEvent.CallWorkMode = DrareNorEnums.EnumDrareNorCallWorkMode.None;
						
						gEventConvert.ProcessOnCallworkGo(tEvent, null);
					}
					break;
				}
				case MyConfig.MYCONFIG:
					gARData = new ActivityResultData(requestCode, resultCode, data);
					break;
			}
			
			// Second pass on the request code. The single-scan request starts a scanner again and
			// the continuous one reconnects.
			switch (requestCode)
			{
				case BarcodeDeviceMode.BARCODEDEVICE:
					Utility.ShowProgressWaitingObject(this
							, getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_Msg"))
							, getResources().getString(ResourceWrapper.GetIDFromString(this, "ProgressBar_Msg_GetSystemData")));
					gEventConvert.InvokeBarcodeScanner();
					break;
				case BarcodeDeviceMode.BARCODECONTINUOUS:
					gBarcodeDeviceManager.BarcodeScannerConnect(this);
					break;
				// The web page receives the picked file's Uri, or null when the chooser was
				// cancelled or returned no data.
				case DrareNorWebViewControl.FILECHOOSER_RESULTCODE:
					mUploadMessage = DrareNorWebViewControl.UploadMessage_ForADWeb;
					
					if (null != mUploadMessage)
					{
						Uri uri = null;
			            if (data != null && resultCode == RESULT_OK)
			                uri = data.getData();//串插件傳來的File路徑
			            mUploadMessage.onReceiveValue(uri);//回傳給Web，讓Web拿到File路徑
			            
			            mUploadMessage = null;
					}
					else
					{
						// This return skips the progress-dialog stop below.
						return;
					}
					break;
			}
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("onActivityResult", LogLevel.Error, ((ex.getMessage()==null)?"ex.getMessage() is null":ex.getMessage()),ex);
		}
		
		// A single-scan request keeps its progress dialog because a new scanner was just started.
		if (resultCode != 999 && requestCode != BarcodeDeviceMode.BARCODEDEVICE)
		{
			Utility.StopProgressWaitingObject(this);
		}
	}
	
	private void RenderProcedure() throws Exception
	{
		LogContext.GetCurrent().Write("Render.RenderProcedure()", LogLevel.Debug, "執行對於Render()中所有邏輯層的運算，包含layout xml的拆解、controlhashmap建立、control builder、控件值的feedback和流程運作如basicsetting等");
		
		// A fresh page always needs a UI render once its data has been fed.
		gNeedUiRender = true;
		// Parses the current flow entry's layout. A back step therefore renders the earlier layout
		// that FlowManager has restored.
		Document tDoc = XmlParser.GetXMLStringToDocument(gFlowManager.GetCurrentData().LayoutXML);
		LogContext.GetCurrent().Write("UIRender XMLContent", LogLevel.Trace, gFlowManager.GetCurrentData().LayoutXML);
		gLayoutManager = new LayoutManager(this, tDoc);
		gLayoutManager.SetEventConvert(gEventConvert);
		
		// The language helper is reset for this product, program and the device locale before any
		// control is built.
		gLayoutManager.SetGlobalLang(gEventConvert.GlobalLang);
		gEventConvert.GlobalLang.ClearParams();
		gEventConvert.GlobalLang.SetEssentialInfo(IdentityContext.getCurrent().getUser().getProduct(), IdentityContext.getCurrent().getUser().getProgramId()
				, Utility.CurrentContext.getResources().getConfiguration().locale);
		// The four build steps are called in this order. The control map is read only afterwards.
		gLayoutManager.SpliteLayoutXML();
		gLayoutManager.BuildPPDHandler();
		gLayoutManager.BuildHashTable();
		gLayoutManager.BuildPageControls();
		
		// EventConvert gets the map that was just built, replacing the previous page's map.
		gEventConvert.SetDrareNorHashMap(gLayoutManager.GetDrareNorHashMap());
		gConfigDrareNorTypeHMap = gLayoutManager.GetDrareNorHashMap().ConfigControlHashMap;
		gBarcodeDeviceEnable = gLayoutManager.GetBarcodeDeviceEnable();
		
		// The layout's program name is translated before it becomes the navigation title.
		String tProgramName = gLayoutManager.GetProgramName();
		tProgramName = new MultiLanguageTransfer().GetProgramNameForMultiLanguag(this,IdentityContext.getCurrent().getUser().getProduct(),IdentityContext.getCurrent().getUser().getProgramId(),tProgramName);
		gNaviCtl.InsertDWHashMap(gEventConvert.GetDrareNorHashMap(), tProgramName);
		
		// The SQLite key applies once, to the first map built after Initialize.
		if (!gModifyID.equals(""))
		{
			gEventConvert.GetDrareNorHashMap().ModifyID = gModifyID;
			gModifyID = "";
		}
	}
	
	private void RenderLogic(HashMap<String, Object> pAssociationHMap, boolean pIsCallWork, HashMap<String, Object> pExtraInfoMap)throws Exception
	{
		LogContext.GetCurrent().Write("Render.RenderLogic()", LogLevel.Debug, "執行MCloud的流程邏輯程序");
		
		try
		{
			//For lbs control
			if (gEventConvert.GetDrareNorHashMap().ExistLBSControl)
			{
				// A page with a location-based control opens in a dedicated activity. This screen
				// passes the same layout and ids to it and closes.
				gEventConvert.GetDrareNorHashMap().ExistLBSControl = false;
				Intent tIntent = new Intent();
				tIntent.putExtra("XMLCONTENT", gFlowManager.GetCurrentData().LayoutXML);
				tIntent.putExtra("PRODUCT", IdentityContext.getCurrent().getUser().getProduct());
				tIntent.putExtra("PROGRAMID", IdentityContext.getCurrent().getUser().getProgramId());
				tIntent.setClass(this, LBSControlActivity.class);
				startActivity(tIntent);
				gLayoutManager.Destroy();
				gLayoutManager = null;
				finish();
			}
			else
			{
				//if exist Map Data to render map control
				if (!gMapData.equals(""))
				{
					// The map data from the intent becomes a location control whose id comes from
					// MAP_ID.
					DrareNorLocationControl tView = new DrareNorLocationControl(this);
					tView.SetAttribute("Value", gMapData);
					tView.SetID(gMapID);
					gLayoutManager.GetDrareNorHashMap().InsertDrareNorControls(tView.GetID(), tView);
				}
				
				// A call-work step starts from default values, while a back or restore step
				// refills controls from the saved P2M XML.
				if (pIsCallWork)//In OnCallWoprkGo Event
				{
					gEventConvert.BasicUpdateForm(EventConvert.EnumStatus.Default);
				}
				else//In restore process
				{
					gEventConvert.UpdataFormByRestoreControlValue(pAssociationHMap, gFlowManager.GetCurrentData().LatestP2MXML);
				}
				// A null association map means restore, so the screen is drawn straight away.
				// Otherwise the basic setting runs, and its feed triggers the render.
				if (pAssociationHMap == null)
				{
					Message tMsg = new Message();
					tMsg.what = WHAT_UIRENDERCLOSE;
					RenderHandler.sendMessage(tMsg);
				}
				else
				{
					ParsePushCastField(pAssociationHMap);
					
					// Current control values are combined with the association map. putAll runs
					// last, so on a shared key the association value wins.
					HashMap<String, Object> tHMap = gEventConvert.GetTransactValues(false, false, null, true); 
					tHMap.putAll(pAssociationHMap);
					
					
					//在Basic Setting的時候，如果畫面不是自動restore，需要把傳入的資料塞回控件
					
					if(!gFlowManager.GetCurrentData().IsAutoRestore)
					{
						// Without auto restore, each association key that matches a control sets
						// its Value. Otherwise the key with every "C" removed is tried, and the
						// matching control gets its Text attribute.
						Set<String> tKeySet = pAssociationHMap.keySet();
						for(String tKey:tKeySet)
						{
							if(gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey(tKey))
							{
								gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get(tKey).SetAttribute("Value", pAssociationHMap.get(tKey).toString());
								gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get(tKey).SetValue();
							}
							else if(gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey(tKey.replace("C", "")))
							{
								gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get(tKey.replace("C", "")).SetAttribute("Text", pAssociationHMap.get(tKey).toString());
							}
						}
					}
					
					// The menu marker from run() is passed on, so the basic setting knows the page
					// was opened from the menu.
					if(pExtraInfoMap.get("ComeFromMenuClick") == "YES")
					{
						tHMap.put("ComeFromMenuClick", "YES");
					}
					
					gEventConvert.ProcBasicSetting(tHMap);
				}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	public void ParsePushCastField(HashMap<String, Object> pAssociationHMap)
	{
		// For example, "OrderNo=A1├MsgID=77" adds OrderNo=A1 and MsgID=77, plus
		// ReadedPNLogs="77:5".
		if (gPushCastKeyField != null && !gPushCastKeyField.equals(""))
		{
			try
			{
				String[] tKeyFieldArr = gPushCastKeyField.split("[├]");
				if (tKeyFieldArr != null && tKeyFieldArr.length > 0)
				{
					int tSize = tKeyFieldArr.length;
					for (int i=0;i<tSize;i++)
					{
						// Entries without "=" are skipped. Only the first "=" splits, so the value
						// part can contain more "=".
						if(tKeyFieldArr[i].contains("="))
						{
							try
							{
								int tIndex = tKeyFieldArr[i].indexOf("=");
								String tCtlID = tKeyFieldArr[i].substring(0, tIndex);
								String tCtlValue = tKeyFieldArr[i].substring(tIndex + 1);
								// MM_PT and MM_PID are not written into the map. MsgID and MM_MID
								// also add a ReadedPNLogs entry of the form "<id>:5".
								if(!tCtlID.equals("MM_PT") && !tCtlID.equals("MM_PID"))
								{
									pAssociationHMap.put(tCtlID, tCtlValue);
								}
								if(tCtlID.equals("MsgID") || tCtlID.equals("MM_MID"))
								{
									pAssociationHMap.put("ReadedPNLogs" ,tCtlValue+":5");
								}
							}
							catch (Exception ex) {}
						}
					}
				}
			}
			catch (Exception ex) {}
			gPushCastKeyField = "";//gPushCastKeyField不能再使用
		}
	}
	
	private void UIRender()
	{
		LogContext.GetCurrent().Write("Render.UIRender()", LogLevel.Debug, "START");

		gNeedUiRender = false;
		
		//remove keyboard
		if (this.getCurrentFocus() != null)
		{
		    // The soft keyboard is closed first, because the focused view is about to be removed.
		    InputMethodManager tInputMethodManager = (InputMethodManager)getSystemService(
		      Context.INPUT_METHOD_SERVICE);
		    tInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
		      InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		try
		{
			//1. clear control 
			gContainer.removeAllViews();
			gTreeViewPanel.removeAllViews();
			gToolBarPanel.removeAllViews();
			gHeaderBarPanel.removeAllViews();
			gTitleContainer.removeAllViews();
			// The navigation control is re-added on every render after the title container has
			// been emptied.
			gTitleContainer.addView(gNaviCtl);
			
			//2. scroll to the correct position
			gScrollView.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Posting defers the scroll until the new views have been laid out, so
					// gPosition can be reached.
					gScrollView.smoothScrollTo(0, gPosition);
				}
			});
			
			//3. keep the current title
			if(gFlowManager != null)
			{
				// The current title is saved in the flow entry, so a back step can restore it.
				gFlowManager.GetCurrentData().Title = gEventConvert.FindDrareNorControlByID("DrareNorProgramTitle").GetValue().toString();
			}
			
			gMyConfigLayout = null;
			if (gLayoutManager != null)
			{
				HashMap<String, LinearLayout> tPageCollect = gLayoutManager.GetPageCollection();
				// Panels are sorted by ascending Index with a bubble sort. For example, indexes
				// 3,1,2 become 1,2,3, and panels are added in that order.
				LinearLayout[] tOrderList = tPageCollect.values().toArray(new LinearLayout[tPageCollect.size()]);
				
				//BUBBLE SORT
				//Sort Render Order arr
				for (int i=0;i<(tOrderList.length-1);i++)
				{
					for (int j=0;j<(tOrderList.length-i-1);j++)
					{
						if (((PanelLinearLayout)tOrderList[j]).Index > ((PanelLinearLayout)tOrderList[j+1]).Index)
						{
							LinearLayout tTmp = tOrderList[j];
							tOrderList[j] = tOrderList[j+1];
							tOrderList[j+1] = tTmp;
						}
					}
				}
				
				//4.get change xml
				gAreaXMLList = gLayoutManager.GetAreaXMLList();
				gConfigCtlXMLList = gLayoutManager.GetConfigContrlXMLList();
				
				//Check MyConfig Layout whether to show
				boolean tHasConfig = false;
				
				// When there is more than one config panel, the last one decides whether the
				// config button is enabled. A panel whose controls are all disabled hides the
				// option.
				if (gAreaXMLList != null && gConfigCtlXMLList != null && gConfigCtlXMLList.size() > 0)
				{
					for (int i=0;i<tOrderList.length;i++)
					{
						if (((PanelLinearLayout)tOrderList[i]).Type.equals(DrareNorEnums.EnumAreaChildrenType.Config_DrareNorControls.toString()))
						{
							gMyConfigLayout = (PanelLinearLayout)tOrderList[i];
							
							if (((PanelLinearLayout)tOrderList[i]).IsAllDisable())
							{
								tHasConfig = false;
							}
							else
							{
								tHasConfig = true;
							}
						}
					}
				}
				
				// Each panel goes to a container chosen by its area Type. Unknown types go into
				// the scrolling container.
				for (int i=0;i<tOrderList.length;i++)
				{
					if (((PanelLinearLayout)tOrderList[i]).Type.equals(DrareNorEnums.EnumAreaChildrenType.Config_DrareNorControls.toString()))
					{
						//Show Config
						gNaviCtl.SetMyConfigOnClickListener(gMyConfigClickHandler);
						
						if (tHasConfig)
						{
							gNaviCtl.SetConfigBtnEnable(true);
						}
						else
						{
							gNaviCtl.SetConfigBtnEnable(false);
						}
					}
					else if (((PanelLinearLayout)tOrderList[i]).Type.equals(DrareNorEnums.EnumAreaChildrenType.WorkingArea_ToolBar.toString()))
					{
						if (gLayoutManager.GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey("DrareNorTabbar"))
						{
							DrareNorToolBar tToolBarView = (DrareNorToolBar)gLayoutManager.GetDrareNorHashMap().GetDrareNorControlsHashMap().get("DrareNorTabbar");
							gToolBarPanel.addView(tToolBarView);
						}
					}
					else if (((PanelLinearLayout)tOrderList[i]).Type.equals(DrareNorEnums.EnumAreaChildrenType.WorkingArea_DrareNorControls.toString()))
					{
						// A working area made of a single web control is initialized from its URI,
						// Html, script and navigation-bar values. It is placed in the
						// non-scrolling panel on top.
						if(((PanelLinearLayout)tOrderList[i]).getChildCount() == 1 && ((PanelLinearLayout)tOrderList[i]).getChildAt(0) instanceof DrareNorWebViewControl)
						{
							DrareNorTransferData tData = ((DrareNorWebViewControl)(((PanelLinearLayout)tOrderList[i]).getChildAt(0))).GetValue();
							HashMap<String, String> tParams = new HashMap<String, String>();
							tParams.put("URI", tData.GetValueByKey("URI"));
							tParams.put("Html", tData.GetValueByKey("Html"));
							tParams.put("IsScriptEnabled", tData.GetValueByKey("IsScriptEnabled"));
							tParams.put("ShowNavigationBar", tData.GetValueByKey("ShowNavigationBar"));
							
							((DrareNorWebViewControl)(((PanelLinearLayout)tOrderList[i]).getChildAt(0))).InitWebView(tParams);
							gTreeViewPanel.addView(((PanelLinearLayout)tOrderList[i]));
							gTreeViewPanel.bringToFront();
						}
						else if(((PanelLinearLayout)tOrderList[i]).getChildCount() == 1 && ((PanelLinearLayout)tOrderList[i]).getChildAt(0) instanceof DrareNorHybridControl)
						{
							// A hybrid page marks the screen as hybrid. A URI that is neither a
							// file in the control's resource directory nor http(s) raises
							// FileNotFound, and loading is still attempted.
							gIsHybrid = true;
							DrareNorTransferData tData = ((DrareNorHybridControl)(((PanelLinearLayout)tOrderList[i]).getChildAt(0))).GetControlValue();
							
							Directory tDir = LocalRepository.GetCurrent().GetControlResourceDirectory(IdentityContext.getCurrent().getUser().getProduct(),IdentityContext.getCurrent().getUser().getProgramId(), ((DrareNorHybridControl)(((PanelLinearLayout)tOrderList[i]).getChildAt(0))).GetID());
							String tFileName = tData.GetValueByKey("URI");
							
							if(!(tDir.Exist(tFileName)) && (tFileName.startsWith("http://") || tFileName.startsWith("https://")) == false)
							{
								Message tMsg = new Message();
								tMsg.obj = "FileNotFound";
								tMsg.what = WHAT_SHOWERRORMSGCLOSE;
								RenderHandler.sendMessage(tMsg);
							}
							
							gWebView = ((DrareNorHybridControl)(((PanelLinearLayout)tOrderList[i]).getChildAt(0))).InitWebView(tData.GetValueByKey("URI"));
							gTreeViewPanel.addView(((PanelLinearLayout)tOrderList[i]));
							gTreeViewPanel.bringToFront();
							
							// Only the exact string "true" hides the navigation header.
							if("true".equals(tData.GetValueByKey("HideHeader")))
							{
								gNaviCtl.setVisibility(View.GONE);
							}
						}
						else
						{
							// Ordinary working areas scroll inside gContainer. A panel that must
							// not scroll goes into the tree view panel instead.
							gNaviCtl.setVisibility(View.VISIBLE);
							
							if (!((PanelLinearLayout)tOrderList[i]).JudgeWhetherNoScroll())
							{
								gContainer.addView(tOrderList[i]);
								gScrollView.bringToFront();
							}
							else
							{
								gTreeViewPanel.addView(tOrderList[i]);
								gTreeViewPanel.bringToFront();
							}
						}
					}
					else if (((PanelLinearLayout)tOrderList[i]).Type.equals(DrareNorEnums.EnumAreaChildrenType.CustomConfig_DrareNorControls.toString()))
					{
						// If the first child is not a button list, the cast fails and is ignored.
						// An empty QuickAction and an empty item map are then used.
						QuickAction gQuickAct = null;
						HashMap<Integer, IView> tBtnViews = null;
						
						try
						{
							gQuickAct = ((DrareNorButtonList)((PanelLinearLayout)tOrderList[i]).getChildAt(0)).QuickAct;
							tBtnViews = ((DrareNorButtonList)((PanelLinearLayout)tOrderList[i]).getChildAt(0)).GetItemsHashMap();
						}
						catch (Exception ex) {}
						
						gNaviCtl.SetCustomConfigOnClickListener(gEventConvert.ClickListener);
						
						if(gQuickAct == null)
						{
							gQuickAct = new QuickAction(this);
						}
						
						if(tBtnViews == null)
						{
							tBtnViews = new HashMap<Integer, IView>();
						}
						
						gNaviCtl.SetCustomConfig(gQuickAct, tBtnViews, tHasConfig);
					}
					else if (((PanelLinearLayout)tOrderList[i]).Type.equals(DrareNorEnums.EnumAreaChildrenType.Footer_DrareNorControls.toString()))
					{
						if (!((PanelLinearLayout)tOrderList[i]).IsControlAllHide())
						{
							if (tOrderList[i].getChildCount() == 1)
							{
							}
						}
					}
					else if (((PanelLinearLayout)tOrderList[i]).Type.equals(DrareNorEnums.EnumAreaChildrenType.Header_DrareNorControls.toString()))
					{
						// The header panel is shown only when the page has a header tab bar or a
						// steps list.
						if (gLayoutManager.GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey("DrareNorHeaderTabBar")
								|| gLayoutManager.GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey("DrareNorHeaderStepsList"))
						{
							gHeaderBarPanel.addView(tOrderList[i]);
						}
					}
					else
					{
						gContainer.addView(tOrderList[i]);
					}
				}
				// The layout manager is destroyed once its views are placed. A second UIRender
				// before the next RenderProcedure skips all panel work.
				gLayoutManager.Destroy();
				gLayoutManager = null;
			}
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("Render - UIRender()", LogLevel.Error, ex.getMessage(), ex);
			// A failed render shows a generic toast and keeps whatever views were already added.
			Toast.makeText(this, ResourceWrapper.GetString(this, "RenderError000"), Toast.LENGTH_SHORT).show();
		}
		
		LogContext.GetCurrent().Write("Render.UIRender()", LogLevel.Debug, "END");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// In hybrid mode, back goes to the page while it has history. The key is consumed whether
		// or not a subscriber handled it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (gIsHybrid && gWebView != null)
			{
				if(gWebView.canGoBack())
				{
					result = onBackPressedArrived();
					
					if (result) return result;
					
					return true;
				}
				else
				{
					// With no web history left, setKeepHybrid(true) swallows the key. Otherwise
					// default handling applies.
					if (gKeepHybrid)
					{
						return true;
					}
					else
					{
						result = super.onKeyDown(keyCode, event);
						return result;
					}
				}
			}
			else
			{
				// An editing session asks before leaving. Outside hybrid mode, back is consumed
				// only when ModifyMode is "true" or empty.
				if (ModifyMode.equals("true"))
				{				
					new AlertDialog.Builder(this)
					.setTitle(getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_Ask")))
					.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_IsLeave")))
					.setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_OK")), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
					})
					.setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(this, "Render_Cancel")), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							
						}
					}).show();
				}
				else if (ModifyMode.equals(""))
				{
					// Pending async controls give subscribers the first chance to handle back. If
					// none handles it, the left bar button is tried, then BackPreview.
					if(!gEventConvert.GetDrareNorHashMap().DrareNorAsyncControlHashMap.isEmpty())
					{
						result = onBackPressedArrived();

						if (result) return result;
					}
					
					if (!gNaviCtl.PerformLeftButtonClick())
					{
						gEventConvert.BackPreviewClickListener.onClick(null);
					}
					return true;
				}
			}
		}
		
		result = super.onKeyDown(keyCode, event);
		return result;
	}
	
	/**
	 * Turns a custom-dialog action into a click on a hidden label registered as "CustomDialog".
	 * "none" or "" does nothing. A "_Sync" suffix downloads the database, "sn_" clicks a service,
	 * and "cl_" starts call work. For example, "cl_Orders" gives association "Orders".
	 */
	private DialogInterface.OnClickListener GetDialogHandler(final String pString)
	{
		DialogInterface.OnClickListener tHandler = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface ssDialog, int ssWhich)
			{
				if (pString.toLowerCase().equals("none") || pString.equals(""))
				{
					return;
				}
				
				DrareNorType tType = new DrareNorType();
				tType.Type = DrareNorEnums.EnumDrareNorControlsType.DrareNorLabel;
				tType.Events = new HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent>();
				
				DrareNorEvent tEvent = new DrareNorEvent();
				String tSyncTag = "_Sync";
							
				if (pString.toLowerCase().endsWith(tSyncTag.toLowerCase()))
				{
					tEvent.EventType = DrareNorEnums.EnumDrareNorMobileEventType.DOWNLOAD_PDB;
					// "Orders_Sync" becomes the service name "Orders".
					tEvent.WebServiceName = (pString.replace(tSyncTag, ""));
					tType.Events.put(DrareNorEnums.EnumDrareNorMobileEventType.DOWNLOAD_PDB, tEvent);
				}
				else if(pString.toLowerCase().startsWith("sn_")) //StartNew
				{
					tEvent.EventType = DrareNorEnums.EnumDrareNorMobileEventType.OnClick;
					tEvent.WebServiceName = pString.substring(3, pString.length());
					tType.Events.put(DrareNorEnums.EnumDrareNorMobileEventType.OnClick, tEvent);
				}
				else if(pString.toLowerCase().startsWith("cl_")) //Callwork
				{
					tEvent.EventType = DrareNorEnums.EnumDrareNorMobileEventType.OnCallworkGo;
					tEvent.AssociationName = pString.substring(3, pString.length());
					tType.Events.put(DrareNorEnums.EnumDrareNorMobileEventType.OnCallworkGo, tEvent);
				}
				// The label replaces any earlier "CustomDialog" entry in the map, so each button
				// press rebuilds its own event.
				DrareNorLabel tView = new DrareNorLabel(getApplicationContext());
				tView.SetID("CustomDialog");
				gEventConvert.GetDrareNorHashMap().ControlHashMap.put(tView.GetID(), tType);
				gEventConvert.GetDrareNorHashMap().InsertDrareNorControls(tView.GetID(), tView);
				gEventConvert.ClickListener.SetDrareNorHashMap(gEventConvert.GetDrareNorHashMap());
				tView.setOnClickListener(gEventConvert.ClickListener);
				
				// The click runs only when a service or association name was derived. An unmatched
				// string therefore does nothing.
				if(!(tEvent.WebServiceName.equals("") && tEvent.AssociationName.equals("")))
				{
					tView.performClick();//To Customer the Transaction.
				}
			}};
			
			return tHandler;
	}
	
	public EventConvert GetEventConvert()
	{
		return gEventConvert;
	}
	
	/**
	 * The scroll offset that UIRender restores. ProcessFlow sets it for each step.
	 */
	private int gPosition;
	
	@SuppressWarnings("unchecked")
	private void UpdateP2MData(HashMap<String, Object> pHMap)
	{
		TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "RenderHandler_StartFeedDataClose");
		
		HashMap<String, Object> tHMap = pHMap;
		if (tHMap != null)
		{
			DataTransferManager tDTM = (DataTransferManager) (tHMap.get("DTM"));
			LinkedHashMap<String, Element> tRCP = (LinkedHashMap<String, Element>) (tHMap.get("RCP"));
			
			// A restore feed does not rebuild the screen. A normal feed does.
			if(tHMap.containsKey("IsRestoreProcess"))
			{
				gNeedUiRender = !((Boolean)(tHMap.get("IsRestoreProcess")));
			}
			String tProdToMCloud = "";
			if(tHMap.containsKey("P2M"))
			{
				tProdToMCloud = ((String) tHMap.get("P2M"));
			}
			try
			{
				// A subtitle from the data replaces the title. Otherwise the title control
				// refreshes its own value. Failures here are ignored.
				if(!tDTM.GetProgramSubTitle().equals(""))
				{
					gNaviCtl.SetTitleName(tDTM.GetProgramSubTitle());
				}
				else
				{
					gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get("DrareNorProgramTitle").SetValue();
				}
				
				gFlowManager.GetCurrentData().Title = gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get("DrareNorProgramTitle").GetValue().toString();
			}
			catch(Exception ex){}
			
			try
			{
				// The left button text is set before the feed, because the fed data may change the
				// controls it shows.
				gFlowManager.SetLeftBtnText(gNaviCtl);
				gEventConvert.ProcessFeedBackData(tDTM, tRCP);
				// A _BackToMenu marker set during feed processing stops the sequence here.
				if(gEventConvert.gExtraInfoMap.get("_BackToMenu") != null)
				{
					Utility.StopProgressWaitingObject(this);
					return;
				}
				
				gFlowManager.GetCurrentData().Title = gEventConvert.FindDrareNorControlByID("DrareNorProgramTitle").GetValue().toString();
				//Update Count by PNInfo
				BadgeControlManager.UpdateInfo tPNInfo = tDTM.GetPNCountInfo();
				// A push-count list with entries updates badges with action 3. Otherwise a
				// ReadedPNLogs entry passes its data with action 2 when offline, or product and
				// program with action 1 when online.
				BadgeControlManager tBadgeManager = (BadgeControlManager) ServiceLocator.GetInstace().GetService(BadgeControlManager.class.getName());
				if (tPNInfo != null && tPNInfo.GetDataListCount() > 0)
				{
					BadgeControlManager.UpdateInfo tInfo = tPNInfo;
					tInfo.DoAction = 3;
					tBadgeManager.UpdateBadgeInfo(tInfo);
				}
				else if (tHMap != null && tHMap instanceof HashMap)
				{
					if (tHMap.containsKey("ReadedPNLogs"))
					{
						BadgeControlManager.UpdateInfo tInfo = new BadgeControlManager.UpdateInfo();
						if (gEventConvert.GetDrareNorHashMap().IsAllOffline)
						{
							tInfo.DataObject = tHMap.get("ReadedPNLogs");
							tInfo.DoAction = 2;
						}
						else
						{
							tInfo.Product = IdentityContext.getCurrent().getUser().getProduct();
							tInfo.ProgramID = IdentityContext.getCurrent().getUser().getProgramId();
							tInfo.DoAction = 1;
						}
						tBadgeManager.UpdateBadgeInfo(tInfo);
					}
				}

				
				// When IsJSKeep is false the sequence ends here: progress closes and no message,
				// toolbar or next step follows.
				AppProcFlowResultArgs tAppProcFlowResultArgs = gEventConvert.ExcuteAppProcFlowConditionStage();
				if (!tAppProcFlowResultArgs.IsJSKeep)
				{
					Utility.StopAllProgressWaitingObject();
					Utility.NeedExecuteOnBlur = false;
				}
				else
				{
					//Enabled ToolBar
					IsOpenToolBar();
				
					// A failed result is shown in an alert on the current context. A success is
					// toasted and cancels any deferred save click.
					if (!tDTM.GetMessage().trim().equals(""))
					{
						if (!tDTM.GetResult())
						{
							if(Utility.CurrentContext == null)
								Utility.InvokeUIThreadAlertDialog(this, tDTM.GetMessage().toString());
							else
								Utility.InvokeUIThreadAlertDialog(Utility.CurrentContext, tDTM.GetMessage().toString());
							LogContext.GetCurrent().Write("WHATFeedDATA", LogLevel.Trace, tProdToMCloud);
							LogContext.GetCurrent().Write("Render Handler WHATFeedDATA", LogLevel.Trace, tDTM.GetMessage());
						}
						else
						{
							Toast.makeText(this,tDTM.GetMessage().toString(), Toast.LENGTH_SHORT).show();
							
							Utility.NeedSavedAfterOnblur = false;
							Utility.SavedButtonView = null;
						}
					}
					
					//Column Setting should be after call toast
					try
					{
						//After Feedback Data, then AppProcFlow Result view, setting config view
						IView tCustomIView = gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get("CustomSettingItems");
						if (tCustomIView != null)
						{
							QuickAction gQuickAct = ((DrareNorButtonList)tCustomIView).QuickAct;
							HashMap<Integer, IView> tBtnViews = ((DrareNorButtonList)tCustomIView).GetItemsHashMap();
							gNaviCtl.SetCustomConfigOnClickListener(gEventConvert.ClickListener);
							if (gMyConfigLayout != null && !gMyConfigLayout.IsAllDisable())
							{
								gNaviCtl.SetCustomConfig(gQuickAct, tBtnViews, true);
							}
							else
							{
								gNaviCtl.SetCustomConfig(gQuickAct, tBtnViews, false);
							}
						}
					}
					catch(Exception ex){}
					
					gEventConvert.SetupDrareNorLeftButtonEvent();
					
					// Any failed SQL statement blocks the follow-up steps that would run more
					// work.
					boolean tCanCallworkBtnEvent = false;
					List<String> tSqlExeExceptionList = (List<String>)tHMap.get("SqlExeExceptionList");
					//Sql Execute failures block the following call work
					if(tSqlExeExceptionList == null || tSqlExeExceptionList.size() == 0)
					{
						tCanCallworkBtnEvent = true;
					}
					// Failures are listed as "[E1], [E2]", followed by a newline and the
					// SQLError000 text, in one toast.
					if(tSqlExeExceptionList != null)
					{
						String tErrStr = "";
						for(String tStr:tSqlExeExceptionList)
						{
							if(tErrStr.equals(""))
							{
								tErrStr = String.format("[%s]", tStr);
							}
							else
							{
								tErrStr = String.format("%s, [%s]", tErrStr,tStr);
							}
						}
						if(!tErrStr.equals(""))
						{
							tErrStr = String.format("%s \n" + ResourceWrapper.GetString(this, "SQLError000"), tErrStr);
							Utility.InvokeUIThreadToast(this, tErrStr, false);
						}
					}
				    //Execute First btnEvent_ServiceName, and than to do Condition Stage, if then finally to do DBDownLoad
					//if current AppProcFlow exist btnEvent_ServiceName, it is mean that we have to stop Condition Stage
					int tType = WHAT_DONOTHING;
					// The next step goes by priority: button service, dynamic call work, custom
					// dialog, DB download, service link, UI render. The first two need the SQL run
					// to have succeeded. For example, _Sync together with a pending dialog shows
					// the dialog first.
					if(tHMap.containsKey("§btnEvent_ServiceName") && tCanCallworkBtnEvent)
					{
						tType = WHAT_BTNEVENTBEFROE;
					}
					else if(gEventConvert.GetDrareNorHashMap().DynamicCallWork && tCanCallworkBtnEvent)
					{
						tType = WHAT_DYNAMICCALLWORK;
					}
					else if(gEventConvert.CustomerDialogHMap.size() > 0)
					{
						tType = WHAT_CUSTOMDIALOG;
					}
					else if(tHMap.containsKey("_Sync"))
					{
						tType = WHAT_DBDOWNLOAD;
					}
					else if(!tAppProcFlowResultArgs.ServiceLinked.equals(""))
					{
						tType = WHAT_LAUNCHSERVICELINK;
					}
					else if(gNeedUiRender)
					{
						tType = WHAT_UIRENDERCLOSE;
					}
					else
					{
						// With nothing left to do, call-work state resets and every progress
						// dialog closes.
						gDynCallWork = false;
						gEventConvert.GetDrareNorHashMap().DynamicCallWork = false;
						Utility.StopAllProgressWaitingObject();
					}
					
					//Executed main purpose are fot reset NeedExecuteOnBlur,
					//because in some cause(like sync link), the NeedExecuteOnBlur not be correctness
					//Solution, add NeedExecuteOnBlur = false, at the Transaction excecuted finally
					Utility.NeedExecuteOnBlur = false;
					
					// A save click deferred until after onblur runs only once the sequence has
					// nothing else queued.
					if(tType == WHAT_DONOTHING)
					{
						//run the save click that was deferred until after onblur
						if(Utility.NeedSavedAfterOnblur && Utility.SavedButtonView != null)
						{
							gEventConvert.ClickListener.onClick(Utility.SavedButtonView);
							Utility.NeedSavedAfterOnblur = false;
							Utility.SavedButtonView = null;
						}
					}
					else
					{
						// The chosen step is queued rather than called directly, so it runs after
						// this feed has fully returned.
						Message tMsg = Message.obtain();
						tMsg.what = tType;
						RenderHandler.sendMessage(tMsg);
					}
				}
			}
			catch (Exception ex)
			{
				LogContext.GetCurrent().Write("Render Handler- FeedData", LogLevel.Error, ex.getMessage(), ex);
			}
		}
	}
	
	private void IsOpenToolBar()
	{
		// The toolbar shows when at least one of its items is visible. With no items it is hidden.
		boolean tResult = false;
		DrareNorToolBar tToolBarView = null;
		
		//after get the feedback data, the tabbar is shown if any of its items is visible
		if(gEventConvert != null && gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey("DrareNorTabbar"))
		{
			tToolBarView = (DrareNorToolBar)gEventConvert.GetDrareNorHashMap().GetDrareNorControlsHashMap().get("DrareNorTabbar");
			HashMap<Integer, IView> gItemHMap = tToolBarView.GetItemsHashMap();
			if(gItemHMap != null)
			{
				Iterator<IView> tIter = gItemHMap.values().iterator();
				
				while(tIter.hasNext())
				{
					IView tIV = tIter.next();
					if (tIV.GetVisible())
					{
						tResult = true;
					}
				}
			}
		}
		
		if (tToolBarView != null && tResult)
		{
			tToolBarView.setVisibility(View.VISIBLE);
		}
		else if (tToolBarView != null)
		{
			tToolBarView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void run()
	{
		// Each step runs on a new Thread. Preparing a Looper lets code on that thread create
		// handlers, and it happens once per thread.
		Looper.prepare();
		
		try
		{
			if (CreateMode)
			{
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "Render_run_CreateMode_Start");
				
				// These waits let a pending push notification or another program launch finish
				// before this screen initializes.
				while (Utility.NeedToWaitPushCast)
				{
					Thread.sleep(100);
				}
				
				while (Utility.OneProgramPressNeedToWait)
				{
					Thread.sleep(100);
				}
				
				CreateMode = false;
				
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "Render_run_CreateMode_init_Start");
				Initialize();
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "Render_run_CreateMode_init_End");
				
				gNextRender = true;
				try
				{
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "Render_run_CreateMode_RenderProcedure_Start");
					RenderProcedure();
					TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "Render_run_CreateMode_RenderProcedure_End");
					
					// A restore renders from saved state without association data. A fresh start
					// marks ComeFromMenuClick and runs the basic setting with an empty map.
					if (gIsRestore)
					{
						RenderLogic(null, false, gExtraInfoMap);
						gIsRestore = false;
					}
					else
					{
						if (gExtraInfoMap == null)
						{
							gExtraInfoMap = new HashMap<String, Object>();
						}
						
						gExtraInfoMap.put("ComeFromMenuClick", "YES");
						RenderLogic(new HashMap<String, Object>(), true, gExtraInfoMap);
					}
				}
				catch (Exception ex)
				{
					LogContext.GetCurrent().Write("Render - RenderProcedure()", LogLevel.Error, ex.getMessage(), ex);
					Message tMsg = new Message();
					tMsg.obj = ex.getMessage();
					tMsg.what = WHAT_SHOWERRORMSGCLOSE;
					RenderHandler.sendMessage(tMsg);
				}
				gNextRender = false;
			}
			else
			{
				// Dynamic call work on the control map comes before the screen's own flags. Its
				// association name and mode are read and cleared before ProcessOnCallworkGo runs.
				if (gEventConvert != null && gEventConvert.GetDrareNorHashMap() != null && gEventConvert.GetDrareNorHashMap().DynamicCallWork)
				{
					DrareNorEvent tEvent = new DrareNorEvent();
					tEvent.AssociationName = gEventConvert.GetDrareNorHashMap().DynamicCWAssociName;
					gEventConvert.GetDrareNorHashMap().DynamicCallWork = false;
					gEventConvert.GetDrareNorHashMap().DynamicCWAssociName = "";
					tEvent.CallWorkMode = gEventConvert.GetDrareNorHashMap().CallWorkMode;
					gEventConvert.ProcessOnCallworkGo(tEvent, null);
				}
				else
				{
					// The flags are tested in this order and only the first set one runs. With
					// none set, the pending event is relayed.
					if (gIsBasicSetting)
					{
						gIsBasicSetting = false;
						try
						{
							gEventConvert.ProcBasicSetting(null);
						}
						catch (Exception ex)
						{
							LogContext.GetCurrent().Write("Render - RenderProcedure()", LogLevel.Error, ex.getMessage(), ex);
							String tErrMsg = "";
							if (ex instanceof DrareNorException)
							{
								tErrMsg = ((DrareNorException)ex).GetCommonMessage(this);
							}
							else
							{
								// Exceptions not from DrareNor show the generic ERROR999 text
								// instead of their raw message.
								tErrMsg = ResourceWrapper.GetString(this, "ERROR999");
							}
							Message tMsg = new Message();
							tMsg.obj = tErrMsg;
							tMsg.what = WHAT_SHOWERRORMSGCLOSE;
							RenderHandler.sendMessage(tMsg);
						}
					}
					else if (gIsRunAppProcFlow)
					{
						gIsRunAppProcFlow = false;
						gEventConvert.LaunchAppProcFlow(null);
					}
					else if (gIsRunDBDownload)
					{
						gIsRunDBDownload = false;
						gEventConvert.LaunchDBDownLoad();
					}
					else if (Utility.NeedRunServiceLink)
					{
						Utility.NeedRunServiceLink = false;
						gEventConvert.ExecuteTransaction(Utility.AppProcFlowServiceLink, null);
					}
					else
					{
						if (gEventConvert != null)
						{
							gEventConvert.EventRelay();
						}
					}
				}
			}
			
			// The successive-scan setting is saved and the scanner started after every step,
			// including event relays.
			if (gBarcodeDeviceEnable)
			{
				ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "EnableSuccessiveScan", String.valueOf(gBarcodeDeviceEnable));
				gBarcodeDeviceManager.InvokeBarcodeScanner(this);
				gBarcodeDeviceManager.SetBarcodeScannerListener(tBarcodeScannerListener);
			}
		}
		catch (final Exception ex)
		{
			// On failure, UI render is requested so that progress closes, and the exception
			// message, if any, is toasted.
			RenderHandler.sendEmptyMessage(WHAT_UIRENDERCLOSE);
			LogContext.GetCurrent().Write("Render.run", LogLevel.Error, ex.getMessage(), ex);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					String tMessage = "";
					if (ex == null)
					{
						tMessage = getResources().getString(ResourceWrapper.GetIDFromString(Render.this, "Render_WorkingErr"));
					}
					else
					{
						tMessage = ex.getMessage();
					}
					
					if (tMessage != null && !tMessage.equals(""))
					{
						Toast.makeText(Render.this, tMessage, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	@Override
	public Handler GetHandler()
	{
		return RenderHandler;
	}
	
	private View.OnClickListener gMyConfigClickHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// MyConfig gets its input through static fields that are set just before the start.
			// Each click refreshes them with the current page's lists, maps and values.
			Intent tIntent = new Intent();
			tIntent.setClass(Render.this, MyConfig.class);
			if(gNaviCtl != null)
			{
				tIntent.putExtra("ProgramName", gNaviCtl.GetTitleName());
			}
			if (gEventConvert != null)
			{
				String tLatestXML = gEventConvert.GetLatestProductToMCloud();
				MyConfig.LatestP2MStr = tLatestXML;
			}
			
			MyConfig.SetAreaXMLList(gAreaXMLList);
			MyConfig.SetConfigControlXMLList(gConfigCtlXMLList);
			MyConfig.SetDrareNorTypeHashMap(gConfigDrareNorTypeHMap);
			MyConfig.IsAllOffline = gEventConvert.GetDrareNorHashMap().IsAllOffline;
			MyConfig.APFProcHMap = gEventConvert.GetDrareNorHashMap().AppProFlowProcess;
			MyConfig.APFConditionHMap = gEventConvert.GetDrareNorHashMap().APFConditionHMap;
			
			try
			{
				MyConfig.RenderControlHMap = gEventConvert.GetTransactValues(true, false, null, true);
			}
			catch (Exception ex){}
			
			// Request code 0 is used. MyConfig's MYCONFIG result then comes back through
			// onActivityResult and onRestart.
			startActivityForResult(tIntent, 0);
		}
	};

	/**
	 * Result code a child returns to send this screen home. onActivityResult finishes the activity
	 * on it.
	 */
	public static final int BACKTOHOME = 273;

	@Override
	public String getDeviceID()
	{
		return ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "DeviceId");
	}

	@Override
	public String getDeviceGPS()
	{
		// Only the part before the first "§" is returned. For example, "25.0,121.5§x" becomes
		// "25.0,121.5".
		ActionManager mActionManager = new ActionManager();
		String result = mActionManager.InvokeGpsLocation();
		if (result.contains("§"))
		{
			result = result.split("§")[0];
		}
		return result;
	}
	
	@Override
	public String getCompany()
	{
		return (String)IdentityContext.getCurrent().getUser().getUserClassData().get("Company");
	}
	
	@Override
	public String getProduct()
	{
		return IdentityContext.getCurrent().getUser().getProduct();
	}

	@Override
	public String getProgramId()
	{
		return IdentityContext.getCurrent().getUser().getProgramId();
	}

	@Override
	public String getLoginId()
	{
		return IdentityContext.getCurrent().getUser().getUserId();
	}

	@Override
	public String getLanguageType()
	{
		return Utility.transferToLanguageCode();
	}
	
	@Override
	public String getAppPushToken()
	{
		return ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID");
	}

	@Override
	public HashMap<String, String> getUserMapping()
	{
		return IdentityContext.getCurrent().getUser().getUserMapping();
	}

	@Override
	public void Transact(String serviceName)
	{
		// A null service name is ignored. Otherwise an OnClick event for the service runs through
		// the extra click handler, with a new text box as its source.
		if (serviceName != null)
		{
			LogContext.GetCurrent().Write("Render.Transact()", LogLevel.Debug, "1");
			
			DrareNorEvent tEvent = new DrareNorEvent();
			
			tEvent.EventType = DrareNorEnums.EnumDrareNorMobileEventType.OnClick;
			tEvent.WebServiceName = serviceName;
			
			gEventConvert.gExtraEvent = tEvent;
			DrareNorTextBox tTextBox = new DrareNorTextBox(Utility.CurrentContext);
			gEventConvert.ExtraClickEventHandler.onClick(tTextBox);
			LogContext.GetCurrent().Write("Render.Transact()", LogLevel.Debug, "2");
		}
	}

	@Override
	public void goMenu()
	{
		finish();
	}

	@Override
	public void goBack()
	{
		// Posted so the back step runs on the UI thread.
		Message tMsg = Message.obtain();
		tMsg.what = WHAT_GOBACK;
		RenderHandler.sendMessage(tMsg);
	}

	@Override
	public void goSetting()
	{
		Intent tIntent = new Intent(this, SettingActivity.class);
		startActivityForResult(tIntent, 0);
	}

	/**
	 * Hybrid subscribers attach here. onActivityResult raises it with each result before the
	 * screen handles that result.
	 */
	final private ActionEvent.Type3<Integer, Integer, Intent> _activityResultArrived = new ActionEvent.Type3<Integer, Integer, Intent>();

	@Override
	public ActionEvent.Type3<Integer, Integer, Intent> activityResultArrived()
	{
		return _activityResultArrived;
	}

	private void onActivityResultArrived(int requestCode, int resultCode, Intent data)
	{
		// Forwards the three values unchanged.
		ActionEvent.Type3<Integer, Integer, Intent> handler = activityResultArrived();
		if (handler != null)
			handler.raise(requestCode, resultCode, data);
	}
	
	final private FuncEvent.Type0<Boolean> _backPressedArrived = new FuncEvent.Type0<Boolean>();

	@Override
	public FuncEvent.Type0<Boolean> backPressedArrived() {
		return _backPressedArrived;
	}

	private Boolean onBackPressedArrived()
	{
		FuncEvent.Type0<Boolean> handler = backPressedArrived();
		if (handler != null)
		{
			// A null answer from the subscribers counts as not handled, so the screen's own back
			// logic runs.
			Boolean b = handler.raise();
			return (b != null) ? b.booleanValue() : false;
		}

		return false;
	}

	@Override
	public void takeSignatureAsync(int requestCode)
	{
		Intent tIntent = new Intent(this, GrapicsActivity.class);
		tIntent.putExtra("CONTROL_ID", "takeSignature_id");
		startActivityForResult(tIntent, requestCode);
	}

	/**
	 * Time of the last program jump that went through, used to drop rapid repeat calls.
	 */
	long gLastTimeGoProgram = 0;

	@Override
	public void goProgram(String programId)
	{
		// A call within 1688 ms of the last accepted one is ignored. For example, with the last
		// jump at 10000 ms, a call at 11000 is dropped and one at 11700 runs.
		if (System.currentTimeMillis() - gLastTimeGoProgram > 1688)
		{
			gEventConvert.GoProgram(null, programId);
			gLastTimeGoProgram = System.currentTimeMillis();
		}
	}
	
	/**
	 * The file that the video capture of recordVideoAsync writes, and its request code, until its
	 * result arrives.
	 */
	private Uri gVideoUri = null;
	private int gVideoRequestCode = -1;

	@Override
	public void recordVideoAsync(int requestCode)
	{
		// Each capture writes a new "<millis>.mp4" in the temp directory. onActivityResult reports
		// its path as "url".
		gVideoUri = Uri.fromFile(LocalRepository.GetCurrent().GetTempDirectory().Get(String.format("%s.mp4", System.currentTimeMillis()), true).GetContent());
		gVideoRequestCode = requestCode;
		Intent tIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		tIntent.putExtra(MediaStore.EXTRA_OUTPUT, gVideoUri);
		startActivityForResult(tIntent, requestCode);
	}

	@Override
	public void recordAudioAsync(int requestCode)
	{
		// The recorder activity answers the caller's request code, and its result reaches
		// subscribers through activityResultArrived.
		Intent tIntent = new Intent(this, RecordActivity.class);
		startActivityForResult(tIntent, requestCode);
	}

	@Override
	public void takePictureAsync(int requestCode)
	{
		// Opens the photo view as a media control with editing enabled. The fixed control id takes
		// the place of a page control.
		Intent tIntent = new Intent(this, DrareNorPhotoPictureView.class);
		tIntent.putExtra("ComeFrom", "MediaControl");
		tIntent.putExtra("EnableEditPic", true);
		tIntent.putExtra("MEDIA_ACTION", 1);
		tIntent.putExtra("CONTROL_ID", "takePicture_id");
		startActivityForResult(tIntent, requestCode);
	}

	final private ActionEvent.Type1<List<Badge>> _badgeUpdated = new ActionEvent.Type1<List<Badge>>();

	@Override
	public ActionEvent.Type1<List<Badge>> badgeUpdated()
	{
		return _badgeUpdated;
	}

	@Override
	public void goLogout()
	{
		// The logout and exit result codes tell AppMenu what to do after this screen closes.
		setResult(AppMenu.HYBRIDLOGOUT, new Intent());
		finish();
	}

	@Override
	public void goExit()
	{
		setResult(AppMenu.HYBRIDEXIT, new Intent());
		finish();
	}

	@Override
	public String getVersion()
	{
		return ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "MobileSiteVersion");
	}

	@Override
	public String getProductVersion()
	{
		// For example, product "ERP" reads the user setting "pkg.erp".
		String productDBName = String.format("pkg.%s", IdentityContext.getCurrent().getUser().getProduct().toLowerCase());
		return ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Product, productDBName);
	}

	@Override
	public String getProductUserID()
	{
		return IdentityContext.getCurrent().getUser().getProductUserMapping(IdentityContext.getCurrent().getUser().getProduct());
	}

	@Override
	public String getQueryCount()
	{
		return Utility.GetQueryCount();
	}

	@Override
	public String getAppType()
	{
		return "Android";
	}

	final private ActionEvent.Type0 _appClosed = new ActionEvent.Type0();

	@Override
	public ActionEvent.Type0 appClosed()
	{
		return _appClosed;
	}

	@Override
	public void downloadByProductCalled()
	{
		// Asks for a full download, version "0", of "<product>_DB.db" through the sync view, with
		// the map carried on a button's tag.
		HashMap<String, String> tHM = new HashMap<String, String>();
		tHM.put("Version", "0");
		tHM.put("Product", IdentityContext.getCurrent().getUser().getProduct());
		tHM.put("DBFile", String.format("%s_DB.db", IdentityContext.getCurrent().getUser().getProduct()));
		
		View v = new Button(this);
		v.setTag(tHM);
		CountDownLatch tCount = new CountDownLatch(1);
		new SyncView().DownLoadDB(v, tCount);
		// Blocks the calling thread until the download releases the latch. An interrupt ends the
		// wait early.
		try
		{
			tCount.await();
		}
		catch (InterruptedException e) {}
	}

	@Override
	public String getAbsolutePathByProduct(String relativePath)
	{
		return LocalRepository.GetCurrent().GetProductDirectory(IdentityContext.getCurrent().getUser().getProduct()).Get(relativePath, false).GetFilePath();
	}

	@Override
	public String getProgramID()
	{
		return IdentityContext.getCurrent().getUser().getProgramId();
	}

	@Override
	public HashMap<String, String> getAllConfig()
	{
		HashMap<String, String> tConfigHMap = null;
		try
		{
			// The current values are turned into config controls, then read back. Only String
			// values are returned, and any failure returns null.
			HashMap<String, Object> tCtlValueHMap = gEventConvert.GetTransactValues(true, false, null, true);
			gEventConvert.GetDataManager().setControlsValue(tCtlValueHMap, gEventConvert.BuildConfigControls(tCtlValueHMap, false));
			HashMap<String,Object> map = gEventConvert.GetDataManager().GetConfigValue();
			tConfigHMap = new HashMap<String, String>();
			for (Map.Entry<String, Object> entry : map.entrySet())
			{
				try
				{
					tConfigHMap.put(entry.getKey(), (String)entry.getValue());
				}
				catch (ClassCastException e){}
			}
		}
		catch (Exception e)
		{
			tConfigHMap = null;
		}
		return tConfigHMap;
	}

	@Override
	public void open(String fileName, String filePath)
	{
		// The PDF activity gets the file name, path and current product.
		Intent tIntent = new Intent();
		tIntent.putExtra("FileName", fileName);
		tIntent.putExtra("FilePath", filePath);
		tIntent.putExtra("Product", IdentityContext.getCurrent().getUser().getProduct());
		tIntent.setClass(this, PDFActivity.class);
		startActivity(tIntent);
	}

	@Override
	public void goProgram(String productID, String programID)
	{
		// Unlike the one-argument overload, this jump is not throttled and targets the given
		// product.
		gEventConvert.GoProgram(productID, programID);
	}
	
	@Override
	public void setKeepHybrid(boolean keepHybrid)
	{
		// onKeyDown reads this once the web view has no history left.
		gKeepHybrid = keepHybrid;
	}
}
