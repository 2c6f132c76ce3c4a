/*
 * An activity that shows a data grid to pick from, loads its rows on a worker thread, and hands
 * the chosen values back to the caller through setResult. onCreate reads intent extras and static
 * fields into the grid, builds the layout, shows a progress indicator and starts run(). run()
 * calls Process, which runs a local process flow when all work is offline and no service link is
 * pending, asks to go online when the user logged in offline, or else sends the request XML to the
 * transact service and parses the reply. Results and errors reach the UI thread as OpWinHandler
 * messages, which can step through condition stages and start the worker again while Utility's
 * static service-link flags say a link is pending.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.drarenor.Mobile.Accesses.LocalStoraging.FileInfo;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Activities.AbsBaseActivity;
import com.drarenor.Mobile.Android.MCloud.Activities.Render;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncOnLineVerification;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.Listener.DataSetClickEventHandler;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ControlFormUpdater;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.APFProcessXML;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DrareNorSelectionView extends AbsBaseActivity implements Runnable {

	/**
	 * Message codes handled by OpWinHandler; the worker thread and dialog buttons post them to
	 * drive rendering, condition stages, error display and the switch to online mode.
	 */
	protected static final int WHAT_UIRENDER = 0;
	protected static final int WHAT_EXECUTECONDITION = 1;
	private static final int WHAT_SHOWERRORMSGCLOSE = 2;
	private static final int WHAT_TURNONLINEDIALOG = 3;
	protected static final int WHAT_LAUCHVERIFICATION = 4;

	/**
	 * Intent extra keys the launching code fills; Initialize and Process read them back by these
	 * names.
	 */
	public static final String SERVICENAME = "ServiceNameSV";
	public static final String SEARCHSERVICE = "SearchService";
	public static final String PAGEWEBSERVICE = "PageWebService";
	public static final String TITLENAME = "TitleNameSV";
	public static final String MCLOUD2PRODUCT = "MCloudToProductSV";
	public static final String APPPROCFLOW = "AppProcFlowSV";
	public static final String ISALLOFFLINE = "IsAllOfflineSV";
	public static final String DIGIWINHASHMAP = "DrareNorHashMap";

	/**
	 * Static, so the launcher and listeners reach the current grid and settings; each onCreate
	 * replaces gAdvGridView, and DrareNorHashMap is read without a null check, so it is expected
	 * to be set before launch.
	 */
	public static DrareNorAdvGridView gAdvGridView = null;
	public static boolean MutiSelect = false; // MutiSelect : Checkbox ? True : False;
	public static OnClickListener EventHandler = null;
	public static OnClickListener SelectionHandler = null;
	public static DrareNorHashMap DrareNorHashMap = null;

	/**
	 * When true, the next run() reprocesses once (online only) and clears the flag before doing
	 * so.
	 */
	public static boolean gReRunProcess = false;
	public static String PagingType = "0";		//享元資料集重用GridView控件 類別類型
	public static int ParentPageTimeout = 0;		//享元資料集重用GridView控件 分頁參數Timeout

	private NavigateControl gNaviCtl = null;
	/**
	 * Initial selection passed in the "Checked" extra, used only in multi-select mode.
	 */
	private String[] gChecked = null;
	private String gServiceName = "";
	private String gSearchService = "";
	private String gPageWebService = "";
	private String gMCloudToProdXML = "";
	private HashMap<String, APFProcessXML> gAPFProcHMap = null;
	private String gSelectionTitle = "";
	/**
	 * Reply parser kept from the last online Process so SetValue can show the server message when
	 * no rows came back; SetValue clears it.
	 */
	DataTransferManager gDTM = null;

	private boolean gIsAllOffline = false;
	/**
	 * True only for the first run() after onCreate; run() clears it once the first Process returns
	 * a map.
	 */
	private boolean gIsCreate = false;
	/**
	 * Keeps the online-mode dialog from opening twice; each of its buttons and the back key
	 * release it.
	 */
	private boolean gLock = false;
	private LinearLayout gContainer = null;

	//SelectionViewBack
	public static final int SELECTIONVIEW = 1;
	/**
	 * Result codes: SELECTIONVIEW carries the Value and Text extras of a multi-select,
	 * FINISHSELECTIONVIEW only ends the screen.
	 */
	public static final int FINISHSELECTIONVIEW = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// super.onCreate and Render.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Initialize();
		Render();
		// Set after Initialize and Render, so the worker's first-load path only starts once the
		// grid and container exist.
		gIsCreate = true;
		Thread tThread = new Thread(this);
		// The indicator is shown before the thread starts; the UI render or the buttons of an
		// error dialog stop it.
		Utility.ShowProgressWaitingObject(this, null, null);
		Utility.ChangeProgressMessage(this, getString(ResourceWrapper.GetIDFromString(this, "msgSeekProduct")));
		tThread.start();
	}

	private void Initialize() {
		gSelectionTitle = this.getResources().getString(
				ResourceWrapper.GetIDFromString(this,"SelectionView_SelectItem"));
		// getExtras() is used without a null check, so launching without extras throws here.
		gServiceName = this.getIntent().getExtras().getString(SERVICENAME);
		gSearchService = this.getIntent().getExtras().getString(SEARCHSERVICE);
		gPageWebService = this.getIntent().getExtras()
				.getString(PAGEWEBSERVICE);
		gMCloudToProdXML = this.getIntent().getExtras()
				.getString(MCLOUD2PRODUCT);
		gAPFProcHMap = (HashMap<String, APFProcessXML>) this.getIntent()
				.getExtras().get(APPPROCFLOW);
		gIsAllOffline = this.getIntent().getExtras().getBoolean(ISALLOFFLINE);
		gAdvGridView = new DrareNorAdvGridView(this);
		gAdvGridView.SetAttribute("SearchServiceName", gSearchService);
		gAdvGridView.SetAttribute("PageServiceName", gPageWebService);
		gAdvGridView.SetAttribute("MultiSelect", MutiSelect);
		gAdvGridView.SetAttribute("PagingType", PagingType);	//享元資料集重用GridView控件 類別類型
		gAdvGridView.SetAttribute("PKeyField", Utility.OpenWinControl_ID);
		gAdvGridView.SetID(Utility.OpenWinControl_ID);
		// In multi-select mode the grid's starting Value is the "Checked" array from the intent,
		// which may be null when the extra is absent.
		if (MutiSelect) {
			gChecked = new String[2];
			gChecked = this.getIntent().getExtras().getStringArray("Checked");
			gAdvGridView.SetAttribute("Value", gChecked);
		}
		// The listener is cast so it can show progress on this activity; a listener of another
		// type would throw ClassCastException here.
		if (EventHandler != null) {
			((DataSetClickEventHandler) EventHandler).SetCallProgressContext(this);
			gAdvGridView.setOnClickListener(EventHandler);
		}
		if (SelectionHandler != null)
			gAdvGridView.setSelectionOnClickListener(SelectionHandler);
	}

	/**
	 * Builds a white vertical container with a navigation bar inside a scroll view; the grid is
	 * rendered here but only added to the container when WHAT_UIRENDER is handled.
	 */
	private void Render() {
		LayoutParams tContParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		ScrollView tScroll;
		gContainer = new LinearLayout(this);
		gContainer.setLayoutParams(tContParams);
		gContainer.setOrientation(LinearLayout.VERTICAL);
		gContainer.setFocusableInTouchMode(true);
		gContainer.setBackgroundColor(Color.WHITE);
		gNaviCtl = new NavigateControl(this);
		gNaviCtl.SetLeftOnClickListener(gBackPreviewClickHandler);
		gNaviCtl.SetRightVisible(false);
		gNaviCtl.Render();
		gContainer.addView(gNaviCtl);
		tScroll = new ScrollView(this);
		tScroll.setBackgroundColor(Color.WHITE);
		addContentView(tScroll, tContParams);
		tScroll.addView(gContainer);
		gAdvGridView.Render();
		gAdvGridView.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorAdvGridView);
		setTitle(gSelectionTitle);
	}

	/**
	 * Finishes the screen; in multi-select mode it returns the grid's Value and Text as
	 * SELECTIONVIEW, otherwise just FINISHSELECTIONVIEW.
	 */
	private OnClickListener gBackPreviewClickHandler = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (MutiSelect) {
				String tValue = gAdvGridView.GetValue().GetValueByKey("Value");
				String tText = gAdvGridView.GetValue().GetValueByKey("Text");
				Intent tIntent = new Intent();
				tIntent.putExtra("Value", tValue);
				tIntent.putExtra("Text", tText);
				DrareNorSelectionView.this.setResult(SELECTIONVIEW, tIntent);
			} else
				DrareNorSelectionView.this.setResult(FINISHSELECTIONVIEW);
			DrareNorSelectionView.this.finish();
		}

	};

	/**
	 * Asks for confirmation and on Yes finishes with Render.BACKTOHOME; No leaves the screen
	 * unchanged.
	 */
	private OnClickListener gBackHomeClickHandler = new OnClickListener() {

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(DrareNorSelectionView.this)
					.setTitle(DrareNorSelectionView.this.getResources().getString(ResourceWrapper.GetIDFromString(DrareNorSelectionView.this,"SelectionView_Ask")))
					.setMessage(DrareNorSelectionView.this.getResources().getString(ResourceWrapper.GetIDFromString(DrareNorSelectionView.this,"SelectionView_IsBackHome")))
					.setPositiveButton(DrareNorSelectionView.this.getResources().getString(ResourceWrapper.GetIDFromString(DrareNorSelectionView.this,"SelectionView_Yes")),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent tIntent = new Intent();
									DrareNorSelectionView.this.setResult(Render.BACKTOHOME, tIntent);
									DrareNorSelectionView.this.finish();
								}
							}
					)
					.setNegativeButton(DrareNorSelectionView.this.getResources().getString(ResourceWrapper.GetIDFromString(DrareNorSelectionView.this,"SelectionView_No")),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}
					)
					.show();
		}

	};

	/**
	 * Runs on the worker thread and returns a map with TitleName and ResultDataList, or null when
	 * the online-mode dialog was requested; any exception is turned into a WHAT_SHOWERRORMSGCLOSE
	 * message, and the map is then returned without those keys.
	 */
	private HashMap<String, Object> Process() throws Exception {
		HashMap<String, Object> tHMap = new HashMap<String, Object>();
		try {
			List<Element> tResultDataList;

			// The local flow is used only when everything is offline and no process-flow service
			// link is pending.
			if (gIsAllOffline && Utility.AppProcFlowServiceLink.equals("")) {
				AppProcFlowManager tAPFMgr = new AppProcFlowManager(gAPFProcHMap,gAdvGridView,DrareNorHashMap);
				// Reset before the flow runs, so unless the flow sets it again, run() skips its
				// service-link branch after this pass.
				Utility.NeedRunServiceLink = false;
				tResultDataList = tAPFMgr.GetResultDataElementList("",gServiceName);
				String tTitleName = tAPFMgr.GetProgramSubTitle();

				// An empty subtitle falls back to the TITLENAME extra, then to "", so TitleName
				// never holds null.
				if (tTitleName.equals(""))
				{
					tTitleName = this.getIntent().getExtras()
							.getString(TITLENAME);
					if (tTitleName == null)
						tTitleName = "";
				}
				tHMap.put("TitleName", tTitleName);
				tHMap.put("ResultDataList", tResultDataList);

                // collect the SQL exception list
                List<String> tSqlExeExceptionList=tAPFMgr.GetExceptionCtlList();
                // Joins the failed control names, e.g. ["A","B"] gives "[A], [B]"; the joined text
                // only decides whether to toast, since the shown text is the SQLError000 resource.
                String tErrStr="";
                for(String tStr:tSqlExeExceptionList)
                {
                     if(tErrStr.equals(""))
                     {
                         tErrStr=String.format("[%s]", tStr);
                     }
                     else
                     {
                         tErrStr=String.format("%s, [%s]", tErrStr,tStr);
                     }
                }
                if (!tErrStr.equals("")) {
                    tErrStr=ResourceWrapper.GetString(DrareNorSelectionView.this, "SQLError000");
                    Utility.InvokeUIThreadToast(DrareNorSelectionView.this, tErrStr, false);
                }
                tSqlExeExceptionList.clear();

			} else if (Boolean.parseBoolean(ConfigurationContext.getCurrent()
					.getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin"))
					&& IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
					// With offline login enabled and the user in offline mode, this asks to go
					// online and returns null, so run() neither sets values nor posts a render.
					OpWinHandler.sendEmptyMessage(WHAT_TURNONLINEDIALOG);
					tHMap = null;
			}
			
			else {
					// These service names from DrareNorHashMap replace the ones set from the intent
					// in Initialize().
					gAdvGridView.SetAttribute("SearchServiceName", DrareNorHashMap.SearchService);
					gAdvGridView.SetAttribute("PageServiceName", DrareNorHashMap.PagedService);

						// Any network state other than "None" counts as reachable; with none, an
						// error message is posted and the map stays empty.
						if ( !CurrentDevice.CheckNetworkState(this).equals("None") ) {
							DGWJSONObject tDGWObj = new DGWJSONObject();


							SiteContext tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

			                Document tM2PDoc=XmlParser.GetXMLStringToDocument(gMCloudToProdXML);
			                Document tResultDoc;
			                try
			                {
					          LogContext.GetCurrent().Write("DrareNorSelectionView.Process()",LogLevel.Debug,"Transact 送出請求");
			                  // Sends the request XML built from the MCLOUD2PRODUCT extra (or its
			                  // edited copy from run()) and blocks up to
			                  // DrareNorHashMap.TransactionTimeOut.
			                  tResultDoc=tSiteContext.TransactService.Transact(tM2PDoc, DrareNorHashMap.TransactionTimeOut);
			                  LogContext.GetCurrent().Write("DrareNorSelectionView.Process()",LogLevel.Debug,"Transact 收到結果");
			                }
			                catch(Exception ex)			                
			                {
			                	String s="";
			                	// A failure whose message is exactly "404" becomes Error814 and
			                	// any other becomes Error813; the outer catch maps these codes to
			                	// the msgError814 and msgError813 texts.
			                	if ("404".equals(ex.getMessage()))
			                	{
			                		s="Error814";
			                	}
			                	else
			                	{
			                		s="Error813";
			                	}
			                	throw new Exception(s);
			                }
			                tDGWObj.ProductToMCloud=ConvertTool.ConvertDocumentToString(tResultDoc);
			        		// The code stays Success unless the reply is wrapped in mmtransaction
			        		// with a payload; then the first payload element replaces the reply
			        		// and the code comes from the wrapper.
			        		tDGWObj.SetCode("Success");
		                    if (tDGWObj.ProductToMCloud.contains("mmtransaction")) {
		                        //<mmtransaction><payload><Root> tag
		                    	DataTransferManager tDTM=new DataTransferManager(tDGWObj.ProductToMCloud);
		                        List<Element> tList=tDTM.GetSpecificTagValueList("payload");

		                        if (tList !=null && tList.size()>0) {
		                            tDGWObj.ProductToMCloud=XmlParser.elementToString(tList.get(0));
		                            tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
		                        }
		                    }

							DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
							gDTM = tDTM;
							String tTitleName = "";
							// A missing subtitle is ignored here and handled by the fallback
							// below.
							try {
								tTitleName = tDTM.GetProgramSubTitle();
							} catch (Exception e) {
							}
							if (tTitleName.equals(""))
							{
							 tTitleName = this.getIntent().getExtras().getString(TITLENAME);
							 if (tTitleName == null)
							  tTitleName = "";
							}
							// Judge Remote datacontrol multiselect tag is exist	
							String tMutiSelect = tDTM.GetSpecificTagValue("MultiSelect");
							// The reply can override multi-select: any value other than "true" in
							// any letter case turns it off, an absent tag keeps the current
							// setting, and the static field carries the change to later screens.
							if (tMutiSelect != null ) {
								MutiSelect = tMutiSelect.toLowerCase().equals("true") ? true : false;

								gAdvGridView.SetAttribute("MultiSelect", MutiSelect);
							}
							String tMessage = tDTM.GetMessage();
							// A non-empty server message is toasted when the result is true and
							// shown in an alert dialog otherwise.
							if ( !tMessage.trim().equals("")) {
								if (tDTM.GetResult() == true) {
									Utility.InvokeUIThreadToast(this, tMessage.trim(), true);
								}
								else {
									Utility.InvokeUIThreadAlertDialog(this, tMessage.trim());
								}
							}
							//判定是否有應用程序流程網頁服務要執行
							if (!Utility.AppProcFlowServiceLink.equals(""))
							{
								// A pending process-flow link sets both flags, so the handler and
								// run() go through another service round.
								Utility.NeedRunServiceLink = true;
								DrareNorHashMap.NeedRunServiceLink = true;
							}
							tResultDataList = tDTM.GetResultData();

							tHMap.put("TitleName", tTitleName);
							tHMap.put("ResultDataList", tResultDataList);
						}
						else
						{
							// No network: the error dialog replaces the render and the returned
							// map stays empty.
							Message tMsg= new Message();
							tMsg.what=WHAT_SHOWERRORMSGCLOSE;
							tMsg.obj=getString(ResourceWrapper.GetIDFromString(this, "msgError812"));
							OpWinHandler.sendMessage(tMsg);
						}
			}
		} catch(Exception e)
		{
			// Known codes map to resource text and any other message is shown as an execution
			// error with e.getMessage(); String.valueOf turns a null message into "null" so the
			// switch does not throw.
			String tErr = "";

			switch(String.valueOf(e.getMessage()))
			{
			case "Error813" :
				tErr=getResources().getString(ResourceWrapper.GetIDFromString(this, "msgError813"));
				break;
			case "Error814" :
				tErr=getResources().getString(ResourceWrapper.GetIDFromString(this, "msgError814"));
				break;
			default:
				tErr = String.format("%s: %s\n%s:  %s", getResources().getString(ResourceWrapper.GetIDFromString(this, "EventConvert_ExecutionErr")), null,getResources().getString(ResourceWrapper.GetIDFromString(this, "EventConvert_ErrMsg")),e.getMessage());
				break;
			}
			LogContext.GetCurrent().Write("EventConvert-EventRelay", LogLevel.Error, tErr, e);

			// Posted rather than shown directly because this runs on the worker thread.
			Message tMsg= new Message();
			tMsg.what=WHAT_SHOWERRORMSGCLOSE;
			tMsg.obj=tErr;
			OpWinHandler.sendMessage(tMsg);
		}
		return tHMap;
	}
	/**
	 * Created in a field initializer on the activity's thread, so every case runs on the UI thread
	 * while the worker only posts messages.
	 */
	private Handler OpWinHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_UIRENDER: // For rend UI method.
				// Stage 0 means no condition stage is pending, so the grid is shown; otherwise the
				// same map is forwarded to WHAT_EXECUTECONDITION.
				if (DrareNorHashMap.ConditionStage == 0) {
					HashMap<String, Object> tHMap = ((HashMap<String, Object>) msg.obj);

					// NeedRunServiceLink is false on the offline path and after a service-link
					// round, so the map is dropped and SetValue(null) changes nothing. The worker
					// posted title and data to this thread before this message.
					if (!Utility.NeedRunServiceLink) {
						tHMap = null;
					}
					SetValue(tHMap);
					// Removed before adding so a second render does not fail on a grid that
					// already has a parent.
					gContainer.removeView(gAdvGridView);
					gContainer.addView(gAdvGridView);
					Utility.AppProcFlowServiceName="";
					Utility.StopAllProgressWaitingObject();
				} else {
					Message tMsg = new Message();
					tMsg.what = WHAT_EXECUTECONDITION;
					tMsg.obj = msg.obj;
					OpWinHandler.sendMessage(tMsg);
				}
				break;
			case WHAT_EXECUTECONDITION:
				HashMap<String, Object> tHMap = ((HashMap<String, Object>) msg.obj);
				// Cleared before the stage runs, so only a link set by this stage starts another
				// worker round.
				Utility.AppProcFlowServiceLink = "";
				DrareNorHashMap.NeedRunServiceLink = false;
				AppProcFlowManager tAPFMgr = new AppProcFlowManager(gAPFProcHMap, gAdvGridView, DrareNorHashMap);
				tAPFMgr.ExcuteAPFConditionStage(gServiceName, gAdvGridView);
				// A new worker with gIsCreate false takes run()'s service-link branch, which posts
				// WHAT_UIRENDER on success; without a link the grid renders at stage 0, and
				// nothing is posted while a stage is still above 0.
				if (Utility.NeedRunServiceLink) {
					Thread tThread = new Thread(DrareNorSelectionView.this);
					tThread.start();
				} else {
					if (DrareNorHashMap.ConditionStage == 0) {
						Message tMsg = new Message();
						tMsg.what = WHAT_UIRENDER;
						tMsg.obj = tHMap;
						OpWinHandler.sendMessage(tMsg);
					}
				}
				break;
			case WHAT_SHOWERRORMSGCLOSE:
				// Any error drops the pending service link.
				Utility.AppProcFlowServiceLink = "";
				Utility.NeedRunServiceLink = false;

				//進度開窗轉錯誤訊息需將錯誤訊息轉譯
				String tErrorMsg = (String) msg.obj;
				tErrorMsg = ConvertTool.ErrorMessageRhetoric(DrareNorSelectionView.this, tErrorMsg);

				// An empty translated message shows no dialog and leaves the progress indicator
				// running.
				if (!tErrorMsg.equals("")) {
					new AlertDialog.Builder(DrareNorSelectionView.this)
					.setTitle(getString(ResourceWrapper.GetIDFromString(DrareNorSelectionView.this, "msgTiWrongFeed")))
					.setMessage(tErrorMsg)
					.setPositiveButton(getString(ResourceWrapper.GetIDFromString(DrareNorSelectionView.this, "msgOptionSubmit")), 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The log file is looked up by today's date in the yyyyMMdd pattern
							// with ".txt" appended, and is attached only if it exists.
							final String logFormat = "yyyyMMdd";
							SimpleDateFormat logDateTimeFormat = new SimpleDateFormat(logFormat);
							Calendar tCal = Calendar.getInstance();
							Date tDate = tCal.getTime();
							Uri uri=null;
							// attach today's log file to the mail
							try {
								File f=null;
								FileInfo fi = LocalRepository.GetCurrent().GetLogDirectory().Get(String.format("%s.txt", logDateTimeFormat.format(tDate)),false);
								if (fi != null) {
									f = fi.GetContent();
									uri=Uri.fromFile(f);
								}
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/html");
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] {ResourceWrapper.GetString(DrareNorSelectionView.this, "ErrorMailAddress")});
								intent.putExtra(Intent.EXTRA_SUBJECT, getString(ResourceWrapper.GetIDFromString(DrareNorSelectionView.this, "msgTiWrongFeed")));
								intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""));
								if (uri != null) {
									intent.putExtra(Intent.EXTRA_STREAM, uri);
								}
								// Progress stops before the mail chooser opens; any failure here
								// is swallowed, so the dialog just closes.
								Utility.StopProgressWaitingObject(DrareNorSelectionView.this);
								startActivity(Intent.createChooser(intent, "Send Mail..."));
							} catch(Exception e) {
							}
						} 
					}).setNegativeButton(getString(ResourceWrapper.GetIDFromString(DrareNorSelectionView.this, "msgOptionCancel")),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// With a condition stage left, Cancel continues it with a null
									// map; otherwise it stops progress and clears both service
									// names.
									if (DrareNorHashMap.ConditionStage > 0){
										DrareNorSelectionView.this.OpWinHandler.sendEmptyMessage(WHAT_EXECUTECONDITION);
									}
									else{
										Utility.StopProgressWaitingObject(DrareNorSelectionView.this);
										DrareNorHashMap.SearchService="";
										DrareNorHashMap.PagedService="";
									}

								}
							}).show();
				}
				break;

			case WHAT_TURNONLINEDIALOG :
				if (gLock)
					break;

				gLock = true;

				// Built on Utility.CurrentContext, not necessarily this activity.
				AlertDialog tDialog = new AlertDialog.Builder(Utility.CurrentContext)
				.setMessage(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgWhetherOnlinMode")))
				.setPositiveButton(
						Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgOptionCancel")), 	
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								gLock = false;
								Utility.StopAllProgressWaitingObject();
							}
						}
				)
				.setNegativeButton(
						ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgOptionOnline"), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								gLock = false;
								OpWinHandler.sendEmptyMessage(WHAT_LAUCHVERIFICATION);
							}
						}
				)
				.show();
				// Not cancelable, so the back key only releases the lock; returning false lets the
				// dialog handle the key as usual.
				tDialog.setCancelable(false);
				tDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK)
							gLock = false;
						return false;
					}
				});
				break;

			case WHAT_LAUCHVERIFICATION :
				// Verification runs asynchronously with the context and false as its arguments.
				AsyncOnLineVerification tCheckNet = new AsyncOnLineVerification(Utility.CurrentContext);
				Object[] tObjects = {Utility.CurrentContext, false};
				tCheckNet.execute(tObjects);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Null-safe: the title is set only when present, and an error while filling rows is swallowed.
	 */
	private void SetValue(HashMap<String, Object> pHMap) {
		if (pHMap != null && pHMap.containsKey("TitleName"))
			gNaviCtl.SetTitleName(String.valueOf(pHMap.get("TitleName")));
		if (pHMap != null && pHMap.containsKey("ResultDataList")) {
			try {
				this.SetValue(pHMap.get("ResultDataList"));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A null or empty list shows the stored reply's message, as a toast on success or an alert
	 * otherwise; any other list fills the grid. A non-List argument throws ClassCastException.
	 */
	public void SetValue(Object pParameter) throws Exception {
		List<Element> tResultDataList = (List<Element>) pParameter;
		if (tResultDataList == null || tResultDataList.size() <= 0)
		{
            if (gDTM != null) {
                if(gDTM.GetResult()) {
                    Utility.InvokeUIThreadToast(this, gDTM.GetMessage(),true);
                } else
                {
                    Utility.InvokeUIThreadAlertDialog(this, gDTM.GetMessage());
                }
            }
		}
		else
			ControlFormUpdater.UpdateControlValue(tResultDataList, gAdvGridView,
					null);
		// Cleared so each reply's message is shown at most once.
		gDTM = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tResult = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MutiSelect) {
				String tValue = gAdvGridView.GetValue().GetValueByKey("Value");
				String tText = gAdvGridView.GetValue().GetValueByKey("Text");
				Intent tIntent = new Intent();
				tIntent.putExtra("Value", tValue);
				tIntent.putExtra("Text", tText);
				DrareNorSelectionView.this.setResult(SELECTIONVIEW, tIntent);
			}
			this.finish();
		}
		else{
			tResult = super.onKeyDown(keyCode, event);
		}
		return tResult;
	}

	@Override
	public void run() {
		try {
			Looper.prepare();
			HashMap<String, Object> tHMap = new HashMap<String, Object>();

			if (gIsCreate)
			{
				tHMap = Process();
				if (tHMap != null)
				{
					// The screen is shown by now, so its views are set on the UI thread.
					final HashMap<String, Object> tCreateHMap = tHMap;
					runOnUiThread(() -> SetValue(tCreateHMap));
					gIsCreate = false;
					Message tMsg = new Message();
					// With neither a process-flow link nor a service name, condition stages are
					// skipped and the grid renders; the return also skips the rerun and
					// service-link branches below.
					if (Utility.AppProcFlowServiceLink.equals("") && gServiceName.equals("")) {
						//因路徑`AppProcFlowSV`, `ServiceNameSV`都為空 ,故不進入內部
						tMsg.what = WHAT_UIRENDER;
						tMsg.obj = tHMap;
						OpWinHandler.sendMessage(tMsg);
						return;
					}
					tMsg.what = WHAT_EXECUTECONDITION;
					tMsg.obj = tHMap;
					OpWinHandler.sendMessage(tMsg);
				}
			}
			if (gReRunProcess)
			{
				gReRunProcess = false;
				// Only an online user gets the rerun; otherwise a message carrying the
				// limited-network text is posted.
				if (IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Online){
					final HashMap<String, Object> tReRunHMap = Process();
					runOnUiThread(() -> SetValue(tReRunHMap));
				}
				else{
					Message tMsg= new Message();
					tMsg.what = 7;
					tMsg.obj = this.getString(ResourceWrapper.GetIDFromString(this, "msgLimitedNetworkCapacity"));
					OpWinHandler.sendMessage(tMsg);
				}
			}
			else
			{
				if (Utility.NeedRunServiceLink) {
					// Replaces the text of the first ServiceName element with the pending link and
					// stores the edited XML, so Process sends it; the element is expected to have
					// a text child.
					Document tDoc = XmlParser.GetXMLStringToDocument(gMCloudToProdXML);
					Element tElement = XmlParser.GetFirstNElementByTagName(tDoc.getDocumentElement(), "ServiceName");
					tElement.getChildNodes().item(0).setNodeValue(Utility.AppProcFlowServiceLink);
					gMCloudToProdXML = ConvertTool.ConvertDocumentToString(tDoc);
					HashMap<String, Object> tHMap1 = Process();
					if (tHMap1 != null)
					{
					runOnUiThread(() -> SetValue(tHMap1));
					// Clearing the link and flag after a result keeps the next render or worker
					// pass from starting the same link again.
					Utility.AppProcFlowServiceLink = "";
					Utility.NeedRunServiceLink = false;
					Message tMsg = new Message();
					tMsg.what = WHAT_UIRENDER;
					tMsg.obj = tHMap1;
					OpWinHandler.sendMessage(tMsg);
					}
				}
			}
		}catch (Exception ex){
			// The error dialog takes the place of the render, and its buttons end the progress.
			Message tMsg = new Message();
			tMsg.what = WHAT_SHOWERRORMSGCLOSE;
			tMsg.obj = String.valueOf(ex.getMessage());
			OpWinHandler.sendMessage(tMsg);
		}
	}
}
