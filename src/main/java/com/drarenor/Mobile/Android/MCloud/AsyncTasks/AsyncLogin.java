/*
 * Runs the login flow on a background thread and turns its result string into navigation or an
 * error dialog on the UI thread. doInBackground runs one of two paths. A full login goes online or
 * offline depending on the network state. An auto-login rebuilds the session from stored
 * credentials. An online login identifies the site, synchronizes the basic database through
 * Synchronizer and builds the user session. When the transact type is "Thrift", it also exchanges
 * compressed, encrypted Thrift requests to update product packages and resources. The steps share
 * state through the IdentityContext, ConfigurationContext and LocalRepository singletons. They
 * also share the fields gContext, gAutoLogin and _hasEmbededDB, which doInBackground and
 * LoginProcedure set before later steps read them.
 */
package com.drarenor.Mobile.Android.MCloud.AsyncTasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.DownloadZipCompositeData;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Accesses.LocalStoraging.ZipCompositeData;
import com.drarenor.Mobile.Accesses.LocalStoraging.ZipCompositeDataCompletedEventArgs;
import com.drarenor.Mobile.Android.Accesses.Compressor;
import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpException;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Android.Accesses.ISiteUrlProvider;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.Accesses.SiteContextFactory;
import com.drarenor.Mobile.Android.Accesses.SiteEnvironment;
import com.drarenor.Mobile.Android.Accesses.ThriftUtiltiy;
import com.drarenor.Mobile.Android.Accesses.UUIDHelper;
import com.drarenor.Mobile.Android.MCloud.Activities.AppMenu;
import com.drarenor.Mobile.Android.MCloud.Activities.Login;
import com.drarenor.Mobile.Android.MCloud.Activities.SelectSubSiteActivity;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorProgressBar;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.AppContainer;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ApacheZipManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Synchronize.SyncPitchData;
import com.drarenor.Mobile.Android.MCloud.Synchronize.Synchronizer;
import com.drarenor.Mobile.Android.MMProtocol.TMMContentType;
import com.drarenor.Mobile.Android.MMProtocol.TMMObject;
import com.drarenor.Mobile.Android.MMProtocol.TMMRequest;
import com.drarenor.Mobile.Android.MMProtocol.TMMResponse;
import com.drarenor.Mobile.Android.MMProtocol.TMMVersion;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Hybridizing.LoginServiceLoginCompletedEventArgs;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentMiddleware;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.Mobile.java.Security.ExpandCloudCryptor;
import com.drarenor.ServiceLocator;
import com.drarenor.StringHelper;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;
import org.xml.sax.InputSource;

@SuppressLint("DefaultLocale")
public class AsyncLogin extends AsyncTask<Object, Object, String> {

	/**
	 * Progress dialog shared by every step. It is also handed to Synchronizer, SyncPitchData,
	 * ApacheZipManager and the zip-download handler, so they all drive the same dialog.
	 */
	private DrareNorProgressBar gProgressDialog = null;
	/**
	 * Host context, cast to Login and to Activity in several places, so it must be the Login
	 * activity for those casts to succeed. doInBackground replaces it with params[0].
	 */
	private Context gContext = null;
	/**
	 * True for auto-login. It selects CheckAndBuildNecessaryData instead of LoginProcedure,
	 * suppresses the error alert in onPostExecute and chooses the validation branch in
	 * CheckClickAsync.
	 */
	private boolean gAutoLogin = false;

	/**
	 * Set by LoginProcedure before either login path runs. It switches the sync service to
	 * ValidateAccount, marks the basic database as embedded and gates the UserClass insert in
	 * BuildUtilityMUserClass.
	 */
	private boolean _hasEmbededDB = false;

	/**
	 * The progress dialog is created here, on the caller's thread, so onProgressUpdate can open it
	 * without a null check.
	 */
	public AsyncLogin(Context pContext) {
		this.gContext = pContext;
		this.gProgressDialog = new DrareNorProgressBar(gContext, 0);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * A null result only closes the dialog. Null can come from CheckAndBuildNecessaryData when an
	 * exception has no message.
	 */
	protected void onPostExecute(String result) {
		if (result == null) {
			if (this.gProgressDialog != null)
				this.gProgressDialog.Close();
		} else {
			// Only "success" is matched ignoring case. It first picks and starts the next screen
			// in CheckClickAsync, then persists the session and notifies Login in LoginSuccess.
			if (result.toLowerCase().equals("success")) {
				CheckClickAsync();
				LoginSuccess();
			} else if (result.equals("OffLineError")) {
				if (this.gProgressDialog != null)
					this.gProgressDialog.Close();
				Utility.ShowAlertDialog(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLoginError")),
						gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgServerNotExist")));
			}
			else if (result.toLowerCase().equals("showdialog")) {
				// "showdialog" means a successful online login where the site enables the
				// personal-data declaration. Navigation and LoginSuccess run only after the
				// positive button is pressed, and the progress dialog stays open until then.
				new AlertDialog.Builder(gContext)
				.setTitle(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiDeclaration")))
				.setMessage(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgDeclaration")))
				.setPositiveButton(ResourceWrapper.GetIDFromString(gContext, "login_chkIsDeclarationAgree"),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface ssDialog, int ssWhich) {
						CheckClickAsync();
						LoginSuccess();
					}
				}).show();
			}
			else {
				// Any other text is a ready-to-show error message, for example a localized server
				// error or "LogoutApp". Auto-login stays silent and only closes the dialog.
				if (!this.gAutoLogin)
					Utility.ShowAlertDialog(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLoginError")), result);
				if (this.gProgressDialog != null)
					this.gProgressDialog.Close();
			}
			super.onPostExecute(result);
			cancel(true);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (values.length == 2) {
			this.gProgressDialog.Title = values[0].toString();
			this.gProgressDialog.Description = values[1].toString();
			this.gProgressDialog.SetIndeterminate(true);
			this.gProgressDialog.Open();
		} else {
			this.gProgressDialog.Description = values[0].toString();
			this.gProgressDialog.UpdateProgress();
		}

		super.onProgressUpdate(values);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(Object... params) {
		this.gContext = (Context) params[0];
		publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLogin")), gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgPrepareConnection")));
		this.gAutoLogin = Boolean.parseBoolean(params[2].toString());
		HashMap<String, String> tLoginParams = (HashMap<String, String>) params[1];
		return (!this.gAutoLogin) ? (LoginProcedure(tLoginParams)) : (CheckAndBuildNecessaryData(tLoginParams));
	}

	/**
	 * Returns "success", "showdialog", "OffLineError" or a message to display. Sections of a
	 * message separated by § are joined before onPostExecute sees it.
	 */
	public String LoginProcedure(HashMap<String, String> pLoginParams) {
		String tResultMsg = "";

		// 判斷是否有內建DB
		try {
			// A failed check leaves the field false, so the login continues as a non-embedded one.
			this._hasEmbededDB = CurrentUser.IsUsingEmbededDB(gContext, pLoginParams.get("pServer"), pLoginParams.get("pUserID"));
		} catch (Exception e) {
		}

		String tConnectionMode = CurrentDevice.CheckNetworkState(gContext);
		// CheckNetworkState reports "None" when there is no connection. Only then is the stored
		// UserInfo row used instead of the server.
		if (tConnectionMode.equals("None"))
			tResultMsg = LoginProcedureOffLine(pLoginParams);
		else
			tResultMsg = LoginProcedureOnLine(pLoginParams);
		// 回傳資訊處理
		if (tResultMsg.endsWith("§"))
			tResultMsg = tResultMsg.replace("§", "");
		else
			tResultMsg = tResultMsg.replace("§", "\n");
		return tResultMsg;
	}

	/**
	 * 線上登入處理
	 */
	private String LoginProcedureOnLine(HashMap<String, String> pLoginParams) {
		DGWJSONObject tDGWJSONObject = new DGWJSONObject();
		String tResultMsg = "";
		String tResponse = "";

		// # 辨識網站，抓取央端網頁內容
		try {
			// Identifies the site with a GET carrying q=PersonalMask against the sub-middleware
			// URL, retried up to three times. The body is what createMiddleware and setSiteInfo
			// consume below.
			publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgIdentifyServer")));
			HashMap<String, String> tParam = new HashMap<String, String>();
			tParam.put("q", "PersonalMask");
			URL url = new URL(Utility.getHttpGetUrl(CurrentMiddleware.getSubMiddlewareUrl(), tParam));
			HttpRequest httpRequest = new HttpRequest(url);
			httpRequest.setMethod(HttpRequest.HttpMethod.GET);

			HttpClient httpClient = new HttpClient();
			httpClient.setRetry(3);

			HttpResponse httpResponse = httpClient.send(httpRequest);
			LogContext.GetCurrent().Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "送出請求");
			// The response body is decoded as UTF-8 text, which the next stage splits on §.
			tResponse = new String(httpResponse.getContent(), "UTF-8");
			LogContext.GetCurrent().Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "收到回應");

		} catch (HttpException e) {
			// 404 maps to msgError920 and any other HTTP error, or a site still unreachable after
			// the retries, to msgError900.
			if (e.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND)
				tResultMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgError920"));
			else
				tResultMsg = ResourceWrapper.GetString(gContext, "msgError900");
			return tResultMsg;
		} catch (Exception e) {

		}

		// # 識別成功，判斷是否要解析json
		try {
			// The second §-separated field is the mobile site version. For example "X§2.1§..."
			// gives "2.1", while "" or "X§§..." gives "0.0", which the sync stage treats as an old
			// site.
			String[] responseArray = tResponse.split("§");

			String mobileSiteVersion = "0.0";
			if (responseArray.length  >= 2){
				mobileSiteVersion= (StringHelper.isNullOrEmpty(responseArray[1]))? "0.0":responseArray[1];
			}
			
			// The middleware must exist before setSiteInfo, SetCurrentUser and the sync below read
			// it. Failures here are ignored and surface later as exceptions in the sync block.
			IdentityContext.getCurrent().createMiddleware(pLoginParams.get("pServer"), mobileSiteVersion);
			IdentityContext.getCurrent().getMiddleware().setSiteInfo(tResponse);
			LocalRepository.GetCurrent().SetCurrentUser(IdentityContext.getCurrent().getMiddleware().getMiddlewareId(), pLoginParams.get("pUserID"));
		} catch (Exception ex) {
		}


		// # 判斷是否要同步
		publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgLoginMValidate")));

		try{
			Synchronizer gSync = new Synchronizer();
			// The sync reports its progress through this task's dialog.
			gSync.ProgressDialog = gProgressDialog;

			String tServiceName = "PackingBasicDB";
			// The service is chosen in this order: "0.0" means PackingBasicDB and any other
			// version means SyncDrareNorBasic. An embedded DB overrides both with ValidateAccount.
			boolean isNewSite = !IdentityContext.getCurrent().getMiddleware().getMobileSiteVersion().equals("0.0");
			if (isNewSite)
				tServiceName = "SyncDrareNorBasic";
			if (this._hasEmbededDB)
				tServiceName = "ValidateAccount";

			// Marks the basic database as the embedded one before the sync, so SynchronizeBasicDB
			// works against it.
			if (this._hasEmbededDB)
				LocalRepository.GetCurrent().SetBasicDatabase(true);

			LogContext.GetCurrent()
			.Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "開始同步基礎DB");
			tDGWJSONObject = gSync.SynchronizeBasicDB(Synchronizer.EnumSyncType.HttpRequest, pLoginParams, gContext, tServiceName, false);
			LogContext.GetCurrent()
			.Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "同步基礎DB結束");

			// "logoutapp" in any case short-circuits the login. onPostExecute shows "LogoutApp" as
			// an error text for a normal login.
			if (tDGWJSONObject.GetCode().toLowerCase().equals("logoutapp")) {
				tResultMsg = "LogoutApp";
			} else {
				// A successful sync leaves Base64 starting with "http" and ending with "success".
				// Anything else is rethrown with the server message so the catch below can map it
				// to a localized text.
				if (tDGWJSONObject.Base64 == null || !tDGWJSONObject.Base64.startsWith("http")
						|| !tDGWJSONObject.Base64.endsWith("success"))
					throw new Exception(tDGWJSONObject.Message);

				boolean tResult = true;

				// 處理使用者資訊及用戶資料

				if (tResult) {
					// The user session must be created before BuildUtilityMUserClass, which reads
					// IdentityContext's user and returns "success" only when it exists.
					publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLogin")), gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgProcessData")));
					// 建立User Session & 設定 User Configuration
					IdentityContext.getCurrent().createUser(
							IdentityContext.getCurrent().getMiddleware().getMiddlewareId(),
							pLoginParams.get("pUserID"),
							pLoginParams.get("pPassword"),
							Utility.transferToLanguageType(pLoginParams.get("pLang")));
					Utility.updateUserPersistenceConfiguration(gContext);

					tResultMsg = BuildUtilityMUserClass(pLoginParams.get("pUserID"), pLoginParams.get("pPassword"), pLoginParams.get("pLang"), true);
					// Runs after the session is built: a different user from last time resets
					// shared preferences before the user configuration is reloaded on the next
					// line.
					CheckLoginUser(pLoginParams.get("pUserID"));
					new BKUserConfig(gContext).ReloadUserConfig();
					SaveBasicApplicationSetting();
					IdentityContext.getCurrent().getUser().setLoginMode(CurrentUser.LoginMode.Online);
					if (this._hasEmbededDB) {
						// Records which embedded database resource the user persistence now
						// corresponds to.
						ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EmbeddedDBVersion", ResourceWrapper.GetString(gContext, "embededdbcode"));
					}

				} else {
					if ((tDGWJSONObject.Message != null) && (!tDGWJSONObject.Message.equals("")))
						tResultMsg += tDGWJSONObject.Message;
					else
						tResultMsg += ResourceWrapper.GetString(gContext, "msgUsernameOrpasswordIsIncorrect");
				}

				// 開啟個資法判斷以後是否要寫...
				if (IdentityContext.getCurrent().getMiddleware().getEnablePersonalDataProtectionLaw() && tResultMsg.equals("success"))
					tResultMsg = "showdialog";
			}
		}catch(Exception ex){
			// 登入時異常亦要拋事件通知呼叫端
			((Login)gContext).onLoginCompleted(new LoginServiceLoginCompletedEventArgs(ex));
			// Reads the site version from the middleware if one was created, otherwise from the
			// version persisted by an earlier LoginSuccess. This decides whether a new-site server
			// message may be shown.
			CurrentMiddleware currentMiddleware = IdentityContext.getCurrent().getMiddleware();
			String networkMobileSiteVersion = (currentMiddleware != null) ? currentMiddleware.getMobileSiteVersion() : ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "MobileSiteVersion");
			boolean isNewSite = !networkMobileSiteVersion.equals("0.0");

			String tErrMsg=null;
			tErrMsg = ex.getMessage();

			if(tErrMsg!=null && !tErrMsg.equals("")){

				// Markers are tested in order and the first match wins. For example a message
				// containing both "NotFound" and "FormatError" maps to msgServerNotExist.
				if (tErrMsg.contains("NotFound"))
					tResultMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgServerNotExist"));
				else if (tErrMsg.contains("DownloadDBFail"))
					tResultMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgDBDownloadFail"));
				else if (tErrMsg.contains("LogInfoWrong"))
					tResultMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgUsernameOrpasswordIsIncorrect"));
				else if (tErrMsg.contains("ProcessEmbededDBFailed"))
					tResultMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgProcessEmbededDBFailed"));
				else if (tErrMsg.contains("FormatError"))
					tResultMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "ERROR993"));
				else if (tErrMsg.contains("(92") && tErrMsg.endsWith(")")) // 錯誤代碼(92x),直接顯示errormsg
					tResultMsg = tErrMsg;
				else {
					// Only new sites have a server message worth showing. Code s022 is replaced by
					// the standard wrong-credentials text even when a message exists.
					if (isNewSite && tDGWJSONObject.Message != null && !tDGWJSONObject.Message.equals("")){
						tResultMsg += tDGWJSONObject.Message;	
						if (tDGWJSONObject.GetCode().toLowerCase().equals("s022"))
							tResultMsg = ResourceWrapper.GetString(gContext, "msgUsernameOrpasswordIsIncorrect");
					}else
						tResultMsg = ResourceWrapper.GetString(gContext, "msgUsernameOrpasswordIsIncorrect");
				}
			} else
				tResultMsg += ex.getMessage() + "\n";

			return tResultMsg;

		}





		// 啟動線上包處理
		publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLogin")), gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgLoginValidateOfflinePackage")));

		// Read before the Thrift branch, because the same flag decides both the per-product
		// version headers and the follow-up notice request.
		boolean tValidateOfflinePackage = IdentityContext.getCurrent().getMiddleware().getValidateOfflinePackage();
		String tTransact = IdentityContext.getCurrent().getMiddleware().getTransactServiceType();
		// Only Thrift sites exchange packages and resources. For other types the method ends with
		// the text that BuildUtilityMUserClass produced.
		if (tTransact.equals("Thrift")) {
			LogContext.GetCurrent()
			.Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "TransactType: T");

			// 判斷是否線上包更新
			try {
				TMMRequest tRequst = new TMMRequest();
				TMMObject tResourceHash = GetResourceHash();

				// // 初始化各別類型的header map
				tRequst.BinaryHeader = new HashMap<String, ByteBuffer>();
				tRequst.BooleanHeader = new HashMap<String, Boolean>();
				tRequst.Content = new HashMap<String, TMMObject>();
				tRequst.DateTimeHeader = new HashMap<String, Long>();
				tRequst.DoubleHeader = new HashMap<String, Double>();
				tRequst.IntHeader = new HashMap<String, Integer>();
				tRequst.StringHeader = new HashMap<String, String>();
				tRequst.TimestampHeader = new HashMap<String, Long>();
				tRequst.UUIDHeader = new HashMap<String, ByteBuffer>();
				tRequst.VersionHeader = new HashMap<String, TMMVersion>();

				// The timestamp is in seconds, not milliseconds.
				tRequst.setTimestamp(System.currentTimeMillis()/1000);
				// A fresh request id, in the byte layout produced by
				// ThriftUtiltiy.getDotNetGuidBytes.
				tRequst.setRequestId(ThriftUtiltiy.getDotNetGuidBytes(UUIDHelper.GetUUID()));
				String tRequstVer = "1.0.0.0";
				String[] tRequArr = tRequstVer.split("\\.");
				TMMVersion tRequestVersion = new TMMVersion(Integer.valueOf(tRequArr[0]), Integer.valueOf(tRequArr[1]), Integer.valueOf(tRequArr[2]), Integer.valueOf(tRequArr[3]));
				tRequst.setRequestVersion(tRequestVersion);
				TelephonyManager tm = (TelephonyManager) gContext.getSystemService(Context.TELEPHONY_SERVICE);

				// imei
				String tDevice;
				// Missing IMEI or SIM serial becomes "" so hashCode can still be taken.
				if(tm.getDeviceId()== null){
					tDevice="";
				}else
					tDevice = tm.getDeviceId();
				// unique serial number (sim card serial number)
				String tSerial;
				if(tm.getSimSerialNumber()== null){
					tSerial="";
				}else
					tSerial = tm.getSimSerialNumber();

				String tAndroidId = Settings.Secure.getString(gContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				// 結合上述三個值，使用java提供的UUID
				UUID deviceUuid = new UUID(tAndroidId.hashCode(), ((long) tDevice.hashCode() << 32) | tSerial.hashCode());
				String tDeviseUniqueId = deviceUuid.toString();

				// The UUID is written back in GUID byte order and copied into a buffer for the
				// deviceid header.
				byte[] tUnByte = ThriftUtiltiy.getDotNetGuidBytes(UUID.fromString(tDeviseUniqueId));
				ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOf(tUnByte, tUnByte.length));    
				tRequst.UUIDHeader.put("deviceid", buffer);

				// Device type as integer
				int tDevcieType = 1;
				tRequst.IntHeader.put("devicetype", tDevcieType);

				// Application version
				PackageInfo tInfo = null;
				try {
					// A missing package leaves tInfo null, so the versionName read below throws
					// and the outer catch returns msgError906.
					tInfo = gContext.getPackageManager().getPackageInfo(gContext.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
				}
				String tVersionName = tInfo.versionName;
				String[] ttVersionArray = tVersionName.split("\\.");
				TMMVersion tDeviceVersion = null;
				if (ttVersionArray.length == 4) {
					tDeviceVersion = new TMMVersion(Integer.parseInt(ttVersionArray[0]), Integer.parseInt(ttVersionArray[1]),
							Integer.parseInt(ttVersionArray[2]), Integer.parseInt(ttVersionArray[3]));
				}
				tRequst.VersionHeader.put("deviceversion", tDeviceVersion);

				// UserId
				tRequst.StringHeader.put("userid", pLoginParams.get("pUserID"));

				// Device information
				HashMap<String, String> DeviceInfoMap = Utility.SpiltToHashmap(pLoginParams.get("DeviceInfo"));

				tRequst.StringHeader.put("device.id", DeviceInfoMap.get("DeviceID"));
				tRequst.StringHeader.put("device.os", DeviceInfoMap.get("DeviceOS"));
				tRequst.StringHeader.put("device.type", "AndroidPhone");

				// APP information
				HashMap<String, String> AppInfoMap = Utility.SpiltToHashmap(pLoginParams.get("AppInfo"));
				tRequst.StringHeader.put("app.version", AppInfoMap.get("AppVersion"));

				// package resource action
				tRequst.StringHeader.put("action", "GetResource");
				// request local resource hash
				tRequst.Content.put("resource_hash", tResourceHash);

				if (tValidateOfflinePackage) {
					@SuppressWarnings("rawtypes")
					Iterator tIt = IdentityContext.getCurrent().getUser().getUserMapping().entrySet().iterator();
					while (tIt.hasNext()) {
						@SuppressWarnings("unchecked")
						Map.Entry<String, String> pairs = (Map.Entry<String, String>) tIt.next();
						// Each product in the user mapping reports its installed package version,
						// with "" sent as "0.0". The config key is lowercased but the header keeps
						// the original case: product "HR" reads "pkg.hr" and sends header
						// "pkg.HR".
						String dbVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Product, String.format("pkg.%s", pairs.getKey().toLowerCase()));
						if (dbVersion.equals(""))
							dbVersion = "0.0";
						tRequst.StringHeader.put(String.format("pkg.%s", pairs.getKey()), dbVersion);
					}
				}

				// 序列化請求物件
				TSerializer serializer = new TSerializer(new TCompactProtocol.Factory());
				LogContext.GetCurrent()
				.Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "T序列化...");
				byte[] thrift_byte = serializer.serialize(tRequst);
				LogContext.GetCurrent()
				.Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "T序列化完成");

				// 加密壓縮處理
				byte[] tResult = ExpandCloudCryptor.encrypt(Compressor.compress(thrift_byte));

				// HttpRequest 請求處理
				String tUrl = CurrentMiddleware.getSubMiddlewareUrl();
				// 修正ip後面掛Web上面的問題(Utility/MobileUtility.aspx 改成 mm.host)
				if (tUrl.trim().endsWith("Utility/MobileUtility.aspx")) {
					tUrl = tUrl.replace("Utility/MobileUtility.aspx", "mm.host");
				}
				URL url = new URL(tUrl);
				HttpRequest httpRequest = new HttpRequest(url, tResult);
				httpRequest.setMethod(HttpRequest.HttpMethod.POST);
				httpRequest.setHeader("Content-Type", "application/x-drarenor-mm; protocol=c");
				HttpClient httpClient = new HttpClient();
				// Timeout of 60000 ms, which allows for package payloads.
				httpClient.setTimeout(60000);
				publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgOfflinePackageProcess")));
				LogContext.GetCurrent()
				.Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "T送出請求..");

				byte[] result = httpClient.send(httpRequest).getContent();
				LogContext.GetCurrent()
				.Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "T得到回傳結果");

				// // 解析回傳結果
				HashMap<String,Boolean> tSyncSuccess = new HashMap<String,Boolean>();
				TMMResponse tResponseData = null;
				result =Compressor.decompress(ExpandCloudCryptor.decrypt(result)); 
				tResponseData = new TMMResponse();
				TDeserializer tDeserializer = new TDeserializer(new TCompactProtocol.Factory());
				tDeserializer.deserialize(tResponseData, result);	

				// Each response entry is dispatched by key and content type: "pkg…" XML entries
				// update product databases, "resource" delivers resource files, and
				// "resource_hash" carries the new hash.
				Map<String, TMMObject> tTMMObjHM = tResponseData.Content;

				@SuppressWarnings("rawtypes")
				Iterator tIterator = tTMMObjHM.entrySet().iterator();
				String resource_hash = null;

				while (tIterator.hasNext()) {
					publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLogin")),
							gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgDownloadProductPackage")));
					@SuppressWarnings("unchecked")
					Map.Entry<String, TMMObject> pairs = (Map.Entry<String, TMMObject>) tIterator.next();

					// 同步產品包
					if (pairs.getKey().contains("pkg") && tResponseData.Content.get(pairs.getKey()).ContentType.Type.contains("text/xml")) {
						TMMObject tResultMMObj = tResponseData.Content.get(pairs.getKey());
						String tResultXml = tResultMMObj.StringContent;
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(tResultXml));
						//// 取得productCode
						String tProduct = pairs.getKey().substring(pairs.getKey().indexOf(".")+1, pairs.getKey().length());
						String tDBFileName = String.format("%s%s", tProduct.toUpperCase(), "_DB.db");

						String dbVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Product, String.format("pkg.%s", tProduct.toLowerCase()));

						if (dbVersion.equals(""))
							dbVersion = "0.0";

						// SyncPitchData receives the currently stored version alongside the
						// package XML.
						SyncPitchData tStructureDB = new SyncPitchData(gContext, tDBFileName, tProduct.toUpperCase(Locale.US), dbVersion);								
						tStructureDB.ProgressDialog = this.gProgressDialog;

						String tSyncResult = tStructureDB.SetupProdToMCloudSource(tResultXml);

						// Success stores the new version. Failure resets it to "0.0", so the next
						// login reports it as not installed. Both outcomes are recorded under
						// "pkgsync.<product>" for the notice request.
						if (tSyncResult.contains("success"))
						{
							tSyncSuccess.put("pkgsync."+tProduct, true);
							ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.Product, String.format("pkg.%s", tProduct.toLowerCase()), tStructureDB.GetVersion());
						}
						else{
							tSyncSuccess.put("pkgsync."+tProduct,false);
							ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.Product, String.format("pkg.%s", tProduct.toLowerCase()), "0.0");
						}

					} else if (pairs.getKey().equals("resource")) {

						// 解壓縮所有資源檔
						publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLogin")),
								gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgDownloadOfflinePackage")));
						TMMObject tResultMMObj = tResponseData.Content.get(pairs.getKey());
						// A zip payload is unpacked immediately into the resource directory.
						if (tResultMMObj.ContentType.Type.contains("application/zip")) 
						{
							byte[] tBinaryContent = tResultMMObj.getBinaryContent();
							LogContext.GetCurrent()
							.Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "T解壓縮zip檔");
							ApacheZipManager.DecompressResourceApacheZip(new ZipCompositeData(tBinaryContent, "resource.zip"), this.gProgressDialog);
						}
						//zip url
						else if (tResultMMObj.ContentType.Type.contains("text/uri-list")) 
						{
							String tUri = tResultMMObj.getStringContent();
							if (!tUri.startsWith("http")) 
							{
								if (tUri.startsWith("/")) 
								{
									String tSiteUrl = IdentityContext.getCurrent().getMiddleware().getMainMiddlewareUrl().replace(
											"/Utility/MobileUtility.aspx", "");
									tUri = String.format("%s%s", tSiteUrl, tUri);
								} else if (tUri.startsWith("../")) {
									String tSiteUrl = IdentityContext.getCurrent().getMiddleware().getMainMiddlewareUrl().replace(
											"/Utility/MobileUtility.aspx", "");
									tUri = String.format("%s%s", tSiteUrl.substring(0, tSiteUrl.lastIndexOf("/")), tUri);
								} else {
									String tSiteUrl = IdentityContext.getCurrent().getMiddleware().getMainMiddlewareUrl().replace("/Utility/MobileUtility.aspx","");
									tUri = String.format("%s%s", tSiteUrl, tUri);
								}
							}
							//package in .zip format,url
							DownloadZipCompositeData tDownloadZipCompositeData = new DownloadZipCompositeData(tUri);
							LogContext.GetCurrent()
							.Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "T_tDownloadZipCompositeData");
							// The handler turns the reported progress, total and file name into a
							// determinate update of the shared dialog.
							tDownloadZipCompositeData.getZipCompletedEventArgs().add(new ActionEventHandler.Type1<ZipCompositeDataCompletedEventArgs>() {

								@Override
								public void raise(ZipCompositeDataCompletedEventArgs t1) {
									gProgressDialog.Progress = t1.getProgress();
									gProgressDialog.Max = t1.getMaxCount();
									gProgressDialog.Description = t1.getFileName() + "...";
									gProgressDialog.SetIndeterminate(false);
									gProgressDialog.UpdateProgress();
								}

							});
							// Hands the download to the resource directory, which owns it from
							// here.
							LocalRepository.GetCurrent().GetResourceDirectory().Add(tDownloadZipCompositeData);
						}
					} else if (pairs.getKey().equals("resource_hash"))
					{
						// The hash is taken only from an entry typed hash/sha1.
						if (tResponseData.Content.get(pairs.getKey()).ContentType.Type.contains("hash/sha1"))
						{
							TMMObject tResultMMObj = tResponseData.Content.get(pairs.getKey());
							resource_hash = tResultMMObj.StringContent;
						}
					}
				}

				// 將 resource hash寫入UserConfig
				ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "ResourceHash", resource_hash);


				// Tells the server which product package syncs succeeded, using the same device
				// headers as the first request.
				if (tValidateOfflinePackage) {
					// 通知伺服器同步結果
					TMMRequest noticeSyncRequest = new TMMRequest();

					// // 初始化各別類型的header map
					noticeSyncRequest.BinaryHeader = new HashMap<String, ByteBuffer>();
					noticeSyncRequest.BooleanHeader = new HashMap<String, Boolean>();
					noticeSyncRequest.Content = new HashMap<String, TMMObject>();
					noticeSyncRequest.DateTimeHeader = new HashMap<String, Long>();
					noticeSyncRequest.DoubleHeader = new HashMap<String, Double>();
					noticeSyncRequest.IntHeader = new HashMap<String, Integer>();
					noticeSyncRequest.StringHeader = new HashMap<String, String>();
					noticeSyncRequest.TimestampHeader = new HashMap<String, Long>();
					noticeSyncRequest.UUIDHeader = new HashMap<String, ByteBuffer>();
					noticeSyncRequest.VersionHeader = new HashMap<String, TMMVersion>();
					noticeSyncRequest.RequestVersion = new TMMVersion();

					noticeSyncRequest.setTimestamp(System.currentTimeMillis()/1000);
					noticeSyncRequest.setRequestId(ThriftUtiltiy.getDotNetGuidBytes(UUIDHelper.GetUUID()));
					String tRequstVer2 = "1.0.0.0";
					String[] tRequArr2 = tRequstVer2.split("\\.");
					TMMVersion tRequestVersion2 = new TMMVersion(Integer.valueOf(tRequArr2[0]), Integer.valueOf(tRequArr2[1]), Integer.valueOf(tRequArr2[2]), Integer.valueOf(tRequArr2[3]));
					noticeSyncRequest.setRequestVersion(tRequestVersion2);
					TelephonyManager tm2 = (TelephonyManager) gContext.getSystemService(Context.TELEPHONY_SERVICE);
					// imei
					String tDevice2;
					if(tm2.getDeviceId()== null){
						tDevice2="";
					}else
						tDevice2 = tm2.getDeviceId();
					// unique serial number (sim card serial number)
					String tSerial2;
					if(tm2.getSimSerialNumber()== null){
						tSerial2="";
					}else
						tSerial2 = tm2.getSimSerialNumber();

					String tAndroidId2 = Settings.Secure.getString(gContext.getContentResolver(), Settings.Secure.ANDROID_ID);
					// 結合上述三個值，使用java提供的UUID
					UUID deviceUuid2 = new UUID(tAndroidId2.hashCode(), ((long) tDevice2.hashCode() << 32) | tSerial2.hashCode());
					String tDeviseUniqueId2 = deviceUuid2.toString();

					byte[] tUnByte2 = ThriftUtiltiy.getDotNetGuidBytes(UUID.fromString(tDeviseUniqueId2));
					ByteBuffer buffer2 = ByteBuffer.wrap(Arrays.copyOf(tUnByte2, tUnByte2.length));    
					noticeSyncRequest.UUIDHeader.put("deviceid", buffer2);

					// Device type as integer
					int tDevcieType2 = 1;
					noticeSyncRequest.IntHeader.put("devicetype", tDevcieType2);

					// Application version
					PackageInfo tInfo2 = null;
					// Unlike the first request, a NameNotFoundException here is not caught locally
					// and ends in msgError906.
					tInfo2 = gContext.getPackageManager().getPackageInfo(gContext.getPackageName(), 0);
					String tVersionName2 = tInfo2.versionName;
					String[] ttVersionArray2 = tVersionName2.split("\\.");
					TMMVersion tDeviceVersion2 = null;
					if (ttVersionArray2.length == 4) {
						tDeviceVersion2 = new TMMVersion(Integer.parseInt(ttVersionArray2[0]), Integer.parseInt(ttVersionArray2[1]),
								Integer.parseInt(ttVersionArray2[2]), Integer.parseInt(ttVersionArray2[3]));
					}
					noticeSyncRequest.VersionHeader.put("deviceversion", tDeviceVersion2);

					// UserId
					noticeSyncRequest.StringHeader.put("userid", pLoginParams.get("pUserID"));

					@SuppressWarnings("rawtypes")
					Iterator tIt2 = IdentityContext.getCurrent().getUser().getUserMapping().entrySet().iterator();
					while (tIt2.hasNext()) {
						@SuppressWarnings("unchecked")
						Map.Entry<String, String> pairs2 = (Map.Entry<String, String>) tIt2.next();
						// Sends the versions stored during the loop above, which are now either
						// the new version or "0.0".
						noticeSyncRequest.StringHeader.put(String.format("pkg.%s", pairs2.getKey()), ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.Product, String.format("pkg.%s", pairs2.getKey().toLowerCase())));
					}

					// The boolean headers are exactly the pkgsync.<product> results.
					noticeSyncRequest.BooleanHeader = tSyncSuccess;

					// 序列化請求物件
					byte[] thrift_byte2 = null;
					TSerializer serializer2 = new TSerializer(new TCompactProtocol.Factory());
					try {
						thrift_byte2 = serializer2.serialize(noticeSyncRequest);
					} catch (TException e) {
					}

					// 加密壓縮處理
					byte[] tResult2 = ExpandCloudCryptor.encrypt(Compressor.compress(thrift_byte2));

					// HttpRequest 請求處理
					String tUrl2 = CurrentMiddleware.getSubMiddlewareUrl();
					// 修正ip後面掛Web上面的問題(Utility/MobileUtility.aspx 改成 mm.host)
					if (tUrl2.trim().endsWith("Utility/MobileUtility.aspx")) {
						tUrl2 = tUrl2.replace("Utility/MobileUtility.aspx", "mm.host");
					}
					// A failed notice is ignored, so it does not fail the login.
					try{
					URL uri = new URL(tUrl2);
					HttpRequest httpRequest2 = new HttpRequest(uri, tResult2);
					httpRequest2.setMethod(HttpRequest.HttpMethod.POST);
					httpRequest2.setHeader("Content-Type", "application/x-drarenor-mm; protocol=c");
					HttpClient httpClient2 = new HttpClient();
					httpClient2.setTimeout(60000);
					LogContext.GetCurrent()
					.Write("AsyncLogin.LoginProcedureOnLine()", LogLevel.Debug, "T_ValidateOfflinePackage_送出");
					httpClient2.send(httpRequest2);

					}catch(Exception ex){
						
					}

					// A single failed product sync fails the whole login with msgError909.
					for (String product : tSyncSuccess.keySet()){
						if (!tSyncSuccess.get(product))
						{
							tResultMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgError909"));
							return tResultMsg;
						}	
					}
				}
			} catch (HttpException e) {
				// HTTP 404 maps to msgError923 and 408 to msgError903. Any other status is shown
				// with its code, e.g. a 500 becomes the service-connect-fail text followed by
				// "(500)".
				int statusCode = e.getStatusCode();
				if (statusCode == HttpURLConnection.HTTP_NOT_FOUND)
					tResultMsg = ResourceWrapper.GetString(gContext, "msgError923");
				else if (statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
					tResultMsg = ResourceWrapper.GetString(gContext, "msgError903");
				else {
					String tSCKServiceConnectFail = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgServiceConnectFail"));
					tResultMsg = String.format("%s(%s)", tSCKServiceConnectFail, statusCode);
				}
				return tResultMsg;
			} catch (TException e) {
				// Thrift (de)serialization failures map to msgError912; everything else in the
				// exchange maps to msgError906.
				tResultMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgError912"));
				return tResultMsg;
			} catch (Exception e) {
				tResultMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgError906"));
				return tResultMsg;
			}

			publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLogin")),
					gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgPackageProcessSyncSuccess")));
		}

		// Removes any literal "null" text before the message is returned.
		tResultMsg = tResultMsg.replace("null", "");
		return tResultMsg;
	}

	/**
	 * 離線登入處理
	 */
	private String LoginProcedureOffLine(HashMap<String, String> pLoginParams) {
		String tResultMsg = "";

		publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgOfflineLogin")));

		// Close Database
		try {
			// The basic database is closed and reset so later steps open it afresh for this user.
			if (LocalRepository.GetCurrent().GetBasicDatabase() != null) {
				LocalRepository.GetCurrent().GetBasicDatabase().Dispose();
			}
			LocalRepository.GetCurrent().SetBasicDatabase(false);
		} catch (Exception e) {
		}

		try {
			// The middleware and current user are set first, because the query below filters on
			// the middleware id.
			IdentityContext.getCurrent().createMiddleware(pLoginParams.get("pServer"));
			LocalRepository.GetCurrent().SetCurrentUser(IdentityContext.getCurrent().getMiddleware().getMiddlewareId(), pLoginParams.get("pUserID"));
			// 判斷Local DB中，是否有此User資料
			String middlewareId = IdentityContext.getCurrent().getMiddleware().getMiddlewareId();
			// Values go into quoted SQL literals, so their single quotes are doubled by
			// escapeSqlValue. The password parameter is compared with the EncryptedPassword
			// column, so it has to arrive in that stored form.
			String tCommand = String.format("trim(MiddlewareId)='%s' AND trim(UserID)='%s' AND trim(EncryptedPassword)='%s'", escapeSqlValue(middlewareId), escapeSqlValue(pLoginParams.get("pUserID")),
					escapeSqlValue(pLoginParams.get("pPassword")));
			Cursor tCursor = LocalRepository.GetCurrent().GetApplicationDatabase()
					.Select("UserInfo", new String[] { "LastLoginTime" }, tCommand, null, null, null, null);

			// No matching row means unknown user or wrong password.
			if (tCursor.getCount() > 0) {
				String tLastLoginTime = "";
				tCursor.moveToFirst();
				tLastLoginTime = tCursor.getString(tCursor.getColumnIndex("LastLoginTime"));
				Date currentTime = new Date(System.currentTimeMillis());
				Date lastLoginTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(tLastLoginTime);
				int tLoginValidateDuration = this.getLoginValidateDuration();
				boolean enableOfflineLogin = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin"));

				// Offline login requires EnableOfflineLogin "true" and a last login within the
				// window. For example, with the default 86,400,000 ms and a last login 20 hours
				// ago (72,000,000 ms), it passes.
				if (enableOfflineLogin && ((currentTime.getTime() - lastLoginTime.getTime()) < tLoginValidateDuration)) {
					IdentityContext.getCurrent().createUser(
							IdentityContext.getCurrent().getMiddleware().getMiddlewareId(),
							pLoginParams.get("pUserID"),
							pLoginParams.get("pPassword"),
							Utility.transferToLanguageType(pLoginParams.get("pLang")));
					Utility.updateUserPersistenceConfiguration(gContext);
					BuildUtilityMUserClass(pLoginParams.get("pUserID"), pLoginParams.get("pPassword"), pLoginParams.get("pLang"), false);
					// 由User Config還原Middleware資訊
					this.setMiddlewareInfo();
					CheckLoginUser(pLoginParams.get("pUserID"));
					ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "IsLogin", "true");
					new BKUserConfig(gContext).ReloadUserConfig();
					SaveBasicApplicationSetting();
					IdentityContext.getCurrent().getUser().setLoginMode(CurrentUser.LoginMode.Offline);
					tResultMsg = "success";
				} else {
					tResultMsg = "OffLineError";
				}
			} else {
				tResultMsg = "OffLineError";
			}
			// Not reached when parsing or a later step throws; the catch then returns
			// "OffLineError".
			tCursor.close();
		} catch (Exception ex) {
			tResultMsg = "OffLineError";
		}

		return tResultMsg;
	}

	/**
	 * 跳脫SQL字串常值中的單引號
	 */
	private static String escapeSqlValue(String pValue) {
		// Doubles each single quote, e.g. "O'Brien" becomes "O''Brien". Null passes through, and
		// String.format then writes the text "null".
		return (pValue == null) ? null : pValue.replace("'", "''");
	}

	/**
	 * 檢查登入者是否與前一登入者ID不同，若不同則重設Configuration並刪除備份設定檔
	 */
	private void CheckLoginUser(String pUserID) throws Exception {
		// Empty means no previous user was recorded. A different user resets shared preferences
		// and deletes UserConfig_bk.txt so that user's settings are not carried over.
		String tOldUserID = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "UserID");
		if ((!tOldUserID.equals("")) && (!tOldUserID.equals(pUserID))) {
			AppContainer.ResetSharedPreferences(this.gContext, false);
			if (LocalRepository.GetCurrent().GetLogDirectory().Exist("UserConfig_bk.txt")) {
				LocalRepository.GetCurrent().GetLogDirectory().Delete("UserConfig_bk.txt");
			}
		}

		// An empty middleware type falls back to SiteEnvironment.TransactType before being
		// persisted.
		String tTransactTypeStr = (IdentityContext.getCurrent().getMiddleware().getTransactServiceType().equals("")) ? SiteEnvironment.TransactType : IdentityContext
				.getCurrent().getMiddleware().getTransactServiceType();
		ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "TransactServiceType", tTransactTypeStr);
	}

	/**
	 * 檢查離線資料是否存在
	 */
	private String CheckAndBuildNecessaryData(HashMap<String, String> pLoginParams) {
		// Auto-login path: rebuilds the session from stored data without contacting the server. It
		// needs a stored password, otherwise it returns msgNotDBExists.
		publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgConfirmUser")));

		String tResultMsg = "";
		try {
			String tOldPassword = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "Password");
			if (!tOldPassword.isEmpty()) {
				// Same setup order as the offline path: middleware, current user, then a freshly
				// reset basic database.
				IdentityContext.getCurrent().createMiddleware(pLoginParams.get("pServer"));
				LocalRepository.GetCurrent().SetCurrentUser(IdentityContext.getCurrent().getMiddleware().getMiddlewareId(), pLoginParams.get("pUserID"));
				if (LocalRepository.GetCurrent().GetBasicDatabase() != null) {
					LocalRepository.GetCurrent().GetBasicDatabase().Dispose();
				}
				LocalRepository.GetCurrent().SetBasicDatabase(false);
				IdentityContext.getCurrent().createUser(
						IdentityContext.getCurrent().getMiddleware().getMiddlewareId(),
						pLoginParams.get("pUserID"),
						pLoginParams.get("pPassword"),
						Utility.transferToLanguageType(pLoginParams.get("pLang")));
				Utility.updateUserPersistenceConfiguration(gContext);
				// The result is "success" when the user session exists, and onPostExecute then
				// runs the auto-login branch of CheckClickAsync.
				tResultMsg = BuildUtilityMUserClass(pLoginParams.get("pUserID"), pLoginParams.get("pPassword"), pLoginParams.get("pLang"), false);

				// Middleware settings come from persisted configuration because no site
				// identification ran.
				setMiddlewareInfo();
			} else
				tResultMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgNotDBExists"));
		} catch (Exception ex) {
			// 登入時異常亦要拋事件通知呼叫端
			((Login)gContext).onLoginCompleted(new LoginServiceLoginCompletedEventArgs(ex));
			LogContext.GetCurrent().Write("AsyncLogin.LoginProcedure.Offline",  LogLevel.Error, ex.getMessage(), ex);
			// The exception message is returned. A null message leads onPostExecute to close the
			// dialog without any alert.
			tResultMsg = ex.getMessage();
		}

		return tResultMsg;
	}

	/**
	 * 建立UtilityMUser資訊
	 */
	private String BuildUtilityMUserClass(String pUserID, String pPassword, String pLang, boolean pIsCreate) throws Exception {
		// Returns "success" when IdentityContext has a user after initialization, otherwise
		// msgUserClassFail. Only the online path passes pIsCreate true.
		String tResultMsg = "";

		// Initial Basic Setting
		Utility.Initialize(gContext);

		// 內建DB時，若為初次登入才要寫入基礎資料
		boolean tIsCreateUS = false;
		// The UserClass row is written only for an embedded database whose "embededDB" resource is
		// "true", and only during an online login.
		if (this._hasEmbededDB) {
			if (ResourceWrapper.GetString(gContext, "embededDB").toLowerCase().equals("true") && pIsCreate)
				tIsCreateUS = true;
			else
				tIsCreateUS = false;
		}

		if (tIsCreateUS) {
			Database tBasicDB = LocalRepository.GetCurrent().GetBasicDatabase();
			try {
				// 新增內建操作人員資料

				ContentValues tCV = new ContentValues();
				tCV.put("TenantID", (IdentityContext.getCurrent().getUser() == null) ? "" : IdentityContext.getCurrent().getUser().getTenantID());
				tCV.put("LoginID", pUserID);
				tCV.put("Language", pLang);
				tCV.put("QueryCount", "5");
				// Seeds the operator row with the tenant, login id, language and a QueryCount of
				// "5"; a missing user gives an empty tenant.
				tBasicDB.Insert("UserClass", null, tCV);
			} catch (Exception tEx) {
				// Insert failures propagate, so the online login fails through its catch block.
				throw tEx;
			} finally {
			}
		}

		// Build User Class
		Utility.setUserParamters(pUserID);
		// Utility.setUserConfigInfo runs only when a user exists.
		if (IdentityContext.getCurrent().getUser() != null){
			Utility.setUserConfigInfo();// Set User Configuration
			tResultMsg = "success";
		}else
			tResultMsg = this.gContext.getString(ResourceWrapper.GetIDFromString(this.gContext, "msgUserClassFail"));

		return tResultMsg;
	}

	/**
	 * 儲存基礎資料操作設定
	 */
	private void SaveBasicApplicationSetting() {
		// Copies two settings from the basic database into the app: the menu setting and the
		// offline-login switch. Each is read in its own try, so one failing does not stop the
		// other.
		Cursor tCursor;

		// Load AppMenuSetting
		try {
			String tAppMenuSetting = "";
			tCursor = LocalRepository
					.GetCurrent()
					.GetBasicDatabase()
					.Select("ApplicationConfig", new String[] { "ConfigKey", "ConfigValue" },
							"trim(Product) = 'DRARENOR' AND trim(ConfigKey) = 'AppMenuSetting'", null, null, null, null);
			// Without a row the menu setting is set to "". If the query throws, setAppMenuSetting
			// is skipped entirely.
			if (tCursor.getCount() > 0) {
				tCursor.moveToFirst();
				tAppMenuSetting = tCursor.getString(tCursor.getColumnIndex("ConfigValue"));
			}
			tCursor.close();
			Utility.setAppMenuSetting(tAppMenuSetting);
		} catch (Exception ex) {
		}

		// get is EnableOffLineLogin
		boolean tEnableOffLineLogin = false;
		try {
			tCursor = LocalRepository
					.GetCurrent()
					.GetBasicDatabase()
					.Select("SystemConfig", new String[] { "ConfigKey", "ConfigValue" },
							"trim(ConfigKey) = 'EnableOffLineLogin'", null, null, null, null);
			if (tCursor.getCount() > 0) {
				tCursor.moveToFirst();
				// Only "true" in any case enables offline login. A missing row leaves it false.
				tEnableOffLineLogin = Boolean.valueOf(tCursor.getString(tCursor.getColumnIndex("ConfigValue")));
			}
			tCursor.close();
			// This is the value LoginProcedureOffLine checks on a later login without a network.
			ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin", String.valueOf(tEnableOffLineLogin));

			// If be closed OfflineLogin,force change user LoginMode=Online
			if (!tEnableOffLineLogin)
				IdentityContext.getCurrent().getUser().setLoginMode(CurrentUser.LoginMode.Online);
		} catch (Exception ex) {
			// A failed read disables offline login.
			ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin", "false");
		}
	}

	/**
	 * 登入後檢查是否需要主動同步資料庫
	 */
	private void CheckClickAsync() {
		// Chooses and starts the screen after login. It starts SelectSubSiteActivity when child
		// sites exist on a new site, otherwise AppMenu. For auto-login it first checks the login
		// window and may revalidate the account with the server.
		Intent tNextIntent = new Intent();

		// from LoginPage to SelectSite Page or AppMenu
		boolean isNewSite = !ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "MobileSiteVersion").equals("0.0");
		// The ChildSiteExists flag is cleared after use, so sub-site selection opens only while
		// the flag is set.
		if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "ChildSiteExists"))
				&& isNewSite) {
			tNextIntent.setClass(gContext, SelectSubSiteActivity.class);
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "ChildSiteExists", "false");
		} else {
			tNextIntent.setClass(gContext, AppMenu.class);
			tNextIntent.putExtra("IsClossSetting", false);
			tNextIntent.putExtra("IsClossSync", false);
		}

		// A normal login has already been validated and goes straight to the next screen.
		if (!this.gAutoLogin) {
			((Activity) this.gContext).startActivityForResult(tNextIntent, 0);
			if (this.gProgressDialog != null)
				this.gProgressDialog.Close();
		} else {
			// Compares the user object's last login time with the stored LastLoginTime. A stored
			// value that cannot be parsed counts as a difference of 0, which is inside the window.
			Date currentTime = IdentityContext.getCurrent().getUser().getLastLoginTime();
			Date lastLoginTime;
			try {
				lastLoginTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System,
						"LastLoginTime"));
			} catch (ParseException ex) {
				lastLoginTime = currentTime;
			}

			try {
				int tLoginValidateDuration = this.getLoginValidateDuration();

				// Requires 0 ≤ difference < window. A stored time in the future fails the check.
				// For example, 10 minutes within a one-day window goes on without a server call.
				if (((currentTime.getTime() - lastLoginTime.getTime()) < tLoginValidateDuration) &&
						((currentTime.getTime() - lastLoginTime.getTime()) >= 0)) {
					String tConnectionMode = CurrentDevice.CheckNetworkState(this.gContext);
					// The mode follows the current network: "None" means offline.
					CurrentUser.LoginMode mode = (tConnectionMode.equals("None")) ? (CurrentUser.LoginMode.Offline) : (CurrentUser.LoginMode.Online);

					IdentityContext.getCurrent().getUser().setLoginMode(mode);
					((Activity) this.gContext).startActivityForResult(tNextIntent, 0);
					if (this.gProgressDialog != null)
						this.gProgressDialog.Close();
				} else {
					// Old "0.0" sites skip the server check and go to the next screen.
					if (!isNewSite) {
						if (this.gProgressDialog != null)
							this.gProgressDialog.Close();
						((Activity) this.gContext).startActivityForResult(tNextIntent, 0);
					} else {
						// New sites revalidate the account with ValidateAccount on a separate task
						// whose codes decide the next step.
						new AsyncTask<Object, String, DGWJSONObject>() {

							protected void onPostExecute(DGWJSONObject pResult) {
								if (pResult != null) {
									String tCode = pResult.GetCode();
									String tMsg = pResult.Message;
									if (tMsg != null)
										tMsg = tMsg.replace("§", "\n");

									// s020 proceeds, m01 logs out, m00 and m02 ask whether to sync
									// the basic or product database, "Error" (exact case) shows an
									// alert, and any other code shows its message as a toast and
									// proceeds.
									if (tCode.toLowerCase().equals("s020")) {
										((Activity) gContext).startActivityForResult(tNextIntent, 0);
									} else if (tCode.toLowerCase().equals("m01")) {// 強制登出
										Utility.ApplicationLogOutProcedure(gContext, true);
									} else if (tCode.toLowerCase().equals("m02") || tCode.toLowerCase().equals("m00")) {// 基礎庫或產品庫要進行同步
										// The chosen type becomes the SyncDBProcess extra and also
										// selects the prompt resource, msgWhetherSyncBasicDB or
										// msgWhetherSyncProductDB.
										String tDBType = (tCode.toLowerCase().equals("m00")) ? "BasicDB" : "ProductDB";
										new AlertDialog.Builder(gContext).setCancelable(false)
										.setTitle(ResourceWrapper.GetString(gContext, "msgTiQuest"))
										.setMessage(ResourceWrapper.GetString(gContext, "msgWhetherSync" + tDBType))
										.setPositiveButton(ResourceWrapper.GetString(gContext, "msgOptionYes"), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface ssDialog, int ssWhich) {
												tNextIntent.putExtra("SyncDBProcess", tDBType);
												tNextIntent.putExtra("SyncDBFlag", "");
												((Activity) gContext).startActivityForResult(tNextIntent, 0);
											}
										})
										.setNegativeButton(ResourceWrapper.GetString(gContext, "msgOptionNo"), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface ssDialog, int ssWhich) {
												((Activity) gContext).startActivityForResult(tNextIntent, 0);
											}
										}).show();
									} else if (tCode.equals("Error")) {
										Utility.ShowAlertDialog(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLoginError")), tMsg);
									} else {
										Toast.makeText(gContext, tMsg, Toast.LENGTH_SHORT).show();
										((Activity) gContext).startActivityForResult(tNextIntent, 0);
									}
								} else {

									// pResult is null in this branch, so the login-error title
									// text is used as the message.
									String tShowMsg = (pResult != null && pResult.Message != null) ? (pResult.Message) : (gContext.getString(ResourceWrapper.GetIDFromString(
											gContext, "msgTiLoginError")));

											new AlertDialog.Builder(gContext)
											.setTitle(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "Render_ErrMsg")))
											.setMessage(tShowMsg)
											.setPositiveButton(ResourceWrapper.GetIDFromString(gContext, "login_chkIsDeclarationAgree"),
													new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface ssDialog, int ssWhich) {
												}
											}).show();
								}

								if (gProgressDialog != null)
									gProgressDialog.Close();

								// Ends the inner validation task, not the enclosing login task.
								cancel(true);
							}

							@Override
							protected DGWJSONObject doInBackground(Object... pParams) {
								DGWJSONObject tJasonObj = null;
								HashMap<String, String> tPara = new HashMap<String, String>();
								// Sends the stored tenant, user, device phone number and encrypted
								// password.
								tPara.put("pTenantID", IdentityContext.getCurrent().getUser().getTenantID());
								tPara.put("pUserID", IdentityContext.getCurrent().getUser().getUserId());

								DeviceInfo tDeviceInfo = new DeviceInfo(gContext);
								tPara.put("pTel", tDeviceInfo.GetPhoneNumber());
								tPara.put("pPassword", IdentityContext.getCurrent().getUser().getEncryptedPassword());

								ArrayList<String> pData = new ArrayList<String>();
								HashMap<String, String> myConfigHash = Utility.getMyConfigInfo();
								String companySetting = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "CompanySettings");
								try {
									// CompanySettings JSON entries are merged over the config map
									// and replace equal keys. Invalid JSON leaves the map as
									// Utility.getMyConfigInfo returned it.
									JSONObject jsonObject = new JSONObject(companySetting);
									for (@SuppressWarnings("rawtypes")
											Iterator keys = jsonObject.keys(); keys.hasNext();) {
										String key = (String) keys.next();
										myConfigHash.put(key, jsonObject.getString(key));
									}
								} catch (JSONException e) {
								}

								for (String tKey : myConfigHash.keySet()) {
									// Each entry becomes "key§value", and ConvertTool joins the
									// entries with "├". For example two entries give "a§1├b§2" in
									// some order.
									pData.add(String.format("%s§%s", tKey, myConfigHash.get(tKey)));
								}
								String pDataString = ConvertTool.CollectionAddDelimiterToString(pData, "├");
								tPara.put("pData", pDataString);

								Synchronizer tSync = new Synchronizer();
								try {
									tJasonObj = tSync.SynchronizeBasicDB(Synchronizer.EnumSyncType.HttpRequest, tPara, gContext, "ValidateAccount", true);
									// A successful validation switches the user to online mode.
									if (tJasonObj.Base64.endsWith("success"))
										IdentityContext.getCurrent().getUser().setLoginMode(CurrentUser.LoginMode.Online);
								} catch (Exception tEx) {
									// Any failure gives null, which onPostExecute shows as an
									// error dialog.
									tJasonObj = null;
								}
								return tJasonObj;
							}
						}.execute();
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 取得離線登入驗證時間
	 */
	private int getLoginValidateDuration() {
		// The window comes from SystemConfig's LoginValidateTime in minutes, defaulting to
		// 86,400,000 ms (one day).
		Cursor tCursor = null;
		// Initial 1 Day (ms)
		int tLoginValidateDuration = 60000 * 60 * 24;
		try {
			tCursor = LocalRepository
					.GetCurrent()
					.GetBasicDatabase()
					.Select("SystemConfig", new String[] { "ConfigKey", "ConfigValue" },
							"trim(ConfigKey) = 'LoginValidateTime'", null, null, null, null);
			if (tCursor.getCount() > 0) {
				tCursor.moveToFirst();
				// For example "30" gives 1,800,000 ms. A non-numeric value throws and keeps the
				// default, and values above 35791 overflow the int multiplication.
				tLoginValidateDuration = Integer.parseInt(tCursor
						.getString(tCursor.getColumnIndex("ConfigValue"))) * 60000;
			}
			tCursor.close();
		} catch (Exception ex) {

		} finally {
			if (tCursor != null)
				tCursor.close();
		}

		return tLoginValidateDuration;
	}

	/**
	 * Gets the resource hash.
	 *
	 * @return the resource hash
	 */
	private TMMObject GetResourceHash() {
		// Wraps the stored resource hash in a hash/sha1 object, the same type the response's
		// resource_hash entry is checked for.
		TMMObject tTMMObject = new TMMObject();
		tTMMObject.ContentType = new TMMContentType();
		tTMMObject.ContentType.Type = "hash/sha1";
		tTMMObject.StringContent = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "ResourceHash");
		return tTMMObject;
	}

	/**
	 * Runs on the UI thread after a successful login and persists the session for later offline
	 * and auto-logins. It then registers a SiteContext and notifies Login. Any exception stops the
	 * remaining steps, and Login is not notified.
	 */
	private void LoginSuccess() {
		// 恢復原始狀態 Shared Preference
		Utility.resetOrignalSharedPreference(gContext);

		try
		{
			// 初始化 SiteContext
			ISiteUrlProvider urlProvider = new ISiteUrlProvider() {			
				@Override
				public String getSubSiteUrl() {
					return CurrentMiddleware.getSubMiddlewareUrl();
				}
				@Override
				public String getMainSiteUrl() {
					return IdentityContext.getCurrent().getMiddleware().getMainMiddlewareUrl();
				}
			};

			// 將相關設定寫入設定中
			ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "LastLoginTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "DeviceId", IdentityContext.getCurrent().getDevice().getDeviceId());

			HashMap<String, String> loginInfo = new HashMap<String, String>();
			loginInfo.put("UserID", IdentityContext.getCurrent().getUser().getUserId());
			loginInfo.put("Password", IdentityContext.getCurrent().getUser().getEncryptedPassword());
			loginInfo.put("Language", transferDBLanguageCode());
			loginInfo.put("MiddlewareUrl",IdentityContext.getCurrent().getMiddleware().getMainMiddlewareUrl());
			loginInfo.put("SubMiddlewareUrl", CurrentMiddleware.getSubMiddlewareUrl());
			loginInfo.put("PersonalDataProtectionLaw", String.valueOf(IdentityContext.getCurrent().getMiddleware().getEnablePersonalDataProtectionLaw()));
			// UserID and Password saved here are what CheckLoginUser and
			// CheckAndBuildNecessaryData read on the next login.
			ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.LoginInfo, loginInfo);
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnablePersonalDataProtectionLaw", String.valueOf(IdentityContext.getCurrent().getMiddleware().getEnablePersonalDataProtectionLaw()));
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "TransactServiceType", IdentityContext.getCurrent().getMiddleware().getTransactServiceType());
			// The site settings saved from here on are what setMiddlewareInfo restores for offline
			// and auto-login.
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MobileSiteVersion", IdentityContext.getCurrent().getMiddleware().getMobileSiteVersion());
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnableEncryption", String.valueOf(IdentityContext.getCurrent().getMiddleware().getEnableEncryption()));
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "ChildSiteExists", String.valueOf(IdentityContext.getCurrent().getMiddleware().getChildSiteExists()));
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "ValidateOfflinePackage", String.valueOf(IdentityContext.getCurrent().getMiddleware().getValidateOfflinePackage()));
			// The transact type saved above also becomes the process-wide default.
			SiteEnvironment.TransactType = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "TransactServiceType");

			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.Middleware, "TenantID", IdentityContext.getCurrent().getUser().getTenantID());
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.Setting, "DeleteAttachmentInterval", Utility.GetDeleteAttachmentInterval());
			ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "RequirePushNofitication", "true");

			// 初次登入預設為開啟推播鈴鐺
			if (ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "PushNotificationsSwitch").equals(""))
				ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "PushNotificationsSwitch", "ON");

			// Runs after the settings are saved, combining the URL the user typed.
			IdentityContext.getCurrent().getMiddleware().combineUrl(IdentityContext.getCurrent().getMiddleware().getUserInputUrl());

			// Registers the SiteContext under its class name, built from the provider above.
			ServiceLocator.GetInstace().SetService(SiteContext.class.getName(), SiteContextFactory.Create(urlProvider));

			((Login)gContext).onLoginCompleted(new LoginServiceLoginCompletedEventArgs());
		}catch(Exception ex){
		}
	}

	private String transferDBLanguageCode()
	{
		String tResult;

		// Maps the user's language type to the database code. Any type other than zhCN and enUS,
		// including zhTW itself, gives "zhTW".
		switch (IdentityContext.getCurrent().getUser().getLanguageType())
		{
		case zhCN:
			tResult = "zhCN";
			break;
		case enUS:
			tResult = "enUS";
			break;
		case zhTW:
			tResult = "zhTW";
			break;
		default:
			tResult = "zhTW";
			break;
		}

		return tResult;
	}

	private void setMiddlewareInfo() 
	{
		// Reverses LoginSuccess: builds middleware site info from persisted configuration when no
		// server response exists. An empty TransactServiceType falls back to
		// SiteEnvironment.TransactType, and flags that are missing parse as false.
		boolean enablePersonalDataProtectionLaw = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "EnablePersonalDataProtectionLaw"));
		String tTransactServiceType = (ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "TransactServiceType").equals("")) ? (SiteEnvironment.TransactType) : (ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "TransactServiceType"));
		String tMobileSiteVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "MobileSiteVersion");
		boolean enableEncryption = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "EnableEncryption"));
		boolean childSiteExists = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "ChildSiteExists"));
		boolean validateOfflinePackage = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "ValidateOfflinePackage"));

		IdentityContext.getCurrent().getMiddleware().setSiteInfo(enablePersonalDataProtectionLaw, tTransactServiceType, tMobileSiteVersion, enableEncryption, childSiteExists, validateOfflinePackage);
	}
}
