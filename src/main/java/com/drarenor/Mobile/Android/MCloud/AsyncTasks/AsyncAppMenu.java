/*
 * Runs the app-menu work off the UI thread, choosing what to do from the mode passed as the first
 * execute argument. It can build the program list from the local ProgramInfo table, prepare a
 * launch Intent for a tapped program or a hybrid request, or turn a stored push payload into a
 * launch Intent. doInBackground fills gPrograms, gIntent and the company-setting flag from
 * CheckUserMapping. onPostExecute then reads them on the UI thread to draw the menu, start the
 * prepared activity, show warning dialogs or open the company setting screen. A progress dialog
 * opened in onPreExecute shows the step messages from publishProgress and is dismissed at the end.
 * The context must be an Activity, since several steps cast it to one.
 */
package com.drarenor.Mobile.Android.MCloud.AsyncTasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.DatabaseException;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Activities.AppMenu;
import com.drarenor.Mobile.Android.MCloud.Activities.AppMenuAdapter;
import com.drarenor.Mobile.Android.MCloud.Activities.AppMenuDragLongClickListViewAdapter;
import com.drarenor.Mobile.Android.MCloud.Activities.CircleFlowIndicator;
import com.drarenor.Mobile.Android.MCloud.Activities.CompanySetting;
import com.drarenor.Mobile.Android.MCloud.Activities.DragLongClickListView;
import com.drarenor.Mobile.Android.MCloud.Activities.Render;
import com.drarenor.Mobile.Android.MCloud.Activities.ViewFlow;
import com.drarenor.Mobile.Android.MCloud.BadgeControlManager;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Version;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.MultiLanguageTransfer;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.UtilTools;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.Location.DateTimeInterval;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * A single-use AsyncTask. The caller sets the public handler fields, ShouldBuiltPrograms,
 * PushCastKey and ProgramsForMenuBgList as the mode needs, then calls execute with an
 * AppMenu.EnumProcessMode first. The render modes also pass the clicked view, or a product and a
 * program id. The String result holds "success" or "fail", plus an optional suffix that selects a
 * dialog in onPostExecute.
 */
public class AsyncAppMenu extends AsyncTask<Object, String, String> {

	/**
	 * Id of the list-style menu view. The outer container in Render takes this value minus one, so
	 * the two ids differ.
	 */
	public static final int ID_APPMENUDRAGLIST = 112300;

	/**
	 * Used for resources, dialogs and intents, and cast to Activity to set content and start
	 * activities, so it has to be an Activity.
	 */
	private Context gContext = null;

	/**
	 * Written by doInBackground from the first argument and read by onPostExecute to choose the UI
	 * step. It stays None when no mode was parsed, which selects the default branch.
	 */
	private AppMenu.EnumProcessMode tProcessMode = AppMenu.EnumProcessMode.None;

	/**
	 * Menu entries built by InitialProgramList. Render and SetProgramsFromTraversal read it, so
	 * they only see data after a build mode has run.
	 */
	private List<ItemModel> gPrograms = null;

	private ProgressDialog gProgressDialog = null;

	/**
	 * Refilled with the fixed product-code list on every CheckUserMapping call.
	 */
	ArrayList<String> gERPProductID = null;

	/**
	 * Set by CheckUserMapping and decides whether a COMPANYSETTING row is kept in the menu. The
	 * next two flags are set by CheckAppConfigKey and CheckUserConfig. CheckCompanySetting skips
	 * the setup screen only when all three are true or shared settings exist.
	 */
	boolean gIsAddCOMPANYSETTING = false;
	boolean gIsAppConfigKey = false;
	boolean gIsUserConfig = false;

	/**
	 * BtnLogoutHandler is hooked to the navigation bar's left button and MenuItemClick to every
	 * menu entry. Both must be assigned before a mode that draws the menu runs.
	 */
	public View.OnClickListener BtnLogoutHandler = null;
	public View.OnClickListener MenuItemClick = null;

	/**
	 * Only read by PushCastFlow. When true, the menu is rebuilt and redrawn before the push is
	 * handled, and onPostExecute resets it to false after drawing.
	 */
	public boolean ShouldBuiltPrograms = false;
	/**
	 * Field name inside the stored PushCast JSON whose value describes the target program. It is
	 * cleared once a push has been turned into an intent.
	 */
	public String PushCastKey = "";

	/**
	 * gIntent is prepared in the background and started in onPostExecute only when it is non-null.
	 * gHandler is created in onPreExecute, so it is bound to the UI thread.
	 */
	private Intent gIntent = null;
	private Handler gHandler = null;

	/**
	 * List owned by the caller. SetProgramsFromTraversal clears and refills it in place in menu
	 * order, and it must be non-null for that step to do anything.
	 */
	public List<ItemModel> ProgramsForMenuBgList = null;

	/**
	 * Only stores the context; nothing runs until execute is called.
	 */
	public AsyncAppMenu(Context pContext) {
		gContext = pContext;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		// onPreExecute runs on the UI thread, so this Handler posts progress messages back to that
		// thread.
		gHandler = new Handler();

		// The dialog stays up for the whole task and is dismissed in onPostExecute. Each
		// publishProgress call replaces its message.
		gProgressDialog = ProgressDialog
				.show(gContext,
						gContext.getString(ResourceWrapper.GetIDFromString(
								gContext, "msgTiMessage")),
						gContext.getResources()
								.getString(
										ResourceWrapper
												.GetIDFromString(
														gContext,
														"AsyncAppMenu_WaitPlz")));
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Object... params) {
		// With no arguments the mode is never read. onPostExecute then skips the mode switch
		// because the result lacks "success", but it still starts GPS and closes the dialog.
		if (params.length < 1)
			return "fail";

		// Any exception escaping the switch is swallowed and the method still returns "success". A
		// failure in one mode therefore shows up only as missing data, such as a null gIntent or
		// an empty menu.
		try {
			tProcessMode = (AppMenu.EnumProcessMode) params[0];
			String tProduct = "";
			String tProgramID = "";

			String tPushCastKeyField = "";
			HashMap<String, Object> tExtraInfoMap = null;
			switch (tProcessMode) {
				// Both build modes fill gPrograms and mirror it into ProgramsForMenuBgList without
				// copying badge numbers. They differ only in onPostExecute, where only
				// BuildProgramList draws the menu.
				case BuildProgramList:
					publishProgress(gContext
							.getResources().getString(
									ResourceWrapper.GetIDFromString(gContext,
											"menu_dialog_CreateProgramList")));
					InitialProgramList();
					SetProgramsFromTraversal(false);
					break;
				case DirectToRender:
					// The second argument is the view that was tapped in the menu.
					View gOnClickView = (View) params[1];

					// Only a DrareNorImageButton leads anywhere; for any other view gIntent stays
					// null and nothing is started.
					if (gOnClickView != null
							&& gOnClickView instanceof DrareNorImageButton) {
						String tSelectedPID;
						try{

						String tXMLContent;
							// The button's product is saved as the route's CurrentProduct first,
							// so later screens see the tapped product even if a later step fails.
							String tCurrentDB = ((DrareNorImageButton)gOnClickView).Product;
							ConfigurationContext.getCurrent().setConfig(
									Scope.UserCurrent,
									Category.Route,
									"CurrentProduct",
									((DrareNorImageButton)gOnClickView).Product);

							// The product database is opened here only when the signed-in user has
							// no product set.
							if (IdentityContext.getCurrent().getUser().getProduct().equals("")
									&& IdentityContext.getCurrent().getUser().getProduct() != tCurrentDB) {
								LocalRepository.GetCurrent()
										.GetProductDatabase(
												tCurrentDB);

							}
							publishProgress(gContext
									.getResources()
									.getString(
											ResourceWrapper
													.GetIDFromString(
															gContext,
															"AsyncAppMenu_GetWorkingInfo")));

							tSelectedPID = ((DrareNorImageButton)gOnClickView).GetID();

							// COMPANYSETTING opens the company setting screen instead of Render.
							// Its Product extra lists the user's mapped ERP codes joined by §; for
							// example, keys SMART and CRM give "SMART§CRM". With no mapped codes
							// the waiting object is stopped and the intent carries no Product
							// extra, yet onPostExecute still starts it.
							if (tSelectedPID.equals("COMPANYSETTING")) {
								ArrayList<String> tAppConfigKey = CheckUserMapping();

								gIntent = new Intent();
								gIntent.putExtra("USRPRODUCT", tCurrentDB);
								gIntent.putExtra("USRPROGRAMID", tSelectedPID);
								gIntent.setClass(gContext,
										CompanySetting.class);

								if (tAppConfigKey.size() == 0) {
									Utility.StopProgressWaitingObject(gContext);
								} else {
									String tProd = "";
									for (int i = 0; i < tAppConfigKey.size(); i++) {
										if (i == 0) {
											tProd = tAppConfigKey.get(i);
										} else {
											tProd += "§"
													+ tAppConfigKey.get(i);
										}
									}

									gIntent.putExtra("Product", tProd);
								}

							} else {
								// Any other program goes to Render with its XML definition,
								// product and program id.
								tXMLContent = ((DrareNorImageButton)gOnClickView).XMLContent;

								gIntent = new Intent();
								gIntent.putExtra("XMLCONTENT", tXMLContent);
								gIntent.putExtra("PRODUCT", tCurrentDB);
								gIntent.putExtra("PROGRAMID",	tSelectedPID);
								gIntent.setClass(gContext, Render.class);

								// Loads the ApplicationConfig rows for the user's current product
								// into Utility.CurrentApplicationConfig before Render starts.
								ReadProductAppConfig(IdentityContext.getCurrent().getUser().getProduct());

								// The click counter lives in the Statistics config under the
								// identity's current program id. It is stored as JSON whose key is
								// ClickCount, a separator character and the identity's product.
								// The tapped button's ids are not part of this key.
								String programConfig = ConfigurationContext
										.getCurrent()
										.getConfig(
												Scope.UserCurrent,
												Category.Statistics,
												IdentityContext.getCurrent()
														.getUser()
														.getProgramId());

								try {
									JSONObject programJSON = new JSONObject(
											programConfig);

									// Example: a stored value of "4" is written back as "5", both
									// through setMyConfigInfo and into the Statistics config. A
									// missing entry, non-JSON text or a non-numeric count throws,
									// and the count is then left unchanged without any log.
									int clickCount = Integer
											.parseInt(programJSON
													.getString(String
															.format("ClickCount\u2524%s",
																	IdentityContext
																			.getCurrent()
																			.getUser()
																			.getProduct())));
									programJSON.put(
											String.format("ClickCount\u2524%s",
													IdentityContext.getCurrent()
															.getUser().getProduct()),
											String.valueOf(clickCount + 1));

									Utility.setMyConfigInfo(
											IdentityContext.getCurrent().getUser()
													.getProgramId(),
											String.format("ClickCount\u2524%s",
													IdentityContext.getCurrent()
															.getUser().getProduct()),
											String.valueOf(clickCount + 1));

									ConfigurationContext.getCurrent().setConfig(
											Scope.UserCurrent,
											Category.Statistics,
											IdentityContext.getCurrent().getUser()
													.getProgramId(),
											programJSON.toString());
								} catch (Exception ex) {
								}
							}
						}catch(Exception ex){
							// Errors while preparing the intent are logged. gIntent may already be
							// set by then, and in that case it is still started.
							LogContext.GetCurrent().Write("AsyncAppMenu.doingBackground", LogLevel.Error,
									ex.getMessage(), ex);
						}
					}
					break;
				case HybridBuildProgramList:
					publishProgress(gContext
							.getResources().getString(
									ResourceWrapper.GetIDFromString(gContext,
											"menu_dialog_CreateProgramList")));
					InitialProgramList();
					SetProgramsFromTraversal(false);
					break;
				// Same flow as DirectToRender, but the product and program id arrive as the second
				// and third arguments. The XML is looked up in ProgramInfo by GetProgramInfo,
				// which gives an empty string when no row matches.
				case HybridToRender:
					try {
						String Product = (String) params[1];
						String ProgramId = (String) params[2];

						String tCurrentDB = Product;
						String tXMLContent = GetProgramInfo(Product, ProgramId);

						ConfigurationContext.getCurrent().setConfig(
								Scope.UserCurrent,
								Category.Route,
								"CurrentProduct",
								Product);
						// As in DirectToRender, the product database is opened only when the user
						// has no product set.
						if (IdentityContext.getCurrent().getUser().getProduct().equals("")
								&& IdentityContext.getCurrent().getUser().getProduct() != tCurrentDB) {
							LocalRepository.GetCurrent()
									.GetProductDatabase(
											tCurrentDB);

						}
						publishProgress(gContext
								.getResources()
								.getString(
										ResourceWrapper
												.GetIDFromString(
														gContext,
														"AsyncAppMenu_GetWorkingInfo")));

						String tSelectedPID = ProgramId;

						// Same COMPANYSETTING handling as the tap path, with the mapped codes
						// joined by §.
						if (tSelectedPID.equals("COMPANYSETTING")) {
							ArrayList<String> tAppConfigKey = CheckUserMapping();

							gIntent = new Intent();
							gIntent.putExtra("USRPRODUCT", tCurrentDB);
							gIntent.putExtra("USRPROGRAMID", tSelectedPID);
							gIntent.setClass(gContext,
									CompanySetting.class);

							if (tAppConfigKey.size() == 0) {
								Utility.StopProgressWaitingObject(gContext);
							} else {
								String tProd = "";
								for (int i = 0; i < tAppConfigKey.size(); i++) {
									if (i == 0) {
										tProd = tAppConfigKey.get(i);
									} else {
										tProd += "§"
												+ tAppConfigKey.get(i);
									}
								}

								gIntent.putExtra("Product", tProd);
							}

						} else {
							gIntent = new Intent();
							gIntent.putExtra("XMLCONTENT", tXMLContent);
							gIntent.putExtra("PRODUCT", tCurrentDB);
							gIntent.putExtra("PROGRAMID",	tSelectedPID);
							gIntent.setClass(gContext, Render.class);

							ReadProductAppConfig(IdentityContext.getCurrent().getUser().getProduct());

							// Click counting matches the tap path: it increments the identity's
							// counter and ignores any parse failure.
							String programConfig = ConfigurationContext
									.getCurrent()
									.getConfig(
											Scope.UserCurrent,
											Category.Statistics,
											IdentityContext.getCurrent()
													.getUser()
													.getProgramId());

							try {
								JSONObject programJSON = new JSONObject(
										programConfig);

								int clickCount = Integer
										.parseInt(programJSON
												.getString(String
														.format("ClickCount\u2524%s",
																IdentityContext
																		.getCurrent()
																		.getUser()
																		.getProduct())));
								programJSON.put(
										String.format("ClickCount\u2524%s",
												IdentityContext.getCurrent()
														.getUser().getProduct()),
										String.valueOf(clickCount + 1));

								Utility.setMyConfigInfo(
										IdentityContext.getCurrent().getUser()
												.getProgramId(),
										String.format("ClickCount\u2524%s",
												IdentityContext.getCurrent()
														.getUser().getProduct()),
										String.valueOf(clickCount + 1));

								ConfigurationContext.getCurrent().setConfig(
										Scope.UserCurrent,
										Category.Statistics,
										IdentityContext.getCurrent().getUser()
												.getProgramId(),
										programJSON.toString());
							} catch (Exception ex) {
							}
						}
					} catch (Exception ex) {
						// Failures are logged and leave gIntent as it was. This includes a wrong
						// argument type for the product or program id.
						LogContext.GetCurrent().Write(
								"AsyncAppMenu.doingBackground", LogLevel.Error,
								ex.getMessage(), ex);
					}
					break;
				case PushCastFlow:
					// When asked, the menu is rebuilt first with pIsNeedSaveData true, so badge
					// numbers already in ProgramsForMenuBgList carry over to the new entries.
					if (ShouldBuiltPrograms) {
						publishProgress(gContext
								.getResources()
								.getString(
										ResourceWrapper
												.GetIDFromString(gContext,
														"menu_dialog_CreateProgramList")));
						InitialProgramList();
						SetProgramsFromTraversal(true);
					}
					publishProgress(gContext.getResources().getString(
							ResourceWrapper.GetIDFromString(gContext,
									"AsyncAppMenu_HandlePush")));
					tProduct = "";
					tProgramID = "";
					String pushCast = "";
					// The pending push is read from the persisted PushCast config as JSON. If it
					// is missing, cannot be parsed or lacks PushCastKey, tPushCastKeyField stays
					// empty.
					pushCast = ConfigurationContext
							.getCurrent()
							.getConfig(
									Scope.SystemPersistence,
									Category.PushNotification,
									"PushCast");
					try {
						JSONObject jsonObject = new JSONObject(pushCast);
						try{
							tPushCastKeyField = jsonObject.getString(PushCastKey);
						}catch(Exception ex){} //預防拿不到值的情況
					} catch (Exception ex) {

					}
					// The field is a ├-separated list of name=value pairs; for example,
					// "MM_PT=SMART├MM_PID=P01" yields product SMART and program P01. MM_PT and
					// MM_PID are matched anywhere in a segment, while MM_MID must be the exact
					// name before '='. A matching segment without '=' throws inside the loop and
					// is skipped.
					String[] tTmpArr = tPushCastKeyField.split("[├]");
					if (tTmpArr != null && tTmpArr.length > 0) {
						String[] tSplitArr = null;
						for (int i = 0; i < tTmpArr.length; i++) {
							try {
								if (tTmpArr[i].contains("MM_PT")) {
									tSplitArr = tTmpArr[i].split("[=]");
									tProduct = tSplitArr[1].trim();
								} else if (tTmpArr[i].contains("MM_PID")) {
									tSplitArr = tTmpArr[i].split("[=]");
									tProgramID = tSplitArr[1].trim();
								} else if (tTmpArr[i].split("[=]")[0]
										.equals("MM_MID")) {
									// An MM_MID segment only adds an ExtraInfo map that names the
									// push-log association; its own value is not read.
									tExtraInfoMap = new HashMap<String, Object>();
									try {
										tExtraInfoMap.put(
												"Bg_AssociationName",
												"DRARENOR_PUSHNOTIFYLOG");
									}catch(Exception ex) {

									}
								}
							} catch (Exception ex) {

							}
						}
					}

					// Without both a product and a program id the push cannot be routed. The
					// caller then gets the incomplete-info warning instead of a launch.
					if (tProduct.equals("") || tProgramID.equals("")) {
						return "success|showalertdialog";
					}

					try {

						Database tDB = LocalRepository.GetCurrent().GetBasicDatabase();
						String tXMLContent = "";

						// Locks the shared basic database object for the lookup, which excludes
						// any other code that synchronizes on the same object.
						synchronized (tDB) {
							try {
								// Push content is quoted as SQL string literals
								String tCmdStr = String.format(
										"trim(ProgramID)='%s' AND trim(Product)='%s'",
										tProgramID.replace("'", "''"), tProduct.replace("'", "''"));
								Cursor tCursor = tDB.Select("ProgramInfo",
										new String[]{"XMLContent"}, tCmdStr,
										null, null, null, null);
								// No matching program returns the not-exist warning result. A
								// query exception instead leaves tXMLContent empty, and the push
								// still goes on to Render.
								if (tCursor != null && tCursor.getCount() > 0) {
									tCursor.moveToFirst();
									tXMLContent = tCursor.getString(
											tCursor.getColumnIndex("XMLContent"))
											.trim();

								} else {

									return "success|showalertpushnoworking";
								}
							} catch (Exception ex) {

							}
						}

						// Opens the product database only when the user has no product set, as in
						// the other render paths.
						if (IdentityContext.getCurrent().getUser().getProduct().equals("")
								&& IdentityContext.getCurrent().getUser().getProduct() != tProduct) {
							LocalRepository.GetCurrent()
									.GetProductDatabase(
											tProduct);

						}
						// Render also receives the raw push field. ExtraInfo is null unless an
						// MM_MID segment was present.
						gIntent = new Intent();
						gIntent.putExtra("XMLCONTENT", tXMLContent);
						gIntent.putExtra("PUSHKEYFIELD", tPushCastKeyField);
						gIntent.putExtra("PRODUCT", tProduct);
						gIntent.putExtra("PROGRAMID", tProgramID);
						gIntent.putExtra("ExtraInfo", tExtraInfoMap);
						gIntent.setClass(gContext, Render.class);
						ReadProductAppConfig(IdentityContext.getCurrent().getUser().getProduct());

						// Clears the key and both persisted entries, so a later PushCastFlow run
						// finds no payload for this push.
						PushCastKey = "";
						ConfigurationContext.getCurrent().removeConfig(Scope.SystemPersistence, Category.PushNotification, "PushCastKey");
						ConfigurationContext.getCurrent().removeConfig(Scope.SystemPersistence, Category.PushNotification, "PushCast");

					} catch (Exception ex) {
					}
					break;
				default:
					break;
			}
		} catch (Exception ex) {

		}

		return "success";
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// onProgressUpdate already runs on the UI thread; the post only queues the update. The
		// null check covers a dialog that onPostExecute has already dismissed.
		if (values.length > 0) {
			final String msg = values[0];
			gHandler.post(new Runnable() {
				@Override
				public void run() {
					if (gProgressDialog != null)
						gProgressDialog.setMessage(msg);
				}
			});
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onPostExecute(String result) {
		boolean tNeedClose = false;

		// Only results containing "success" run the mode step. "fail" goes straight to the GPS
		// start and dialog cleanup.
		if (result.contains("success")) {
			switch (tProcessMode) {
				// The full build draws the menu, then checks company setup, push registration and
				// the badge service. The hybrid build does the same checks but does not draw.
				case BuildProgramList:
					Render();
					CheckCompanySetting();
					RegistPNDevice();
					CheckStartBgService();
					break;
				case DirectToRender:
					// Started with request code 0, so the menu activity receives the result of the
					// opened screen.
					if (gIntent != null)
						((Activity) gContext).startActivityForResult(gIntent, 0);
					break;
				case HybridBuildProgramList:
					CheckCompanySetting();
					RegistPNDevice();
					CheckStartBgService();
					break;
				case HybridToRender:
					if (gIntent != null)
						((Activity) gContext).startActivityForResult(gIntent, 0);
					break;
				// After an optional redraw, the result suffix picks the outcome. Missing push
				// fields show a warning with an OK button that does nothing. An unknown program
				// shows a not-exist hint. Otherwise the prepared Render intent is started.
				case PushCastFlow:
					if (ShouldBuiltPrograms) {
						Render();
						ShouldBuiltPrograms = false;
					}
					if (result.contains("showalertdialog")) {
						AlertDialog.Builder tAlertDialog = new AlertDialog.Builder(
								gContext);
						tAlertDialog
								.setTitle(
										gContext.getResources().getString(
												ResourceWrapper.GetIDFromString(gContext,
														"AsyncAppMenu_Warning")))
								.setMessage(
										gContext.getResources().getString(
												ResourceWrapper.GetIDFromString(gContext,
														"AsyncAppMenu_WorkingInfoIncomplete")))
								.setCancelable(false)
								.setPositiveButton(
										gContext.getResources().getString(
												ResourceWrapper.GetIDFromString(gContext,
														"AsyncAppMenu_OK")),
										new AlertDialog.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0, int arg1) {

											}
										}).show();
					}
					else if(result.contains("showalertpushnoworking"))
					{
						AlertDialog.Builder tAlertDialog = new AlertDialog.Builder(gContext);
						tAlertDialog.setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "LandMark_Hint")));
						tAlertDialog.setMessage(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "AsyncAppMenu_NotExist")));
						tAlertDialog.setIcon(android.R.drawable.stat_sys_warning);
						tAlertDialog.setPositiveButton( gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "AsyncAppMenu_OK")), null);
						tAlertDialog.show();
					}
					else {
						if (gIntent != null) {
							((Activity) gContext)
									.startActivityForResult(gIntent, 0);
						}
					}
				default:
					break;
			}
		}

		// In every mode and result, GPS reporting is started with the stored interval settings
		// when the service is not already running.
		if (Utility.GetGPSService().IsRunning() == false)
		{
			DateTimeInterval tDTInterval = Utility.getGPSConfig();
			Utility.GetGPSService().IsNeedReport = tDTInterval.IsReportGPS;
			Utility.GetGPSService().StartGPSService(gContext, tDTInterval);
		}

		// Dismissing here covers every mode and the "fail" result. The field is set to null, so a
		// late progress post finds no dialog.
		if (tNeedClose == false && gProgressDialog != null) {
			gProgressDialog.dismiss();
			gProgressDialog = null;
		}
		super.onPostExecute(result);
		
		cancel(true);
	}

	/**
	 * Opens the company setting screen when the user's setup looks incomplete. CheckUserMapping
	 * runs first because it returns the mapped ERP codes and sets gIsAddCOMPANYSETTING. The two
	 * later checks then set their own flags for the combined test.
	 */
	private void CheckCompanySetting() {
		ArrayList<String> tAppConfigKey = CheckUserMapping();

		boolean tHasShared = CheckCompanySettingFromShared(tAppConfigKey);

		CheckAppConfigKey(tAppConfigKey);

		CheckUserConfig(tAppConfigKey);

		// The screen is skipped when shared CompanySettings exist or all three flags are true. For
		// example, with no shared settings, a user whose ERP code has an ApplicationConfig company
		// name but no UserConfig one still gets the screen.
		if (!tHasShared && !(gIsAddCOMPANYSETTING && gIsAppConfigKey && gIsUserConfig)) {
			Intent tIntent = new Intent();
			tIntent.putExtra("USRPRODUCT", "DRARENOR");
			tIntent.putExtra("USRPROGRAMID", "COMPANYSETTING");
			tIntent.setClass(gContext, CompanySetting.class);

			// With no mapped codes nothing is launched; only the waiting object is stopped.
			if (tAppConfigKey.size() == 0) {
				Utility.StopProgressWaitingObject(gContext);
			} else {
				String tProduct = "";
				// The identity is switched to the DRARENOR/COMPANYSETTING program before launching,
				// so later config reads use that product and program id.
				IdentityContext.getCurrent().getUser().setProduct("DRARENOR");
				IdentityContext.getCurrent().getUser().setProgramId("COMPANYSETTING");
				for (int i = 0; i < tAppConfigKey.size(); i++) {
					if (i == 0) {
						tProduct = tAppConfigKey.get(i);
					} else {
						tProduct += "§" + tAppConfigKey.get(i);
					}
				}

				tIntent.putExtra("Product", tProduct);

				((Activity) gContext).startActivityForResult(tIntent, 0);
			}
		} else {
			Utility.StopProgressWaitingObject(gContext);
		}
	}

	/**
	 * Decided only by whether the persisted CompanySettings entry is non-empty; the product list
	 * is not consulted.
	 */
	private boolean CheckCompanySettingFromShared(
			ArrayList<String> pProductArr) {

		String companySetting = ConfigurationContext
				.getCurrent().getConfig(Scope.UserPersistence,
						Category.System, "CompanySettings");

		return !companySetting.isEmpty();
	}

	/**
	 * Sets gIsAppConfigKey when ApplicationConfig holds a "<code>_CompanyName" key for any mapped
	 * code; an empty code list leaves it false. Rows are fetched by a substring match on Product,
	 * so a code such as WF also pulls WFGP rows. Later rows overwrite earlier ones with the same
	 * key.
	 */
	private void CheckAppConfigKey(ArrayList<String> pProductArr) {
		gIsAppConfigKey = false;

		try {
			// Hashtable rejects null keys and values. A row with a null ConfigKey or ConfigValue
			// therefore throws into the catch, which leaves the flag false and sets
			// Utility.CurrentApplicationConfig to null.
			Hashtable<String, String> tAppConfig = new Hashtable<String, String>();
			for (int i = 0; i < pProductArr.size(); i++) {
				String tParam = "Product LIKE '%" + pProductArr.get(i).trim().replace("'", "''") + "%'";
				Cursor tCursor = LocalRepository
						.GetCurrent()
						.GetBasicDatabase()
						.Select(
								"ApplicationConfig",
								new String[] { "ConfigKey", "ConfigValue" },
								tParam, null, null, null, null);
				tCursor.moveToFirst();
				if (tCursor.getCount() > 0) {

					for (int j = 0; j < tCursor.getCount(); j++) {
						tAppConfig.put(
								tCursor.getString(tCursor
										.getColumnIndex("ConfigKey")),
								tCursor.getString(tCursor
										.getColumnIndex("ConfigValue")));
						tCursor.moveToNext();
					}

				}
			}

			for (int k = 0; k < pProductArr.size(); k++) {
				if (tAppConfig.containsKey(pProductArr.get(k).trim()
						+ "_CompanyName")) {
					gIsAppConfigKey = true;
				}
			}

		} catch (Exception ex) {
			LogContext.GetCurrent().Write("ReadProductAppConfig", LogLevel.Error,
					ex.getMessage(), ex);
			Utility.CurrentApplicationConfig = null;
		}
	}

	/**
	 * Sets gIsUserConfig when the signed-in user has a UserConfig row under program SETTING with
	 * key "<code>_CompanyName" for any mapped code. An empty code list leaves it false.
	 */
	private void CheckUserConfig(ArrayList<String> pProductArr) {
		gIsUserConfig = false;
		try {
			Hashtable<String, String> tAppConfig = new Hashtable<String, String>();
			for (int i = 0; i < pProductArr.size(); i++) {
				StringBuffer tParam = new StringBuffer("trim(UserID) = '");
				// The user id and the code are quoted as SQL string literals by doubling single
				// quotes.
				tParam.append(IdentityContext.getCurrent().getUser().getUserId().replace("'", "''"));
				tParam.append("' AND trim(ProgramID) = 'SETTING' AND trim(ConfigKey) = '");
				tParam.append(pProductArr.get(i).replace("'", "''"));
				tParam.append("_CompanyName'");
				Cursor tCursor = LocalRepository
						.GetCurrent()
						.GetBasicDatabase()
						.Select(
								"UserConfig",
								new String[] { "ConfigKey", "ConfigValue" },
								tParam.toString(), null, null, null, null);
				tCursor.moveToFirst();
				if (tCursor.getCount() > 0) {
					gIsUserConfig = true;
				}

			}

		} catch (Exception ex) {
			LogContext.GetCurrent().Write("ReadProductAppConfig", LogLevel.Error, ex.getMessage(), ex);
			Utility.CurrentApplicationConfig = null;
		}
	}

	/**
	 * Fills gPrograms from the local ProgramInfo table. CheckUserMapping is called first because
	 * gIsAddCOMPANYSETTING decides whether a COMPANYSETTING row is kept. When ProgramInfo has an
	 * Enabled column, names and icons come from each program's XML; otherwise another table layout
	 * is read without them.
	 */
	private void InitialProgramList() {
		CheckUserMapping();

		// gPrograms is replaced with a fresh list before any query, so a failing database leaves
		// an empty menu rather than stale entries.
		gPrograms = new ArrayList<ItemModel>();
		try {

			if (LocalRepository.GetCurrent().GetBasicDatabase()
					.CheckColumnExist("ProgramInfo", "Enabled")) {
				try {

					String tQueryCmd = "";
					boolean tAppDBFollow = false;

					// Without the ProgramListPermission setting, all enabled programs whose id has
					// no underscore are listed. The escape clause makes '_' literal, since LIKE
					// would otherwise treat it as any single character. With the setting, only
					// enabled programs joined from the Permission table are listed.
					if (!Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "ProgramListPermission"))) {

						tQueryCmd = "SELECT Product,ProgramID,XMLContent FROM ProgramInfo WHERE (ProgramID NOT like '%\\_%' escape '\\') AND trim(Enabled)='1'";
					} else {
						tAppDBFollow = true;

						tQueryCmd = "SELECT ProgramInfo.* FROM Permission LEFT JOIN ProgramInfo  ON RTRIM(ProgramInfo.Product) = RTRIM(Permission.Product) AND RTRIM(ProgramInfo.ProgramID) = RTRIM(Permission.ProgramID) WHERE ProgramInfo.Enabled = 1";
					}

					// In the permission case, DRARENOR/COMPANYSETTING is added ahead of the
					// permitted programs when exactly one such row exists. The
					// gIsAddCOMPANYSETTING test applied further below is not used here.
					if (tAppDBFollow) {
						String tCmscmd = "select Product,ProgramID,XMLContent From ProgramInfo where Trim(ProgramID) = 'COMPANYSETTING' and Trim(Product) = 'DRARENOR'";
						Cursor tCompanySCursor = LocalRepository
								.GetCurrent().GetBasicDatabase()
								.Select(tCmscmd, null);
						try {
							if (tCompanySCursor.getCount() == 1) {
								tCompanySCursor.moveToFirst();
								ItemModel tItemModel = new ItemModel();
								tItemModel.ID = tCompanySCursor.getString(
										tCompanySCursor
												.getColumnIndex("ProgramID"))
										.trim();
								tItemModel.Product = tCompanySCursor.getString(
										tCompanySCursor
												.getColumnIndex("Product"))
										.trim();
								tItemModel.XMLContent = tCompanySCursor
										.getString(tCompanySCursor
												.getColumnIndex("XMLContent"))
										.trim();

								String tImgSrc = "";
								String tProgramName = "";
								try {
									// Icon and name are the first ProgramIcon and Name texts in
									// the program XML. A parse failure is logged and leaves both
									// empty before the multi-language lookup.
									Document tDoc = XmlParser
											.GetXMLStringToDocument(tItemModel.XMLContent);
									tImgSrc = XmlParser
											.GetFirstNTextValueByTagName(
													tDoc.getDocumentElement(),
													"ProgramIcon");
									tProgramName = XmlParser
											.GetFirstNTextValueByTagName(
													tDoc.getDocumentElement(),
													"Name");
								} catch (Exception ex) {
									LogContext
											.GetCurrent()
											.Write("AppMenu-Initialize",
													LogLevel.Error,
													ex.getMessage());
								}
								tItemModel.Text = new MultiLanguageTransfer()
										.GetProgramNameForMultiLanguag(
												gContext, tItemModel.Product,
												tItemModel.ID, tProgramName);

								tItemModel.Image = tImgSrc;
								gPrograms.add(tItemModel);
							}
						} finally {
							tCompanySCursor.close();
						}

						// PushHistory
						if(Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "EnablePushHistory"))) {
							String tPhscmd = "select ProgramID,Product,XMLContent From ProgramInfo where Trim(ProgramID) = 'PUSHNOTIFYLOG' and Trim(Product) = 'DRARENOR'";
							Cursor tPHCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select(tPhscmd, null);
							try {
								if (tPHCursor.getCount() == 1) {
									tPHCursor.moveToFirst();

									ItemModel tItemModel = new ItemModel();
									tItemModel.ID = tPHCursor.getString(tPHCursor.getColumnIndex("ProgramID")).trim();
									tItemModel.Product = tPHCursor.getString(tPHCursor.getColumnIndex("Product")).trim();
									tItemModel.XMLContent = tPHCursor.getString(tPHCursor.getColumnIndex("XMLContent")).trim();

									String tImgSrc = "";
									String tProgramName = "";
									try {
										Document tDoc = XmlParser.GetXMLStringToDocument(tItemModel.XMLContent);
										tImgSrc = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "ProgramIcon");
										tProgramName = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "Name");
									} catch (Exception ex) {
										LogContext.GetCurrent().Write("AppMenu-Initialize", LogLevel.Error, ex.getMessage());
									}
									tItemModel.Text = new MultiLanguageTransfer().GetProgramNameForMultiLanguag(gContext, tItemModel.Product, tItemModel.ID, tProgramName);
									tItemModel.Image = tImgSrc;
									gPrograms.add(tItemModel);
								}
							} finally {
								tPHCursor.close();
							}
						}
					}

					// Rows of the main query are appended in cursor order. An XML failure is
					// logged for that row and only empties its icon and name.
					Cursor tCursor = LocalRepository.GetCurrent()
							.GetBasicDatabase().Select(tQueryCmd, null);
					if(tCursor != null) {
						int tIndex = tCursor.getCount();
						if(tIndex > 0) {
							tCursor.moveToFirst();
							for (int i = 0; i < tIndex; i++) {
								ItemModel tItemModel = new ItemModel();
								String tProgramID = tCursor.getString(tCursor.getColumnIndex("ProgramID")).trim();
								String tProduct = tCursor.getString(tCursor.getColumnIndex("Product")).trim();
								String tXMLContent = tCursor.getString(tCursor.getColumnIndex("XMLContent")).trim();

								String tImgSrc = "";
								String tProgramName = "";
								try {
									Document tDoc = XmlParser.GetXMLStringToDocument(tXMLContent);
									tImgSrc = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "ProgramIcon");
									tProgramName = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "Name");
								} catch (Exception ex) {
									LogContext.GetCurrent().Write("AppMenu-Initialize", LogLevel.Error, ex.getMessage(), ex);
								}

								tItemModel.Image = tImgSrc;
								tItemModel.ID = tProgramID;
								tItemModel.Product = tProduct;
								tItemModel.XMLContent = tXMLContent;
								tItemModel.Text = new MultiLanguageTransfer().GetProgramNameForMultiLanguag(gContext, tItemModel.Product, tItemModel.ID, tProgramName);
								// COMPANYSETTING rows are kept only when CheckUserMapping set
								// gIsAddCOMPANYSETTING.
								if (tItemModel.ID.equals("COMPANYSETTING")) {
									if (gIsAddCOMPANYSETTING) {
										gPrograms.add(tItemModel);
									}
								} else {
									gPrograms.add(tItemModel);
								}
								tCursor.moveToNext();
							}
						}
					}
				} catch (Exception ex) {
					LogContext.GetCurrent().Write("AppMenu-Initialize", LogLevel.Error,
							ex.getMessage(), ex);
				}
			} else {
				try {
					// GetCursorItems is read as a table whose row 0 holds the column names and
					// whose later rows hold values. Columns are therefore found by name, and data
					// rows start at index 1.
					CharSequence[][] ProgramList = ConvertTool
							.GetCursorItems(LocalRepository.GetCurrent()
									.GetBasicDatabase()
									.Select("ProgramInfo",
											new String[] { "Product",
													"ProgramID", "XMLContent" },
											null, null, null, null, null));
					if (ProgramList != null) {
						try {
							for (int i = 1; i < ProgramList.length; i++) {
								ItemModel tItemModel = new ItemModel();
								boolean tIsMain = true;

								for (int j = 0; j < ProgramList[0].length; j++) {
									if (ProgramList[0][j].toString().trim()
											.equals("ProgramID")) {
										String tPID = ProgramList[i][j]
												.toString().trim();
										// Ids containing an underscore are skipped. In this layout
										// Text is the raw program id and no icon is set.
										if (tPID.contains("_")) {
											tIsMain = false;
											break;
										} else {
											tItemModel.Text = tPID;
											tItemModel.ID = tPID;
										}
									} else if (ProgramList[0][j].toString()
											.trim().equals("Product")) {
										tItemModel.Product = ProgramList[i][j]
												.toString().trim();
									} else if (ProgramList[0][j].toString()
											.trim().equals("XMLContent")) {
										tItemModel.XMLContent = ProgramList[i][j]
												.toString().trim();
									}
								}

								if (tIsMain) {
									if (tItemModel.ID.equals("COMPANYSETTING")) {
										if (gIsAddCOMPANYSETTING) {
											gPrograms.add(tItemModel);
										}
									} else {
										gPrograms.add(tItemModel);
									}
								}
							}
						} catch (Exception e) {
							// A failure while copying rows shows a toast and is rethrown so the
							// outer catch logs it. Entries added before the failure stay in
							// gPrograms.
							String tErr = gContext
									.getResources()
									.getString(
											ResourceWrapper
													.GetIDFromString(
															gContext,
															"AsyncAppMenu_RenderViewErr"))
									+ e.getMessage();
							Toast.makeText(gContext, tErr, Toast.LENGTH_SHORT)
									.show();
							throw new Exception(tErr);
						}
					}
				} catch (Exception ex) {
					LogContext.GetCurrent().Write("AppMenu-Initialize", LogLevel.Error,
							ex.getMessage(), ex);
				}
			}

		} catch (DatabaseException ex) {

		}
	}

	/**
	 * Registers the device for push messages on a new thread, only when Google Play services
	 * report SUCCESS and no RegisterID is stored yet. An exception from the availability check
	 * does not stop the registration attempt.
	 */
	private void RegistPNDevice() {
		try
		{
			int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(gContext);
			if (status != ConnectionResult.SUCCESS)
				return;
		}
		catch(Exception ex){

		}


		Thread tTmpThread = new Thread() {
			@Override
			public void run() {
				if (ConfigurationContext.getCurrent().getConfig(
						Scope.SystemPersistence,
						Category.PushNotification,
						"RegisterID").equals("")) {
					DeviceInfo.RegistC2dm(gContext, true);
				}
			}
		};
		tTmpThread.start();
	}

	/**
	 * Returns the UserMapping keys that are in the ERP product list, in the map's iteration order.
	 * It also recomputes gIsAddCOMPANYSETTING, which becomes true when any key matches, when
	 * MobileSiteVersion is larger than 2.2.04, or when the version handling throws.
	 */
	private ArrayList<String> CheckUserMapping() {
		ArrayList<String> tAppConfigKey = new ArrayList<String>();

		gIsAddCOMPANYSETTING = false;

		gERPProductID = GetERPProductID();

		HashMap<String, String> UserMapping = IdentityContext.getCurrent().getUser().getUserMapping();

		Iterator<String> tIter = UserMapping.keySet().iterator();
		while (tIter.hasNext()) {
			String tKey = tIter.next();

			if (gERPProductID.contains(tKey)) {
				gIsAddCOMPANYSETTING = true;
				tAppConfigKey.add(tKey);
			}
		}

		try {
			Version tVersion = new Version("2.2.04");

			String tMSiteVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "MobileSiteVersion");

			if (new Version(tMSiteVersion).IsLargerThen(tVersion)) {
				gIsAddCOMPANYSETTING = true;
			}
		} catch (Exception e) {
			gIsAddCOMPANYSETTING = true;
		}
		return tAppConfigKey;
	}

	/**
	 * Fixed set of product codes treated as ERP mappings; a new list is built on each call.
	 */
	private ArrayList<String> GetERPProductID() {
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

	/**
	 * Replaces Utility.CurrentApplicationConfig with the key/value pairs of ApplicationConfig rows
	 * whose Product contains pProduct. With no rows the previous map is left in place, and on any
	 * error it is set to null.
	 */
	private void ReadProductAppConfig(String pProduct) {

		try {
			String tParam = "Product LIKE '%" + pProduct.replace("'", "''") + "%'";
			Cursor tCursor = LocalRepository
					.GetCurrent()
					.GetBasicDatabase()
					.Select("ApplicationConfig",
							new String[] { "ConfigKey", "ConfigValue" },
							tParam, null, null, null, null);
			tCursor.moveToFirst();
			if (tCursor.getCount() > 0) {
				HashMap<String, String> tAppConfig = new HashMap<String, String>();

				for (int i = 0; i < tCursor.getCount(); i++) {
					tAppConfig
							.put(tCursor.getString(tCursor
									.getColumnIndex("ConfigKey")),
									tCursor.getString(tCursor
											.getColumnIndex("ConfigValue")));
					tCursor.moveToNext();
				}

				Utility.CurrentApplicationConfig = tAppConfig;
			}

		} catch (Exception ex) {
			LogContext.GetCurrent().Write("ReadProductAppConfig", LogLevel.Error,
					ex.getMessage(), ex);
			Utility.CurrentApplicationConfig = null;
		}
	}

	/**
	 * Replaces the activity's content with the menu, so it must run on the UI thread and is called
	 * only from onPostExecute. The MenuStyle setting picks a draggable list or a paged grid. Both
	 * show gPrograms in the order produced by RestructuringPrograms.
	 */
	private void Render() {
		LinearLayout tContainer = new LinearLayout(gContext);
		tContainer.setOrientation(LinearLayout.VERTICAL);
		// These padding values are used only for the indicator's left and top padding.
		final int tPaddingForX = 10;
		final int tPaddingForY = 5;

		tContainer.setId(ID_APPMENUDRAGLIST - 1);

		((Activity) gContext).setContentView(tContainer,
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		NavigateControl gNaviCtl = new NavigateControl(gContext);
		gNaviCtl.SetLeftOnClickListener(this.BtnLogoutHandler);
		gNaviCtl.SetRightEnable(false);
		gNaviCtl.SetRightVisible(false);
		gNaviCtl.SetTitleName(ResourceWrapper.GetString(gContext,
				"Menu_Title"));
		gNaviCtl.Render();
		gNaviCtl.SetLeftText(gContext
				.getResources()
				.getString(
						ResourceWrapper
								.GetIDFromString(
										gContext,
										"NavigateControl_LogOut")));
		tContainer.addView(gNaviCtl);

		String tAppMenuStyle = ConfigurationContext.getCurrent().getConfig(
				Scope.UserPersistence, Category.System, "MenuStyle");

		// List and ForceList map to the list view, and Grid and ForceGrid to the grid. Any other
		// value, including an empty one, becomes Grid and is saved back.
		if (tAppMenuStyle.equals("List") || tAppMenuStyle.equals("ForceList")) {
			tAppMenuStyle = "List";
		} else if (tAppMenuStyle.equals("Grid")
				|| tAppMenuStyle.equals("ForceGrid")) {
			tAppMenuStyle = "Grid";
		} else {
			tAppMenuStyle = "Grid";

			ConfigurationContext.getCurrent().setConfig(
					Scope.UserPersistence, Category.System, "MenuStyle",
					tAppMenuStyle);
		}

		if (!tAppMenuStyle.equals("Grid")) {
			DragLongClickListView tDragListLongClickView = new DragLongClickListView(
					gContext);
			tDragListLongClickView.setId(ID_APPMENUDRAGLIST);
			tDragListLongClickView.setCacheColorHint(0);
			tDragListLongClickView
					.setBackgroundResource(ResourceWrapper
							.GetIDFromColor(gContext,
									"Menu_Background"));
			tContainer.addView(tDragListLongClickView,
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));

			AppMenuDragLongClickListViewAdapter adapter = new AppMenuDragLongClickListViewAdapter(
					gContext, RestructuringPrograms(gPrograms));

			tDragListLongClickView.setAdapter(adapter);
			tDragListLongClickView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							// Clicks are forwarded to MenuItemClick with the row's first child
							// view rather than the row itself.
							MenuItemClick.onClick(((ViewGroup) view)
									.getChildAt(0));
						}
					});

			tDragListLongClickView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
													   View view, int position, long id) {
							// 获取系统震动服务, 震动100毫秒
							Vibrator vib = (Vibrator) ((Activity) gContext)
									.getApplication().getSystemService(
											Context.VIBRATOR_SERVICE);
							vib.vibrate(100);

							// The row is copied from its drawing cache into a bitmap that the list
							// drags. Returning true consumes the long press, so no click follows.
							view.setDrawingCacheEnabled(true);
							Bitmap bm = Bitmap.createBitmap(view
									.getDrawingCache());
							((DragLongClickListView) parent).startDrag(bm);

							return true;
						}
					});

		} else {
			RelativeLayout tRelativeLayout = new RelativeLayout(gContext);
			tRelativeLayout
					.setBackgroundResource(ResourceWrapper
							.GetIDFromColor(gContext,
									"Menu_Background"));

			tContainer.addView(tRelativeLayout, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			CircleFlowIndicator indic = new CircleFlowIndicator(gContext);
			indic.setPadding(tPaddingForX, tPaddingForY, 10, 16);

			// The grid is a paged ViewFlow whose adapter receives the click handler and the sorted
			// programs.
			ViewFlow tViewFlow = new ViewFlow(gContext);
			tViewFlow.setDuplicateParentStateEnabled(true);
			AppMenuAdapter adapter = new AppMenuAdapter(gContext,
					MenuItemClick, RestructuringPrograms(gPrograms));

			tViewFlow.setAdapter(adapter);
			tViewFlow.setFlowIndicator(indic);

			tRelativeLayout.addView(tViewFlow, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			// The page indicator is attached only for more than nine programs; for example, ten
			// programs show it and nine do not.
			if (gPrograms.size() > 9) {
				RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				tParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tRelativeLayout.addView(indic, tParams);
			}
		}
	}

	/**
	 * Orders a copy of the programs by the persisted MenuSorting list of "ProgramID§Product"
	 * entries. If that list does not name exactly the same entries as the default order from
	 * CheckDefaultSort, the default replaces it and is saved. Programs named by the sequence come
	 * first, in its order, and any left over keep their original order at the end.
	 */
	private List<ItemModel> RestructuringPrograms(List<ItemModel> pPrograms) {
		List<ItemModel> tPrograms = new ArrayList<ItemModel>();
		tPrograms.addAll(pPrograms);

		String tItemSequence = ConfigurationContext.getCurrent().getConfig(
				Scope.UserPersistence, Category.System, "MenuSorting");

		String[] tItemSequenceArr = new String[0];

		// An empty MenuSorting gives an empty sequence, which always falls back to the default
		// order below.
		if (tItemSequence.equals("")) {
			tItemSequenceArr = new String[0];
		} else {
			tItemSequenceArr = tItemSequence.split("[,]");
		}

		List<String> tItemSequenceList = new ArrayList<String>(Arrays.asList(tItemSequenceArr));

		// 有些地方會儲存不是ProgramElement的字串 先額外做個防呆
		for (String Item : tItemSequenceArr) {
			// Entries with more than two §-parts carry a sort index in front, such as
			// "3§P01§SMART". In that case the whole list is rewritten to the "P01§SMART" form,
			// after dropping a leading entry without § and stripping ']' from the last entry. The
			// rewrite happens once, on the first such entry.
			if(!tItemSequenceList.isEmpty() && Item.split("[§]").length > 2) {
				if (!tItemSequenceList.get(0).contains("§")) {
					tItemSequenceList.remove(0);
				}

				String tTemp = "";
				for (int i = 0; i < tItemSequenceList.size(); i++) {
					tTemp = tItemSequenceList.get(i).toString();
					if (i == tItemSequenceList.size() - 1) {
						tTemp = tTemp.replace("]", "");
					}
					tItemSequenceList.remove(i);
					tItemSequenceList.add(i, tTemp.split("[§]")[1].trim() + "§"
							+ tTemp.split("[§]")[2].trim());
				}

				tItemSequenceArr = tItemSequenceList
						.toArray(new String[tItemSequenceList.size()]);

				break;
			}
		}

		List<String> tDefautlSequenceList = CheckDefaultSort(tPrograms);
		HashSet<String> tDefaultSet = new HashSet<String>();
		tDefaultSet.addAll(tDefautlSequenceList);
		boolean tUseDefault = false;

		// The saved order is used only if it is non-empty, has as many entries as there are
		// distinct defaults, and every trimmed entry is among them. For example, five saved
		// entries against six defaults fall back to the default.
		if (tItemSequenceArr.length < 1
				|| tItemSequenceArr.length != tDefaultSet.size()) {
			tUseDefault = true;
		}

		if (!tUseDefault) {
			for (String tItem : tItemSequenceArr) {
				if (!tDefaultSet.contains(tItem.trim())) {
					tUseDefault = true;
					break;
				}
			}
		}

		// The default is written back to MenuSorting and split again, so the ordering loop below
		// reads the same strings that were saved.
		if (tUseDefault) {
			ConfigurationContext.getCurrent().setConfig(
					Scope.UserPersistence,
					Category.System,
					"MenuSorting",
					ConvertTool.CollectionAddDelimiterToString(
							tDefautlSequenceList, ","));

			tItemSequenceArr = ConvertTool.CollectionAddDelimiterToString(
					tDefautlSequenceList, ",").split("[,]");
		}

		List<ItemModel> RearrangementPrograms = new ArrayList<ItemModel>();

		// Each sequence entry moves at most one program, matched on trimmed ID and Product, into
		// the result. The inner loop breaks right after the removal, so the list being iterated is
		// not touched again.
		for (String str : tItemSequenceArr) {
			for (ItemModel program : tPrograms) {
				if (str.split("[§]").length > 1
						&& program.ID.trim().equals(str.split("[§]")[0].trim())
						&& program.Product.trim().equals(
						str.split("[§]")[1].trim())) {
					RearrangementPrograms.add(program);
					tPrograms.remove(program);
					break;

				}
			}
		}

		RearrangementPrograms.addAll(tPrograms);

		return RearrangementPrograms;
	}

	/**
	 * Builds the default "ProgramID§Product" order. It first lists entries from the ProgramSort
	 * table, by ascending SortIdx, that match a program in pItemList, then every remaining program
	 * in list order. Without that table, or on any error, the result is empty.
	 */
	private List<String> CheckDefaultSort(List<ItemModel> pItemList) {

		List<String> tSortList = new ArrayList<String>();
		List<String> tNewList = new ArrayList<String>();
		try {
			if (LocalRepository.GetCurrent().GetBasicDatabase()
					.CheckTableExist("ProgramSort")) {
				Cursor tCursor = LocalRepository
						.GetCurrent()
						.GetBasicDatabase()
						.Select("ProgramSort",
								new String[]{"Product", "ProgramID",
										"SortIdx"}, null, null, null, null,
								"SortIdx");

				tCursor.moveToFirst();

				if (tCursor.getCount() >= 1) {
					for (int j = 0; j < tCursor.getCount(); j++) {
						int tSortIdx = tCursor.getInt(tCursor
								.getColumnIndex("SortIdx"));

						String tProgramId = tCursor.getString(tCursor
								.getColumnIndex("ProgramID"));

						if (tProgramId == null)
							tProgramId = "";
						else
							tProgramId = tProgramId.trim();

						String tProduct = tCursor.getString(tCursor
								.getColumnIndex("Product"));

						if (tProduct == null)
							tProduct = "";
						else
							tProduct = tProduct.trim();

						// Rows are kept as "SortIdx§ProgramID§Product", such as "2§P01§SMART",
						// with null columns turned into empty strings.
						tSortList.add(tSortIdx + "§" + tProgramId + "§"
								+ tProduct);

						tCursor.moveToNext();
					}
				}

				ItemModel tItem;
				for (String tString : tSortList) {
					String tProgramId = tString.split("[§]")[1];
					String tProduct = tString.split("[§]")[2];
					for (int i = 0; i < pItemList.size(); i++) {
						tItem = pItemList.get(i);
						// The untrimmed ItemModel fields are compared here against trimmed table
						// values.
						if (tItem.Product.equals(tProduct)
								&& tItem.ID.equals(tProgramId)) {
							tNewList.add(tProgramId + "§" + tProduct);
						}
					}
				}

				for (int i = 0; i < pItemList.size(); i++) {
					tItem = pItemList.get(i);

					// Programs missing from ProgramSort are appended once each, in list order.
					if (!tNewList.contains(tItem.ID + "§" + tItem.Product)) {
						tNewList.add(tItem.ID + "§" + tItem.Product);
					}
				}
			}
		} catch (Exception e) {
			tNewList = new ArrayList<String>();
		}

		return tNewList;
	}

	/**
	 * Mirrors gPrograms into ProgramsForMenuBgList in menu order. With pIsNeedSaveData, each new
	 * entry first takes the BadgeNumber of an old entry with the same ID, whatever its product, so
	 * push-driven rebuilds keep badges. Nothing changes when there are no programs or no shared
	 * list.
	 */
	private void SetProgramsFromTraversal(boolean pIsNeedSaveData) {
		if (gPrograms == null || gPrograms.isEmpty()
				|| ProgramsForMenuBgList == null) {
			return;
		}

		if (pIsNeedSaveData) {
			for (int i = 0; i < ProgramsForMenuBgList.size(); i++) {
				for (int j = 0; j < gPrograms.size(); j++) {
					if (ProgramsForMenuBgList.get(i).ID
							.equals(gPrograms.get(j).ID)) {

						gPrograms.get(j).BadgeNumber = ProgramsForMenuBgList
								.get(i).BadgeNumber;
					}
				}
			}
		}

		// The shared list is cleared and refilled in place rather than replaced, so holders of the
		// same reference see the new order.
		ProgramsForMenuBgList.clear();

		Iterator<ItemModel> tIter = RestructuringPrograms(gPrograms).iterator();

		while (tIter.hasNext()) {
			ProgramsForMenuBgList.add(tIter.next());
		}
	}

	/**
	 * Starts the badge service through the service locator when MobileSiteVersion is set and
	 * compares above 2.2, and the signed-in user has class data. Any failure is ignored.
	 */
	private void CheckStartBgService() {
		String mobilesiteVersion = ConfigurationContext.getCurrent().getConfig(
				Scope.UserPersistence, Category.System, "MobileSiteVersion");
		if (!mobilesiteVersion.equals("")
				&& UtilTools.VersionCompared(mobilesiteVersion, "2.2") > 0
				&& IdentityContext.getCurrent().getUser() != null
				&& IdentityContext.getCurrent().getUser().getUserClassData().isEmpty() == false) {
			try {
				ServiceLocator locator = ServiceLocator.GetInstace();
				BadgeControlManager manger = ((BadgeControlManager)locator.GetService(BadgeControlManager.class.getName()));
				manger.StartBadgeService();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Returns the untrimmed XMLContent of the first ProgramInfo row that matches the product and
	 * program. It gives an empty string when no row matches or the query fails, and closes the
	 * cursor in every case.
	 */
	private String GetProgramInfo(String pProduct, String pProgram) {
		Database tBasic = LocalRepository.GetCurrent().GetBasicDatabase();
		Cursor tCursor = null;
		String tXMLContent = "";
		try {
			String tCommand = String.format(
					"trim(Product)='%s' AND trim(ProgramID)='%s'",
					pProduct.replace("'", "''"), pProgram.replace("'", "''"));
			tCursor = tBasic.Select("ProgramInfo",
					new String[]{"XMLContent"}, tCommand, null,
					null, null, null);
			if (tCursor.getCount() > 0) {
				tCursor.moveToFirst();
				tXMLContent = tCursor.getString(tCursor
						.getColumnIndex("XMLContent"));
			}
		} catch (Exception ex) {

		} finally {
			if (tCursor != null)
				tCursor.close();
		}

		return tXMLContent;
	}
}
