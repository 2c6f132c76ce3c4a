/*
 * Stores and reads the app's persistent settings through Android SharedPreferences, using one
 * named preference file per concern: login settings, GPS schedule, push registration, per-program
 * config, mobile-site version, app paths and so on. The public static String fields hold those
 * file names, and each file is opened in private mode. Every setter writes with commit(), so the
 * value is on disk when the call returns, and every getter falls back to a fixed default when a
 * key is absent. ResetSharedPreferences clears most of these files in one call, keeping a few
 * login values across a logout. The only in-memory state is the mask map shared by
 * SetLoginPersonMaskInfo and GetLoginPersonMaskInfo.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Location.DateTimeInterval;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Has no instance state; every member is static, and each call takes the Context used to open the
 * preference files.
 */
public class AppContainer {
	/**
	 * SetPhoneMonitorInfo and GetPhoneMonitorInfo use these constant names, via toString(), as
	 * keys in the PHONEINFO file. Renaming a constant makes any value saved under the old name
	 * unreachable.
	 */
	public enum EnumPhoneMonitorType {
		PhoneNumber, ServiceName, Latitude, Longitude
	}

	/**
	 * Each constant name is a key in the APPLICATIONPATHES file. A renamed constant no longer
	 * finds the path saved under its old name.
	 */
	public enum EnumAppPathesType {
		PATHINFO_VERSION, BASEEXTStorage, APPBASEPATH, SAVEDIR, DATABASEDIR, LOGDIR, TIMELOGDIR, EXTERNALDIR, AUDIODIR, MEDIADIR_TEMP, SIGNATUREDIR, VIDEODIR, CUSTOMICONDIR, SERIALIZEDIR
	}

	/**
	 * Each of these strings is a file name passed to getSharedPreferences, so changing its text
	 * orphans data already saved. The fields are not final, so reassigning one at runtime
	 * redirects every later call.
	 */
	public static String GPS_SHAREDPREFERENCES = "GPS_SHAREDPREFERENCES";
	public static String USERSETTING = "USERSETTING";
	public static String PRODUCTDBVERSION = "PRODUCTVERSION";
	public static String C2DMREGISTERINFO = "C2DMRESGISTERINFO";
	public static String MYCONFIG_SHAREDPREFERENCES = "MyConfig_SharedPreferences";
	public static String APPLICATIONFLOW = "Application_Flow";
	public static String PUSHCASTFLOW = "PUSHCAST";
	public static String PHONEINFO = "PhoneCallInfo";
	public static String PHONEKEYFIELD = "PhoneCallKeyField";
	public static String USERCLASS = "UserClassInfo";
	public static String DRAGLIST = "DragList";
	public static String APPMENUSTYLE = "AppMenuStyle";
	public static String MOBILESITEVERSION = "MobileSiteVersion";
	public static String COMMONINGENERAL = "CUSTOMFORCOMMON";
	public static String APPLICATIONPATHES = "ApplicationPathesInfo";
	public static String PUSHREGISTEDTOKEN = "PushCastRegistedToken";
	public static String LASTESTUPDATE = "LASTESTUPDATEDATE";
	public static String EXTRAINFO = "EXTRAINFO";
	public static String MOBILESITEURL = "MOBILESITEURL";
	public static String MIDDLEWAREID = "MiddlewareID";
	public static String IsLogout = "IsLogout";
	public static String ResourceDirectory = "ResourceDirectory";

	/**
	 * Set only by SetLoginPersonMaskInfo and read only by GetLoginPersonMaskInfo. It is never
	 * persisted, so it is null again in a new process until it is set again.
	 */
	private static HashMap<String, String> LoginPersonalMaskInfoMap = null;

	/**
	 * Clears the listed preference files. On logout, DRAGLIST and PRODUCTDBVERSION are left
	 * intact; the server, user ID, language and push flag are read from USERSETTING before the
	 * wipe and written back afterwards, so only those four keys remain there. On a full reset
	 * nothing is restored. Files not in the list, such as C2DMREGISTERINFO, MOBILESITEVERSION,
	 * APPLICATIONPATHES and EXTRAINFO, are never touched.
	 */
	public static void ResetSharedPreferences(Context pContext, boolean pIsLogout) {
		ArrayList<String> tList = new ArrayList<String>();
		tList.add(GPS_SHAREDPREFERENCES);
		tList.add(USERSETTING);
		tList.add(MYCONFIG_SHAREDPREFERENCES);
		tList.add(APPLICATIONFLOW);
		tList.add(PHONEINFO);
		tList.add(PHONEKEYFIELD);
		tList.add(USERCLASS);
		tList.add(COMMONINGENERAL);
		tList.add(APPMENUSTYLE);
		// DRAGLIST is left out of the list on logout, so the saved item sequence survives; only a
		// full reset clears it.
		if (!pIsLogout) {
			tList.add(DRAGLIST);
		}

		SharedPreferences tShared;
		String tAppServer = "";
		String tUserID = "";
		String tLang = "";
		boolean tIsPushNoti = true;

		// These values must be captured before the loop below clears USERSETTING; read afterwards,
		// they would all come back as defaults.
		if (pIsLogout) {
			SharedPreferences tUserSetting = pContext.getSharedPreferences(USERSETTING, Context.MODE_PRIVATE);
			tAppServer = tUserSetting.getString("AppServer", "");
			tUserID = tUserSetting.getString("UserID", "");
			tLang = tUserSetting.getString("Language", "");
			tIsPushNoti = tUserSetting.getBoolean("IsPushNoti", true);
		} else {
			// PRODUCTDBVERSION is added to the list only when this is not a logout.
			tList.add(PRODUCTDBVERSION);
		}

		// Files are cleared one at a time, each with its own commit, rather than in a single
		// combined edit.
		for (int i = 0; i < tList.size(); i++) {
			tShared = pContext.getSharedPreferences(tList.get(i), Context.MODE_PRIVATE);
			tShared.edit().clear().commit();
		}
		// Restores the captured values, then blanks Member_RegisterID in C2DMREGISTERINFO, a file
		// the loop does not clear. RegisterID, PushRegisterID, Guest_RegisterID and PushUrl in
		// that file are kept.
		if (pIsLogout) {
			SharedPreferences tUserSetting = pContext.getSharedPreferences(USERSETTING, Context.MODE_PRIVATE);
			tUserSetting.edit().putString("AppServer", tAppServer).putString("UserID", tUserID).putString("Language", tLang).putBoolean("IsPushNoti", tIsPushNoti).commit();
			SetC2dmMember_RegistID(pContext, "");
		}
	}

	/**
	 * Clears any preference file by name. A null name is ignored rather than passed to
	 * getSharedPreferences.
	 */
	public static void ClearnSpecificData(Context pContext, String pName) {
		if (pName != null) {
			SharedPreferences tShared = pContext.getSharedPreferences(pName, Context.MODE_PRIVATE);
			tShared.edit().clear().commit();
		}
	}

	/**
	 * Rebuilds a DateTimeInterval from GPS_SHAREDPREFERENCES using the same key names
	 * SaveGPSConfigSetting writes. Missing entries default as follows: dates and times to the
	 * current moment, formatted yyyy/MM/dd and HH:mm; interval to 1; unit to MINUTE; weekdays to
	 * "2,3,4,5,6"; holder to empty; reporting to off.
	 */
	public static DateTimeInterval GetGPSConfigSetting(Context pContext) {
		DateTimeInterval tInterval = new DateTimeInterval();
		SharedPreferences tShared = pContext.getSharedPreferences(GPS_SHAREDPREFERENCES, Context.MODE_PRIVATE);
		// With nothing saved, a call at 14:05 gives both start and end today's date at 14:05. Each
		// default takes its own Calendar.getInstance() reading.
		tInterval.SetStartDate(tShared.getString("STARTDATE", new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime())));
		tInterval.SetStartTime(tShared.getString("STARTTIME", new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime())));
		tInterval.SetEndDate(tShared.getString("ENDDATE", new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime())));
		tInterval.SetEndTime(tShared.getString("ENDTIME", new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime())));
		tInterval.Interval = tShared.getInt("INTERVAL", 1);
		// valueOf throws IllegalArgumentException when the stored unit text names no IntervalUnit
		// constant, and nothing in this method catches it.
		tInterval.Unit = DateTimeInterval.IntervalUnit.valueOf(tShared.getString("UNIT", DateTimeInterval.IntervalUnit.MINUTE.toString()));
		// The week list is stored as one comma-separated string and split back into an array here.
		// A stored empty string splits into an array holding one empty string.
		tInterval.SetWeekList(tShared.getString("WEEKLIST", "2,3,4,5,6").split(","));
		tInterval.Holder = tShared.getString("HOLDER", "");
		tInterval.IsReportGPS = tShared.getBoolean("ISREPORTGPS", false);
		return tInterval;
	}

	/**
	 * Passing null clears the whole GPS file, so the next GetGPSConfigSetting returns all
	 * defaults. Otherwise all nine keys are written in one commit. The getter splits WEEKLIST on
	 * commas, so the string stored here must use that separator.
	 */
	public static void SaveGPSConfigSetting(Context pContext, DateTimeInterval pInterval) {
		SharedPreferences tShared = pContext.getSharedPreferences(GPS_SHAREDPREFERENCES, Context.MODE_PRIVATE);
		if (pInterval == null) {
			tShared.edit().clear().commit();
		} else {
			tShared.edit().putString("STARTDATE", pInterval.GetStartDate()).putString("STARTTIME", pInterval.GetStartTime()).putString("ENDDATE", pInterval.GetEndDate()).putString("ENDTIME", pInterval.GetEndTime()).putInt("INTERVAL", pInterval.Interval).putString("UNIT", pInterval.Unit.toString()).putString("WEEKLIST",
					pInterval.GetWeekList()).putString("HOLDER", pInterval.Holder).putBoolean("ISREPORTGPS", pInterval.IsReportGPS).commit();
		}
	}

	/**
	 * Passing null clears all of USERSETTING. That file also holds the typed system settings, the
	 * Params entries and SiteEnvironment written by other methods here. Otherwise six keys are
	 * copied from the map, and a key missing from the map is passed to putString as null, which
	 * removes it.
	 */
	public static void SetLoginSetting(Context pContext, HashMap<String, String> pValue) {
		SharedPreferences tUserSetting = pContext.getSharedPreferences(USERSETTING, Context.MODE_PRIVATE);
		if (pValue == null) {
			tUserSetting.edit().clear().commit();
		} else {

			tUserSetting.edit().putString("UserID", pValue.get("UserID")).putString("Password", pValue.get("Password")).putString("Language", pValue.get("Language")).putString("AppServer", pValue.get("AppServer")).putString("IsAutoLogin", pValue.get("IsAutoLogin")).putString("IsDeclarationAgree",
					pValue.get("IsDeclarationAgree")).commit();

		}
	}

	/**
	 * Returns a new map built from USERSETTING with string defaults. Language is added only when
	 * it is stored, so callers must handle its absence. CurrentStyle and PhoneMonitor are read
	 * here even though SetLoginSetting never writes them.
	 */
	public static HashMap<String, String> GetLoginSetting(Context pContext) {
		SharedPreferences tUserSetting = pContext.getSharedPreferences(USERSETTING, Context.MODE_PRIVATE);
		HashMap<String, String> tData = new HashMap<String, String>();
		tData.put("UserID", tUserSetting.getString("UserID", ""));
		tData.put("Password", tUserSetting.getString("Password", ""));
		if (tUserSetting.contains("Language")) {
			tData.put("Language", tUserSetting.getString("Language", "Lang01"));
		}
		tData.put("AppServer", tUserSetting.getString("AppServer", ""));
		tData.put("IsDeclarationAgree", tUserSetting.getString("IsDeclarationAgree", "false"));
		tData.put("IsAutoLogin", tUserSetting.getString("IsAutoLogin", "true"));
		tData.put("CurrentStyle", tUserSetting.getString("CurrentStyle", "0"));
		tData.put("PhoneMonitor", tUserSetting.getString("PhoneMonitor", "0"));
		return tData;
	}

	/**
	 * Reads one USERSETTING value by a type name that is trimmed and lower-cased: string, boolean,
	 * int, float or long, with defaults "", false, 0, 0f and 0L. Any other type name returns null.
	 * A stored value of a different type makes the getter throw ClassCastException, which is
	 * logged, and null is returned. A null pType throws before the try block.
	 */
	public static Object GetLoginSettingData(Context pContext, String pDataKey, String pType) {
		Object tRsltValue = null;
		SharedPreferences tCusSetting = pContext.getSharedPreferences(USERSETTING, Context.MODE_PRIVATE);
		String tType = pType.trim().toLowerCase();
		try {
			if (tType.equals("string")) {
				tRsltValue = tCusSetting.getString(pDataKey, "");
			} else if (tType.equals("boolean")) {
				tRsltValue = tCusSetting.getBoolean(pDataKey, false);
			} else if (tType.equals("int")) {
				tRsltValue = tCusSetting.getInt(pDataKey, 0);
			} else if (tType.equals("float")) {
				tRsltValue = tCusSetting.getFloat(pDataKey, 0);
			} else if (tType.equals("long")) {
				tRsltValue = tCusSetting.getLong(pDataKey, 0);
			}
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("AppContainer-SetCommonSetting", LogLevel.Error, ex.getMessage(), ex);
		}
		return tRsltValue;
	}


	/**
	 * Writes to USERSETTING, so both ResetSharedPreferences and SetLoginSetting(null) wipe these
	 * values. A null value is ignored rather than removing the key. For non-string types the value
	 * must already be the matching boxed class: Integer 5 with type "long" fails the cast to Long,
	 * the failure is logged and nothing is written. An unknown type name writes nothing.
	 */
	public static void SetSystemSetting(Context pContext, String pDataKey, Object pDataValue, String pType) {
		SharedPreferences tCusSetting = pContext.getSharedPreferences(USERSETTING, Context.MODE_PRIVATE);
		String tType = pType.trim().toLowerCase();
		if (pDataValue != null) {
			try {
				if (tType.equals("string")) {
					tCusSetting.edit().putString(pDataKey, pDataValue.toString()).commit();
				} else if (tType.equals("boolean")) {
					tCusSetting.edit().putBoolean(pDataKey, (Boolean) pDataValue).commit();
				} else if (tType.equals("int")) {
					tCusSetting.edit().putInt(pDataKey, (Integer) pDataValue).commit();
				} else if (tType.equals("float")) {
					tCusSetting.edit().putFloat(pDataKey, (Float) pDataValue).commit();
				} else if (tType.equals("long")) {
					tCusSetting.edit().putLong(pDataKey, (Long) pDataValue).commit();
				}
			} catch (Exception ex) {
				LogContext.GetCurrent().Write("IsolatedStorage-SetSystemSetting", LogLevel.Error, ex.getMessage(), ex);
			}
		}
	}
	/**
	 * Same lookup as GetLoginSettingData on the same file, but on a failure it logs only the
	 * message, without the exception object.
	 */
	public static Object GetSystemSetting(Context pContext,String pDataKey, String pType) {
		Object tRsltValue = null;
		SharedPreferences tCusSetting = pContext.getSharedPreferences(USERSETTING, Context.MODE_PRIVATE);
		String tType = pType.trim().toLowerCase();
		try {
			if (tType.equals("string")) {
				tRsltValue = tCusSetting.getString(pDataKey, "");
			} else if (tType.equals("boolean")) {
				tRsltValue = tCusSetting.getBoolean(pDataKey, false);
			} else if (tType.equals("int")) {
				tRsltValue = tCusSetting.getInt(pDataKey, 0);
			} else if (tType.equals("float")) {
				tRsltValue = tCusSetting.getFloat(pDataKey, 0);
			} else if (tType.equals("long")) {
				tRsltValue = tCusSetting.getLong(pDataKey, 0);
			}
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("IsolatedStorage-GetSystemSetting", LogLevel.Error, ex.getMessage());
		}
		return tRsltValue;
	}

	/**
	 * Collects every USERSETTING key that contains the marker "Params◎", removing each occurrence
	 * of the marker from the returned key. For example, "Params◎Dept" becomes "Dept", and
	 * "X_Params◎Y" becomes "X_Y". Values are read with getString, so a non-string value under such
	 * a key throws out of this method.
	 */
	public static HashMap<String, String> GetUserParamters(Context pContext)
	{
		HashMap<String, String> tHMap = new HashMap<String, String>(); // 回傳的汎用參數bucket
		
		SharedPreferences tCusSetting = pContext.getSharedPreferences(USERSETTING, Context.MODE_PRIVATE);
		Set<String> tKeySet = tCusSetting.getAll().keySet(); // shared_pref 所有key
		for(String tKey: tKeySet)
		{
			if(tKey.contains("Params◎"))
			{
				 tHMap.put(tKey.replace("Params◎", ""), tCusSetting.getString(tKey, ""));
			}
		}
		
		return tHMap;
	}
	
	/**
	 * Rejects a null Context or value with a checked Exception before touching preferences. The
	 * value is stored in USERSETTING, so ResetSharedPreferences clears it.
	 */
	public static void SetSiteEnvironment(Context pContext,String pDataValue)throws Exception{
		if(pContext == null || pDataValue == null){
			throw new Exception("AppContainer SetSiteEnvironment input is null");
		}
		SharedPreferences tCusSetting = pContext.getSharedPreferences(USERSETTING, Context.MODE_PRIVATE);
		tCusSetting.edit().putString("SiteEnvironment", pDataValue.toString()).commit();
	}
	/**
	 * Returns "Xml" when nothing is stored, including after USERSETTING has been cleared.
	 */
	public static String GetSiteEnvironment(Context pContext)throws Exception{
		if(pContext == null){
			throw new Exception("AppContainer GetSiteEnvironment input is null");
		}
		SharedPreferences tCusSetting = pContext.getSharedPreferences(USERSETTING, Context.MODE_PRIVATE);
		return tCusSetting.getString("SiteEnvironment", "Xml");
	}
	/**
	 * RegisterID, PushRegisterID, Guest_RegisterID, Member_RegisterID and PushUrl all live in
	 * C2DMREGISTERINFO, which ResetSharedPreferences never clears as a file. Each getter returns
	 * an empty string for a missing key.
	 */
	public static String GetC2dmRegistInfo(Context pContext) {
		SharedPreferences tC2dmSetting = pContext.getSharedPreferences(C2DMREGISTERINFO, Context.MODE_PRIVATE);
		String tRegistID = tC2dmSetting.getString("RegisterID", "");
		return tRegistID;
	}

	public static void SetC2dmRegistInfo(Context pContext, String pRegistID) {
		SharedPreferences tC2dmSetting = pContext.getSharedPreferences(C2DMREGISTERINFO, Context.MODE_PRIVATE);
		tC2dmSetting.edit().putString("RegisterID", pRegistID).commit();
	}

	public static void SetC2dmPushToken(Context pContext, String pRegistID) {
		SharedPreferences tC2dmSetting = pContext.getSharedPreferences(C2DMREGISTERINFO, Context.MODE_PRIVATE);
		tC2dmSetting.edit().putString("PushRegisterID", pRegistID).commit();
	}

	public static String GetC2dmPushToken(Context pContext) {
		SharedPreferences tC2dmSetting = pContext.getSharedPreferences(C2DMREGISTERINFO, Context.MODE_PRIVATE);
		String tRegistID = tC2dmSetting.getString("PushRegisterID", "");
		return tRegistID;
	}

	public static void SetC2dmGuest_RegistID(Context pContext, String pRegistID) {
		SharedPreferences tC2dmSetting = pContext.getSharedPreferences(C2DMREGISTERINFO, Context.MODE_PRIVATE);
		tC2dmSetting.edit().putString("Guest_RegisterID", pRegistID).commit();
	}

	public static String GetC2dmGuest_RegistID(Context pContext) {
		SharedPreferences tC2dmSetting = pContext.getSharedPreferences(C2DMREGISTERINFO, Context.MODE_PRIVATE);
		String tRegistID = tC2dmSetting.getString("Guest_RegisterID", "");
		return tRegistID;
	}

	/**
	 * ResetSharedPreferences calls this with an empty string on logout. An empty result from
	 * GetC2dmMember_RegistID therefore means either never set or cleared at logout.
	 */
	public static void SetC2dmMember_RegistID(Context pContext, String pRegistID) {
		SharedPreferences tC2dmSetting = pContext.getSharedPreferences(C2DMREGISTERINFO, Context.MODE_PRIVATE);
		tC2dmSetting.edit().putString("Member_RegisterID", pRegistID).commit();
	}

	public static String GetC2dmMember_RegistID(Context pContext) {
		SharedPreferences tC2dmSetting = pContext.getSharedPreferences(C2DMREGISTERINFO, Context.MODE_PRIVATE);
		String tRegistID = tC2dmSetting.getString("Member_RegisterID", "");
		return tRegistID;
	}

	public static void SetPushUrlInfo(Context pContext, String pUrl) {
		SharedPreferences tC2dmSetting = pContext.getSharedPreferences(C2DMREGISTERINFO, Context.MODE_PRIVATE);
		tC2dmSetting.edit().putString("PushUrl", pUrl).commit();
	}

	public static String GetPushUrlInfo(Context pContext) {
		SharedPreferences tC2dmSetting = pContext.getSharedPreferences(C2DMREGISTERINFO, Context.MODE_PRIVATE);
		String tUrl = tC2dmSetting.getString("PushUrl", "");
		return tUrl;
	}

	/**
	 * Keys in MYCONFIG_SHAREDPREFERENCES join the trimmed program ID and control ID with "§": ("
	 * P01 ", "txtName") gives "P01§txtName". Returns null, not an empty string, when the key is
	 * absent. Either ID being null throws on trim.
	 */
	public static String GetMyConfigInfo(Context pContext, String pProgramID, String pControlID) {
		SharedPreferences tMyConfigSetting = pContext.getSharedPreferences(MYCONFIG_SHAREDPREFERENCES, Context.MODE_PRIVATE);
		String tKey = String.format("%s§%s", pProgramID.trim(), pControlID.trim());
		String tValue = tMyConfigSetting.getString(tKey, null);
		return tValue;
	}

	/**
	 * Returns the whole config file, including the counters written by SetClicks, whose keys also
	 * begin with a program ID and "§". The platform requires that the returned map is not
	 * modified.
	 */
	public static Map<String, ?> GetMyConfigInfo(Context pContext) {
		SharedPreferences tMyConfigSetting = pContext.getSharedPreferences(MYCONFIG_SHAREDPREFERENCES, Context.MODE_PRIVATE);
		return tMyConfigSetting.getAll();
	}

	public static void SetMyConfigInfo(Context pContext, String pProgramID, String pCtlID, String pValue) {
		SharedPreferences tMyConfigSetting = pContext.getSharedPreferences(MYCONFIG_SHAREDPREFERENCES, Context.MODE_PRIVATE);
		String tKey = String.format("%s§%s", pProgramID.trim(), pCtlID.trim());
		tMyConfigSetting.edit().putString(tKey, pValue).commit();
	}

	/**
	 * Seeds the config file from the UserConfig table, building keys the same way as the other
	 * overloads. Keys that already exist are left alone, so a value saved through the
	 * four-argument SetMyConfigInfo survives a reseed. When two rows produce the same key, the
	 * later row wins. Any exception, such as a null column value reaching trim, is logged, and
	 * because commit runs only after the loop, nothing from that seed is written.
	 */
	public static void SetMyConfigInfo(Context pContext) {
		SharedPreferences tMyConfigSetting = pContext.getSharedPreferences(MYCONFIG_SHAREDPREFERENCES, Context.MODE_PRIVATE);
		try {
			if (LocalRepository.GetCurrent().GetBasicDatabase() != null) {
				Cursor tCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("UserConfig", new String[] { "ProgramID", "ConfigKey", "ConfigValue" }, null, null, null, null, null);
				// A null or empty cursor leaves the config file unchanged.
				if (tCursor != null && tCursor.getCount() > 0) {
					tCursor.moveToFirst();
					HashMap<String, String> tTempMap = new HashMap<String, String>();
					// Iterates by row count, reading the current row and then advancing with
					// moveToNext, starting from the moveToFirst above.
					for (int i = 0; i < tCursor.getCount(); i++) {
						String tProgramID = tCursor.getString(tCursor.getColumnIndex("ProgramID")).trim();
						String tConfigKey = tCursor.getString(tCursor.getColumnIndex("ConfigKey")).trim();
						String tConfigValue = tCursor.getString(tCursor.getColumnIndex("ConfigValue")).trim();
						String tKey = String.format("%s§%s", tProgramID, tConfigKey);
						tTempMap.put(tKey, tConfigValue);
						tCursor.moveToNext();
					}
					// contains checks the committed file, not this editor; duplicates within the
					// batch were already collapsed by the map.
					SharedPreferences.Editor tConfigEditor = tMyConfigSetting.edit();
					for (Map.Entry<String, String> tEntry : tTempMap.entrySet()) {
						if (!tMyConfigSetting.contains(tEntry.getKey())) {
							tConfigEditor.putString(tEntry.getKey(), tEntry.getValue());
						}
					}
					tConfigEditor.commit();
				}
			}
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("AppContainer-SetMyConfigInfo", LogLevel.Error, ex.getMessage(), ex);
		}
	}

	/**
	 * Increments a counter kept as a decimal string under the key programID§ClickCount┤product.
	 * For ("P01", "A"), a stored "4" becomes "5"; a missing key starts from "0", so the first call
	 * stores "1". Any failure, such as a non-numeric stored value or a null argument, is swallowed
	 * and leaves the count unchanged.
	 */
	public static void SetClicks(Context pContext, String pProduct, String pProgramID) {
		try {
			SharedPreferences tClicks = pContext.getSharedPreferences(MYCONFIG_SHAREDPREFERENCES, Context.MODE_PRIVATE);
			String tKey = String.format("%s§ClickCount┤%s", pProgramID.trim(), pProduct.trim());
			String tValue = tClicks.getString(tKey, "0");
			tClicks.edit().putString(tKey, "" + (Integer.parseInt(tValue) + 1)).commit();
		} catch (Exception ex) {

		}
	}

	/**
	 * Stores the constant's name; GetAppFlowState parses it back with Enum.valueOf.
	 */
	public static void SetLoginAppFlowState(Context pContext, ConstParams.EnumLoginAppState pLoginAppState) {
		SharedPreferences tFlowSetting = pContext.getSharedPreferences(APPLICATIONFLOW, Context.MODE_PRIVATE);
		tFlowSetting.edit().putString("LoginAppState", pLoginAppState.toString()).commit();
	}

	/**
	 * Returns None when nothing is stored, or when the stored text names no EnumLoginAppState
	 * constant, because the valueOf exception is swallowed.
	 */
	public static ConstParams.EnumLoginAppState GetAppFlowState(Context pContext) {
		SharedPreferences tFlowSetting = pContext.getSharedPreferences(APPLICATIONFLOW, Context.MODE_PRIVATE);
		ConstParams.EnumLoginAppState tRslt = ConstParams.EnumLoginAppState.None;
		try {
			tRslt = Enum.valueOf(ConstParams.EnumLoginAppState.class, tFlowSetting.getString("LoginAppState", ConstParams.EnumLoginAppState.None.toString()));
		} catch (Exception ex) {

		}
		return tRslt;
	}

	/**
	 * Stores the message under its own key and records that key under PUSHCASTKEY, so
	 * GetPushCastKey finds the latest key and GetPushCastMsg fetches its message. Messages under
	 * earlier keys stay in the file until a successful read clears it.
	 */
	public static void SetPushCastMsg(Context pContext, String pKey, String pMsg) {
		SharedPreferences tPushCastMsg = pContext.getSharedPreferences(PUSHCASTFLOW, Context.MODE_PRIVATE);
		tPushCastMsg.edit().putString("PUSHCASTKEY", pKey).putString(pKey, pMsg).commit();
	}

	/**
	 * Read-once: when the key exists, its message is returned and the entire PUSHCAST file is
	 * cleared, including PUSHCASTKEY and any other messages. A second call with the same key
	 * returns an empty string. Call GetPushCastKey first, because the key is gone afterwards.
	 */
	public static String GetPushCastMsg(Context pContext, String pKey) {
		SharedPreferences tPushCastMsg = pContext.getSharedPreferences(PUSHCASTFLOW, Context.MODE_PRIVATE);
		String tRsltMsg = "";
		try {
			if (tPushCastMsg.contains(pKey)) {
				tRsltMsg = tPushCastMsg.getString(pKey, "");
				tPushCastMsg.edit().clear().commit();
			}
		} catch (Exception ex) {

		}
		return tRsltMsg;
	}

	/**
	 * Returns the last key recorded by SetPushCastMsg without clearing anything, or an empty
	 * string when none is pending.
	 */
	public static String GetPushCastKey(Context pContext) {
		SharedPreferences tPushCastMsg = pContext.getSharedPreferences(PUSHCASTFLOW, Context.MODE_PRIVATE);
		String tRsltKey = "";
		try {
			if (tPushCastMsg.contains("PUSHCASTKEY")) {
				tRsltKey = tPushCastMsg.getString("PUSHCASTKEY", "");
			}
		} catch (Exception ex) {

		}
		return tRsltKey;
	}

	/**
	 * Each monitor type is its own key in PHONEINFO, so setting one leaves the others intact.
	 */
	public static void SetPhoneMonitorInfo(Context pContext, EnumPhoneMonitorType pPhoneMonitorType, String pInfo) {
		SharedPreferences tPhoneMonitor = pContext.getSharedPreferences(PHONEINFO, Context.MODE_PRIVATE);
		tPhoneMonitor.edit().putString(pPhoneMonitorType.toString(), pInfo).commit();
	}

	/**
	 * A missing value, or any exception, yields an empty string rather than null.
	 */
	public static String GetPhoneMonitorInfo(Context pContext, EnumPhoneMonitorType pPhoneMonitorType) {
		String tRsltInfo = "";
		try {
			SharedPreferences tPhoneMonitor = pContext.getSharedPreferences(PHONEINFO, Context.MODE_PRIVATE);
			tRsltInfo = tPhoneMonitor.getString(pPhoneMonitorType.toString(), "");
		} catch (Exception ex) {

		}
		return tRsltInfo;
	}

	/**
	 * Stores each map entry as its toString() text in one commit. The file is not cleared first,
	 * so keys already saved but absent from the map remain. An entry with a null value throws
	 * inside the loop and is skipped, while the rest are still written. A null map writes nothing.
	 */
	public static void SetPhoneKeyField(Context pContext, HashMap<String, Object> pKeyFieldHMap) {
		SharedPreferences tPhoneKeyField = pContext.getSharedPreferences(PHONEKEYFIELD, Context.MODE_PRIVATE);
		if (pKeyFieldHMap != null) {
			Iterator<String> tIter = pKeyFieldHMap.keySet().iterator();
			SharedPreferences.Editor tPhoneKeyEditor = tPhoneKeyField.edit();
			while (tIter.hasNext()) {
				try {
					String tKey = tIter.next();
					String tValue = pKeyFieldHMap.get(tKey).toString();
					tPhoneKeyEditor.putString(tKey, tValue);
				} catch (Exception ex) {

				}
			}
			tPhoneKeyEditor.commit();
		}
	}

	/**
	 * Returns the getAll result cast to HashMap; values come back as the Strings SetPhoneKeyField
	 * wrote, not their original types. If the cast or the read fails, the empty map created first
	 * is returned.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> GetPhoneKeyField(Context pContext) {
		HashMap<String, Object> tRsltHMap = new HashMap<String, Object>();
		try {
			SharedPreferences tPhoneKeyField = pContext.getSharedPreferences(PHONEKEYFIELD, Context.MODE_PRIVATE);
			tRsltHMap = (HashMap<String, Object>) tPhoneKeyField.getAll();
		} catch (Exception ex) {
		}
		return tRsltHMap;
	}

	/**
	 * Copies the current user's class data from IdentityContext into USERCLASS as strings, merging
	 * over existing keys. Nothing is written when there is no current user, and null values are
	 * skipped one by one, as in SetPhoneKeyField.
	 */
	public static void SetUserClassInfo(Context pContext) {
		SharedPreferences tUserClassInfo = pContext.getSharedPreferences(USERCLASS, Context.MODE_PRIVATE);
		if (IdentityContext.getCurrent().getUser() != null) {
			HashMap<String, Object> tUserClassHMap = IdentityContext.getCurrent().getUser().getUserClassData();
			Iterator<String> tIter = tUserClassHMap.keySet().iterator();
			SharedPreferences.Editor tUserClassEditor = tUserClassInfo.edit();
			while (tIter.hasNext()) {
				try {
					String tKey = tIter.next();
					String tValue = tUserClassHMap.get(tKey).toString();
					tUserClassEditor.putString(tKey, tValue);
				} catch (Exception ex) {

				}
			}
			tUserClassEditor.commit();
		}
	}

	/**
	 * Same read as GetPhoneKeyField, against USERCLASS; an empty map is returned on failure or
	 * when nothing is stored.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> GetUserClassInfo(Context pContext) {
		HashMap<String, Object> tRsltHMap = new HashMap<String, Object>();
		try {
			SharedPreferences tUserClassInfo = pContext.getSharedPreferences(USERCLASS, Context.MODE_PRIVATE);
			tRsltHMap = (HashMap<String, Object>) tUserClassInfo.getAll();
		} catch (Exception ex) {
		}
		return tRsltHMap;
	}

	/**
	 * Here pKey is a preference file name, not a key. A null map clears that whole file; otherwise
	 * each entry becomes a key in it, keys not in the map remain, and a null map value removes its
	 * key.
	 */
	public static void SetCustomSetting(Context pContext, String pKey, HashMap<String, String> pValue) {
		SharedPreferences tCusSetting = pContext.getSharedPreferences(pKey, Context.MODE_PRIVATE);
		if (pValue == null) {
			tCusSetting.edit().clear().commit();
		} else {
			SharedPreferences.Editor tCusEditor = tCusSetting.edit();
			for (String tKey : pValue.keySet()) {
				tCusEditor.putString(tKey, pValue.get(tKey));
			}
			tCusEditor.commit();
		}
	}

	/**
	 * Same typed write as SetSystemSetting, but against COMMONINGENERAL, which
	 * ResetSharedPreferences clears on both logout and full reset.
	 */
	public static void SetCommonSetting(Context pContext, String pDataKey, Object pDataValue, String pType) {
		SharedPreferences tCusSetting = pContext.getSharedPreferences(COMMONINGENERAL, Context.MODE_PRIVATE);
		String tType = pType.trim().toLowerCase();
		if (pDataValue != null) {
			try {
				if (tType.equals("string")) {
					tCusSetting.edit().putString(pDataKey, pDataValue.toString()).commit();
				} else if (tType.equals("boolean")) {
					tCusSetting.edit().putBoolean(pDataKey, (Boolean) pDataValue).commit();
				} else if (tType.equals("int")) {
					tCusSetting.edit().putInt(pDataKey, (Integer) pDataValue).commit();
				} else if (tType.equals("float")) {
					tCusSetting.edit().putFloat(pDataKey, (Float) pDataValue).commit();
				} else if (tType.equals("long")) {
					tCusSetting.edit().putLong(pDataKey, (Long) pDataValue).commit();
				}
			} catch (Exception ex) {
				LogContext.GetCurrent().Write("AppContainer-SetCommonSetting", LogLevel.Error, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * The type name must match the one used when writing. An "int" value read back as "long"
	 * throws ClassCastException, which is logged, and null is returned.
	 */
	public static Object GetCommonSetting(Context pContext, String pDataKey, String pType) {
		Object tRsltValue = null;
		SharedPreferences tCusSetting = pContext.getSharedPreferences(COMMONINGENERAL, Context.MODE_PRIVATE);
		String tType = pType.trim().toLowerCase();
		try {
			if (tType.equals("string")) {
				tRsltValue = tCusSetting.getString(pDataKey, "");
			} else if (tType.equals("boolean")) {
				tRsltValue = tCusSetting.getBoolean(pDataKey, false);
			} else if (tType.equals("int")) {
				tRsltValue = tCusSetting.getInt(pDataKey, 0);
			} else if (tType.equals("float")) {
				tRsltValue = tCusSetting.getFloat(pDataKey, 0);
			} else if (tType.equals("long")) {
				tRsltValue = tCusSetting.getLong(pDataKey, 0);
			}
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("AppContainer-SetCommonSetting", LogLevel.Error, ex.getMessage(), ex);
		}
		return tRsltValue;
	}

	/**
	 * Keeps the caller's map by reference and records in MOBILESITEVERSION whether it is
	 * non-empty, so GetIsNewMobileSiteVersion then returns true for a non-empty map. The map must
	 * not be null, since isEmpty is called on it.
	 */
	public static void SetLoginPersonMaskInfo(Context pContext, HashMap<String, String> pHMap) {
		LoginPersonalMaskInfoMap = pHMap;
		SetIsNewMobileSiteVersion(pContext, !(AppContainer.LoginPersonalMaskInfoMap.isEmpty()));
	}

	/**
	 * Returns an empty string when no map has been set, but null when a map is set and has no
	 * entry for pParam.
	 */
	public static String GetLoginPersonMaskInfo(String pParam) {
		return LoginPersonalMaskInfoMap == null ? "" : LoginPersonalMaskInfoMap.get(pParam);
	}

	/**
	 * Clears the DRAGLIST file before writing, so DragListItem is always its only key after this
	 * call.
	 */
	public static void SetDragListSetting(Context pContext, String pItemSequence) {
		SharedPreferences tShared = pContext.getSharedPreferences(DRAGLIST, Context.MODE_PRIVATE);
		tShared.edit().clear().putString("DragListItem", pItemSequence).commit();
	}

	/**
	 * Removes every square bracket and the outer whitespace, so a stored "[3, 1, 2]" comes back as
	 * "3, 1, 2".
	 */
	public static String GetDragListSetting(Context pContext) {
		String tItemSequence = pContext.getSharedPreferences(DRAGLIST, Context.MODE_PRIVATE).getString("DragListItem", "").replace("[", "").replace("]", "").trim();
		return tItemSequence;
	}

	/**
	 * AppMenuSetting shares the APPMENUSTYLE file with the style key; ResetSharedPreferences
	 * clears both on logout and on full reset.
	 */
	public static void SetAppMenuSetting(Context pContext, String pAppMenuSetting) {
		SharedPreferences tShared = pContext.getSharedPreferences(APPMENUSTYLE, Context.MODE_PRIVATE);
		tShared.edit().putString("AppMenuSetting", pAppMenuSetting).commit();
	}

	public static String GetAppMenuSetting(Context pContext) {
		String tItemSequence = pContext.getSharedPreferences(APPMENUSTYLE, Context.MODE_PRIVATE).getString("AppMenuSetting", "");
		return tItemSequence;
	}

	public static void SetAppMenuStyle(Context pContext, String pStyle) {
		SharedPreferences tShared = pContext.getSharedPreferences(APPMENUSTYLE, Context.MODE_PRIVATE);
		tShared.edit().putString("APPMENUSTYLE", pStyle).commit();
	}

	/**
	 * Returns an empty string when no style has been stored.
	 */
	public static String GetAppMenuStyle(Context pContext) {
		String tItemSequence = pContext.getSharedPreferences(APPMENUSTYLE, Context.MODE_PRIVATE).getString("APPMENUSTYLE", "");
		return tItemSequence;
	}

	/**
	 * Set directly by SetIsNewMobileSiteVersion or through SetLoginPersonMaskInfo, and false until
	 * one of them runs. MOBILESITEVERSION is not in ResetSharedPreferences' list, so all of its
	 * flags survive logout and reset.
	 */
	public static boolean GetIsNewMobileSiteVersion(Context pContext) {
		boolean tIsNewVersion = pContext.getSharedPreferences(MOBILESITEVERSION, Context.MODE_PRIVATE).getBoolean("IsNewVersion", false);
		return tIsNewVersion;
	}

	public static void SetIsNewMobileSiteVersion(Context pContext, boolean tIsNewVersion) {
		SharedPreferences tShared = pContext.getSharedPreferences(MOBILESITEVERSION, Context.MODE_PRIVATE);
		tShared.edit().putBoolean("IsNewVersion", tIsNewVersion).commit();
	}

	/**
	 * Returns "Undefine" when no version has been stored.
	 */
	public static String GetMobileSiteVersion(Context pContext) {
		String tVersionNum = pContext.getSharedPreferences(MOBILESITEVERSION, Context.MODE_PRIVATE).getString("MobileSiteVersion", "Undefine");
		return tVersionNum;
	}

	public static void SetMobileSiteVersion(Context pContext, String pVersionNum) {
		SharedPreferences tShared = pContext.getSharedPreferences(MOBILESITEVERSION, Context.MODE_PRIVATE);
		tShared.edit().putString("MobileSiteVersion", pVersionNum).commit();
	}

	/**
	 * The primitive read is boxed on return, so the Boolean result is never null; the same holds
	 * for GetMobileSiteHasSub.
	 */
	public static Boolean GetMobileSiteCrypted(Context pContext) {
		boolean tIsCrypted = pContext.getSharedPreferences(MOBILESITEVERSION, Context.MODE_PRIVATE).getBoolean("MobileSiteCrypted", false);
		return tIsCrypted;
	}

	public static void SetMobileSiteCrypted(Context pContext, boolean pIsCrypted) {
		SharedPreferences tShared = pContext.getSharedPreferences(MOBILESITEVERSION, Context.MODE_PRIVATE);
		tShared.edit().putBoolean("MobileSiteCrypted", pIsCrypted).commit();
	}

	public static void SetMobileSiteHasSub(Context pContext, boolean pHasSub) {
		SharedPreferences tShared = pContext.getSharedPreferences(MOBILESITEVERSION, Context.MODE_PRIVATE);
		tShared.edit().putBoolean("MobileSiteHasSubSite", pHasSub).commit();
	}

	public static Boolean GetMobileSiteHasSub(Context pContext) {
		boolean tHasSub = pContext.getSharedPreferences(MOBILESITEVERSION, Context.MODE_PRIVATE).getBoolean("MobileSiteHasSubSite", false);
		return tHasSub;
	}

	/**
	 * Each path type is a separate key, so paths can be set independently. Unset ones read as
	 * empty strings, and all of them survive ResetSharedPreferences.
	 */
	public static void SetApplicationPathesInfo(Context pContext, EnumAppPathesType pPathType, String pPathValue) {
		SharedPreferences tShared = pContext.getSharedPreferences(APPLICATIONPATHES, Context.MODE_PRIVATE);
		tShared.edit().putString(pPathType.toString(), pPathValue).commit();
	}

	public static String GetApplicationPathesInfo(Context pContext, EnumAppPathesType pPathType) {
		SharedPreferences tShared = pContext.getSharedPreferences(APPLICATIONPATHES, Context.MODE_PRIVATE);
		String tResult = tShared.getString(pPathType.toString(), "");
		return tResult;
	}

	public static void SetToDeleteTokenInfo(Context pContext, String pPushTokenInfo) {
		SharedPreferences tShared = pContext.getSharedPreferences(PUSHREGISTEDTOKEN, Context.MODE_PRIVATE);
		tShared.edit().putString("ToRegisterTokenInfo", pPushTokenInfo).commit();
	}

	/**
	 * Read-once: returns the stored value, then overwrites it with an empty string, so a second
	 * call returns "". Unlike GetPushCastMsg it blanks only this key, and it writes even when
	 * nothing was stored.
	 */
	public static String GetToDeleteTokenInfo(Context pContext) {
		SharedPreferences tShared = pContext.getSharedPreferences(PUSHREGISTEDTOKEN, Context.MODE_PRIVATE);
		String tResult = "";
		if (tShared.contains("ToRegisterTokenInfo")) {
			tResult = tShared.getString("ToRegisterTokenInfo", "");
		}
		tShared.edit().putString("ToRegisterTokenInfo", "").commit();
		return tResult;
	}

	/**
	 * Stored exactly as given, with no parsing; GetLastestUpdateDate returns an empty string when
	 * it is unset.
	 */
	public static void SetLastestUpdateDate(Context pContext, String pLastestUpdateDate) {
		SharedPreferences tSharePrefercence = pContext.getSharedPreferences(LASTESTUPDATE, Context.MODE_PRIVATE);
		tSharePrefercence.edit().putString("LastestUpdateDate", pLastestUpdateDate).commit();
	}

	public static String GetLastestUpdateDate(Context pContext) {
		return pContext.getSharedPreferences(LASTESTUPDATE, Context.MODE_PRIVATE).getString("LastestUpdateDate", "");
	}

	/**
	 * Same typed write as SetCommonSetting, against EXTRAINFO, which ResetSharedPreferences does
	 * not clear. DB_Versioncode, PassEmbbedDBupdate and BarcodeDeviceEnable live in the same file,
	 * so a generic write using one of those names replaces them.
	 */
	public static void SetExtaInfoSetting(Context pContext, String pDataKey, Object pDataValue, String pType) {
		SharedPreferences tCusSetting = pContext.getSharedPreferences(EXTRAINFO, Context.MODE_PRIVATE);
		String tType = pType.trim().toLowerCase();
		if (pDataValue != null) {
			try {
				if (tType.equals("string")) {
					tCusSetting.edit().putString(pDataKey, pDataValue.toString()).commit();
				} else if (tType.equals("boolean")) {
					tCusSetting.edit().putBoolean(pDataKey, (Boolean) pDataValue).commit();
				} else if (tType.equals("int")) {
					tCusSetting.edit().putInt(pDataKey, (Integer) pDataValue).commit();
				} else if (tType.equals("float")) {
					tCusSetting.edit().putFloat(pDataKey, (Float) pDataValue).commit();
				} else if (tType.equals("long")) {
					tCusSetting.edit().putLong(pDataKey, (Long) pDataValue).commit();
				}
			} catch (Exception ex) {
				LogContext.GetCurrent().Write("IsolatedStorage-SetExtaInfoSetting", LogLevel.Error, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Typed read from EXTRAINFO with the same defaults, null result and logging as
	 * GetCommonSetting.
	 */
	public static Object GetExtraInfoSetting(Context pContext, String pDataKey, String pType) {
		Object tRsltValue = null;
		SharedPreferences tCusSetting = pContext.getSharedPreferences(EXTRAINFO, Context.MODE_PRIVATE);
		String tType = pType.trim().toLowerCase();
		try {
			if (tType.equals("string")) {
				tRsltValue = tCusSetting.getString(pDataKey, "");
			} else if (tType.equals("boolean")) {
				tRsltValue = tCusSetting.getBoolean(pDataKey, false);
			} else if (tType.equals("int")) {
				tRsltValue = tCusSetting.getInt(pDataKey, 0);
			} else if (tType.equals("float")) {
				tRsltValue = tCusSetting.getFloat(pDataKey, 0);
			} else if (tType.equals("long")) {
				tRsltValue = tCusSetting.getLong(pDataKey, 0);
			}
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("IsolatedStorage-GetExtraInfoSetting", LogLevel.Error, ex.getMessage(), ex);
		}
		return tRsltValue;
	}

	/**
	 * Kept as a string in EXTRAINFO, separate from the PRODUCTDBVERSION file that a full reset
	 * clears.
	 */
	public static void SetDBVersionCode(Context pContext, String pVersion) {
		SharedPreferences tPVSetting = pContext.getSharedPreferences(EXTRAINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor tCusEditor = tPVSetting.edit();
		tCusEditor.putString("DB_Versioncode", pVersion);
		tCusEditor.commit();
	}

	/**
	 * Returns the stored text, or "0" when the key is absent, so a stored "0" cannot be told apart
	 * from never set.
	 */
	public static String GetDBVersionCode(Context pContext) {
		SharedPreferences tPVSetting = pContext.getSharedPreferences(EXTRAINFO, Context.MODE_PRIVATE);
		String tVersion = "0";
		if (tPVSetting.contains("DB_Versioncode")) {
			tVersion = tPVSetting.getString("DB_Versioncode", "0");
		}
		return tVersion;
	}

	/**
	 * A flag in EXTRAINFO that reads false until set and survives ResetSharedPreferences.
	 */
	public static void SetDBPassEmbbedDBupdateTag(Context pContext, boolean pType) {
		SharedPreferences tPVSetting = pContext.getSharedPreferences(EXTRAINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor tCusEditor = tPVSetting.edit();
		tCusEditor.putBoolean("PassEmbbedDBupdate", pType);
		tCusEditor.commit();
	}

	public static boolean GetDBPassEmbbedDBupdateTag(Context pContext) {
		boolean tPassEmbbedDBupdate = pContext.getSharedPreferences(EXTRAINFO, Context.MODE_PRIVATE).getBoolean("PassEmbbedDBupdate", false);
		return tPassEmbbedDBupdate;
	}
	
	/**
	 * Kept in its own MOBILESITEURL file, which no reset clears; GetMobileSiteURL returns an empty
	 * string when it is unset.
	 */
	public static void SetMobileSiteURL(Context pContext, String pMobileSiteURL) {
		SharedPreferences tMSiteSetting = pContext.getSharedPreferences(MOBILESITEURL, Context.MODE_PRIVATE);
		tMSiteSetting.edit().putString("MobileSiteURL", pMobileSiteURL).commit();
	}
	
	
	public static String GetMobileSiteURL(Context pContext) {
		String tMobileSiteURL = pContext.getSharedPreferences(MOBILESITEURL, Context.MODE_PRIVATE).getString("MobileSiteURL", "");
		return tMobileSiteURL;
	}
	/**
	 * Stored in EXTRAINFO beside the DB version keys; GetBarcodeDeviceEnable reads false until
	 * this is called.
	 */
	public static void SetBarcodeDeviceEnable(Context pContext, boolean pBarcodeDeviceEnable)
	{
		SharedPreferences tBDESetting = pContext.getSharedPreferences(EXTRAINFO, Context.MODE_PRIVATE);
		tBDESetting.edit().putBoolean("BarcodeDeviceEnable", pBarcodeDeviceEnable).commit();
	}
	public static boolean GetBarcodeDeviceEnable(Context pContext)
	{
		boolean tBarcodeDeviceEnable = pContext.getSharedPreferences(EXTRAINFO, Context.MODE_PRIVATE).getBoolean("BarcodeDeviceEnable", false);
		return tBarcodeDeviceEnable;
	}
	/**
	 * Stored under the key "MiddlewareId" in the file named by MIDDLEWAREID; it reads as an empty
	 * string when unset and is kept across resets.
	 */
	public static void SetMiddlewareId(Context pContext, String pMiddlewareId)
	{
		SharedPreferences tShared = pContext.getSharedPreferences(MIDDLEWAREID, Context.MODE_PRIVATE);
		tShared.edit().putString("MiddlewareId", pMiddlewareId).commit();
	}
	public static String GetMiddlewareId(Context pContext)
	{
		String tMiddlewareId = pContext.getSharedPreferences(MIDDLEWAREID, Context.MODE_PRIVATE).getString("MiddlewareId", "");
		return tMiddlewareId;
	}
	/**
	 * The flag passed is stored as IsLogout in a file of the same name, and GetIsLogin returns
	 * that stored value unchanged, or false when unset.
	 */
	public static void SetIsLogin(Context pContext, boolean pIsLogout)
	{
		SharedPreferences tShared = pContext.getSharedPreferences(IsLogout, Context.MODE_PRIVATE);
		tShared.edit().putBoolean("IsLogout", pIsLogout).commit();
	}
	public static boolean GetIsLogin(Context pContext)
	{
		boolean tIsLogout = pContext.getSharedPreferences(IsLogout, Context.MODE_PRIVATE).getBoolean("IsLogout", false);
		return tIsLogout;
	}
	/**
	 * Stored in its own file under a key with the same text as the file name; it reads as an empty
	 * string when unset and is kept across ResetSharedPreferences.
	 */
	public static void SetResourceDirectory(Context pContext, String pResourceDirectory)
	{
		SharedPreferences tShared = pContext.getSharedPreferences(ResourceDirectory, Context.MODE_PRIVATE);
		tShared.edit().putString("ResourceDirectory", pResourceDirectory).commit();
	}
	public static String GetResourceDirectory(Context pContext)
	{
		String tMiddlewareId = pContext.getSharedPreferences(ResourceDirectory, Context.MODE_PRIVATE).getString("ResourceDirectory", "");
		return tMiddlewareId;
	}
}
