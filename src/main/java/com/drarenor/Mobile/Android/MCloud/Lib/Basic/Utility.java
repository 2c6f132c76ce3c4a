/*
 * Static, process-wide helper that holds shared Android state and runs the app's lifecycle
 * procedures. ApplicationInitialProcedure stores the current Context. ApplicationLogOutProcedure
 * clears user configuration and unregisters push before it shuts services down and finishes the
 * Activity. RecoverAppProcedure rebuilds configuration, services, local storage, middleware, user
 * and site URLs from persisted settings in numbered steps. The update*Configuration methods copy
 * legacy SharedPreferences and AppContainer values into ConfigurationContext scopes, which
 * RecoverAppProcedure and getGPSConfig later read back. Progress dialogs are tracked per Activity
 * class name in one static map shared by the Show, Stop and Change methods.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.ISiteUrlProvider;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.Accesses.SiteContextFactory;
import com.drarenor.Mobile.Android.Accesses.SiteEnvironment;
import com.drarenor.Mobile.Android.MCloud.Activities.AppMenu;
import com.drarenor.Mobile.Android.MCloud.Activities.Login;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncRequestImgTask;
import com.drarenor.Mobile.Android.MCloud.BadgeControlManager;
import com.drarenor.Mobile.Android.MCloud.BarcodeDeviceManager;
import com.drarenor.Mobile.Android.MCloud.Exception.ClassExceptionHandler;
import com.drarenor.Mobile.Android.MCloud.GCMRegistration;
import com.drarenor.Mobile.Android.MCloud.IPushReciverEvent;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Location.DateTimeInterval;
import com.drarenor.Mobile.Android.MCloud.Location.GPSService;
import com.drarenor.Mobile.Android.MCloud.PushReceiver;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.MapParser;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentMiddleware;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Identity.LanguageType;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.Mobile.java.Security.CloudCryptor;
import com.drarenor.ServiceLocator;
import com.drarenor.StringHelper;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so every Activity in the process reads and writes the same fields.
 * Values survive until the process ends unless one of the procedures below resets them.
 */
@SuppressLint("DefaultLocale")
public class Utility
{
	/**
	 * Context used wherever no caller Context is passed: resource lookups during logout,
	 * GCMRegistration, the LocalRepository root during recovery and the back-key check of the
	 * progress dialog. ApplicationInitialProcedure always overwrites it; RecoverAppProcedure sets
	 * it only while it is still null.
	 */
	public static Context CurrentContext = null;
	/**
	 * Shared switches and values read by other classes. Neither the logout procedure nor the
	 * shutdown procedure resets them, so they keep their values across a logout.
	 */
	public static boolean NeedUpdateAppMenu = false;
	public static boolean NeedExecuteOnBlur = false;
	public static boolean NeedRunServiceLink = false;
	public static boolean NeedToWaitPushCast  =false;
	public static boolean NeedSavedAfterOnblur =false;
	public static boolean IsUpdateDIGIWINDB = false;
	public static boolean IsAppOnForeground = false;
	public static boolean OneProgramPressNeedToWait = false;
	public static View SavedButtonView = null;
	public static String DisplayMessage = "";
	public static String OpenWinControl_ID = "";
	public static String AppProcFlowServiceName = "";
	public static String AppProcFlowServiceLink = "";
	public static HashMap<String, Object> AppProcFlowTagHashMap = null;

	/**
	 * Starts null, so any reader has to handle the unassigned case.
	 */
	public static HashMap<String, String> CurrentApplicationConfig  = null;
	/**
	 * Null until Initialize runs. GetDeviceInfo returns this value as it is, so a caller that runs
	 * before Initialize gets null.
	 */
	private static DeviceInfo gDeviceInfo = null;
	/**
	 * Created on demand by GetGPSService and replaced by Initialize or SetGPSService. Recovery
	 * step 8 calls Initialize when this field or gDeviceInfo is null.
	 */
	private static GPSService gGPSService = null;
	/**
	 * Cached parser. ApplicationShutDownProcedure and ResetMapParser set it to null, so the next
	 * GetMapParser builds a fresh one.
	 */
	private static MapParser gMapParser = null;
	/**
	 * Keys come from getSimpleName, so two live instances of the same Activity class share one
	 * entry, and a later dialog replaces the earlier one's entry.
	 */
	private static HashMap<String, ProgressDialog> gProgresssDialgHMap = new HashMap<String, ProgressDialog>();			// progress dialogs keyed by context class name
	/**
	 * Dialog most recently fetched or created by ShowProgressWaitingObject. The back-key listener
	 * reads this field when the key arrives, not the dialog the listener was attached to.
	 */
	private static ProgressDialog gShowProgressDialog = null;
	
	/**
	 * Stores the Context first, so later helpers that fall back to CurrentContext can see it. It
	 * then drops the cached MapParser and starts the timer log service.
	 */
	public static void ApplicationInitialProcedure(Context pContext)
	{
		CurrentContext = pContext;
		ApplicationShutDownProcedure();
		
		TimerLogService.InitialTimeLogService();
	}

	/**
	 * Releases only the MapParser; the GPS service, device info and progress dialogs stay as they
	 * are.
	 */
	public static void ApplicationShutDownProcedure()
	{
		gMapParser = null;
	}
	
	/**
	 * Does nothing for a null Context, and pContext must be an Activity because every exit path
	 * casts it in order to finish it. Configuration is cleared first. The PushReceiver is then
	 * asked to register, and the actual logout (service shutdown, user clear, optional alert,
	 * finish) runs only inside that callback, after an unregister round trip when a push
	 * RegisterID is stored. If the receiver lookup or the Regist call throws, the exception is
	 * only logged, so services keep running and the Activity stays open.
	 */
	public static void ApplicationLogOutProcedure(final Context pContext, final boolean pIsForceLogout)
	{
		if( pContext != null )
		{
			// Clean
			LogContext.GetCurrent().Write("Utility.ApplicationLogOutProcedure()", LogLevel.Debug, "UserCurrent \u6e05\u9664");
			// Clearing UserCurrent removes the login values that RecoverAppProcedure step 3 reads.
			// The permission flag is reset to "false" in SystemPersistence, so the reset carries
			// into the next session.
			ConfigurationContext.getCurrent().clear(Scope.UserCurrent);
			ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "ProgramListPermission", "false");
			
			// Stop Services
			ApplicationShutDownProcedure();
						
			//Clean mobile site info
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.LoginInfo, "SubMiddlewareUrl","");

			// The flag resource is looked up through CurrentContext, not pContext. Only the exact
			// string "true" switches RequirePushNofitication off.
			if(ResourceWrapper.GetString(CurrentContext, "LogoutUnregistPushNoti").equals("true")){
				ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "RequirePushNofitication", "false");
			}
			
			try{
				// The receiver is fetched by class name from ServiceLocator, where
				// RecoverAppProcedure step 1 registers one. A service of another type fails the
				// cast and ends in the catch below.
				PushReceiver tReceiver=(PushReceiver)ServiceLocator.GetInstace().GetService(PushReceiver.class.getName());
				tReceiver.Regist(pContext,3,new IPushReciverEvent(){
					// The pSuccess result is not consulted, so logout proceeds whether or not the
					// registration call succeeded.
					@Override
					public void Raise(boolean pSuccess) {

						// A non-empty stored RegisterID means the device still holds a push
						// registration. In that case logout waits until GCMRegistration reports
						// back through pushEvent.
						if(!ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID").equals(""))
						{
							// Runs the same logout sequence as the else branch below. pSuccess of
							// the unregister call is ignored here too, so a failed unregister
							// still logs the user out.
							final IPushReciverEvent pushEvent = new IPushReciverEvent(){@Override
								public void Raise(boolean pSuccess) {									
									// Do Logout
									ServiceLocator.GetInstace().ShutdownServices();									
									// Same order as in the branch without a RegisterID: services
									// stop first, then the current user is cleared, then the
									// Activity closes.
									IdentityContext.getCurrent().clearUser();
									// Show AlertDialog
									if(pIsForceLogout)
									{
										// The dialog cannot be cancelled, so OK is the only way
										// out, and OK both dismisses the dialog and finishes the
										// Activity. The texts come from resource names resolved
										// through ResourceWrapper.
										new AlertDialog.Builder(pContext)
										.setCancelable(false)
										.setTitle(pContext.getResources().getString(ResourceWrapper.GetIDFromString(pContext, "Utility_Warning")))
										.setMessage(pContext.getResources().getString(ResourceWrapper.GetIDFromString(pContext, "Utility_AlreadyLogin")))
										.setPositiveButton(pContext.getResources().getString(ResourceWrapper.GetIDFromString(pContext, "Utility_OK")), new DialogInterface.OnClickListener() 
												{
													@Override	
													public void onClick(DialogInterface dialog, int which) 
													{
														dialog.dismiss();
														
														((Activity)pContext).finish();
													}
												})
										.show();
									}
									else
									{
										((Activity)pContext).finish();
									}
								}};
							// The unregister helper is built from CurrentContext, while the dialog
							// and finish use pContext.
							GCMRegistration register=new GCMRegistration(CurrentContext);
							register.unRegist(pushEvent);
						}
						else
						{
							// Do Logout
							ServiceLocator.GetInstace().ShutdownServices();
							// Direct logout when no RegisterID is stored, in the same order as in
							// pushEvent.
							IdentityContext.getCurrent().clearUser();
							// Show AlertDialog
							if(pIsForceLogout)
							{
								new AlertDialog.Builder(pContext)
								.setCancelable(false)
								.setTitle(pContext.getResources().getString(ResourceWrapper.GetIDFromString(pContext, "Utility_Warning")))
								.setMessage(pContext.getResources().getString(ResourceWrapper.GetIDFromString(pContext, "Utility_AlreadyLogin")))
								.setPositiveButton(pContext.getResources().getString(ResourceWrapper.GetIDFromString(pContext, "Utility_OK")), new DialogInterface.OnClickListener() 
									{
										@Override	
										public void onClick(DialogInterface dialog, int which) 
										{
											dialog.dismiss();
											
											((Activity)pContext).finish();
										}
									})
								.show();
							}
							else
							{
								((Activity)pContext).finish();
							}
						}
					}
				});
			}catch(Exception e){
				// Only logging happens here; no fallback logout runs.
				LogContext.GetCurrent().Write("Utility.ApplicationLogOutProcedure()", LogLevel.Error, "\u63a8\u64a5\u53cd\u8a3b\u518a Exception : " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Each numbered step sits in its own try that logs at Debug level and lets the next step run,
	 * so a failed step leaves its part of the state unrestored instead of aborting recovery. Some
	 * work is outside any try: the UserID read of step 4, the URL and device-id lines of step 6,
	 * and the log writes. An exception there, for example from a null middleware, leaves the
	 * method through its throws clause. Steps 4 and 5 need the middleware from step 3, and step 7
	 * builds its URLs from that middleware.
	 */
	public static void RecoverAppProcedure(Context pContext) throws Exception
	{
		// (0) Restore CurrentContext
		if( Utility.CurrentContext == null )
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f CurrentContext");
			
			// A CurrentContext that is already set is kept even when pContext is a different
			// Context.
			Utility.CurrentContext = pContext;
		}
		
		// (1) Restore services
		try
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f Service");
			
			// A new ConfigurationContext replaces the current one, so every later read in this
			// method goes through it. The four services are then registered again under their
			// class names, replacing any instances already held.
			ConfigurationContext.setCurrent( new ConfigurationContext(Utility.CurrentContext) );
			ServiceLocator.GetInstace().SetService(ClassExceptionHandler.class.getName(), new ClassExceptionHandler());
			ServiceLocator.GetInstace().SetService(BadgeControlManager.class.getName(), new BadgeControlManager());
			ServiceLocator.GetInstace().SetService(BarcodeDeviceManager.class.getName(), new BarcodeDeviceManager());
			ServiceLocator.GetInstace().SetService(PushReceiver.class.getName(), new PushReceiver());
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f Service Exception : " + ex.getMessage(), ex);
		}
		
		// (2) Restore LocalRepository root path
		try
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f LocalRepository \u6839\u8def\u5f91");
			
			// The root is the app-specific external files folder. For example, with storage
			// directory "/storage/emulated/0" and package com.example.app it is
			// "/storage/emulated/0/Android/data/com.example.app/files/".
			String tExternPath = String.format("%s/Android/data/%s/files/", Environment.getExternalStorageDirectory().getAbsolutePath(), Utility.CurrentContext.getPackageName());
	    	LocalRepository.GetCurrent().SetRoot(tExternPath, Utility.CurrentContext);
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f LocalRepository \u6839\u8def\u5f91 Exception : " + ex.getMessage(), ex);
		}
		
		// (3) Restore CurrentMiddleware and site info
		List<String> keys = new ArrayList<String>();
		keys.add("UserID");
		keys.add("Password");
		keys.add("Language");
		keys.add("MiddlewareUrl");

		try
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f CurrentMiddleware\u3001\u7ad9\u53f0\u8cc7\u8a0a");
			
			HashMap<String,String> loginDate = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, keys);
			
			// isAllEmpty is also true for an empty map. In that case the legacy USERSETTING values
			// are migrated by updateUserCurrentConfiguration and the keys are read once more.
			if(isAllEmpty(loginDate))
			{
				Utility.updateUserCurrentConfiguration(Utility.CurrentContext);
				loginDate = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, keys);
			}
			
			if( IdentityContext.getCurrent().getMiddleware() == null )
			{
				// The site as the user typed it: login looked MiddlewareInfo up under that form.
				String site = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "MiddlewareUrl");
				IdentityContext.getCurrent().createMiddleware(site);
			}
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f CurrentMiddleware\u3001\u7ad9\u53f0\u8cc7\u8a0a Exception : " + ex.getMessage(), ex);
		} 		
		
		// (4) Restore LocalRepository user path and DB
		LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539fLocalRepository User\u8def\u5f91\u3001DB");
		// Read before the try. If step 3 left no middleware, getMiddlewareId throws inside the
		// try, and neither the user path nor the database gets set.
		String userID =	ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "UserID");
		try
		{
			LocalRepository.GetCurrent().SetCurrentUser(IdentityContext.getCurrent().getMiddleware().getMiddlewareId(), userID);		
			LocalRepository.GetCurrent().SetBasicDatabase(false);
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539fLocalRepository User\u8def\u5f91\u3001DB Exception : " + ex.getMessage(), ex);
		}
		
		// (5) Restore CurrentUser
		try
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539fCurrentUser");
			
			// Step 3's map is local to its own try, so the login values are read again here.
			HashMap<String,String> loginDate = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, keys);
			
			if(IdentityContext.getCurrent().getUser() == null ){
				String middlewareId = IdentityContext.getCurrent().getMiddleware().getMiddlewareId();
				// Login stores Language as the LanguageType's name (zhTW, zhCN, enUS). valueOf
				// throws NullPointerException on a null name, so a missing Language here ends
				// step 5 through the catch.
				IdentityContext.getCurrent().createUser(middlewareId, loginDate.get("UserID"), loginDate.get("Password"), LanguageType.valueOf(loginDate.get("Language")));
			}		
			
			// Boolean.parseBoolean gives false for null or for any text other than "true" (case
			// ignored), so an unset key turns the feature off. These are the keys that
			// updateUserPersistenceConfiguration writes.
			boolean enablePersonalDataProtectionLaw = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "EnablePersonalDataProtectionLaw"));
			String transactServiceType = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "TransactServiceType");
			String mobileSiteVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "MobileSiteVersion");
			boolean enableEncryption = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "EnableEncryption"));
			boolean childSiteExists = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "ChildSiteExists"));
			boolean validateOfflinePackage = Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "ValidateOfflinePackage"));
			
			IdentityContext.getCurrent().getMiddleware().setSiteInfo(enablePersonalDataProtectionLaw,transactServiceType,
					mobileSiteVersion,enableEncryption,childSiteExists,validateOfflinePackage);
			// The transport the site was logged in with (as LoginSuccess sets it).
			SiteEnvironment.TransactType = transactServiceType.isEmpty() ? SiteEnvironment.TransactType : transactServiceType;
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539fCurrentUser Exception : " + ex.getMessage(), ex);
		} 
		
		// (6) Restore URL and DeviceId
		LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f Url\u3001DeviceId");
		
		// A non-empty SubMiddlewareUrl takes priority over the main URL the user typed. Logout
		// resets SubMiddlewareUrl to "".
		if(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.LoginInfo, "SubMiddlewareUrl") != null && !ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.LoginInfo, "SubMiddlewareUrl").equals(""))
		{			
			IdentityContext.getCurrent().getMiddleware().combineUrl(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.LoginInfo, "SubMiddlewareUrl"));
		}
		else
		{
			IdentityContext.getCurrent().getMiddleware().combineUrl(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "MiddlewareUrl"));
		}
			
		// DeviceId comes from SystemPersistence, which logout leaves untouched.
		IdentityContext.getCurrent().getDevice().setDeviceId( ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "DeviceId") );
		
		try
		{
			CurrentUser currentUser = IdentityContext.getCurrent().getUser();
			// A product database is opened only when the user has no product yet and pContext is
			// not exactly Login or AppMenu. getClass().equals does not match subclasses of those
			// two classes.
			if(currentUser != null && currentUser.getProduct().trim().equals("") && !pContext.getClass().equals(Login.class) && !pContext.getClass().equals(AppMenu.class))
			{
				// CurrentProduct lives in the Route category, as updateUserCurrentConfiguration
				// writes it; an empty value opens nothing.
				String tCurrentProduct = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.Route, "CurrentProduct").trim();
				if(!tCurrentProduct.equals(""))
				{
					LocalRepository.GetCurrent().GetProductDatabase(tCurrentProduct);
				}
			} 
				
			//(6.1) UserMapping
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f UserMapping");
										
			// For a restored user with a non-empty id, reloads the user's values and the
			// UserParamters JSON.
			if(currentUser != null && !currentUser.getUserId().equals(""))
			{
				Utility.setUserParamters(currentUser.getUserId());
			}
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f Url\u3001DeviceId Exception : " + ex.getMessage(), ex);
		} 
		
		// (7) Restore transaction site URLs
		try
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f \u4ea4\u6613\u4f4d\u5740");

			// Both URLs are looked up on every call rather than copied now, so the SiteContext
			// follows later changes to the middleware URL or the sub-site URL.
			ISiteUrlProvider siteUrlProvider = new ISiteUrlProvider() {
				
				@Override
				public String getSubSiteUrl() {
					return CurrentMiddleware.getSubMiddlewareUrl();
				}
				
				@Override
				public String getMainSiteUrl() {
					return IdentityContext.getCurrent().getMiddleware().getMainMiddlewareUrl();
				}
			};

			ServiceLocator.GetInstace().SetService(SiteContext.class.getName(), SiteContextFactory.Create(siteUrlProvider));
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u91cd\u5efa\u5fa9\u539f \u4ea4\u6613\u4f4d\u5740 Exception : " + ex.getMessage(), ex);
		}
		
		// (8) Initialize the remaining components
		try
		{
			// Initialize recreates both objects, so an existing GPSService is replaced even when
			// only the device info was missing.
			if( Utility.gGPSService == null || Utility.gDeviceInfo == null )
			{
				Utility.Initialize(pContext);
			}

			// Runs last because it reads the Language input through the ConfigurationContext set
			// up in step 1.
			SetupApplicationLocale(pContext);
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("Utility RecoverAppProcedure", LogLevel.Debug, "\u9084\u539f\u5176\u4ed6\u5143\u4ef6\u7684\u521d\u59cb\u5316 Exception : " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * No lazy creation here, unlike GetGPSService.
	 */
	public static DeviceInfo GetDeviceInfo()
	{
		return Utility.gDeviceInfo;
	}
	
	/**
	 * Builds a GPSService on first use, so callers get one even before Initialize; Initialize
	 * later replaces it.
	 */
	public static GPSService GetGPSService()
	{
		if( Utility.gGPSService == null )
		{
			Utility.gGPSService = new GPSService();
		}
		
		return Utility.gGPSService;
	}
	
	/**
	 * Passing null makes the next GetGPSService call build a new instance.
	 */
	public static void SetGPSService(GPSService pGPSService)
	{
		Utility.gGPSService = pGPSService;
	}
	
	public static MapParser GetMapParser()
	{	
		if( Utility.gMapParser == null )
		{
			Utility.gMapParser = new MapParser();
		}
		
		return Utility.gMapParser;
	}
	
	public static void ResetMapParser()
	{	
		Utility.gMapParser = null;
	}
	
	/**
	 * Replaces both shared objects unconditionally. An exception from the DeviceInfo constructor
	 * reaches the caller before gGPSService changes.
	 */
	public static void Initialize(Context pContext) throws Exception
	{
		Utility.gDeviceInfo = new DeviceInfo(pContext);
		Utility.gGPSService = new GPSService();
	}
	
	/**
	 * Looks up the QueryCount row of ApplicationConfig for the current user's product. The result
	 * of ConvertTool.GetCursorItems is read as a table with column names in row 0 and values in
	 * row 1. It is used only when it has exactly two rows, and the value under ConfigValue is
	 * returned trimmed. Any other shape, a missing current user or any exception returns null.
	 */
	public static String GetQueryCount()
	{
		String tRsltStr = null;
		
		try
		{
			String table = "ApplicationConfig";
			String[] columns = new String[]{"ConfigValue"};
			String selection = "trim(Product)=? AND trim(ConfigKey)=?";
			String[] selectionArgs = new String[]{IdentityContext.getCurrent().getUser().getProduct(), "QueryCount"};
			
			// The selection compares trimmed columns, so stored values padded with spaces still
			// match.
			final Cursor tAppConfig = LocalRepository.GetCurrent().GetBasicDatabase().Select(table, columns, selection, selectionArgs, null, null, null);
			CharSequence[][] tCurArr = ConvertTool.GetCursorItems( tAppConfig );
						
			if( tCurArr != null && tCurArr.length == 2 )
			{
				for( int i = 0; i < tCurArr[0].length; i++ )
				{
					if( tCurArr[0][i].toString().trim().equals("ConfigValue") )
					{
						tRsltStr = tCurArr[1][i].toString().trim();
					}
				}
			}
		}
		catch(Exception ex)
		{
			
		}

		return tRsltStr;
	}
	
	/**
	 * Returns the DeleteAttachmentInterval text stored in SystemConfig, untrimmed. Returns "0"
	 * when the row is missing or anything throws.
	 */
	public static String GetDeleteAttachmentInterval()
	{
		String DeleteAttachmentInterval = "0";
		
		try
		{
			Cursor cursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("SystemConfig",  new String[]{"ConfigKey","ConfigValue"}, "trim(ConfigKey) = 'DeleteAttachmentInterval'" , null, null, null, null);
	    	if(cursor.getCount() > 0){
	    		cursor.moveToFirst();
	    		DeleteAttachmentInterval =  cursor.getString(cursor.getColumnIndex("ConfigValue"));
	    	}	 
	    	cursor.close();
	    	
		}catch(Exception e){
			DeleteAttachmentInterval = "0";
		}
		
		return DeleteAttachmentInterval;
	}
	
	/**
	 * Needs a current user: getUser() is called outside any try, so without one the exception
	 * reaches the caller. The UserParamters JSON object is flattened into string pairs. Malformed
	 * JSON leaves the map empty, and setParameters is still called with that empty map.
	 */
	public static void setUserParamters(String userId) throws Exception
	{
		IdentityContext.getCurrent().getUser().setCurrentUserValue(Utility.CurrentContext, userId);
		String paramsString = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.System, "UserParamters");
		HashMap<String,String> paramsHashMap = new HashMap<String, String>();
		
	    try {
			JSONObject paramsJSON = new JSONObject(paramsString);			
			Iterator<?> keys = paramsJSON.keys();

	    	while(keys.hasNext())
	        { 
	    		String key = (String)keys.next();
	    		String value = "";
	    		
	    		try{
	    			value = paramsJSON.getString(key);
	    		}catch(JSONException e){}
	            paramsHashMap.put(key, value);
	        }
		} catch (JSONException e) {}
	    
	    IdentityContext.getCurrent().getUser().setParameters(paramsHashMap);
	}
	
	/**
	 * Builds and shows the dialog on the calling thread, so it must be called on the UI thread.
	 * The dialog has no buttons.
	 */
	public static void ShowAlertDialog(Context pContext, String tTitle, String tMessage)
	{
		AlertDialog.Builder tNoNetWork = new AlertDialog.Builder(pContext);
		tNoNetWork.setTitle(tTitle);
		tNoNetWork.setMessage(tMessage);
		tNoNetWork.show();
	}

	/**
	 * Can be called from a worker thread, because the toast is posted through runOnUiThread.
	 * pContext must be an Activity: a non-Activity fails the cast, which is caught, and nothing is
	 * shown. A null Context also shows nothing.
	 */
	public static void InvokeUIThreadToast(final Context pContext, final String tMessage, final boolean IsShortMsg) 
	{
		int tToastDuration;
		
		if( IsShortMsg )
			tToastDuration = Toast.LENGTH_SHORT;
		else
			tToastDuration = Toast.LENGTH_LONG;
		
		if(pContext != null)
		{
			try
			{
				final int tDuration = tToastDuration;
				((Activity)pContext).runOnUiThread(new Runnable() {
				    public void run() {
				    	Toast.makeText(pContext, tMessage, tDuration).show();
				    }
				});
			}
			catch(Exception ex)
			{
				;
			}
		}
	}
	
	public static void InvokeUIThreadAlertDialog(final Context pContext, final String pMessage)
	{
		// Uses the resource named msgTiMessage as the title.
		InvokeUIThreadAlertDialog(pContext, "msgTiMessage", pMessage);
	}
		
	/**
	 * pTitle is a resource name resolved by ResourceWrapper, not display text, while pMessage is
	 * shown as given. The dialog is built on the UI thread, and its single button has no listener,
	 * so it only closes the dialog. The same Activity-cast rule as in InvokeUIThreadToast applies.
	 */
	public static void InvokeUIThreadAlertDialog(final Context pContext, final String pTitle, final String pMessage)
	{
		if(pContext != null)
		{
			try
			{
				((Activity)pContext).runOnUiThread(new Runnable() {
					
				    public void run() {
				       AlertDialog.Builder tBuilder = new AlertDialog.Builder(pContext);
				       tBuilder.setTitle(ResourceWrapper.GetIDFromString(pContext, pTitle));
				       tBuilder.setMessage(pMessage);
				       tBuilder.setNegativeButton(pContext.getResources().getString(ResourceWrapper.GetIDFromString(pContext, "ChatRoom_Builder_YES")), null);
				       AlertDialog filter = tBuilder.create();
				       filter.show();
				    }
				});
			}
			catch(Exception ex)
			{
				;
			}
		}
	}
	
	/**
	 * Returns true only when CopyFile succeeds, pIsDelete is set and the source file is deleted.
	 * The content entry at pSrcUri is removed only after the file deletion succeeded; a null Uri
	 * skips that step. Exceptions, including the FileNotFoundException from CopyFile, go to the
	 * caller.
	 */
	public static boolean MoveMediaFile(final Context pContext, final Uri pSrcUri, final String pSrcFile, final String pTarFile, final boolean pIsDelete) throws Exception
	{
		boolean tResultBool = false;
		try 
		{
			if ( CopyFile(pSrcFile, pTarFile) ) 
			{
				if(pIsDelete)
				{
					if(true == new File(pSrcFile).delete())
				    {
						tResultBool = true;
						
						if( pSrcUri != null )	
							pContext.getContentResolver().delete(pSrcUri, null, null);
				    }
					else
					{
						tResultBool = false;
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			throw ex;
		}
		
		return tResultBool;
	}
	
	/**
	 * Paths that are equal after removing "/mnt/" count as one file, e.g. "/mnt/sdcard/a.jpg" and
	 * "/sdcard/a.jpg". For them the method returns true without touching the disk, which also
	 * stops the delete step below from removing the source it is about to read. Otherwise an
	 * existing target is deleted and the source is copied in 1024-byte chunks. A missing source or
	 * an unopenable target becomes a FileNotFoundException with a fixed message; other IO errors
	 * return false.
	 */
	public static boolean CopyFile(final String pSrFile, final String pDtFile) throws FileNotFoundException
    {
		boolean tRsltBool = false;
		
		try
		{
			
			if( pSrFile.replace("/mnt/", "/").equals(pDtFile.replace("/mnt/", "/") ) )
			{
				tRsltBool = true;
			}
			else
			{
				File tOriF = new File(pDtFile);
				
				if( tOriF.exists() )
					tOriF.delete();

				File tf1=new File(pSrFile); 
				File tf2=new File(pDtFile); 
					BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(tf1)); 
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tf2)); 
					
					// Only tReadLength bytes of each read are written, so a final partial chunk is
					// not padded. read returns -1 at end of file.
					byte[] data = new byte[1024]; 
					int tReadLength;
					while((tReadLength = bufferedInputStream.read(data)) != -1) 
					{ 
						bufferedOutputStream.write(data, 0, tReadLength); 
					} 
					bufferedOutputStream.flush(); 
					bufferedInputStream.close(); 
					bufferedOutputStream.close(); 
					// Set only after both streams have closed without an exception, so an
					// IOException in the middle of the copy returns false.
					tRsltBool=true; 
			}
		}
		catch(FileNotFoundException ex)
		{
			throw new FileNotFoundException("\u627e\u4e0d\u5230\u6307\u5b9a\u8cc7\u6599");
		}
		catch(ArrayIndexOutOfBoundsException ex) // not handle
		{
			;
		}
		catch(IOException ex) // not handle
		{
			;
		}
	
        return tRsltBool;
    }
	
	/**
	 * True for an empty map and for a map whose values are all null or "".
	 */
	private static boolean isAllEmpty(HashMap<String, String> pMap){
		for (String tValue : pMap.values())
			if (!StringHelper.isNullOrEmpty(tValue))
				return false;
		return true;
	}
	
	private static String getSite(String url){
		String s = url.replace("/Utility/MobileUtility.aspx", "");
		if (s.contains("https://")){
			String[] uri=s.replace("https://", "").split("/");
			s = String.format("$%s@%s", uri[0],uri[1]);
		}
		else{
			String[] uri=s.replace("http://", "").split("/");
			s = String.format("%s@%s", uri[0],uri[1]);
		}
		return s;
	}
	
	/**
	 * Shows at most one dialog per Activity class. If the mapped dialog is still showing, it
	 * returns false and changes nothing. Otherwise it creates a new dialog, stores it under the
	 * class name and returns true. A blank or null title or message falls back to the msgTiMessage
	 * or msgWaitting resource string. ProgressDialog.show must run on the UI thread.
	 */
	public static boolean ShowProgressWaitingObject(final Context pContext, final String pTitle, final String pMessage)
	{
		String tContextClassName = pContext.getClass().getSimpleName();
		
		// An entry that exists but holds null, as StopAllProgressWaitingObject leaves it, counts
		// as no dialog.
		gShowProgressDialog = (gProgresssDialgHMap.containsKey(tContextClassName))? gProgresssDialgHMap.get(tContextClassName): null;
		
		if (gShowProgressDialog == null || !gShowProgressDialog.isShowing())
		{	
			String tMsg = pContext.getString(ResourceWrapper.GetIDFromString(pContext, "msgWaitting"));
			
			if( pMessage != null && !pMessage.trim().equals("") )
				tMsg = pMessage;

			String tTitle = pContext.getString(ResourceWrapper.GetIDFromString(pContext, "msgTiMessage"));
			if( pTitle != null && !pTitle.trim().equals("") )
				tTitle = pTitle;
			
			gShowProgressDialog = ProgressDialog.show(pContext, tTitle, tMsg);
			gProgresssDialgHMap.put(tContextClassName, gShowProgressDialog);
			// The listener returns true for every key, so no key reaches the dialog's default
			// handling. Back cancels the dialog only when its message is the msgSeekBarcode text;
			// otherwise it stays until code dismisses it, for example through the Stop methods.
			gShowProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {			
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
				{
					switch (keyCode) 
					{
						case KeyEvent.KEYCODE_BACK:
						{ 
							// only the barcode-seeking dialog can be cancelled with back
							TextView tDialogMessage = (TextView)gShowProgressDialog.findViewById(android.R.id.message);
							// Reads gShowProgressDialog at key time. CurrentContext must be set
							// for the comparison to run at all.
							if( CurrentContext != null && tDialogMessage != null && tDialogMessage.getText().equals(CurrentContext.getString(ResourceWrapper.GetIDFromString(CurrentContext, "msgSeekBarcode"))))
								gShowProgressDialog.cancel();
							break;
						}
						default:
							break;
					}
					
					return true;
				}
			});
			
			return true;
		}
		else
		{
			// already show progressdialog
			return false;
		}	
	}
	
	/**
	 * Dismisses every showing dialog and sets its entry to null instead of removing it. Replacing
	 * a value during keySet iteration is not a structural change, so the iterator keeps working.
	 * Entries whose dialogs are not showing are left as they are.
	 */
	public static void StopAllProgressWaitingObject()
	{
		Iterator tKeyItr = gProgresssDialgHMap.keySet().iterator();
		 
		while( tKeyItr.hasNext() )
		{
			String tContextName = (String) tKeyItr.next();
			ProgressDialog tProgressDialog = gProgresssDialgHMap.get(tContextName);
			
			if (tProgressDialog != null && tProgressDialog.isShowing())
			{
				tProgressDialog.dismiss();
				tProgressDialog = null;
				
				gProgresssDialgHMap.put(tContextName, tProgressDialog);
			}
		}		
	}

	/**
	 * Keys by getSimpleName, the same way ShowProgressWaitingObject stores dialogs.
	 */
	public static void StopProgressWaitingObject(Context pContext)
	{
		String tContextClassName = pContext.getClass().getSimpleName();
		StopProgressWaitingObject(tContextClassName);		
	}
	
	/**
	 * The entry is removed only if its dialog is showing. A hidden dialog stays mapped until
	 * ShowProgressWaitingObject replaces it.
	 */
	public static void StopProgressWaitingObject(String pContextClassName)
	{	
		ProgressDialog tProgressDialog = (gProgresssDialgHMap.containsKey(pContextClassName))? gProgresssDialgHMap.get(pContextClassName): null;
		
		if (tProgressDialog != null && tProgressDialog.isShowing())
		{
			tProgressDialog.dismiss();
			
			// remove from HashMap
			gProgresssDialgHMap.remove(pContextClassName);
		}	
	}
	
	/**
	 * Logs the new message, then delegates by class name.
	 */
	public static void ChangeProgressMessage(final Context pContext, final String pMessage)
	{
		LogContext.GetCurrent().Write("Utility.ProgressMessage", LogLevel.Debug, String.format("%s: %s", "\u986f\u793a\u8a0a\u606f", pMessage));
		
		String tContextClassName = pContext.getClass().getSimpleName();
		ChangeProgressMessage(tContextClassName, pMessage);
	}
	
	/**
	 * Does nothing when no dialog for the class is showing; exceptions from setMessage are
	 * swallowed.
	 */
	public static void ChangeProgressMessage(final String pContextClassName, final String pMessage)
	{
		ProgressDialog tProgressDialog = (gProgresssDialgHMap.containsKey(pContextClassName))? gProgresssDialgHMap.get(pContextClassName): null;
		
		if (tProgressDialog != null && tProgressDialog.isShowing())
		{			
			try
			{
				tProgressDialog.setMessage(pMessage);
			}
			catch(Exception ex)
			{
				;
			}
		}
	}
	// GetCustomIconSrc
	public static String GetCustomIconSrc(String pImageName, ImageView pImgView, int pWidth, int pHeight)
	{
		// Normalizes the icon name before any lookup: "My Icon-1.PNG" becomes "myicon_1.png"
		// (spaces removed, hyphens turned into underscores, lower case in the default locale). The
		// same name serves for the local file and for the download URL. The local path is returned
		// at once, even while the file is still being downloaded.
		pImageName = pImageName.replace(" ", "").replace("-", "_").toLowerCase();

		String tFilePath = LocalRepository.GetCurrent().GetIconDirectory().Get(pImageName, true).GetFilePath();
		
		String tRequestUrl = CurrentMiddleware.getSubMiddlewareUrl().replace("/Utility/MobileUtility.aspx", "");
    	
     	StringBuffer tFileUrl = new StringBuffer("");
     	tFileUrl.append(tRequestUrl);
     	tFileUrl.append("/CustomIcon/");
     	tFileUrl.append(pImageName);

 		// not found locally: download it asynchronously
     	if( ! LocalRepository.GetCurrent().GetIconDirectory().Exist(pImageName) )
 		{
 			// A missing icon is fetched by AsyncRequestImgTask, which gets the image view, the URL
 			// and the local path. The size is passed on only when both dimensions are positive.
 			AsyncRequestImgTask tARIT = new AsyncRequestImgTask(pImgView, tFileUrl.toString(), tFilePath);
 			if( pWidth > 0 && pHeight > 0 )
 				tARIT.SetImgSize(pWidth, pHeight);
 			tARIT.execute((Void[]) null);
 		}
         else 
         {	
        	 // A cached icon is decoded on the calling thread. When both sizes are positive it is
        	 // stretched to exactly pWidth by pHeight, without keeping the aspect ratio.
        	 Bitmap tBitmap = BitmapFactory.decodeFile(tFilePath); 	
        	 if( pWidth > 0 && pHeight > 0 )
        		 tBitmap = Bitmap.createScaledBitmap(tBitmap, pWidth, pHeight, true);

        	 pImgView.setImageBitmap(tBitmap);   	
         }
     	
     	return tFilePath;
	}
	
	/**
	 * Reads only outWidth and outHeight from pOptions. Halving continues while both halves still
	 * reach the target, and the returned new Options carries inSampleSize 2^steps. Example:
	 * 4000x3000 for a 1000x700 target halves to 2000x1500, then to 1000x750, and stops before
	 * 500x375, giving inSampleSize 4. A source already at or below the target gives 1. At least
	 * one of pWidth and pHeight must be positive for the loop to end.
	 */
	public static BitmapFactory.Options CalculateBitmapSize(BitmapFactory.Options pOptions, int pWidth, int pHeight)
	{
		int scale = 0;
		
		int tImgWidth = pOptions.outWidth;
	    int tImgHeight = pOptions.outHeight;
	    
	    while (true) 
	    {
	        if (tImgWidth / 2 >= pWidth && tImgHeight / 2 >= pHeight) 
	        {  
	            tImgWidth /= 2;
	            tImgHeight /= 2;
	            scale++;
	        } 
	        else 
	            break;
	    }
	    
	    BitmapFactory.Options tOptions = new BitmapFactory.Options();
	    tOptions.inSampleSize = (int) Math.pow(2.0, scale);
	    
	    return tOptions;
	}
	
	
	/**
	 * Setup application's locale.
	 */
	public static void SetupApplicationLocale(Context pContext) 
	{	
		// A stored Language code wins. Lang01, Lang02 and Lang03 map to traditional Chinese,
		// English and simplified Chinese, matching transferToLanguageCode. Any other non-empty
		// code leaves the locale unchanged but still reapplies the configuration. With no stored
		// code, the device default is kept only when it equals zh_TW or zh_CN exactly, so zh_HK or
		// ja_JP end up in English.
		if (pContext != null) 
		{
			String language = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "Language");
			
			if (!language.equals("")) 
			{
				Resources res = pContext.getResources();
				Configuration conf = res.getConfiguration();
	
				if (language.equals("Lang03"))
					conf.locale = Locale.SIMPLIFIED_CHINESE;
				else if (language.equals("Lang02"))
					conf.locale = Locale.ENGLISH;
				else if (language.equals("Lang01"))
					conf.locale = Locale.TRADITIONAL_CHINESE;
				
				DisplayMetrics dm = res.getDisplayMetrics();
				res.updateConfiguration(conf, dm);
			} 
			else 
			{
				Locale tLocale = Locale.getDefault();
				Resources res = pContext.getResources();
				
				Configuration conf = res.getConfiguration();
				if (tLocale.equals(Locale.TRADITIONAL_CHINESE))
					conf.locale = Locale.TRADITIONAL_CHINESE;
				else if (tLocale.equals(Locale.SIMPLIFIED_CHINESE))
					conf.locale = Locale.SIMPLIFIED_CHINESE;
				else
					conf.locale = Locale.ENGLISH;
				
				DisplayMetrics dm = res.getDisplayMetrics();
				res.updateConfiguration(conf, dm);
			}
		}
	}
	
	/**
	 * Expects colon-separated digit fields in this order: sync, GPS, phone monitor, push history,
	 * menu style, then the optional setting-button and password-changing fields. Defaults are
	 * written first, so an empty field or an unknown code keeps its default. Example: "1:0:1:1:2"
	 * gives Product, false, true, true and ForceGrid, and leaves the two optional keys at true and
	 * false. A null or empty string writes nothing at all.
	 */
	public static void setAppMenuSetting(String appmenuSetting){
		if(!StringHelper.isNullOrEmpty(appmenuSetting)){
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnableSynchronize","All");
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnableGPS","true");
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnablePhoneMonitor","true");
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnablePushHistory","true");
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MenuStyle","Grid");
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "SettingButtonDisplay","true");
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnablePasswordChanging","false");
			
			// split drops trailing empty fields, so the fifth field must be non-empty. With fewer
			// than five elements, the index reads below throw after the defaults have already been
			// saved.
			final String[] appmenuArray = appmenuSetting.split(":");
			
			final String enableSync = appmenuArray[0];
			if (!enableSync.equals("")){
				switch (enableSync) {
					case "0":
						ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnableSynchronize","Disable");
						break;
					case "1":
						ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnableSynchronize","Product");
						break;
					case "2":
						ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnableSynchronize","Basic");
						break;
					case "3":
						ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnableSynchronize","All");
						break;
				}
			}
			
			final String enableGPS = appmenuArray[1];
			if (!enableGPS.equals("")){
				// Any value other than "0" means true, so "2" also turns GPS on. The
				// phone-monitor, push-history and the two optional flags below follow the same
				// rule.
				final String s = (enableGPS.equals("0"))?"false":"true";
				ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnableGPS" ,s);
			}
			
			final String enablePhoneMonitor = appmenuArray[2];
			if (!enablePhoneMonitor.equals("")){
				final String s = (enablePhoneMonitor.equals("0"))?"false":"true";
				ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnablePhoneMonitor" ,s);
			}
			
			final String enablePushHistory = appmenuArray[3];
			if (!enablePushHistory.equals("")){
				final String s = (enablePushHistory.equals("0"))?"false":"true";
				ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnablePushHistory" ,s);
			}
			
			final String menuStyle = appmenuArray[4];
			if (!menuStyle.equals("")){
				switch (menuStyle) {
					case "0":
						ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MenuStyle" ,"Grid");
						break;
					case "1":
						ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MenuStyle" ,"List");
						break;
					case "2":
						ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MenuStyle" ,"ForceGrid");
						break;
					case "3":
						ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MenuStyle" ,"ForceList");
						break;
				}	
			}
			
			// The length is checked before each optional field is read, so five-field strings
			// still parse.
			final String settingButtonDisplay = appmenuArray.length > 5 ? appmenuArray[5] : "";
			if (appmenuArray.length > 5 && !settingButtonDisplay.equals("")){
				final String s = (settingButtonDisplay.equals("0"))?"false":"true";
				ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "SettingButtonDisplay" ,s);
			}
			
			final String enablePasswordChanging = appmenuArray.length > 6 ? appmenuArray[6] : "";
			if (appmenuArray.length > 6 && !enablePasswordChanging.equals("")){
				final String s = (enablePasswordChanging.equals("0"))?"false":"true";
				ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnablePasswordChanging" ,s);
			}
		}		
	}
	
	/**
	 * ConfigValue is in seconds and is converted to milliseconds, with a floor of 60000. "90"
	 * gives 90000; "30" gives 30000, which is raised to 60000. A missing row, non-numeric text or
	 * any exception leaves the 60000 default.
	 */
	public static int getPDBSyncTimeout(){
		int PDBSyncTimeout = 60000;
		
		try
		{
			Cursor cursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("ApplicationConfig",  new String[]{"ConfigKey","ConfigValue"}, "trim(Product) = 'DRARENOR' AND trim(ConfigKey) = 'PDBSyncTimeout'" , null, null, null, null);
	    	if(cursor.getCount() > 0){
	    		cursor.moveToFirst();
	    		PDBSyncTimeout =  Integer.parseInt(cursor.getString(cursor.getColumnIndex("ConfigValue"))) * 1000;
	    		
	    		if(PDBSyncTimeout <= 60000) PDBSyncTimeout = 60000;
	    	}	 
	    	cursor.close();
	    	
		}catch(Exception e){}
		
		return PDBSyncTimeout;
	}
	
	/**
	 * getBytes uses the platform default charset, so the same text can hash differently where that
	 * charset differs. The result is the 16 raw digest bytes, not hex.
	 */
	public static byte[] md5(String s) {
	    MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {}
	    digest.update(s.getBytes());
	    return digest.digest();
	}
	
	/**
	 * Splits on "§" with any surrounding spaces, then splits each part at its first "=", dropping
	 * the spaces around it. "a = 1 § b=x=y § c" gives a→"1", b→"x=y", c→"". The LinkedHashMap
	 * keeps input order; a repeated key keeps its first position but takes the last value.
	 */
	public static HashMap<String, String> SpiltToHashmap(String StringToSpilt){ 
    	HashMap<String, String> map = new LinkedHashMap<String, String>(); 
    	for(String s : StringToSpilt.split(" *§ *")) { 
    		String[] pairs =s.split(" *= *", 2); 
    		map.put(pairs[0], pairs.length == 1 ? "" : pairs[1]); 
    	} 
    	return map; 
    } 
	
	/**
	 * Compares this package with the top Activity of the most recent running task; an empty task
	 * list returns false. The static IsAppOnForeground field is not updated here.
	 */
	public static boolean isAppOnForeground(Context context) {
	    String packageName = context.getPackageName();
	    ActivityManager activityManager = (ActivityManager) 
	            context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
	    if (tasksInfo.size() > 0) {
	        if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Updates ConfigValue in every UserConfig row that matches the trimmed program and key,
	 * whichever user it belongs to. When no row matches, it inserts one row whose TenantID, UserID
	 * and ProgramID come from the current user. Any exception, including one from a missing user,
	 * is swallowed.
	 */
	public static void setMyConfigInfo(String pogramID, String configKey, String configValue){
		String tParam = "trim(ProgramID)=? AND trim(ConfigKey)=?";
		String[] tParamArgs = new String[]{pogramID, configKey};
		
		try
		{
			Cursor cursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("UserConfig",  new String[]{"ConfigKey","ConfigValue"}, tParam, tParamArgs, null, null, null);
	    	ContentValues tCValues = new ContentValues();
	    	
	    	tCValues.put("ConfigValue", configValue);
	    	if (cursor.getCount() > 0){
	    		LocalRepository.GetCurrent().GetBasicDatabase().Update("UserConfig", tCValues,tParam, tParamArgs);
	    	}else{
				tCValues.put("TenantID", IdentityContext.getCurrent().getUser().getTenantID());
				tCValues.put("UserID", IdentityContext.getCurrent().getUser().getUserId());
				tCValues.put("ProgramID", IdentityContext.getCurrent().getUser().getProgramId());
				tCValues.put("ConfigKey", configKey);
				LocalRepository.GetCurrent().GetBasicDatabase().Insert("UserConfig", null, tCValues);
	    	}
	    	cursor.close();
		}catch(Exception e){}
	}
	
	/**
	 * Flattens the Statistics JSON that setUserConfigInfo stores per program into "program§key"
	 * entries: program SETTING holding {"A_CompanyName":"X"} yields "SETTING§A_CompanyName"→"X".
	 * Program ids come from every UserConfig row, so a program with several rows is processed
	 * again with the same result. A program whose JSON does not parse is skipped; a failure in the
	 * query step returns an empty map.
	 */
	public static HashMap<String, String> getMyConfigInfo(){
		Cursor cursor; HashMap<String,String> tTempMap = new HashMap<String,String>();
		try {
			cursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("UserConfig", new String[]{ "ProgramID" }, null , null, null, null, null);
	
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst(); String tProgramID = "";
				List<String> pgm = new ArrayList<String>();
		    	for(int i = 0; i < cursor.getCount(); i++)
		    	{
		    		// ProgramID is trimmed, matching the trim() selections used wherever rows are
		    		// queried by program.
		    		tProgramID = cursor.getString(cursor.getColumnIndex("ProgramID")).trim();
		    		pgm.add(tProgramID);
					cursor.moveToNext();
		    	}
				cursor.close();
		    	for (String program : pgm) {
		    		String config = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.Statistics, program);
		    		try {
						JSONObject configJSON = new JSONObject(config);
						Iterator<?> keys = configJSON.keys();							 
					    while( keys.hasNext() )
					    {
					        String key = (String)keys.next();
					        String value = configJSON.getString(key);
					        // Uses the same "§" separator that updateUserPersistenceConfiguration
					        // splits legacy keys on.
					        String tempKey = String.format("%s§%s", new Object[] { program, key });
					        tTempMap.put(tempKey, value);
					    }
					} catch (Exception e) {}
		    	}
			}
		} catch (Exception e) {}
		return tTempMap;
	}

	@SuppressLint("SimpleDateFormat")
	public static DateTimeInterval getGPSConfig(){
		List<String> keys = new ArrayList<String>();
		keys.add("StartDate");
		keys.add("StartTime");
		keys.add("EndDate");
		keys.add("EndTime");
		keys.add("Interval");
		keys.add("Unit");
		keys.add("WeekDay");
		keys.add("Holder");
		keys.add("IsReportGps");
		
		// GPSSettingActivity stores the keys as listed; they are read below in upper case, and an
		// unset key ("") counts as missing.
		HashMap<String,String> values = new HashMap<String,String>();
		for (Map.Entry<String,String> tStored : ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.GPS, keys).entrySet())
			if (tStored.getValue() != null && !tStored.getValue().equals(""))
				values.put(tStored.getKey().toUpperCase(Locale.ENGLISH), tStored.getValue());
		
		// Missing start and end values both default to the current date ("yyyy/MM/dd") and time
		// ("HH:mm"). The other defaults are Interval 1, Unit MINUTE, WeekDay "2,3,4,5,6", Holder
		// "" and IsReportGPS false. A non-numeric Interval or an unknown Unit name throws to the
		// caller.
		DateTimeInterval tInterval = new DateTimeInterval();
		tInterval.SetStartDate(values.get("STARTDATE") == null ? new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime()) : values.get("STARTDATE"));
		tInterval.SetStartTime(values.get("STARTTIME") == null ? new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()) : values.get("STARTTIME"));
		tInterval.SetEndDate(values.get("ENDDATE") == null ? new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime()) : values.get("ENDDATE"));
		tInterval.SetEndTime(values.get("ENDTIME") == null ? new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()) : values.get("ENDTIME"));
		tInterval.Interval = Integer.valueOf(values.get("INTERVAL") == null ? "1" : values.get("INTERVAL"));
		tInterval.Unit =  DateTimeInterval.IntervalUnit.valueOf(values.get("UNIT") == null ? DateTimeInterval.IntervalUnit.MINUTE.toString() : values.get("UNIT"));
		tInterval.SetWeekList(values.get("WEEKDAY") == null ? "2,3,4,5,6".split(",") : values.get("WEEKDAY").split(","));
		tInterval.Holder = values.get("HOLDER") == null ? "" : values.get("HOLDER");
		tInterval.IsReportGPS = Boolean.parseBoolean(values.get("ISREPORTGPS"));
		
		return tInterval;
	}
	
	/**
	 * Builds what getMyConfigInfo reads. For each program id in UserConfig, it collects that
	 * program's ConfigKey/ConfigValue rows into one JSON object stored under Statistics, keyed by
	 * the program id. SETTING rows whose key contains "_CompanyName" are also merged into the
	 * CompanySettings JSON, starting from an empty object when the stored text does not parse.
	 * Nothing runs without a basic database, and an exception stops the loop with the earlier
	 * programs already written.
	 */
	public static void setUserConfigInfo(){
		if (LocalRepository.GetCurrent().GetBasicDatabase() != null) {
			try {
				Cursor cursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("UserConfig", new String[]{ "ProgramID" }, null , null, null, null, null);

				if(cursor != null && cursor.getCount() > 0){
					cursor.moveToFirst(); String tProgramID = ""; String tConfigKey = ""; String tConfigValue = "";
					List<String> pgm = new ArrayList<String>();
			    	for(int i = 0; i < cursor.getCount(); i++)
			    	{
			    		tProgramID = cursor.getString(cursor.getColumnIndex("ProgramID")).trim();
			    		pgm.add(tProgramID);
						cursor.moveToNext();
			    	}
					cursor.close();
			    	for (String program : pgm) {
			    		 JSONObject jsonObject = new JSONObject();
			    		String command = "trim(ProgramID)=?";
			    		// Runs a fresh query per program id, reusing the variable of the cursor
			    		// already closed above.
			    		cursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("UserConfig", new String[]{ "ConfigKey", "ConfigValue" }, command, new String[]{ program }, null, null, null);
				    	if(cursor != null && cursor.getCount() > 0){
					    	cursor.moveToFirst();
					    	for (int i = 0; i < cursor.getCount(); i++) {
					    		tConfigKey = cursor.getString(cursor.getColumnIndex("ConfigKey")).trim();
					    		tConfigValue = cursor.getString(cursor.getColumnIndex("ConfigValue")).trim();
					    		jsonObject.put(tConfigKey, tConfigValue);
					    		if (program.equals("SETTING") && tConfigKey.contains("_CompanyName")) {
					    			String companySetting = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "CompanySettings");
					    			JSONObject json;
					    			try {
					    				json = new JSONObject(companySetting);
					    			} catch (Exception e) {
					    				json = new JSONObject();
					    			}
					    			json.put(tConfigKey, tConfigValue);
						    		// CompanySettings is rewritten after each matching row, not
						    		// once per program.
						    		ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "CompanySettings", json.toString());
					    		}
					    		cursor.moveToNext();
				            }
					    	ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.Statistics, program, jsonObject.toString());
				    	}
				    	cursor.close();
			    	}
				}
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Needs a current user with a language type. Unknown types fall back to "Lang01", the same
	 * code as zhTW.
	 */
	public static String transferToLanguageCode(){
		String tLanguageCode;
		switch (IdentityContext.getCurrent().getUser().getLanguageType()) {
	    	case zhTW:
	    		tLanguageCode = "Lang01";
	    		break;
	    	case zhCN:
	    		tLanguageCode = "Lang03";
	    		break;
	    	case enUS:
	    		tLanguageCode = "Lang02";
	    		break;
		    default:
		    	tLanguageCode = "Lang01";
		    	break;
	    }	
		return tLanguageCode;
	}
	
	/**
	 * Inverse of transferToLanguageCode; unknown codes map to zhTW, and a null code throws
	 * NullPointerException from the String switch.
	 */
	public static LanguageType transferToLanguageType(String languageCode){
		LanguageType tLanguageType;
		switch (languageCode) {
	    	case "Lang01":
	    		tLanguageType = LanguageType.zhTW;
	    		break;
	    	case "Lang03":
	    		tLanguageType = LanguageType.zhCN;
	    		break;
	    	case "Lang02":
	    		tLanguageType = LanguageType.enUS;
	    		break;
		    default:
		    	tLanguageType = LanguageType.zhTW;
		    	break;
	    }	
		return tLanguageType;
	}
	
	/**
	 * Builds a token from the tenant id, the user id and the current time in milliseconds,
	 * encrypts it with CloudCryptor and strips newlines, so the value stays on one line. Any
	 * failure, such as a missing current user, returns the text "Error".
	 */
	public static String BuildDownloadParams(){
		String headerValue = "Error";
		try {
			final Calendar tCal = Calendar.getInstance();
			final String tToken = String.format("K=DIGIWINDOWNLOAD&TID=%s&UID=%s&TS=%s&BT=Android", IdentityContext.getCurrent().getUser().getTenantID(), IdentityContext.getCurrent().getUser().getUserId(), String.valueOf(tCal.getTimeInMillis()));
			headerValue = CloudCryptor.encrypt(tToken).replace("\n", "");
		} 
		catch (Exception ex){}
		return headerValue;
	}
	
	public static String getHttpGetUrl(String url,HashMap<String, String> tParam) {

		StringBuilder sb = new StringBuilder();
		sb.append(url).append("?");

		for (Map.Entry<String, String> nvp : tParam.entrySet()){
            try {
                sb.append(nvp.getKey()).append("=").append(URLEncoder.encode(nvp.getValue(), "utf-8"));
            } catch (UnsupportedEncodingException e) {}
			sb.append("&");
        }
        sb.deleteCharAt(sb.length()-1);

		return sb.toString();
	}
	/**
	 * Encodes keys and values as UTF-8 form data joined by "&" and returns the bytes: {n:"a&b"}
	 * gives "n=a%26b", and an empty map gives an empty array.
	 */
	public static byte[] getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for(Map.Entry<String, String> entry : params.entrySet()){
			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}

		return result.toString().getBytes("UTF-8");
	}
	
	/**
	 * Migrates legacy USERSETTING values into UserCurrent LoginInfo, renaming them by position
	 * (AppServer becomes MiddlewareUrl, IsDeclarationAgree becomes PersonalDataProtectionLaw) and
	 * skipping empty values. RecoverAppProcedure step 3 calls it when all login values are empty.
	 * SubMiddlewareUrl takes the SubOriUrl common setting, or the migrated MiddlewareUrl when that
	 * setting is empty. CurrentProduct and the phone-monitor values are copied as well.
	 */
	public static void updateUserCurrentConfiguration(Context context){
		LogContext.GetCurrent().Write("Utility.updateUserCurrentConfiguration()", LogLevel.Debug, "舊版升級，User資料轉移開始");
		final SharedPreferences userSetting = context.getSharedPreferences("USERSETTING", Context.MODE_PRIVATE);
		String[] originalLoginDataKeys = {"UserID","Password","Language","AppServer","IsDeclarationAgree"};
		String[] currentUserLoginDataKeys = {"UserID","Password","Language","MiddlewareUrl","PersonalDataProtectionLaw"};
		final HashMap<String, String> userLoginData = new HashMap<>();
		// The bound 5 must match both key arrays, which pair up by index.
		for (int i=0;i<5;i++){
			if(!StringHelper.isNullOrEmpty(userSetting.getString(originalLoginDataKeys[i], ""))){
				userLoginData.put(currentUserLoginDataKeys[i], userSetting.getString(originalLoginDataKeys[i], ""));
			}
		}
		String subOriUrl = (String)AppContainer.GetCommonSetting(context, "SubOriUrl", "string");
		if (subOriUrl.equals("")){
			subOriUrl = userLoginData.get("MiddlewareUrl");
		}
		ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.LoginInfo, userLoginData);
		ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.LoginInfo,"SubMiddlewareUrl",subOriUrl);
		LogContext.GetCurrent().Write("Utility.updateUserCurrentConfiguration()", LogLevel.Debug, "舊版升級，User資料轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateUserCurrentConfiguration()", LogLevel.Debug, "舊版升級，CurrentProduct資料轉移開始");
		final String currentProduct = (String)AppContainer.GetCommonSetting(context, "CurrentProduct", "string");
		ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.Route, "CurrentProduct", currentProduct);
		LogContext.GetCurrent().Write("Utility.updateUserCurrentConfiguration()", LogLevel.Debug, "舊版升級，CurrentProduct資料轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateUserCurrentConfiguration()", LogLevel.Debug, "舊版升級，PhoneInfo資料轉移開始");
		// Four phone-monitor values are packed into one PhoneInfo JSON; a put that throws skips
		// the ones after it.
		JSONObject phoneJsonObject = new JSONObject();
		try {
			phoneJsonObject.put("PhoneNumber", AppContainer.GetPhoneMonitorInfo(context, AppContainer.EnumPhoneMonitorType.PhoneNumber));
			phoneJsonObject.put("ServiceName", AppContainer.GetPhoneMonitorInfo(context, AppContainer.EnumPhoneMonitorType.ServiceName));
			phoneJsonObject.put("Latitude", AppContainer.GetPhoneMonitorInfo(context, AppContainer.EnumPhoneMonitorType.Latitude));
			phoneJsonObject.put("Longitude", AppContainer.GetPhoneMonitorInfo(context, AppContainer.EnumPhoneMonitorType.Longitude));
		} catch (JSONException e) {}
		ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.System, "PhoneInfo", phoneJsonObject.toString());
		LogContext.GetCurrent().Write("Utility.updateUserCurrentConfiguration()", LogLevel.Debug, "舊版升級，PhoneInfo資料轉移完成");
	}
	
	// User資料
	public static void updateUserPersistenceConfiguration(Context context) {
		// Writes the UserPersistence keys that RecoverAppProcedure step 5 reads back (site flags,
		// version, transport type). It then migrates the DB version, the push switch, company
		// settings, menu setting, resource hash and menu sorting. It needs a current middleware
		// and user, because their ids are read outside any try.
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "PersonalMaskInfo資料轉移開始");
		ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "TransactServiceType", SiteEnvironment.TransactType);
		String EnablePersonalDataProtectionLaw;
		// Only a PIPA mask of "000" turns the personal data protection flag on; any other value
		// stores "false".
		if (AppContainer.GetLoginPersonMaskInfo("PIPA").equals("000")){
			EnablePersonalDataProtectionLaw = "true";
		}
		else{
			EnablePersonalDataProtectionLaw = "false";
		}
		if (EnablePersonalDataProtectionLaw.equals("")) EnablePersonalDataProtectionLaw = String.valueOf(IdentityContext.getCurrent().getMiddleware().getEnablePersonalDataProtectionLaw());
		ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnablePersonalDataProtectionLaw", EnablePersonalDataProtectionLaw);
		// An empty MOBILESITEVERSION or ENCRYPTION mask falls back to the middleware's own value.
		// ChildSiteExists always comes from the middleware.
		String mobileVersion = AppContainer.GetLoginPersonMaskInfo("MOBILESITEVERSION");
		if (mobileVersion.equals("")) mobileVersion = IdentityContext.getCurrent().getMiddleware().getMobileSiteVersion();
		ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MobileSiteVersion", mobileVersion);
		String enableEncryption = AppContainer.GetLoginPersonMaskInfo("ENCRYPTION");
		if (enableEncryption.equals("")) enableEncryption = String.valueOf(IdentityContext.getCurrent().getMiddleware().getEnableEncryption());
		ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnableEncryption", enableEncryption);
		String ChildSiteExists = "";
		if (ChildSiteExists.equals("")) ChildSiteExists = String.valueOf(IdentityContext.getCurrent().getMiddleware().getChildSiteExists());
		ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "ChildSiteExists", ChildSiteExists);
		String enableValidateOfflinePackage;
		// Only "1" turns offline package validation on.
		if (AppContainer.GetLoginPersonMaskInfo("ValidateOfflinePackage").equals("1")){
			enableValidateOfflinePackage = "true";
		}
		else{
			enableValidateOfflinePackage = "false";
		}
		if (enableValidateOfflinePackage.equals("")) enableValidateOfflinePackage = String.valueOf(IdentityContext.getCurrent().getMiddleware().getValidateOfflinePackage());
		ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "ValidateOfflinePackage", enableValidateOfflinePackage);
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "PersonalMaskInfo資料轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "EmbeddedDBVersion資料轉移開始");
		String dbVersion = AppContainer.GetDBVersionCode(context);
		// A version of "0" is not written, so any stored EmbeddedDBVersion stays as it is.
		if (!dbVersion.equals("0")){
		    ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EmbeddedDBVersion", dbVersion);
		}
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "EmbeddedDBVersion資料轉移完成");

		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "RequirePushNofitication資料轉移開始");	
		String requirePushNofitication = String.valueOf(AppContainer.GetSystemSetting(context, "IsPushNoti", "boolean"));
		// Only "true" is migrated; otherwise PushNotificationsSwitch keeps its stored value.
		if (requirePushNofitication.equals("true")){
		    ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "PushNotificationsSwitch", "true");
		}
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "RequirePushNofitication資料轉移完成");	
		
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "CompanySettings資料轉移開始");
		// Legacy keys look like "program§key". For keys containing "SETTING", the part after "§"
		// becomes the company key, e.g. A_CompanyName from "SETTING§A_CompanyName". That key is
		// written both into the CompanySettings JSON and into UserConfig through setMyConfigInfo.
		// A matching key without "§" makes companyKey[1] throw.
		Map<String,?> myconfig = AppContainer.GetMyConfigInfo(context);
		if(!myconfig.isEmpty()){
			Set<String> configSet = myconfig.keySet();
			Iterator<String> configKeys = configSet.iterator();
			JSONObject companyJSON = new JSONObject();
			while(configKeys.hasNext()){
				String configKey = configKeys.next();
				if(configKey.contains("SETTING")){
					String[] companyKey = configKey.split("§");
					try {companyJSON.put(companyKey[1],myconfig.get(configKey));} catch (JSONException e) {}
					setMyConfigInfo("SETTING", companyKey[1], String.valueOf(myconfig.get(configKey)));
				}
			}
			// Replaces CompanySettings as a whole, and only when legacy config exists.
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "CompanySettings", companyJSON.toString());
			 LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "CompanySettings資料轉移完成");
		}	
		
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "AppMenuSetting資料轉移開始");
		// Parsed in the colon format handled by setAppMenuSetting; an empty string writes nothing.
		setAppMenuSetting(AppContainer.GetAppMenuSetting(context));
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "AppMenuSetting資料轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "resourceHash資料轉移開始");
		String tResourceHash = "";
		
		String middlewareId = IdentityContext.getCurrent().getMiddleware().getMiddlewareId();
		String userId = IdentityContext.getCurrent().getUser().getUserId();

		final String table = "UserConfig";
		final String[] columns = new String[]{"ConfigKey","ConfigValue"};
		// The resource-hash row for this middleware and user moves from the application database
		// into UserPersistence ResourceHash and is then deleted. A second run finds no row and
		// keeps the stored hash.
		String selection = "trim(MiddlewareId)=? AND trim(UserID)=? AND trim(ConfigKey)=?";
		String[] selectionArgs = new String[]{middlewareId, userId, "resourcehash"};
		
		try {
			Cursor cursor = LocalRepository.GetCurrent().GetApplicationDatabase().Select(table, columns, selection, selectionArgs, null, null, null);
			
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				tResourceHash = cursor.getString(cursor.getColumnIndex("ConfigValue"));
				ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "ResourceHash", tResourceHash);			
				LocalRepository.GetCurrent().GetApplicationDatabase().Delete(table, selection, selectionArgs);
			}
			cursor.close();
		} catch (Exception ex) {LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "resourceHash Exception :"+ex.getMessage(),ex);}
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "resourceHash資料轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "MenuSorting資料轉移開始");
		// Stored only when non-empty.
		String menuSorting = AppContainer.GetDragListSetting(context);
		if (!menuSorting.equals("")){
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MenuSorting", menuSorting);
		}
		LogContext.GetCurrent().Write("Utility.updateUserPersistenceConfiguration()", LogLevel.Debug, "MenuSorting資料完成");
	}
	
	// System資料
	public static void updateSystemConfiguration(Context context) {
		// Copies device-wide legacy settings into SystemPersistence: login input, GPS schedule,
		// last login time, badge count, permissions, scan switch, login page location, push
		// registration ids and push-cast data. Each value is written only when non-empty, except
		// the GPS schedule and LastLoginTime, which are always written. The legacy Password value
		// is stored under EncryptedPassword exactly as read. AppServer becomes the MiddlewareUrl
		// that RecoverAppProcedure uses to rebuild the middleware.
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "USERSETTING資料轉移開始");
		final SharedPreferences userSetting = context.getSharedPreferences("USERSETTING", Context.MODE_PRIVATE);
		String[] originalLoginDataKeys = {"UserID","Password","Language","AppServer"};
		String[] systemLoginDataKeys = {"UserID","EncryptedPassword","Language","MiddlewareUrl"};
		final HashMap<String, String> systemLoginData = new HashMap<>();
		for (int i=0;i<4;i++){
			if(!StringHelper.isNullOrEmpty(userSetting.getString(originalLoginDataKeys[i], ""))){
				systemLoginData.put(systemLoginDataKeys[i], userSetting.getString(originalLoginDataKeys[i], ""));
			}
		}
		
		ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.UserInput, systemLoginData);
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "USERSETTING資料轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "GPS資料轉移開始");
		// Key names match those getGPSConfig reads. Unit is stored through String.valueOf, the
		// same toString form that getGPSConfig passes to IntervalUnit.valueOf.
		DateTimeInterval interval = AppContainer.GetGPSConfigSetting(context);
		HashMap<String, String> gpsData = new HashMap<>();
		gpsData.put("StartDate",interval.GetStartDate());
		gpsData.put("StartTime",interval.GetStartTime());
		gpsData.put("EndDate",interval.GetEndDate());
		gpsData.put("EndTime",interval.GetEndTime());
		gpsData.put("Interval",String.valueOf(interval.Interval));
		gpsData.put("Unit",String.valueOf(interval.Unit));
		gpsData.put("WeekDay",interval.GetWeekList());
		gpsData.put("Holder",interval.Holder);
		gpsData.put("IsReportGps",String.valueOf(interval.IsReportGPS));
		ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.GPS, gpsData);
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "GPS資料轉移完成");
				
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "LastLoginTime轉移開始");
		// LastLoginTime is copied even when empty.
		final SharedPreferences tSP = context.getSharedPreferences("LoginTime", Context.MODE_PRIVATE);  //登入時間
		String tTimeStr = tSP.getString("Time","");
		ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "LastLoginTime", tTimeStr);
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "LastLoginTime轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "BadgeNumber轉移開始");
		String badgeNumber = String.valueOf(AppContainer.GetSystemSetting(context, "BadgeNumberCount", "String"));
		if (!badgeNumber.equals("")){
		    ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "BadgeNumber", badgeNumber);
		}
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "BadgeNumber轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "programListPermission轉移開始");
		String programListPermission = String.valueOf(AppContainer.GetExtraInfoSetting(context, "ProgramListPermission", "boolean"));
		if (!programListPermission.equals("")){
		    ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "ProgramListPermission", programListPermission);
		}
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "programListPermission轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "forceLogout轉移開始");
		String forceLogout = String.valueOf(AppContainer.GetExtraInfoSetting(context, "DRARENOR@MUSTLOGOUT", "boolean"));
		if (!forceLogout.equals("")){
		    ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "ForceLogout", forceLogout);
		}
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "forceLogout轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "EnableSuccessiveScan轉移開始");
		String enableSuccessiveScan = String.valueOf(AppContainer.GetBarcodeDeviceEnable(context));
		if (!enableSuccessiveScan.equals("")){
		    ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "EnableSuccessiveScan", enableSuccessiveScan);
		}
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "EnableSuccessiveScan轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "LoginPageLocation轉移開始");
		String loginPageLocation = AppContainer.GetResourceDirectory(context);
		if (!loginPageLocation.equals("")){
		    ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.Hybrid, "LoginPageLocation", loginPageLocation);
		}
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "LoginPageLocation轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "RegisterID轉移開始");
		String registerID = AppContainer.GetC2dmRegistInfo(context);
		if (!registerID.equals("")){
		    ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "RegisterID", registerID);
		}
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "RegisterID轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "RegisterID.Guest轉移開始");
		String guestId = AppContainer.GetC2dmGuest_RegistID(context);
		if (!guestId.equals("")){
		    ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "RegisterID.Guest", guestId);
		}
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "RegisterID.Guest轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "RegisterID.Member轉移開始");
		String memberId = AppContainer.GetC2dmMember_RegistID(context);
		if (!memberId.equals("")){
		    ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "RegisterID.Member", memberId);
		}
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "RegisterID.Member轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "PushCastKey轉移開始");
		String pushCastKey = AppContainer.GetPushCastKey(context);
		if (!pushCastKey.equals("")){
		    ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.PushNotification, "PushCastKey", pushCastKey);
		}
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "PushCastKey轉移完成");
		
		LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "PushCast轉移開始");
		// Every entry of the PUSHCAST preferences goes into one JSON object under PushCast; an
		// empty store writes nothing and logs no completion.
		final SharedPreferences tPLSP = context.getSharedPreferences("PUSHCAST", Context.MODE_PRIVATE);
		Map<String,?> pushCast = tPLSP.getAll();
		if(!pushCast.isEmpty()){
			Set<String> keySet = pushCast.keySet();
			Iterator<String> keys = keySet.iterator();
			JSONObject jsonObject = new JSONObject();
			while(keys.hasNext()){
				String key = keys.next();
				try {
					jsonObject.put(key, pushCast.get(key));
				} catch (JSONException e) {}
			}
			ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.PushNotification, "PushCast", jsonObject.toString());
			LogContext.GetCurrent().Write("Utility.updateSystemConfiguration()", LogLevel.Debug, "PushCast轉移完成");
		}
	}
	
	/**
	 * Calls AppContainer.ResetSharedPreferences once with true and once with false, in that order.
	 */
	public static void resetOrignalSharedPreference(Context context){
		AppContainer.ResetSharedPreferences(context,true);
		AppContainer.ResetSharedPreferences(context,false);
	}
}
