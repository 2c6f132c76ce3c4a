/*
 * Android screen that uploads locally stored collection records and downloads per-product database
 * files. onCreate builds the tab bar from the "SyncType" intent extra, wires the record list, and
 * renders one download item for the basic database plus one per product in the user's mapping.
 * onResume reloads the Collections table into gDataListSrcHMap and binds it to the list. Tapping
 * the sync layout or a database item opens the shared progress dialog and starts an AsyncSyncView
 * task, but only when no earlier task is still running. Tapping a record opens Render with its
 * program XML and edit permission, and the delete and warning handlers are passed to each list
 * adapter.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncOnLineVerification;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncSyncView;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.IValidateEvent;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDBFileItem;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorProgressBar;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.Synchronize.SyncDataListAdapter;
import com.drarenor.Mobile.Android.MCloud.Synchronize.SyncViewTag;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;

public class SyncView extends AbsBaseActivity {
	/**
	 * ID, PRODUCT, PROGRAMID, PROGRAMNAME, DATE and KEYFIELD are both Collections column names and
	 * keys in each record's map, while MTOPXML, HistoryP2M, SYNCSTATUS and MESSAGE are map keys
	 * only, filled from other columns or from defaults.
	 */
	private final String ID 		            = "Id";
	private final String PRODUCT 	            = "Product";
	private final String PROGRAMID 	            = "ProgramID";
	private final String PROGRAMNAME            = "ProgramName";
	private final String DATE 		            = "Date";
	private final String MTOPXML 	            = "MCloudToProduct";
	private final String HistoryP2M             = "HistoryProdToMCloud";
	private final String KEYFIELD	            = "KeyField";
	private final String SYNCSTATUS             = "SyncStatus";
	private final String MESSAGE	            = "Message";

	// Objects
	private TextView gBusiText = null;				// Title of tab of 业务数据
	private ListView gListView = null;
	/**
	 * One listener instance is shared by every database item, created on the first InitDBSyncView
	 * call and reused when the items are rebuilt.
	 */
	private DBSyncListener gDBSyncListener = null;
	/**
	 * Keyed by trimmed record ID in cursor order; this same instance is handed to every
	 * SyncDataListAdapter and to the business sync task, so changes made by either are seen by the
	 * other.
	 */
	LinkedHashMap<String, HashMap<String,String>> gDataListSrcHMap = null;
	/**
	 * Holds the last started task; a new one is created only when this is null or FINISHED, so at
	 * most one sync runs at a time from this screen.
	 */
	private AsyncSyncView gAsyncSyncView = null;
	/**
	 * Replaced with a new dialog every time a sync is requested, whether or not a task then
	 * starts.
	 */
	private DrareNorProgressBar gProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this call stays first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(ResourceWrapper.GetIDFromLayout(this,"syncview_activity"));
		Initialize();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume makes the list match the Collections table whenever the screen
		// comes back to the foreground, for example after Render closes.
		InitProgramListDatas();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The current user's product is cleared whenever this screen leaves the foreground; the
		// null check skips this when no user is signed in.
		if (IdentityContext.getCurrent().getUser() != null){
			IdentityContext.getCurrent().getUser().setProduct("");
		}
		super.onPause();
	}

	// Build the tab bar
	private void BuildTabBar(String pType) {
		LinearLayout tabTitle = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "tabdbproglist"));
		tabTitle.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;

		final Button tBtnProgram = new Button(this);// 业务同步
		tBtnProgram.setText(ResourceWrapper.GetString(this,"sync_tab_business"));
		tBtnProgram.setTextSize(18);
		tBtnProgram.setTextColor(getResources().getColor(ResourceWrapper.GetIDFromColor(this, "TabHost_Font")));
		// A width of 1 with weight 1.0 lets the weights decide the size, so when both buttons are
		// present they split the panel width equally.
		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f); 
		tBtnProgram.setLayoutParams(tParams);

		final Button tBtnSyncDB = new Button(this);//配置资料同步
		// This overload takes a resource ID, which setText resolves to the string, unlike the
		// GetString call used for the business button.
		tBtnSyncDB.setText(ResourceWrapper.GetIDFromString(this,"sync_tab_configdata"));
		tBtnSyncDB.setTextSize(18);
		tBtnSyncDB.setTextColor(getResources().getColor(ResourceWrapper.GetIDFromColor(this, "TabHost_Font")));
		LinearLayout.LayoutParams tParams1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f); 
		tBtnSyncDB.setLayoutParams(tParams1);

		final LinearLayout tSyncLayout = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "synclayout"));
		LinearLayout tTabPanel = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "TabBarPanel"));
		if (pType.equals("1")) {
			// 业务同步
			tTabPanel.addView(tBtnProgram);
			tBtnProgram.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this, "bluebuttonon"));
			((LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "tabdbproglist"))).setVisibility(View.VISIBLE);
			tSyncLayout.setVisibility(View.VISIBLE);
		} else if (pType.equals("2")) {
			// 配置资料同步
			tTabPanel.addView(tBtnSyncDB);
			tBtnSyncDB.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this, "bluebuttonon"));
			((LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "tabdbproglist"))).setVisibility(View.GONE);
			tSyncLayout.setVisibility(View.GONE);
		} else {
			// 显示两个页签，默认显示业务同步
			tTabPanel.addView(tBtnProgram);
			tTabPanel.addView(tBtnSyncDB);
			tBtnProgram.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this, "bluebuttonon"));
			tBtnSyncDB.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this, "bluebuttonoff"));
			((LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "tabdbproglist"))).setVisibility(View.VISIBLE);
			tSyncLayout.setVisibility(View.VISIBLE);
		}

		// Both click listeners are attached in every mode, although in modes "1" and "2" only one
		// of the buttons is added to the panel.
		tBtnProgram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				tBtnProgram.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(SyncView.this, "bluebuttonon"));
				tBtnSyncDB.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(SyncView.this, "bluebuttonoff"));
				((LinearLayout) findViewById(ResourceWrapper.GetIDFromID(SyncView.this, "tabdbproglist"))).setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(ResourceWrapper.GetIDFromID(SyncView.this, "synclayout"))).setVisibility(View.VISIBLE);
			}
		});

		tBtnSyncDB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				tBtnSyncDB.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(SyncView.this, "bluebuttonon"));
				tBtnProgram.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(SyncView.this, "bluebuttonoff"));
				((LinearLayout) findViewById(ResourceWrapper.GetIDFromID(SyncView.this, "tabdbproglist"))).setVisibility(View.GONE);
				((LinearLayout) findViewById(ResourceWrapper.GetIDFromID(SyncView.this, "synclayout"))).setVisibility(View.GONE);
			}
		});

		// Tapping the sync area starts a business upload of every record currently held in
		// gDataListSrcHMap.
		tSyncLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					gProgressDialog = new DrareNorProgressBar(
							SyncView.this, ResourceWrapper.GetIDFromStyle(SyncView.this, "style_noback_dialog"));
					gProgressDialog.Title = ResourceWrapper.GetString(SyncView.this,"ProgressBar_Title_Transaction");
					gProgressDialog.Description = ResourceWrapper.GetString(SyncView.this,"ProgressBar_Msg_ConnectServer");
					gProgressDialog.SetIndeterminate(true);
					gProgressDialog.Open();

					if (gAsyncSyncView == null
							|| gAsyncSyncView.getStatus() == AsyncTask.Status.FINISHED) {
						gAsyncSyncView = new AsyncSyncView();
						// Business sync passes four slots (context, dialog, record map, mode
						// "business"); DownLoadDB passes five, with its latch at index 4.
						Object[] tObjects = new Object[4];
						tObjects[0] = SyncView.this;
						tObjects[1] = gProgressDialog;
						tObjects[2] = gDataListSrcHMap;
						tObjects[3] = "business";
						gAsyncSyncView.execute(tObjects);
					}
				} catch (Exception ex) {
				}
			}
		});
	}

	/**
	 * Order matters: the tab bar must exist before the list is configured, and InitDBSyncView
	 * needs the layouts found here.
	 */
	private void Initialize() {
		String tSyncType = getIntent().getStringExtra("SyncType");

		BuildTabBar(tSyncType);

		gListView = (ListView) findViewById(ResourceWrapper.GetIDFromID(this, "listview"));
		gListView.setEmptyView(findViewById(ResourceWrapper.GetIDFromID(this,"txtempty")));
		gListView.setVerticalScrollBarEnabled(false);
		gListView.setCacheColorHint(Color.WHITE);

		// Opens a record for editing in Render unless the row is a call-log entry or has already
		// synced successfully.
		gListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,long id) {
				try {
					SyncViewTag tViewTag = (SyncViewTag) v.getTag();
					
					if(tViewTag.IsUnSyncCallLog == true){
						return;
					}
					
					// 如果当前状态为成功时，不允许打开进行建档编辑
		            if (tViewTag.SyncStatus.equals(DrareNorEnums.EnumSyncStatus.SUCCESS)) {
		                return;
		            }

					String tId 			= tViewTag.Id;
					String tHistoryP2M 	= tViewTag.HistoryP2M;
					// Program ID and product come from the row's TextViews, not from
					// gDataListSrcHMap.
					String tProgramID 	= tViewTag.TxtProgramID.getText().toString();
					String tProduct 	= tViewTag.TxtProduct.getText().toString();
					// Edit mode defaults to "true" and XML to empty, so Render still opens with
					// these values if either database read below fails, because that inner catch
					// ignores the error.
					String tModifyModeValue = "true";
					String tXMLContent = "";
					try {
						// 获取ProgramInfo中的XMLContent到Render中进行显示
						Database tBasicDB = LocalRepository.GetCurrent().GetBasicDatabase();
						// Both columns are trimmed before comparison, so stored values with
						// surrounding spaces still match; only the first matching row's XMLContent
						// is used.
						Cursor tBasicCursor = tBasicDB.Select(
								"ProgramInfo", new String[]{"XMLContent"}, 
								"trim(ProgramID)=? AND trim(Product)=?", 
								new String[] { tProgramID, tProduct },null, null, null);
						tBasicCursor.moveToFirst();
						if(tBasicCursor.getCount() > 0){
							tXMLContent = tBasicCursor.getString(tBasicCursor
									.getColumnIndex("XMLContent"));
						}
						// 判断用户是否具备在待同步列表进行建档编辑功能
						Cursor tFindModifyCursor = tBasicDB.Select(
								"ApplicationConfig", new String[] { 
								"ConfigKey",
								"ConfigValue" },
								null, null, null, null, null);
						// Scans every ApplicationConfig row for the key "CollectionDataEdit" and
						// stops at the first match; a stored value of "false" gives "false", an
						// empty value gives "true", and no matching row keeps the default "true".
						tFindModifyCursor.moveToFirst();
						if (tFindModifyCursor.getCount() > 0) {
							for (int i = 0; i < tFindModifyCursor.getCount(); i++) {
								if (tFindModifyCursor
										.getString(
												tFindModifyCursor
														.getColumnIndex("ConfigKey"))
										.equals("CollectionDataEdit")) {
									// true -允许编辑,false -禁止编辑
									tModifyModeValue = tFindModifyCursor
											.getString(tFindModifyCursor
													.getColumnIndex("ConfigValue"));
									// 空值时默认允许编辑
									if (tModifyModeValue.equals("")) {
										tModifyModeValue = "true";
									}
									break;
								}
								tFindModifyCursor.moveToNext();
							}
						}
					} catch (Exception ex) {
					}

					// Record ID, history XML, program and product go to Render along with the edit
					// flag and program XML looked up above.
					Intent tIntent = new Intent();
					tIntent.setClass(SyncView.this, Render.class);
					tIntent.putExtra("MODIFYMODE", tModifyModeValue);
					tIntent.putExtra("XMLCONTENT", tXMLContent);
					tIntent.putExtra("HISTORYXML", tHistoryP2M);
					tIntent.putExtra("MODIFYID", tId);
					tIntent.putExtra("PROGRAMID", tProgramID);
					tIntent.putExtra("PRODUCT", tProduct);
					SyncView.this.startActivity(tIntent);

				} catch (Exception ex) {
					LogContext.GetCurrent()
					.Write("onItemClick",
							LogLevel.Error,
							(ex.getMessage() == null ? "ex.getMessage() is null": ex.getMessage()), ex);
				}
			}
		});

		InitDBSyncView();

		gBusiText = (TextView) findViewById(ResourceWrapper.GetIDFromID(this, "tabbusisync"));
	}

	/**
	 * Rebuilds the download items: the basic database first in the MCloud layout, then one item
	 * per mapped product in the product layout, each showing its locally known version.
	 */
	private void InitDBSyncView() {
		LinearLayout tMLayout = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(Utility.CurrentContext,"linMCloudLayout"));
		LinearLayout tPLayout = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(Utility.CurrentContext,"linProductLayout"));
		// Clearing both layouts first keeps repeated calls, such as from RefreshTabHostContent,
		// from adding duplicate items.
		tMLayout.removeAllViews();
		tPLayout.removeAllViews();

		if (gDBSyncListener == null) {
			gDBSyncListener = new DBSyncListener();
		}

		try {
			DrareNorDBFileItem tMDBItem = new DrareNorDBFileItem(this);
			
			// The basic database is always the first item, under product "DRARENOR".
			tMDBItem.DBFileName = "DrareNorBasic.db";
			tMDBItem.DBVersion = ConfigurationContext.getCurrent().getConfig(
					Scope.UserPersistence, Category.System,"EmbeddedDBVersion");
			tMDBItem.Product = "DRARENOR";
			tMDBItem.SetOnClickListener(gDBSyncListener);
			tMDBItem.Render();
			tMLayout.addView(tMDBItem,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

			// Product keys come from the current user's mapping; the order of items follows that
			// map's iteration order.
			Iterator<?> tProductKey = IdentityContext.getCurrent().getUser().getUserMapping().keySet().iterator();
			while (tProductKey.hasNext()) {
				String tKey = tProductKey.next().toString();
				// DRARENOR is skipped because the basic database item already covers it.
				if (!tKey.trim().equals("DRARENOR")) {
					DrareNorDBFileItem tPDBItem = new DrareNorDBFileItem(Utility.CurrentContext);
					tPDBItem.Product = tKey;
					// A product key "ABC" gives file "ABC_DB.db" and config key "pkg.abc"; only
					// the DRARENOR comparison uses the trimmed key, so both names use the key
					// exactly as stored.
					tPDBItem.DBFileName = String.format("%s_DB.db", tKey);
					// Version "0.0" is shown when the product file is absent from the user
					// directory, and also when the file exists but its config entry is empty.
					if (LocalRepository.GetCurrent().GetUserDirectory().Exist(tPDBItem.DBFileName) == false)
						tPDBItem.DBVersion = "0.0";
					else {
						String productDBName = String.format("pkg.%s", tKey.toLowerCase());
						String productDBVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Product,productDBName);
						if (productDBVersion.equals("")) {
							productDBVersion = "0.0";
						}
						tPDBItem.DBVersion = productDBVersion;
					}
					tPDBItem.SetOnClickListener(gDBSyncListener);
					tPDBItem.Render();
					tPLayout.addView(tPDBItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}			
		} catch (Exception ex) {
			// Any failure stops the loop, so items added before the error stay on screen and later
			// products are missing.
			LogContext.GetCurrent().Write("InitDBSyncView", LogLevel.Error,ex.getMessage(), ex);
		}
	}

	// Display all of data in gListView
	private void InitProgramListDatas() {
		try {
			// Clearing rather than replacing keeps the same map object that a running business
			// sync task was given.
			if (gDataListSrcHMap == null) {
				gDataListSrcHMap = new LinkedHashMap<String, HashMap<String,String>>();
			}else{
				gDataListSrcHMap.clear();	// remove all values from hashmap
			}

			Cursor tCursor = LocalRepository.GetCurrent().GetCollectionDatabase().Select(
					"Collections",new String[] {
							ID, PROGRAMID, DATE, "XmlData",
							"History", PRODUCT,PROGRAMNAME, KEYFIELD}
					, null, null, null, null, null);
			tCursor.moveToFirst();
			if (tCursor.getCount() > 0) {
				for (int i = 0; i < tCursor.getCount(); i++) {
					HashMap<String,String> tItemHMap = new HashMap<String,String>();
					// IDs are trimmed before use as map keys, which matches the trim(ID)
					// comparison used when deleting a record.
					String tID 		= tCursor.getString(tCursor.getColumnIndex(ID)).trim();
					String tProgramID 	= tCursor.getString(tCursor.getColumnIndex(PROGRAMID)).trim();
					String tDate 		= tCursor.getString(tCursor.getColumnIndex(DATE));
					String tM2PXML 		= tCursor.getString(tCursor.getColumnIndex("XmlData")).trim();
					String tHistoryP2M 	= tCursor.getString(tCursor.getColumnIndex("History")).trim();
					String tProduct 	= tCursor.getString(tCursor.getColumnIndex(PRODUCT)).trim();
					String tProgramName = tCursor.getString(tCursor.getColumnIndex(PROGRAMNAME)).trim();
					String tKeyField   	= tCursor.getString(tCursor.getColumnIndex(KEYFIELD)).trim();

					tItemHMap.put(ID, tID);
					tItemHMap.put(PRODUCT, tProduct);
					tItemHMap.put(PROGRAMID, tProgramID);
					tItemHMap.put(PROGRAMNAME, tProgramName);
					tItemHMap.put(DATE, tDate);
					tItemHMap.put(MTOPXML, tM2PXML);
					tItemHMap.put(HistoryP2M, tHistoryP2M);
					tItemHMap.put(KEYFIELD, tKeyField);
					// Each load resets status and message, so results of an earlier sync are not
					// kept across a reload.
					tItemHMap.put(SYNCSTATUS, DrareNorEnums.EnumSyncStatus.INITIAL.toString());
					tItemHMap.put(MESSAGE, "");

					// Two rows with the same trimmed ID keep one entry: the later row's values
					// win, but the entry stays in the first row's position because LinkedHashMap
					// keeps the original insertion order.
					gDataListSrcHMap.put(tID, tItemHMap);
					tCursor.moveToNext();
				}
			}
			gListView.setAdapter(new SyncDataListAdapter(this,gDataListSrcHMap, gDeleteDataHandler,gWarningHandler));
		} catch (Exception e) {
			LogContext.GetCurrent().Write(
					"InitProgramListDatas",
					LogLevel.Error,
					(e.getMessage() == null ? "ex.getMessage() is null" : e.getMessage()),e);
		}
	}

	// In order to enable rendering list and btn(list in below) dynamically
	public void RefreshTabHostContent(String pType, String pMsg) {
		if (pType.equals("business")) {
			gListView.setAdapter(new SyncDataListAdapter(this, gDataListSrcHMap,gDeleteDataHandler,gWarningHandler));
			gBusiText.setText(pMsg);
		} else{	// DBSync
			((TextView) findViewById(ResourceWrapper.GetIDFromID(Utility.CurrentContext, "txtvSyncDBLog"))).setText(pMsg);
			// 对本地档的Version进行刷新
			InitDBSyncView();
		}
	}
	
	/**
	 * Returns true when at least one Collections row exists; a null cursor or any exception gives
	 * false.
	 */
	private boolean CheckCollectionDBData() {
		boolean tResult = false;
		try {
			Cursor tCursor = LocalRepository.GetCurrent().GetCollectionDatabase()
					.Select("Collections",
							new String[] {"Product"},null, null, null, null,null);
			if(tCursor != null && tCursor.getCount() > 0){
				tResult = true;
			}
		} catch (Exception e) {
			// Do nothing
		}
		
		return tResult;
	}

	/**
	 * Starts a database download only in online login mode with a network available, and refuses
	 * product files while collection records remain.
	 */
	public void DownLoadDB(View arg0, CountDownLatch pCount) {
		// A caller waiting on pCount (Render's downloadByProduct, on an unattached SyncView) is
		// released here when no sync starts.
		boolean tStarted = false;
		if(IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Online){
			if(!CurrentDevice.CheckNetworkState(Utility.CurrentContext).equals("None")){
				Button tButton = (Button) arg0;
				// The clicked button's tag is a map whose "DBFile" entry names the file to
				// download.
				HashMap<String, String> tHM = (HashMap<String, String>) tButton.getTag();
				// 建档编辑资料未全数处理完时，不进行产品档案同步
				if(CheckCollectionDBData() && tHM.containsKey("DBFile") && !tHM.get("DBFile").equals("DrareNorBasic.db")){
					Toast.makeText(
							Utility.CurrentContext,
							String.format("%s！\n%s。",
									Utility.CurrentContext.getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "sync_businessSync_notComplete")),
									Utility.CurrentContext.getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "sync_businessSync_doDataBasicSync"))
									),
									Toast.LENGTH_SHORT).show();
				}else{
					gProgressDialog = new DrareNorProgressBar(
							Utility.CurrentContext,
							ResourceWrapper.GetIDFromStyle(Utility.CurrentContext,"style_noback_dialog"));
					gProgressDialog.Title = ResourceWrapper.GetString(Utility.CurrentContext,"ProgressBar_Title_Transaction");
					gProgressDialog.Description = ResourceWrapper.GetString(Utility.CurrentContext,"ProgressBar_Msg_ConnectServer");
					gProgressDialog.SetIndeterminate(true);
					gProgressDialog.Open();

					// If a task is still running, nothing new starts and tStarted stays false, so
					// the latch is released below.
					if (gAsyncSyncView == null || gAsyncSyncView.getStatus() == AsyncTask.Status.FINISHED) {
						gAsyncSyncView = new AsyncSyncView();
						Object[] tObjects = new Object[5];
						tObjects[0] = Utility.CurrentContext;
						tObjects[1] = gProgressDialog;
						tObjects[2] = tHM;
						tObjects[3] = "dbsync";
						
						tObjects[4] = pCount;
						
						gAsyncSyncView.execute(tObjects);
						tStarted = true;
					}
				}
			}else{
				Toast.makeText(Utility.CurrentContext,Utility.CurrentContext.getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgNoNetworkForSync")),Toast.LENGTH_LONG).show();
			}
		}
		if (!tStarted && pCount != null)
			pCount.countDown();
	}

	// 配置资料同步
	class DBSyncListener implements View.OnClickListener {
		@Override
		public void onClick(final View arg0) {
			try {
				if(Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin"))){
					if(IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline){
						SyncView.this.runOnUiThread(new Runnable() {
							public void run() {
								new AlertDialog.Builder(Utility.CurrentContext)
								.setMessage(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgWhetherOnlinMode")))
								.setPositiveButton(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgOptionCancel"))
										, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												// The positive button carries the cancel label and
												// only stops the waiting progress objects; no
												// download happens.
												Utility.StopAllProgressWaitingObject();
											}
										})
										.setNegativeButton(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgOptionOnline")
												, new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,int which) {
														// The download runs only if this verification raises
														// its validate event, and DownLoadDB then checks the
														// login mode again itself.
														AsyncOnLineVerification tCheckNet = new AsyncOnLineVerification(Utility.CurrentContext);
														tCheckNet.SetValidateEvent(new IValidateEvent(){
															public void Raise() {   
																DownLoadDB(arg0,null);            
															}});

														Object[] tObjects = new Object[2];
														tObjects[0] = Utility.CurrentContext;
														tObjects[1] = true;
														tCheckNet.execute(tObjects);	        				
													}
												})
												.show();

							}
						});
					}else{
						DownLoadDB(arg0,null);
					}
				}else{
					DownLoadDB(arg0,null);
				}
			} catch (Exception ex) {
				LogContext.GetCurrent().Write("DBSyncListener", LogLevel.Error, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Created when the activity is constructed, so it already exists when InitProgramListDatas
	 * passes it to the first adapter.
	 */
	View.OnClickListener gDeleteDataHandler = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

			new AlertDialog.Builder(SyncView.this)
			.setTitle(getString(ResourceWrapper.GetIDFromString(SyncView.this, "msgTiQuest")))
			.setMessage(getString(ResourceWrapper.GetIDFromString(SyncView.this,"msgIsDeleteItem")))
			.setPositiveButton(getString(ResourceWrapper.GetIDFromString(SyncView.this, "msgOptionYes")),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					try{
						SyncViewTag tViewTag = (SyncViewTag) v.getTag();
						// Nothing is deleted when the tag ID is empty, the map is null, or the ID
						// is no longer in the map, for example after a reload removed it.
						if(!tViewTag.Id.equals("") 
								&& gDataListSrcHMap != null
								&& gDataListSrcHMap.containsKey(tViewTag.Id)){
							// Remove data in local database
							LocalRepository.GetCurrent().GetCollectionDatabase().Delete(
									"Collections",
									"trim(ID)=?", new String[] { tViewTag.Id });
							// Update data source and GUI
							gDataListSrcHMap.remove(tViewTag.Id);
							gListView.setAdapter(new SyncDataListAdapter(SyncView.this,gDataListSrcHMap, gDeleteDataHandler,gWarningHandler));
						}
					}catch(Exception ex){
						// Failures are logged and also shown to the user, with the error message
						// added after the localized prefix.
						String tErr = String.format("%s:\n%s", SyncView.this.getResources().getString(ResourceWrapper.GetIDFromString(SyncView.this, "sync_delete_err")), ex.getMessage());
						LogContext.GetCurrent().Write("SyncView - DeleteItemClick",LogLevel.Error, tErr,ex);
						Toast.makeText(SyncView.this, tErr, Toast.LENGTH_SHORT).show();
					}
				}
			}).setNegativeButton(getString(ResourceWrapper.GetIDFromString(SyncView.this, "msgOptionNo")), null).show();
		}
	};

	/**
	 * Shows the row's Message in a dialog; an empty message, such as the default set on every
	 * reload, shows nothing.
	 */
	View.OnClickListener gWarningHandler = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			try {
				SyncViewTag tViewTag = (SyncViewTag) v.getTag();
				String tMsg = tViewTag.Message;
				if (! tMsg.equals("")){
					new AlertDialog.Builder(SyncView.this)
					.setTitle(getString(ResourceWrapper.GetIDFromString(SyncView.this, "msgTiWrongMsg")))
					.setMessage(tMsg)
					.setPositiveButton(getString(ResourceWrapper.GetIDFromString(SyncView.this, "msgOptionOK")),null).show();
				}
			} catch (Exception ex) {
				LogContext.GetCurrent().Write("SyncView - WarningClick",	LogLevel.Error, ex.getMessage(), ex);
			}

		}
	};
}
