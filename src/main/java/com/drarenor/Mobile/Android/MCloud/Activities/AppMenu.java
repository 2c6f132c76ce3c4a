/*
 * Shows the signed-in user's program menu in one of two ways. When Menu.html exists in the
 * resource directory, a WebView renders that page and the page calls back through the
 * IMenuServiceProvider methods. Otherwise, each resume runs an AsyncAppMenu task with a process
 * mode chosen from shared Utility flags and the push-cast key. onCreate handles a forced logout,
 * push registration, periodic badge updates, attachment cleanup and an optional post-login
 * database sync. Badge updates arrive in gUiListener, which writes counts into gProgramsList and
 * gBadgeList and then refreshes either the hybrid MenuService or the native adapters.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.DatabaseException;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncAppMenu;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncSyncView;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.BKUserConfig;
import com.drarenor.Mobile.Android.MCloud.BadgeControlManager;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ButtonListAdapter;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButtonListMenu;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorProgressBar;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Version;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.MultiLanguageTransfer;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.PushReceiver;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.Synchronize.SyncPitchData;
import com.drarenor.Mobile.Badge;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Hybridizing.Accesses.DefaultHybridContextFactory;
import com.drarenor.Mobile.Hybridizing.Accesses.IMenuServiceProvider;
import com.drarenor.Mobile.Hybridizing.HybridContext;
import com.drarenor.Mobile.Hybridizing.MenuService;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.Mobile.Program;
import com.drarenor.ServiceLocator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Implements IMenuServiceProvider so the hybrid Menu.html page can open settings, start a program,
 * log out and request the program list.
 */
public class AppMenu extends AbsBaseActivity implements IMenuServiceProvider {

	/* 刷新badge */
	private static final int WHAT_REFRESHMENUICON = 30009;

	/* 進程模式 */
	public static enum EnumProcessMode {

		/**
		 * A mode is stored in gProcessMode and passed to AsyncAppMenu.execute. Callers reset the
		 * field to None right after, so a later resume repeats nothing unless a flag or push key
		 * sets a mode again.
		 */
		None, // 無進程
		BuildProgramList, // 建置ProgramList
		DirectToRender, // 直接派送Render Processing
		PushCastFlow, // 推播服務流程
		HybridToRender, // Hybrid
		HybridBuildProgramList, // Hybrid build ProgramList

	}

	/**
	 * Result codes read in onActivityResult. HYBRIDLOGOUT leads to Logout() and HYBRIDEXIT to
	 * ExitApp(). LOGOUT is also the result this activity sets for its own caller in ExitApp.
	 */
	public static final int LOGOUT = 999;
	public static final int HYBRIDLOGOUT = 999999;
	public static final int HYBRIDEXIT = 888888;
	// 是否顯示COMPANYSETTING選項的prm
	public final static String PLISTPRM = "ProgramListPermission";
	// 廣播更新App Menu上的Badge Number
	public static final String APPMUENBROADSTR = "arui.appmenubg.action";
	// Appmenu是否檢查DB版本
	public static final String NEEDCHECKDBVERSION = "needcheckdbversion";
	// 進程模式
	private EnumProcessMode gProcessMode = EnumProcessMode.None;
	// 是否建置ProgramList
	private boolean ShouldBuiltPrograms = false;
	// Action menu項目：登出
	private final int MENU_LOGOUT = 2;
	// Action menu項目：手動同步
	private final int MENU_SYNC = 3;
	// Action Menu項目：選單樣式
	private final int MENU_STYLE = 4;
	// 操作標的標籤
	private View gOnClickView = null;
	// 推播廣播 Key
	private String gPushCastKey = "";

	/**
	 * Holds the most recent menu task. The item click handler starts a new task only when this is
	 * null or FINISHED, so taps made while a task runs are dropped.
	 */
	AsyncAppMenu gAsyncAppMenu = null;
	/**
	 * Maps "Product|ID" to the item's index in gProgramsList for items whose badge changed.
	 * RefreshMenuBadgeNumberShow turns each index into a page and a cell, then clears the map.
	 */
	private HashMap<String, Integer> gNotiLocatinValue = new HashMap<String, Integer>();

	/**
	 * Handed to AsyncAppMenu as ProgramsForMenuBgList. The badge listener writes BadgeNumber into
	 * these items in place.
	 */
	public List<ItemModel> gProgramsList = new ArrayList<ItemModel>();
	/**
	 * Filled by the badge listener. In hybrid mode it is sent to MenuService and then cleared
	 * after each update.
	 */
	private List<Badge> gBadgeList = new ArrayList<Badge>();
	/**
	 * Set in onCreate when Menu.html exists. After that, onResume skips AsyncAppMenu and badge
	 * updates go to the web page.
	 */
	private boolean gIsHybrid = false;
	/**
	 * Created only in Render, so SetBadgeAsyncCalled works only in hybrid mode.
	 */
	private HybridContext gHybridContext;
	private BadgeControlManager gBadgeManager = null;
	private WebView gWebView;

	public View.OnClickListener BtnLogoutHandler = null;
	// 是否顯示COMPANYSETTING
	private boolean gIsAddCOMPANYSETTING = false;
	/**
	 * Refilled by CheckUserMapping from GetERPProductID on every program-list build.
	 */
	ArrayList<String> gERPProductID = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must run before any content view is set, including the one Render sets later in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LOG.i("FLOW", "AppMenu-onCreate");

		// 是否強制登出
		try {

			// Boolean.parseBoolean gives false for anything other than "true" (case ignored), so a
			// missing or empty setting means no forced logout.
			boolean tIsForceLogout = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "ForceLogout"));

			if (tIsForceLogout) {
				// The dialog cannot be cancelled, so the only way out is OK: it clears the flag,
				// backs up the user configuration and logs out.
				new AlertDialog.Builder(this)
						.setCancelable(false)
						.setTitle(
								getResources().getString(
										ResourceWrapper.GetIDFromString(this, "Utility_Warning")))
						.setMessage(
								getResources().getString(
										ResourceWrapper.GetIDFromString(this, "msgForceLogout")))
						.setPositiveButton(
								getResources().getString(
										ResourceWrapper.GetIDFromString(this, "Utility_OK")),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// The flag is cleared before logging out so the next
										// launch does not show the dialog again.
										ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "ForceLogout", "false");
										new BKUserConfig(AppMenu.this).BackUpUserConfig();
										Utility.ApplicationLogOutProcedure(AppMenu.this, false);

									}
								}).show();
			}

		} catch (Exception ex) {
			LogContext.GetCurrent().Write("AppMenu.onCreate()", LogLevel.Error, "是否強制登出 Exception : " + ex.getMessage(), ex);
		}

		// The first onResume after creation always builds the program list.
		gProcessMode = EnumProcessMode.BuildProgramList;
		ShouldBuiltPrograms = true;

		// 向站台註冊推播

		try {

			// A registration failure is only logged; the menu still opens.
			PushReceiver p = (PushReceiver) ServiceLocator.GetInstace().GetService(PushReceiver.class.getName());
			p.Regist(this, 1);

		} catch (Exception ex) {
			LogContext.GetCurrent().Write("AppMenu.onCreate()", LogLevel.Error, "向站台註冊推播 Exception : " + ex.getMessage(), ex);
		}

		// 取得Badge Number
		try {

			gBadgeManager = (BadgeControlManager) ServiceLocator.GetInstace().GetService(BadgeControlManager.class.getName());
			// The listener is attached before periodic updates start, so the first update already
			// reaches gUiListener.
			gBadgeManager.SetUIUpdateEventListener(gUiListener);
			gBadgeManager.StartPeriodicUpdate(this, null);

		} catch (Exception ex) {
			LogContext.GetCurrent().Write("AppMenu.onCreate()", LogLevel.Error, "BadgeManager Exception : " + ex.getMessage(), ex);
		}

		// 確定是否為Hybrid頁面
		try {

			if (LocalRepository.GetCurrent().GetResourceDirectory().Exist("Login.html")) {

				// Stores the login page's file path under Hybrid/LoginPageLocation, or an empty
				// string when there is no Login.html.
				String tResourceDirectory = LocalRepository.GetCurrent().GetResourceDirectory().Get("Login.html", false).GetFilePath();
				ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.Hybrid, "LoginPageLocation", tResourceDirectory);

			} else {
				ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.Hybrid, "LoginPageLocation", "");
			}

		} catch (Exception ex) {

			LogContext.GetCurrent().Write("AppMenu.onCreate()", LogLevel.Error, "確認是否為Hybrid頁面 Exception : " + ex.getMessage(), ex);

			try {
				// If reading the resource directory fails, the app recovery procedure runs; a
				// failure there is only logged.
				Utility.RecoverAppProcedure(getApplicationContext());
			} catch (Exception e) {
				LogContext.GetCurrent().Write("AppMenu.onCreate()", LogLevel.Error, "系統還原 Exception : " + ex.getMessage(), ex);
			}
		}

		// Runs once per activity creation, not on every resume.
		checkAttachmentDeleteInterval();
		// 檢查是否為Hybrid
		if (LocalRepository.GetCurrent().GetResourceDirectory().Exist("Menu.html")) {
			gIsHybrid = true;
			// Render replaces the content view with the WebView layout. Native menus are built
			// later, by AsyncAppMenu in onResume.
			Render();
		}

		// The sync the user accepted after login (AsyncLogin: m00 BasicDB, m02 ProductDB). SyncDBFlag
		// then names it, so a recreated menu does not run it again.
		if (getIntent().getStringExtra("SyncDBProcess") != null && "".equals(getIntent().getStringExtra("SyncDBFlag"))) {
			// A null SyncDBFlag also skips the sync, because only an exact empty string passes the
			// check.
			StartSyncDBProcess(getIntent().getStringExtra("SyncDBProcess"));
			getIntent().putExtra("SyncDBFlag", getIntent().getStringExtra("SyncDBProcess"));
		}
	}

	/**
	 * Synchronizes the basic database ("BasicDB") or each product database ("ProductDB") as the sync
	 * screen's Sync buttons do, and shows each result.
	 */
	private void StartSyncDBProcess(String pDBType) {
		// Builds one map per database, with DBFile, Product and Version keys. Example: mapping
		// keys "DRARENOR" and "XYZ" with an empty pkg.xyz setting give one entry: DBFile
		// "XYZ_DB.db", Product "XYZ", Version "0.0".
		List<HashMap<String, String>> tDatabases = new ArrayList<HashMap<String, String>>();
		if (pDBType.equals("BasicDB")) {
			HashMap<String, String> tBasic = new HashMap<String, String>();
			tBasic.put("DBFile", "DrareNorBasic.db");
			tBasic.put("Product", "DRARENOR");
			tBasic.put("Version", ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "EmbeddedDBVersion"));
			tDatabases.add(tBasic);
		} else {
			// The DRARENOR key is skipped here because the BasicDB branch covers the basic
			// database.
			for (Object tKey : IdentityContext.getCurrent().getUser().getUserMapping().keySet()) {
				if (tKey.toString().trim().equals("DRARENOR"))
					continue;
				HashMap<String, String> tProduct = new HashMap<String, String>();
				tProduct.put("DBFile", String.format("%s_DB.db", tKey));
				tProduct.put("Product", tKey.toString());
				String tVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Product, String.format("pkg.%s", tKey.toString().toLowerCase()));
				// A product with no recorded package version is sent as "0.0".
				tProduct.put("Version", tVersion.equals("") ? "0.0" : tVersion);
				tDatabases.add(tProduct);
			}
		}
		for (HashMap<String, String> tDatabase : tDatabases) {
			// Each database gets its own progress dialog and its own AsyncSyncView task, and each
			// result appears in a separate alert.
			DrareNorProgressBar tProgressDialog = new DrareNorProgressBar(this, ResourceWrapper.GetIDFromStyle(this, "style_noback_dialog"));
			tProgressDialog.Title = ResourceWrapper.GetString(this, "ProgressBar_Title_Transaction");
			tProgressDialog.Description = ResourceWrapper.GetString(this, "ProgressBar_Msg_ConnectServer");
			tProgressDialog.SetIndeterminate(true);
			tProgressDialog.Open();
			new AsyncSyncView() {
				@Override
				protected void onPostExecute(String pResult) {
					super.onPostExecute(pResult);
					// onPostExecute runs on the UI thread and shows the result string the task
					// returned.
					Utility.InvokeUIThreadAlertDialog(AppMenu.this, pResult);
				}
			}.execute(this, tProgressDialog, tDatabase, "dbsync");
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		LOG.i("FLOW", "AppMenu-onResume");

		// Nothing below runs when no user is signed in.
		if (IdentityContext.getCurrent().getUser() != null) {

			// Clearing product and program id records that no program is open while the menu is
			// showing.
			IdentityContext.getCurrent().getUser().setProduct("");
			IdentityContext.getCurrent().getUser().setProgramId("");

			// Removes the saved history file from the temp directory, if present.
			if (LocalRepository.GetCurrent().GetTempDirectory().Exist("HistoryManager.ser")) {
				LocalRepository.GetCurrent().GetTempDirectory().Delete("HistoryManager.ser");
			}

			// 清除MapParser的Table Map
			if (Utility.IsUpdateDIGIWINDB) {
				// After a database update, the map parser is reset and the script interpreter's
				// file path is cleared so they reload. The menu is then rebuilt.
				Utility.IsUpdateDIGIWINDB = false;
				Utility.ResetMapParser();

				if (EventConvert.gJSIterpreter != null) {
					EventConvert.gJSIterpreter.JSFilePath = "";
				}

				gProcessMode = EnumProcessMode.BuildProgramList;
			}

			// 是否重新渲染
			if (Utility.NeedUpdateAppMenu) {

				Utility.NeedUpdateAppMenu = false;
				gProcessMode = EnumProcessMode.BuildProgramList;
			}

			// 是否為推播廣播
			gPushCastKey = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "PushCastKey");
			// This check comes last, so a push key overrides the other modes. Example: if
			// NeedUpdateAppMenu is true and a key is stored, the mode ends up PushCastFlow.
			if (!gPushCastKey.equals("")) {
				gProcessMode = EnumProcessMode.PushCastFlow;
			}

			if (!gIsHybrid) {
				// A new task is created on each resume because an AsyncTask instance can be
				// executed only once.
				gAsyncAppMenu = new AsyncAppMenu(this);
				gAsyncAppMenu.MenuItemClick = gMenuItemClick;
				gAsyncAppMenu.BtnLogoutHandler = gBtnLogoutHandler;
				gAsyncAppMenu.PushCastKey = gPushCastKey;
				gAsyncAppMenu.ShouldBuiltPrograms = ShouldBuiltPrograms;
				gAsyncAppMenu.ProgramsForMenuBgList = gProgramsList;
				gAsyncAppMenu.execute(gProcessMode);
				// Reset so the next resume passes None unless a flag or push key sets a mode
				// again.
				gProcessMode = EnumProcessMode.None;
			}
		}

	}

	@Override
	protected void onPause() {

		// 停止ProgressBar
		Utility.StopProgressWaitingObject(this);
		super.onPause();
	}

	// 登出事件
	private View.OnClickListener gBtnLogoutHandler = new View.OnClickListener() {

		// Stops a second tap from stacking another confirmation. Cancel or Back clears it; OK
		// leaves it set because logout follows.
		private boolean gIsLock = false;

		public void onClick(View view) {

			if (!gIsLock) {

				gIsLock = true;
				AlertDialog tDialog = new AlertDialog.Builder(AppMenu.this)
						.setTitle(getString(ResourceWrapper.GetIDFromString(AppMenu.this, "msgTiQuest")))
						.setMessage(getString(ResourceWrapper.GetIDFromString(AppMenu.this, "msgWhetherLogout")))
						.setNegativeButton(getString(ResourceWrapper.GetIDFromString(AppMenu.this, "msgOptionCancel")),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										gIsLock = false;
									}
								})

						.setPositiveButton(getString(ResourceWrapper.GetIDFromString(AppMenu.this, "msgOptionOK")),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Logout();

									}

								}).show();
				tDialog.setCancelable(false);
				tDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						
						// Back clears the lock. Returning false leaves the key to the dialog's
						// default handling.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							gIsLock = false;
						}
						return false;
					}
				});
			}
		}
	};

	// 登出
	private void Logout() {

		LogContext.GetCurrent().Write("AppMenu.Logout()", LogLevel.Debug, "Logout");

		// 清除上次的Widget 的 Badge資訊

		ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "BadgeNumber", "0");
		new BKUserConfig(getApplicationContext()).BackUpUserConfig();

		Intent tIntent = new Intent();
		// This broadcast action asks the widget provider to refresh.
		tIntent.setAction("com.drarenor.Mobile.Android.MCloud.WidgetProvider");
		sendBroadcast(tIntent);

		// The logout procedure runs last, after the backup and the broadcast.
		Utility.ApplicationLogOutProcedure(this, false);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		/* 設定是否顯示 Action Menu 的選項 */
		String tSetBtnDisplay = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "SettingButtonDisplay");

		// Only the exact value "false" hides the settings item; any other value, including empty,
		// shows it.
		if (tSetBtnDisplay.equals("false")) {

		} else {
			menu.add(0, MENU_STYLE, 3, ResourceWrapper.GetIDFromString(this, "menu_action_setting"))
					.setIcon(android.R.drawable.ic_menu_manage);

		}
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent tIntent = null;

		// Each handled case either starts an activity or logs out. super.onOptionsItemSelected is
		// still called afterwards.
		switch (item.getItemId()) {

			case MENU_LOGOUT:

				Utility.ApplicationLogOutProcedure(this, false);
				break;

			case MENU_SYNC:

				tIntent = new Intent();
				tIntent.setClass(this, SyncView.class);
				startActivity(tIntent);
				break;

			case MENU_STYLE: {

				tIntent = new Intent();
				tIntent.setClass(this, SettingActivity.class);
				startActivity(tIntent);
			}
				break;

		}

		return super.onOptionsItemSelected(item);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

			// Back always asks before leaving. Returning true consumes the key, so default
			// handling does not finish the activity. Cancel only closes the dialog.
			case KeyEvent.KEYCODE_BACK:

				new AlertDialog.Builder(this)
						.setTitle(ResourceWrapper.GetIDFromString(this, "msgTiQuest"))
						.setMessage(ResourceWrapper.GetIDFromString(this, "msgWhetherLeave"))
						.setPositiveButton(ResourceWrapper.GetIDFromString(this, "msgOptionOK"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										ExitApp();
									}

								})
						.setNegativeButton(ResourceWrapper.GetIDFromString(this, "msgOptionCancel"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}

								}).show();

				return true;

			default:
				break;

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LOG.i("FLOW", "AppMenu-onActivityResult");

		// With RESULT_OK, _BackToMenu takes precedence: its message is shown. Otherwise
		// _BackToMenuUpdateDBInfo starts the basic-database download.
		if (resultCode == RESULT_OK) {

			Utility.StopProgressWaitingObject(this);

			if (data.getExtras().containsKey("_BackToMenu")) {

				Utility.InvokeUIThreadAlertDialog(this, data.getExtras().get("_BackToMenu").toString());

			} else if (data.getExtras().containsKey("_BackToMenuUpdateDBInfo")) {

				LaunchDBUpdateInfo(data.getExtras().get("_BackToMenuUpdateDBInfo"));

			}

		} else if (resultCode == LOGOUT) {

			// Same steps as the forced-logout dialog in onCreate. Unlike Logout(), it neither
			// resets the badge nor notifies the widget.
			new BKUserConfig(this).BackUpUserConfig();
			Utility.ApplicationLogOutProcedure(this, false);

		} else if (resultCode == HYBRIDLOGOUT) {

			Logout();

		} else if (resultCode == HYBRIDEXIT) {

			ExitApp();
		}

	}

	// 離開AP
	private void ExitApp() {

		// The user configuration is backed up first, then GPS is stopped if running, then the app
		// shuts down.
		new BKUserConfig(getApplicationContext()).BackUpUserConfig();

		// 停止GPS RUNNING
		if (Utility.GetGPSService().IsRunning()) {
			Utility.GetGPSService().StopGPSService();

		}

		// 關閉AP程序
		Utility.ApplicationShutDownProcedure();

		// The caller receives LOGOUT, the same code this activity treats as a logout request.
		setResult(LOGOUT);
		finish();

	}

	/**
	 * Walks a fixed hierarchy: the container with id 112299, then child 1 (RelativeLayout), then
	 * the ViewFlow, then page pPage's DrareNorButtonListMenu, then a LinearLayout, then a GridView
	 * with a ButtonListAdapter. It then asks that adapter for item pPosition. Every step is
	 * type-checked, so any other layout returns without effect.
	 */
	private void NotifyAdapterData(int pPage, int pPosition) {

		// 112299 matches the id Render gives its root container.
		LinearLayout tContainer = (LinearLayout) getWindow().getDecorView().findViewById(112299);

		if (tContainer != null) {
			if (tContainer.getChildCount() > 1) {
				if (tContainer.getChildAt(1) instanceof RelativeLayout) {
					if (((RelativeLayout) tContainer.getChildAt(1)).getChildAt(0) instanceof ViewFlow) {

						ViewFlow tFlow = (ViewFlow) ((RelativeLayout) tContainer.getChildAt(1)).getChildAt(0);
						if (tFlow.getAdapter() != null) {

							// Assumes the ViewFlow's adapter is an AppMenuAdapter whose items are
							// the menu pages.
							if (((AppMenuAdapter) tFlow.getAdapter()).getItem(pPage) instanceof DrareNorButtonListMenu) {

								DrareNorButtonListMenu tMenu = (DrareNorButtonListMenu) ((AppMenuAdapter) tFlow.getAdapter()).getItem(pPage);

								if (tMenu.getChildAt(0) instanceof LinearLayout) {

									if (((LinearLayout) tMenu.getChildAt(0)).getChildAt(0) instanceof GridView) {

										if (((GridView) ((LinearLayout) tMenu.getChildAt(0)).getChildAt(0)).getAdapter() instanceof ButtonListAdapter) {

											ButtonListAdapter tAdapter = (ButtonListAdapter) ((GridView) ((LinearLayout) tMenu.getChildAt(0)).getChildAt(0)).getAdapter();

											// pPosition is the cell within the page, computed in
											// RefreshMenuBadgeNumberShow as the item index modulo
											// 9.
											tAdapter.GetTextViewItem(pPosition);

										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {

		// Stops the periodic updates started in onCreate.
		gBadgeManager.StopPeriodicUpdate(this);
		super.onDestroy();
	}

	// 更新程式項目
	private BadgeControlManager.UIUpdateListener gUiListener = new BadgeControlManager.UIUpdateListener() {

		@Override
		public void onUpdate(BadgeControlManager.UpdateInfo pInfo) {

			// 重新計算出程式的數量

			int tCount = 0;
			int tPushCount = 0;
			List<BadgeControlManager.UpdateInfo> tInfoList = pInfo.GetDataList();

			for (int i = 0; i < tInfoList.size(); i++) {

				BadgeControlManager.UpdateInfo tInfo = tInfoList.get(i);

				if (tInfo.ProgramID.equals("PUSHNOTIFYLOG")) {

					// If several PUSHNOTIFYLOG entries arrive, the last one sets the push count.
					tPushCount = Integer.valueOf(tInfo.Value);
					// 將最後的Badge數量取得

					Badge tBadge = new Badge();
					tBadge.setProgramId("PUSHNOTIFYLOG");
					tBadge.setBadgeNumber(Integer.valueOf(tInfo.Value));
					tBadge.setProduct(tInfo.Product);
					gBadgeList.add(tBadge);

				}

				// 更新Menu回傳的資訊
				for (int j = 0; j < gProgramsList.size(); j++) {

					ItemModel tItem = gProgramsList.get(j);

					if (tItem.Product.equals(tInfo.Product) && tItem.ID.equals(tInfo.ProgramID)) {

						// Example: a match at list index 10 stores "Product|ID" mapped to 10,
						// later read as page 1, cell 1.
						gNotiLocatinValue.put(tItem.Product + "|" + tItem.ID, j);

						tItem.BadgeNumber = Integer.valueOf(tInfo.Value);

						tCount += tItem.BadgeNumber;
						// 將最後的Badge數量取得

						Badge tBadge = new Badge();
						tBadge.setProgramId(tItem.ID);
						tBadge.setBadgeNumber(Integer.valueOf(tInfo.Value));
						tBadge.setProduct(tItem.Product);
						gBadgeList.add(tBadge);

						break;

					}

				}

			}

			// 更新Widget的Badge資訊
			BadgeControlManager.UpdateInfo tWidgetInfo = new BadgeControlManager.UpdateInfo();
			tWidgetInfo.DoAction = 5;

			// PushNotify有記錄時就使用PushNotify的數量，反之算所有的BadgeNumber加總

			if (ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "EnablePushHistory").equals("true")) {

				tWidgetInfo.Value = tPushCount;
				gBadgeManager.UpdateBadgeInfo(tWidgetInfo);

			} else {

				int tTotalCount = 0;

				for (int i = 0; i < gProgramsList.size(); i++) {

					// Sums over the whole list, so items missing from this update still count with
					// their earlier badge numbers.
					tTotalCount += Integer.valueOf(gProgramsList.get(i).BadgeNumber);

				}

				tWidgetInfo.Value = tTotalCount;
				gBadgeManager.UpdateBadgeInfo(tWidgetInfo);

			}

			// 個別應用程式的更新Badge資訊

			if (gIsHybrid) {

				// The hybrid page gets the collected badges. Clearing the list afterwards means
				// the next update starts empty.
				SetBadgeAsyncCalled();
				gBadgeList.clear();

			} else {

				RefreshMenuBadgeNumberShow();
			}

		}

	};

	// 刷新Menu上的Badge Number
	private synchronized void RefreshMenuBadgeNumberShow() {

		// List styles refresh the whole list adapter. Grid styles touch only the cells recorded in
		// gNotiLocatinValue.
		String appmenuStyle = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "MenuStyle");

		if (appmenuStyle.equals("List") || appmenuStyle.equals("ForceList")) {

			DragLongClickListView tDragView = (DragLongClickListView) getWindow().getDecorView().findViewById(AsyncAppMenu.ID_APPMENUDRAGLIST);
			if (tDragView != null) {
				ArrayAdapter<?> tAdapter = (ArrayAdapter<?>) tDragView.getAdapter();
				tAdapter.notifyDataSetChanged();
			}

		} else {

			if (gProgramsList != null && gProgramsList.size() > 0) {

				if (gNotiLocatinValue != null && gNotiLocatinValue.size() > 0) {

					for (Map.Entry<String, Integer> tEntry : gNotiLocatinValue.entrySet()) {

						// Assumes nine items per page. Example: index 10 gives page 1, cell 1;
						// index 8 gives page 0, cell 8.
						int tPage = tEntry.getValue() / 9;
						int tLocation = tEntry.getValue() % 9;
						LOG.i("Test", "AppMenu onActivityResult : ChageBadgeNumber");
						NotifyAdapterData(tPage, tLocation);

					}

					// Cleared so the next update revisits only the cells it changes.
					gNotiLocatinValue.clear();

				}

			}

		}

	}

	/** 下載DB資料 **/
	private void LaunchDBUpdateInfo(Object pObj) {

		// A null payload does nothing.
		if (pObj != null) {

			final List<Element> tEleList = new ArrayList<Element>();
			final DrareNorProgressBar tProgressDialog = new DrareNorProgressBar(this,
					ResourceWrapper.GetIDFromStyle(Utility.CurrentContext, "style_noback_dialog"));

			// Only a String payload is parsed into patch elements. A parse failure leaves the list
			// empty, so the worker applies nothing and reports UPDATE002.
			if (pObj instanceof String) {

				try {

					String tP2M = pObj.toString();
					DataTransferManager tDTM = new DataTransferManager(tP2M);
					List<Element> tTempList = tDTM.GetDrareNorPatchs();

					for (int i = 0; i < tTempList.size(); i++) {

						tEleList.add(tTempList.get(i));

					}

				} catch (Exception ex) {

				}

			}

			tProgressDialog.Title = ResourceWrapper.GetString(Utility.CurrentContext, "ProgressBar_Title_Transaction");
			tProgressDialog.Description = ResourceWrapper.GetString(Utility.CurrentContext, "ProgressBar_Msg_ConnectServer");
			tProgressDialog.SetIndeterminate(true);
			// The dialog opens on the UI thread before the worker starts, and the worker closes it
			// in its finally block.
			tProgressDialog.Open();

			Thread tThread = new Thread(new Runnable() {
				// Runs off the UI thread because each patch download blocks.
				public void run() {

					String tResltMsg = "";

					try {

						for (Element tEle : tEleList) {

							// Each attribute defaults to an empty string when it is absent or has
							// no value.
							NamedNodeMap tMap = tEle.getAttributes();

							Node tNodeType = tMap.getNamedItem("type");
							String tType = "";
							if (tNodeType != null && tNodeType.getNodeValue() != null) {
								tType = tNodeType.getNodeValue();
							}

							Node tNodeVersioncode = tMap.getNamedItem("versioncode");
							String tVersionCode = "";
							if (tNodeVersioncode != null && tNodeVersioncode.getNodeValue() != null) {
								tVersionCode = tNodeVersioncode.getNodeValue();
							}

							Node tNodeDatetime = tMap.getNamedItem("datetime");
							String tDateTime = "";
							if (tNodeDatetime != null && tNodeDatetime.getNodeValue() != null) {
								tDateTime = tNodeDatetime.getNodeValue();
							}

							Node tNodeDatalink = tMap.getNamedItem("datalink");
							String tDataLink = "";
							if (tNodeDatalink != null && tNodeDatalink.getNodeValue() != null) {
								tDataLink = tNodeDatalink.getNodeValue();
							}

							Node tNodeFilesize = tMap.getNamedItem("filesize");
							if (tNodeFilesize != null && tNodeFilesize.getNodeValue() != null) {
								String tFileSize = tNodeFilesize.getNodeValue();
							}

							// A patch is applied only when, among other checks, its type, version
							// code and datetime are all non-empty.
							if (!tType.equals("") && !tVersionCode.equals("") && !tDateTime.equals("") && !tNodeDatalink.equals("")
									&& !tNodeFilesize.equals("")) {

								// 更新DigiWinBasic.db
								SyncPitchData tPitchData = new SyncPitchData(AppMenu.this, "DrareNorBasic.db", "DrareNorBaisc", tVersionCode);

								ConvertTool.FileLinkToIp(tDataLink);

								HashMap<String, String> tTemp = new HashMap<String, String>();
								tTemp.put("FileLink", tDataLink);
								tPitchData.ProgressDialog = tProgressDialog;
								tResltMsg = tPitchData.DownLoadProductDB(tTemp);

								// After a download that reports the success marker, its version
								// becomes EmbeddedDBVersion, which StartSyncDBProcess later sends
								// for BasicDB.
								if (tResltMsg.contains("§success")) {
									ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence,
											Category.System,
											"EmbeddedDBVersion",
											tVersionCode);
								} else {

									// The first failed patch stops the remaining ones, and its
									// result decides the final message.
									break;
								}
							}
						}

					} catch (Exception ex) {

					} finally {

						if (tProgressDialog != null) {
							tProgressDialog.Close();
						}

						// UPDATE001 is shown only when the last recorded result contains the
						// success marker. An empty result, for example after no patches or an
						// early exception, gives UPDATE002.
						if (tResltMsg.contains("§success")) {

							tResltMsg = ResourceWrapper.GetString(AppMenu.this, "UPDATE001");

						} else {

							tResltMsg = ResourceWrapper.GetString(AppMenu.this, "UPDATE002");
						}

						// Posted to the UI thread because this code runs on the worker thread.
						Utility.InvokeUIThreadAlertDialog(AppMenu.this, tResltMsg);
					}
				}

			});

			tThread.start();
		}

	}

	// 渲染Hybrid頁面
	private void Render() {

		// The id 112299 lets NotifyAdapterData find this container later.
		LinearLayout tContainer = new LinearLayout(this);
		tContainer.setOrientation(LinearLayout.VERTICAL);
		tContainer.setId(112299);

		setContentView(tContainer, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// 左右選單
		NavigateControl gNaviCtl = new NavigateControl(this);
		// The left button reuses the logout confirmation handler.
		gNaviCtl.SetLeftOnClickListener(gBtnLogoutHandler);
		gNaviCtl.SetRightEnable(false);
		gNaviCtl.SetRightVisible(false);
		gNaviCtl.SetTitleName(ResourceWrapper.GetString(this, "Menu_Title"));
		gNaviCtl.Render();
		gNaviCtl.SetLeftText(getResources().getString(ResourceWrapper.GetIDFromString(this, "NavigateControl_LogOut")));
		tContainer.addView(gNaviCtl);

		// 如果是Hybrid頁面 則會將NavigateControl Hidden.
		if (gIsHybrid) {

			gNaviCtl.setVisibility(View.GONE);

		}

		gWebView = new WebView(this);
		// The hybrid context is bound to the WebView before the page loads.
		gHybridContext = DefaultHybridContextFactory.Create(gWebView, this);
		gWebView.loadUrl("file://" + LocalRepository.GetCurrent().GetResourceDirectory().Get("Menu.html", false).GetFilePath());

		RelativeLayout.LayoutParams tRelaytiveLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tContainer.addView(gWebView, tRelaytiveLayout);
	}

	// Menu Item事件
	private View.OnClickListener gMenuItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			LogContext.GetCurrent().Write("AppMenu.OnClickListener()", LogLevel.Debug, "點擊 Menu Icon ●");

			// Remembers the tapped view, which is passed to the task as the item to open.
			gOnClickView = v;
			if (gAsyncAppMenu == null || gAsyncAppMenu.getStatus() == AsyncTask.Status.FINISHED) {

				TimerLogService.StartTimeUnit(TimerLogService.TestTag, true, "", "", "");
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "AppMenuItemClickEvent_Start" + TimerLogService.Break_Point_Tag);
				gProcessMode = EnumProcessMode.DirectToRender;
				gAsyncAppMenu = new AsyncAppMenu(AppMenu.this);
				// DirectToRender opens the tapped program right away, without rebuilding the list.
				gAsyncAppMenu.execute(gProcessMode, gOnClickView);
				gProcessMode = EnumProcessMode.None;

				// 設定 AppMenu 檢查DBVersion
				ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, NEEDCHECKDBVERSION, "true");
			}

		}
	};

	@Override
	public void goSettingForMenu() {
		// GoTo Setting View
		Intent aIntent = new Intent();
		aIntent.setClass(AppMenu.this, SettingActivity.class);
		startActivity(aIntent);

	}

	@Override
	public void goProgram(String product, String programId) {

		// Starts the program the hybrid page named. Unlike the native click handler, it does not
		// wait for a running task.
		gProcessMode = EnumProcessMode.HybridToRender;
		gAsyncAppMenu = new AsyncAppMenu(AppMenu.this);
		gAsyncAppMenu.execute(gProcessMode, product, programId);
		gProcessMode = EnumProcessMode.None;

	}

	@Override
	public void logout() {

		Logout();

	}

	@Override
	public List<Program> getAllProgram() {
		// Returns the list built here from the database, and also starts a HybridBuildProgramList
		// task wired up the same way as onResume's native run.
		List<Program> tProgramList = InitialProgramList();
		gAsyncAppMenu = new AsyncAppMenu(AppMenu.this);
		gAsyncAppMenu.MenuItemClick = gMenuItemClick;
		gAsyncAppMenu.BtnLogoutHandler = gBtnLogoutHandler;
		gAsyncAppMenu.PushCastKey = gPushCastKey;
		gAsyncAppMenu.ShouldBuiltPrograms = ShouldBuiltPrograms;
		gAsyncAppMenu.ProgramsForMenuBgList = gProgramsList;
		gAsyncAppMenu.execute(EnumProcessMode.HybridBuildProgramList);
		gProcessMode = EnumProcessMode.None;
		return tProgramList;

	}

	private List<Program> InitialProgramList() {

		// Runs first because it sets gIsAddCOMPANYSETTING, which decides below whether
		// COMPANYSETTING is listed.
		CheckUserMapping();

		List<Program> tProgramList = new ArrayList<Program>();

		try {

			// Whether the Enabled column exists decides between the SQL path and the full-table
			// fallback.
			boolean tEnableFieldExist = LocalRepository.GetCurrent().GetBasicDatabase().CheckColumnExist("ProgramInfo", "Enabled");

			if (tEnableFieldExist) {

				try {
					Cursor tCursor = null;
					String tQueryCmd = "";
					boolean tAppDBFollow = false;

					// When the permission setting is true, programs come from a Permission join.
					// Otherwise every enabled program whose ID has no literal underscore is
					// listed; the escape makes "_" in the LIKE pattern match an underscore
					// character.
					tAppDBFollow = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, PLISTPRM));

					if (!tAppDBFollow) {
						tQueryCmd = "SELECT Product,ProgramID,XMLContent FROM ProgramInfo WHERE " + "(ProgramID NOT like '%\\_%' escape '\\') AND trim(Enabled)='1'";
					} else {
						tQueryCmd = "SELECT ProgramInfo.* " +
								"FROM Permission LEFT JOIN ProgramInfo " +
								" ON RTRIM(ProgramInfo.Product) = RTRIM(Permission.Product) " +
								"AND RTRIM(ProgramInfo.ProgramID) = RTRIM(Permission.ProgramID) " +
								"WHERE ProgramInfo.Enabled = 1";
					}

					// The permission path first adds DRARENOR's COMPANYSETTING and, when push
					// history is on, PUSHNOTIFYLOG. Each is added only when exactly one row
					// matches.
					if (tAppDBFollow) {
						Program tProgram = null; // 初始化Program object.
						// *****************************
						// 確認Admin User配置Mapping並加入COMPANYSETTING
						String tCmscmd = "select Product,ProgramID,XMLContent From ProgramInfo where Trim(ProgramID) = 'COMPANYSETTING' and Trim(Product) = 'DRARENOR'";
						Cursor tCompanySCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select(tCmscmd, null);
						try {
							// 判斷是否存在COMPANYSETTING
							if (tCompanySCursor.getCount() == 1) {
								tCompanySCursor.moveToFirst();

								tProgram = new Program();
								tProgram.setProgramId(tCompanySCursor
										.getString(tCompanySCursor
												.getColumnIndex("ProgramID"))
										.trim());
								tProgram.setProduct(tCompanySCursor.getString(tCompanySCursor
										.getColumnIndex("Product")).trim());

								String XMLContent = tCompanySCursor.getString(
										tCompanySCursor
												.getColumnIndex("XMLContent"))
										.trim();

								String tImgSrc = "", tProgramName = "";

								try {

									// If the XML fails to parse, icon and name stay empty and
									// MultiLanguageTransfer resolves the name from that empty
									// value.
									Document tDoc = XmlParser.GetXMLStringToDocument(XMLContent);
									tImgSrc = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "ProgramIcon");
									tProgramName = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "Name");

								} catch (Exception ex) {
									LogContext.GetCurrent().Write("AppMenu-Initialize", LogLevel.Error, ex.getMessage());
								}

								// 將ProgramName修正為當前選擇語系的值
								tProgram.setProgramName(new MultiLanguageTransfer().GetProgramNameForMultiLanguag(
										AppMenu.this, tProgram.getProduct(), tProgram.getProgramId(), tProgramName));
								tProgram.setImagePath(tImgSrc);
								tProgramList.add(tProgram);
							}
						} finally {
							tCompanySCursor.close();
						}
						// ***************************************

						if (ConfigurationContext
								.getCurrent()
								.getConfig(Scope.UserPersistence, Category.System, "EnablePushHistory")
								.equals("true")) {
							// 如果需要顯示推播紀錄的話，就將推播紀錄的SubMenu加入

							String tPhscmd = "select ProgramID,Product,XMLContent From ProgramInfo where Trim(ProgramID) = 'PUSHNOTIFYLOG' and Trim(Product) = 'DRARENOR'";
							Cursor tPHCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select(tPhscmd, null);

							try {
								// 判斷是否存在推播紀錄
								if (tPHCursor.getCount() == 1) {
									tPHCursor.moveToFirst();

									tProgram = new Program();
									tProgram.setProgramId(tPHCursor.getString(tPHCursor.getColumnIndex("ProgramID")).trim());
									tProgram.setProduct(tPHCursor.getString(tPHCursor.getColumnIndex("Product")).trim());

									String XMLContent = tPHCursor.getString(tPHCursor.getColumnIndex("XMLContent")).trim();

									String tImgSrc = "", tProgramName = "";
									try {

										Document tDoc = XmlParser.GetXMLStringToDocument(XMLContent);
										tImgSrc = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "ProgramIcon");
										tProgramName = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "Name");

									} catch (Exception ex) {
										LogContext.GetCurrent().Write("AppMenu-Initialize", LogLevel.Error, ex.getMessage());
									}

									// 將ProgramName修正為當前選擇語系的值
									tProgram.setProgramName(new MultiLanguageTransfer().GetProgramNameForMultiLanguag(AppMenu.this, tProgram.getProduct(), tProgram.getProgramId(), tProgramName));
									tProgram.setImagePath(tImgSrc);
									tProgramList.add(tProgram);
								}

							} finally {

								tPHCursor.close();
							}
						}
					}
					// 取出符合ID的用戶
					tCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select(tQueryCmd, null);
					// ********************************************************
					if (tCursor != null) {

						// Reads each row in turn, using moveToNext at the end of each pass.
						int tIndex = tCursor.getCount();
						if (tIndex > 0) {
							tCursor.moveToFirst();

							for (int i = 0; i < tIndex; i++) {
								Program tProgram = new Program();

								final String tProgramID = tCursor.getString(tCursor.getColumnIndex("ProgramID")).trim();
								final String tProduct = tCursor.getString(tCursor.getColumnIndex("Product")).trim();
								final String tXMLContent = tCursor.getString(tCursor.getColumnIndex("XMLContent")).trim();

								String tImgSrc = "", tProgramName = "";
								try {

									Document tDoc = XmlParser.GetXMLStringToDocument(tXMLContent);
									tImgSrc = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "ProgramIcon");
									tProgramName = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "Name");

								} catch (Exception ex) {
									LogContext.GetCurrent().Write("AppMenu-Initialize", LogLevel.Error, ex.getMessage(), ex);
								}

								tProgram.setProgramId(tProgramID);
								tProgram.setProduct(tProduct);

								tProgram.setProgramName(new MultiLanguageTransfer().GetProgramNameForMultiLanguag(AppMenu.this, tProgram.getProduct(), tProgram.getProgramId(), tProgramName));
								tProgram.setImagePath(tImgSrc);
								// *******************

								// 如果是後台品，需做判斷是否顯示COMPANYSETTING
								if (tProgram.getProgramId().equals("COMPANYSETTING")) {

									if (gIsAddCOMPANYSETTING) {
										tProgramList.add(tProgram);
									}
								} else {
									tProgramList.add(tProgram);
								}

								tCursor.moveToNext();
							}

						}
					}
				} catch (Exception ex) {

					LogContext.GetCurrent().Write("AppMenu-Initialize", LogLevel.Error, ex.getMessage(), ex);
				}

			} else {

				try {

					// Reads every ProgramInfo row. In the converted grid, row 0 holds the column
					// names, which is why the loop below starts at 1 and matches names against row
					// 0.
					Cursor tCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("ProgramInfo", new String[]{"Product", "ProgramID", "XMLContent"}, null, null, null, null, null);
					CharSequence[][] ProgramList = ConvertTool.GetCursorItems(tCursor);

					// 每行XML內容
					if (ProgramList != null) {

						try {

							for (int i = 1; i < ProgramList.length; i++) {

								Program tProgram = new Program();
								boolean tIsMain = true;
								for (int j = 0; j < ProgramList[0].length; j++) {

									if (ProgramList[0][j].toString().trim().equals("ProgramID")) {

										String tPID = ProgramList[i][j].toString().trim();

										// IDs containing an underscore are skipped, the same rule
										// the SQL path applies.
										if (tPID.contains("_")) {

											tIsMain = false;
											break;
										}

										// The raw ID doubles as the name because this path does
										// not parse XML.
										tProgram.setProgramName(tPID);
										tProgram.setProgramId(tPID);

									} else if (ProgramList[0][j].toString().trim().equals("Product")) {

										tProgram.setProduct(ProgramList[i][j].toString().trim());

									}
								}

								if (tIsMain) {

									// 如果是後台品，需做判斷是否顯示COMPANYSETTING
									if (tProgram.getProgramId().equals("COMPANYSETTING")) {

										if (gIsAddCOMPANYSETTING) {
											tProgramList.add(tProgram);
										}

									} else {
										tProgramList.add(tProgram);

									}

								}

							}

						} catch (Exception ex) {
							String tErr = getResources().getString(ResourceWrapper.GetIDFromString(this, "AsyncAppMenu_RenderViewErr")) + ex.getMessage();

							Toast.makeText(this, tErr, Toast.LENGTH_SHORT).show();
							// After the toast, the exception is rethrown to the outer catch, which
							// logs it and returns the programs collected so far.
							throw new Exception(tErr);
						}
					}

				} catch (Exception ex) {
					LogContext.GetCurrent().Write("AppMenu-Initialize", LogLevel.Error, ex.getMessage(), ex);
				}
			}

		} catch (DatabaseException ex) {

		}

		// A DatabaseException from the column check returns the list as built, which is empty.
		return tProgramList;
	}

	// 是否顯示COMPANYSETTING的KeyList
	private ArrayList<String> CheckUserMapping() {

		ArrayList<String> tAppConfigKey = new ArrayList<String>();
		// Reset so each call decides from scratch.
		gIsAddCOMPANYSETTING = false;

		// 存放ERPProductId
		gERPProductID = GetERPProductID();

		HashMap<String, String> UserMapping = IdentityContext.getCurrent().getUser().getUserMapping();
		Iterator<String> tIter = UserMapping.keySet().iterator();

		while (tIter.hasNext()) {
			String tKey = tIter.next();

			// ArrayList.contains uses equals, so a mapping key must match an entry exactly, case
			// included.
			if (gERPProductID.contains(tKey)) {
				gIsAddCOMPANYSETTING = true;
				tAppConfigKey.add(tKey);
			}
		}

		// 網站版本大於2.2.04或無法判斷版本時都顯示COMPANYSETTING
		try {
			// A site version larger than 2.2.04 enables COMPANYSETTING. Any exception, such as an
			// empty or unparsable version, also enables it.
			Version tVersion = new Version("2.2.04");
			String tMSiteVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "MobileSiteVersion");

			if (new Version(tMSiteVersion).IsLargerThen(tVersion)) {
				gIsAddCOMPANYSETTING = true;
			}
		} catch (Exception ex) {
			gIsAddCOMPANYSETTING = true;
		}

		return tAppConfigKey;
	}

	/**
	 * 取得ERP產品ID清單
	 */
	private ArrayList<String> GetERPProductID() {
		// Builds a new fixed list on each call.
		ArrayList<String> tERPProductID = new ArrayList<String>();

		tERPProductID.add("SMART");
		tERPProductID.add("COSMOS");
		tERPProductID.add("WF");
		tERPProductID.add("WFGP");
		tERPProductID.add("YF");
		tERPProductID.add("TIPTOP");
		tERPProductID.add("CRM");

		return tERPProductID;
	}

	// check if the Attachment need be delete
	private void checkAttachmentDeleteInterval() {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		int DeleteAttachmentInterval = 0;
		String DeleteAttachmentIntervalString = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Setting, "DeleteAttachmentInterval");
		try {
			// A missing or non-numeric interval leaves 0, which turns cleanup off.
			DeleteAttachmentInterval = Integer.parseInt(DeleteAttachmentIntervalString);
		} catch (Exception ex) {

		}

		// check if the delete interval has been set
		if (DeleteAttachmentInterval > 0) {

			// check if the app has been deleted the attachments today
			String LastDeleteAttachmentDate = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Setting, "LastDeleteAttachmentDate");
			Date now = new Date();

			try {

				// Formatting and then parsing truncates now to midnight, so the difference below
				// counts whole calendar days.
				Date todayDate = simpleDateFormat.parse(simpleDateFormat.format(now));
				// when LastDeleteAttachmentDate is null, set the default as the todayDate
				if (LastDeleteAttachmentDate == null || LastDeleteAttachmentDate.trim().equals("")) {

					// On the first run only today's date is stored, so the first deletion happens
					// once the interval has passed from today.
					LastDeleteAttachmentDate = simpleDateFormat.format(todayDate);
					ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.Setting, "LastDeleteAttachmentDate", simpleDateFormat.format(todayDate));
				}

				Date lastDeleteDate = simpleDateFormat.parse(LastDeleteAttachmentDate);

				// Example: interval 7 with the last deletion seven days before today gives 7,
				// which meets the condition, so the attachments are deleted.
				long dayDifference = (todayDate.getTime() - lastDeleteDate.getTime()) / (1000 * 60 * 60 * 24);

				// check if the app should delete the attachments by interval
				if (dayDifference >= DeleteAttachmentInterval) {

					// do the delete
					LocalRepository.GetCurrent().DeleteDownloadedAttachments();
					// Records today, so the next interval counts from this deletion.
					ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.Setting, "LastDeleteAttachmentDate", simpleDateFormat.format(todayDate));
				}

			} catch (ParseException pEx) {

			} catch (Exception ex) {

			}

		}
	}

	private void SetBadgeAsyncCalled() {

		// Relies on gHybridContext from Render, so it is only called in hybrid mode.
		MenuService tServer = this.gHybridContext.getService(MenuService.class);
		tServer.setBadgeAsync(gBadgeList);

	}

}
