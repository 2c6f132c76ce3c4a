/*
 * Shows the settings screen as a list of title/value rows. It lets the user change login mode,
 * push notifications, phone monitoring and menu style through single-choice dialogs, or open the
 * sync, GPS and password screens. onCreate builds the navigation bar, the panel styling and the
 * option label arrays. When the gIsSyncDB flag is set, onResume shows a waiting indicator and
 * starts a background thread whose run method builds the rows from configuration and identity
 * state and posts them to gHandler. gHandler creates the adapter on the UI thread, binds it and
 * the click handler to the list, and stops the indicator.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncOnLineVerification;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.IValidateEvent;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ViewShapeStyle;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own Runnable, so run, which calls GetListData, executes on the worker thread started
 * in onResume rather than on the UI thread.
 */
public class SettingActivity extends Activity implements Runnable {
	/**
	 * Stays null until gHandler receives the first list, and the click handler and gValidateEvent
	 * both dereference it.
	 */
	private SettingListAdapter gAdapter = null;
	/**
	 * Filled in Initialize. Index 0 and index 1 of each array are also the dialog choice indexes
	 * that the click handler maps back to stored settings.
	 */
	private String[] gONOFFLINEARRAY = null;
	private String[] gC2DMARRAY = null;
	private String[] gPHONEMONITORARRAY = null;
	private String[] gAPPMENUSTYLEARRAY = null;
	/**
	 * When true, the next onResume reloads the list. Initialize sets it for the first load, and
	 * opening the sync screen sets it so the list is rebuilt on return.
	 */
	private boolean gIsSyncDB = false;
	private View.OnClickListener gBtnBackHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private AdapterView.OnItemClickListener gListItemClickHandler = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> pAdapterView, View pView,
				int pPosition, long pID) {
			// This map is the same object held in the adapter's list, so the dialogs below change
			// the displayed row by writing into it and then calling notifyDataSetChanged.
			final HashMap<String, String> tHMap = (HashMap<String, String>) gAdapter
					.getItem(pPosition);
			// Rows are identified by comparing their title with localized resource strings. If two
			// keys resolve to the same text, the first matching branch wins.
			if (tHMap.get("Title").equals(
					ResourceWrapper.GetString(SettingActivity.this,
							"menu_setiing_SyncDB"))) {
				gIsSyncDB = true;
				Intent tIntent = new Intent(SettingActivity.this, SyncView.class);
				String enableSync = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "EnableSynchronize");
				// Maps the stored sync setting to the code passed to SyncView, for example
				// "Product" gives "1". An unrecognized value keeps the initial "3".
				String SyncType = "3";
				switch(enableSync)
				{
					case "Disable":
						SyncType = "0";
						break;
					case "Product":
						SyncType = "1";
						break;
					case "Basic":
						SyncType = "2";
						break;
					case "All":
						SyncType = "3";
						break;
					default:
						break;
				}
				tIntent.putExtra("SyncType", SyncType);
				startActivity(tIntent);
			}else if (tHMap.get("Title").equals(
					ResourceWrapper.GetString(SettingActivity.this,
							"set_tab_gpsreport"))) {
				Intent tIntent = new Intent(SettingActivity.this, GPSSettingActivity.class);
				startActivity(tIntent);
			} else if (tHMap.get("Title").equals(
					ResourceWrapper.GetString(SettingActivity.this,
							"set_login_mode"))) {//离线登录
				CurrentUser.LoginMode loginMode = IdentityContext.getCurrent().getUser().getLoginMode();
				// The preselected dialog item is 0 for Online and 1 for any other mode, matching
				// the order of gONOFFLINEARRAY.
				int tValue = 0;
				if (loginMode == CurrentUser.LoginMode.Online) {
					tValue = 0;
				} else {
					tValue = 1;
				}
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle(
								ResourceWrapper.GetString(SettingActivity.this,
										"msgTiLoginMode"))
						.setSingleChoiceItems(gONOFFLINEARRAY, tValue,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface pDialog,
											int pWitch) {
										switch (pWitch) {
										case 0:
											// Verification runs only when switching from Offline.
											// gValidateEvent refreshes the list once the task
											// raises it.
											if (loginMode == CurrentUser.LoginMode.Offline) {
												AsyncOnLineVerification tAsyncOnLineVerification = new AsyncOnLineVerification(
														SettingActivity.this);
												tAsyncOnLineVerification
														.SetValidateEvent(gValidateEvent);
												Object[] tObjects = {SettingActivity.this, true};
												tAsyncOnLineVerification
														.execute(tObjects);
											}
											// The mode becomes Online only when the reported
											// network state is not "None". Otherwise the current
											// mode is left as it is.
											if (!CurrentDevice.CheckNetworkState(
													Utility.CurrentContext)
													.equals("None")) {
												IdentityContext.getCurrent().getUser().setLoginMode(CurrentUser.LoginMode.Online);
											}
											break;
										case 1:
											IdentityContext.getCurrent().getUser().setLoginMode(CurrentUser.LoginMode.Offline);
											break;
										}
										// The row label comes from the resulting mode, not from
										// the tapped item. For example, if the user is Offline
										// with no network and taps Online, the mode stays Offline,
										// the index is 1, and the row still shows the offline
										// label.
										int valueIndex = IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Online ? 0 : 1;
										tHMap.put("Value", gONOFFLINEARRAY[valueIndex]);
										gAdapter.notifyDataSetChanged();
										pDialog.dismiss();
									}
								}).show();
			}
			// C2DM推送
			else if (tHMap.get("Title").equals(
					ResourceWrapper.GetString(SettingActivity.this,
							"set_C2DM"))) {
				int CheckedItem = 0;
				// Only the exact value "OFF" preselects item 1, and any other stored value
				// preselects ON.
				if (ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "PushNotificationsSwitch").equals(
						"OFF")) {
					CheckedItem = 1;
				}
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle(
								ResourceWrapper.GetString(SettingActivity.this,
										"msgTiC2DMPush"))
						.setSingleChoiceItems(gC2DMARRAY, CheckedItem,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface pDialog,
											int pWitch) {
										switch (pWitch) {
											case 0: {
												ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "PushNotificationsSwitch", "ON");
												//如果注册ID为空，则发起注册获取注册ID
												String tRegID = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID");
												// An empty registration ID starts a new
												// registration. This break leaves the switch, so the
												// row is still updated below.
												if (tRegID.equals("")) {
													DeviceInfo.RegistC2dm(SettingActivity.this, true);
													break;
												}
												// Removes every "§" character from the stored ID
												// before saving it back.
												if (tRegID.contains("§")) {
													ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID", tRegID.replace("§", ""));
												}
												break;
											}
											case 1: {
												ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "PushNotificationsSwitch", "OFF");
												break;
											}
										}
										// The tapped index indexes the label array directly, and
										// both dialog items are 0 or 1.
										tHMap.put("Value", gC2DMARRAY[pWitch]);
										gAdapter.notifyDataSetChanged();
										pDialog.dismiss();
									}
								}).show();
			}
			// 是否允许手机监控app
			else if (tHMap.get("Title").equals(
					ResourceWrapper.GetString(SettingActivity.this,
							"set_PhoneMonitor"))) {
				// The stored monitor value serves directly as the preselected index into
				// gPHONEMONITORARRAY.
				int tValue = StyleAdjuster.GetPhoneMonitor(SettingActivity.this);
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle(
								SettingActivity.this.getString(ResourceWrapper
										.GetIDFromString(SettingActivity.this,
												"msgTiPhoneMonitor")))
						.setSingleChoiceItems(gPHONEMONITORARRAY, tValue,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface pDialog,
											int pWitch) {
										// Stores the tapped index as the new monitor value, so 0
										// means open and 1 means close, following the array order.
										StyleAdjuster.SetPhoneMonitor(
												SettingActivity.this, pWitch);
										tHMap.put("Value",
												gPHONEMONITORARRAY[pWitch]);
										gAdapter.notifyDataSetChanged();
										pDialog.dismiss();
									}
								}).show();
			} else if (tHMap.get("Title").equals(
					ResourceWrapper.GetString(SettingActivity.this,
							"ChangePassword_ChangePassword"))) {
				Intent tIntent = new Intent(SettingActivity.this,
						ChangePassword.class);
				startActivity(tIntent);
			} else if (tHMap.get("Title").equals(
					ResourceWrapper.GetString(SettingActivity.this,
							"set_AppMenuStyle"))) {
				int tValue = 0;
				// Only "Grid" preselects item 0, and any other stored value preselects List.
				if (ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "MenuStyle").equals("Grid")) {
					tValue = 0;
				} else {
					tValue = 1;
				}
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle(
								SettingActivity.this.getString(ResourceWrapper
										.GetIDFromString(SettingActivity.this,
												"msgTiAppMenuStyle")))
						.setSingleChoiceItems(gAPPMENUSTYLEARRAY, tValue,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface pDialog,
											int pWitch) {
										switch (pWitch) {
										case 0:
											ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MenuStyle", "Grid");
											break;
										case 1:
											ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MenuStyle", "List");
											break;
										}
										// Sets the shared Utility flag so that code reading it
										// knows the menu style has changed.
										Utility.NeedUpdateAppMenu = true;
										tHMap.put("Value",
												gAPPMENUSTYLEARRAY[pWitch]);
										gAdapter.notifyDataSetChanged();
										pDialog.dismiss();
									}
								}).show();
			}
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread. It is the only place the list view gets its adapter and item click listener.
	 */
	private Handler gHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message pMsg) {
			gAdapter = new SettingListAdapter(SettingActivity.this,
					(List<HashMap<String, String>>) pMsg.obj);
			((ListView) findViewById(ResourceWrapper.GetIDFromID(
					SettingActivity.this, "MainListView")))
					.setAdapter(gAdapter);
			((ListView) findViewById(ResourceWrapper.GetIDFromID(
					SettingActivity.this, "MainListView")))
					.setOnItemClickListener(gListItemClickHandler);
			// Closes the waiting indicator that onResume opened before starting the worker thread.
			Utility.StopProgressWaitingObject(SettingActivity.this);
		}
	};

	/**
	 * Called back by the online verification task. It assumes the list has already loaded, because
	 * gAdapter is used without a null check.
	 */
	private IValidateEvent gValidateEvent = new IValidateEvent() {
		@Override
		public void Raise() {
			gAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(ResourceWrapper.GetIDFromLayout(SettingActivity.this,
				"setting_activity"));
		Initialize();
	}

	private void Initialize() {
		// The panel padding is one-thirtieth of the display width, for example 1080 / 30 = 36
		// pixels on each side.
		int tWidth = SizeCalculator.GetDisplayWidth(this);
		// 设置导航条
		SetNavigationControl();
		// 设置列表展示面板样式
		findViewById(
				ResourceWrapper.GetIDFromID(SettingActivity.this,
						"MainPanel"))
				.setPadding(tWidth / 30, tWidth / 30, tWidth / 30, tWidth / 30);
		findViewById(
				ResourceWrapper.GetIDFromID(SettingActivity.this,
						"MainListPanel"))
				.setBackgroundDrawable(
						ViewShapeStyle.SetShapeDrawable(20,
								ViewShapeStyle.EnumColorType.Color, Color.parseColor("#FFFFFF"),
								1, ViewShapeStyle.EnumColorType.Color,
								Color.parseColor("#888888")));
		// Index 0 is online and index 1 is offline. Both GetListData and the login dialog rely on
		// this order.
		gONOFFLINEARRAY = new String[] {
				ResourceWrapper.GetString(this, "set_loginmode_online"),
				ResourceWrapper.GetString(this, "set_loginmode_offline") };
		gC2DMARRAY = new String[] {
				ResourceWrapper.GetString(this, "set_monitorItem_open"),
				ResourceWrapper.GetString(this, "set_monitorItem_close") };
		// Uses the same open/close labels as gC2DMARRAY, but is kept as its own array for the
		// phone monitor dialog.
		gPHONEMONITORARRAY = new String[] {
				ResourceWrapper.GetString(this, "set_monitorItem_open"),
				ResourceWrapper.GetString(this, "set_monitorItem_close") };
		gAPPMENUSTYLEARRAY = new String[] {
				ResourceWrapper.GetString(this, "set_AppMenuStyle_GRID"),
				ResourceWrapper.GetString(this, "set_AppMenuStyle_LIST") };
		// 首次进入时由onResume加载列表数据
		gIsSyncDB = true;
	}

	/**
	 * Builds the top bar with a left button that finishes the activity and the settings title,
	 * hides the right button, and adds the bar to NavigatePanel.
	 */
	private void SetNavigationControl() {
		// 设置导航条
		NavigateControl tNavigate = new NavigateControl(this);
		tNavigate.SetLeftText(ResourceWrapper.GetString(SettingActivity.this,
				"NavigateControl_Previous"));
		tNavigate.SetLeftOnClickListener(gBtnBackHandler);
		tNavigate.Render();
		tNavigate.SetTitleName(ResourceWrapper.GetString(SettingActivity.this,
				"menu_action_setting"));
		tNavigate.SetRightEnable(false);
		tNavigate.SetRightVisible(false);
		(((RelativeLayout) findViewById(ResourceWrapper.GetIDFromID(
				SettingActivity.this, "NavigatePanel")))).addView(tNavigate);

	}

	protected void onResume() {
		super.onResume();
		if (gIsSyncDB) {
			// The flag is cleared before the load starts, so later resumes do not reload the list
			// unless something sets it again.
			gIsSyncDB = false;
			Thread tThread = new Thread(this);
			// The indicator is shown before the thread starts, so the stop call in gHandler always
			// has a matching show.
			Utility.ShowProgressWaitingObject(SettingActivity.this, "", "");
			tThread.start();
		}
	}

	/**
	 * A null pValue marks a navigation row, which SettingListAdapter draws with an image instead
	 * of value text.
	 */
	private HashMap<String, String> GetItemData(String pTitle, String pValue) {
		HashMap<String, String> tHMap = new HashMap<String, String>();
		tHMap.put("Title", pTitle);
		tHMap.put("Value", pValue);
		return tHMap;
	}

	/**
	 * Runs on the worker thread. Rows are added in a fixed order, and each optional row appears
	 * only when its configuration value enables it.
	 */
	private List<HashMap<String, String>> GetListData() {
		List<HashMap<String, String>> tDataList = null;
		List<String> appmenuSettings = new ArrayList<>();
		appmenuSettings.add("EnableSynchronize");
		appmenuSettings.add("EnableGPS");
		appmenuSettings.add("EnablePhoneMonitor");
		appmenuSettings.add("EnablePushHistory");
		appmenuSettings.add("MenuStyle");
		appmenuSettings.add("SettingButtonDisplay");
		appmenuSettings.add("EnablePasswordChanging");
		HashMap<String, String> appmenuSettingHashMap = ConfigurationContext.getCurrent()
				.getConfig(Scope.UserPersistence, Category.System, appmenuSettings);
		// Supplies defaults only for keys the configuration lookup did not return. For example,
		// with no MenuStyle stored, "Grid" is used and the grid row is shown.
		List<String> mustInitializeKey = Arrays.asList("EnableSynchronize", "EnableGPS", "EnablePhoneMonitor", "EnablePushHistory", "MenuStyle", "SettingButtonDisplay", "EnablePasswordChanging");
		List<String> mustInitializeKeyValue = Arrays.asList("ALL", "true", "true", "true", "Grid", "true", "false");

		for (int i = 0; i < mustInitializeKey.size(); i++) {
			if (!appmenuSettingHashMap.containsKey(mustInitializeKey.get(i))) {
				appmenuSettingHashMap.put(mustInitializeKey.get(i), mustInitializeKeyValue.get(i));
			}
		}


		String tStyleValue = "";
		tDataList = new ArrayList<HashMap<String, String>>();

		// 添加离线登录设置
		boolean tEnableOffLineLogin = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin"));
		if (tEnableOffLineLogin) {
			if (IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Online) {
				tStyleValue = gONOFFLINEARRAY[0];
			} else {
				tStyleValue = gONOFFLINEARRAY[1];
			}
			tDataList.add(GetItemData(
					ResourceWrapper.GetString(SettingActivity.this,
							"set_login_mode"), tStyleValue));
		}
		//同步数据
		if(!appmenuSettingHashMap.get("EnableSynchronize").equals("Disable"))
		{
			// The sync row is hidden only by the exact value "Disable".
			tDataList.add(GetItemData(
					ResourceWrapper.GetString(SettingActivity.this,
							"menu_setiing_SyncDB"), null));
		}
		//GPS监控
		if (appmenuSettingHashMap.get("EnableGPS").equals("true")) {
			// The GPS row appears only for the exact string "true".
			tDataList.add(GetItemData(
					ResourceWrapper.GetString(SettingActivity.this,
							"set_tab_gpsreport"), null));
		}
		// 添加C2DM设置
		if (ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "PushNotificationsSwitch").equals("ON")) {
			// The push row is always added. It shows the ON label only for the exact value "ON".
			tStyleValue = gC2DMARRAY[0];
		} else {
			tStyleValue = gC2DMARRAY[1];
		}
		tDataList.add(GetItemData(
				ResourceWrapper.GetString(SettingActivity.this, "set_C2DM"),
				tStyleValue));

		// 添加是否启用手机监控设置
		if (appmenuSettingHashMap.get("EnablePhoneMonitor")
				.matches("true|\\d+")) {
			// The row appears when the setting is "true" or all digits. A stored monitor value
			// other than 0 or 1 leaves the row value as an empty string.
			int tMonitorValue = StyleAdjuster.GetPhoneMonitor(this);
			tStyleValue = "";
			if (tMonitorValue == 0) {
				tStyleValue = gPHONEMONITORARRAY[0];
			} else if (tMonitorValue == 1) {
				tStyleValue = gPHONEMONITORARRAY[1];
			}
			tDataList.add(GetItemData(
					ResourceWrapper.GetString(SettingActivity.this,
							"set_PhoneMonitor"), tStyleValue));
		}
		// 添加应用中心展示方式
		if (appmenuSettingHashMap.get("MenuStyle").equals(
				"Grid")) {
			// A MenuStyle value other than "Grid" or "List" omits the menu-style row entirely.
			tDataList.add(GetItemData(
					ResourceWrapper.GetString(SettingActivity.this,
							"set_AppMenuStyle"), gAPPMENUSTYLEARRAY[0]));
		}else if (appmenuSettingHashMap.get("MenuStyle").equals(
				"List")) {
			tDataList.add(GetItemData(
					ResourceWrapper.GetString(SettingActivity.this,
							"set_AppMenuStyle"), gAPPMENUSTYLEARRAY[1]));
		}
		// 修改密码
		if (appmenuSettingHashMap.get("EnablePasswordChanging")
				.equals("true")) {
			// The default "false" set above hides this row unless the configuration enables it.
			tDataList.add(GetItemData(
					ResourceWrapper.GetString(SettingActivity.this,
							"ChangePassword_ChangePassword"), null));
		}
		// 添加应用版本信息
		tDataList.add(GetItemData(
				ResourceWrapper.GetString(SettingActivity.this,
						"set_appversion"), GetApplicationInfo()));
		
		// 添加MCloudServer URL信息
		String tUrl = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "MiddlewareUrl");
		// Keeps only the text before the first slash, for example "host:8080/MCloud" becomes
		// "host:8080".
		if (tUrl.contains("/")) {
			tUrl = tUrl.substring(0, tUrl.indexOf("/"));
		}
		tDataList.add(GetItemData(
				ResourceWrapper.GetString(SettingActivity.this,
						"login_tblMCloudServer"), tUrl));
		// 添加站点版本信息
		String siteVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "MobileSiteVersion");
		// Shows the stored site version as it is.
		tDataList.add(GetItemData(
				ResourceWrapper.GetString(SettingActivity.this,
						"login_tblSiteVersion"), siteVersion));
		// 添加用户ID
		tDataList.add(GetItemData(ResourceWrapper.GetString(
				SettingActivity.this, "login_tblUserID"), IdentityContext.getCurrent().getUser().getUserId()));
		// The last four rows (version, server, site version and user ID) are always present.
		return tDataList;
	}

	/**
	 * 获取应用版本信息
	 */
	private String GetApplicationInfo() {
		// Stays as the text "null" if the package lookup throws NameNotFoundException.
		String tVersionName = "null";
		try {
			tVersionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return tVersionName;
	}

	/**
	 * Builds the rows off the UI thread and passes them to gHandler in the message's obj field.
	 */
	public void run() {
		Message tMsg = new Message();
		tMsg.obj = GetListData();
		gHandler.sendMessage(tMsg);
	}
}
