/*
 * Holds the named fields of a service request and converts them between three forms. DataUpdating
 * fills the fields from a map, and ToMap returns the non-null fields as a map. toString joins the
 * fields into one delimited string, which ToMMKeyMap encrypts with CloudCryptor under the single
 * key MMKey. Several fields use a key that differs from the field name (TenantID is keyed
 * pTenantID, and so on). All three methods use the same key names, so a map passed to DataUpdating
 * comes back unchanged from ToMap.
 */
package com.drarenor.Mobile.Android.MCloud.Net;

import com.drarenor.Mobile.java.Security.CloudCryptor;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 傳送至Service時的資料結構
 */
public class HTTP_POSTDATA {

	/**
	 * Fields left null are omitted from both toString and ToMap.
	 */
	public String CheckNum = null;
	public String MobileAction = null;
	public String TenantID = null;
	public String UserID = null;
	public String Password = null;
	public String Data = null;
	public String Params = null;
	public String Lang = null;
	public String DeviceInfo = null;
	public String AppInfo = null;

	/**
	 * 更新參數資料
	 * 
	 * @param pPostDataHMap
	 *            HashMap 參數HashMap
	 */
	public void DataUpdating(HashMap<String, String> pPostDataHMap) {
		if (pPostDataHMap != null) {
			String tValue;
			Iterator<String> tKeyItr = pPostDataHMap.keySet().iterator();
			String tKey;
			while (tKeyItr.hasNext()) {
				// Keys are trimmed before both matching and lookup. A key " pData" therefore sets
				// Data from the map's entry under "pData", or to null if there is none. Unknown
				// keys are ignored, and only the keys present change a field.
				tKey = tKeyItr.next().trim();
				tValue = pPostDataHMap.get(tKey);
				if (tKey.equals("CheckNum")) {
					CheckNum = tValue;
				} else if (tKey.equals("MobileAction")) {
					MobileAction = tValue;
				} else if (tKey.equals("pTenantID")) {
					TenantID = tValue;
				} else if (tKey.equals("pUserID")) {
					UserID = tValue;
				} else if (tKey.equals("pPassword")) {
					Password = tValue;
				} else if (tKey.equals("pData")) {
					Data = tValue;
				} else if (tKey.equals("pParams")) {
					Params = tValue;
				} else if (tKey.equals("pLang")) {
					Lang = tValue;
				} else if (tKey.equals("DeviceInfo")) {
					DeviceInfo = tValue;
				} else if (tKey.equals("AppInfo")) {
					AppInfo = tValue;
				}
			}
		}
	}

	/**
	 * 參數資料合併成字串
	 * 
	 * @return 合併後字串
	 */
	@Override
	public String toString() {
		// Each non-null field becomes its key, a separator character, its value and a terminator
		// character, in fixed field order, and the final terminator is then cut. Values are not
		// escaped, so they must not contain either character if the string is to split back into
		// the same pairs.
		StringBuilder tStrBuilder = new StringBuilder();
		if (CheckNum != null) {
			tStrBuilder.append(String.format("%s\u252c%s\u20ac", "CheckNum", CheckNum));
		}
		if (MobileAction != null) {
			tStrBuilder.append(String.format("%s\u252c%s\u20ac", "MobileAction", MobileAction));
		}
		if (TenantID != null) {
			tStrBuilder.append(String.format("%s\u252c%s\u20ac", "pTenantID", TenantID));
		}
		if (UserID != null) {
			tStrBuilder.append(String.format("%s\u252c%s\u20ac", "pUserID", UserID));
		}
		if (Password != null) {
			tStrBuilder.append(String.format("%s\u252c%s\u20ac", "pPassword", Password));
		}
		if (Data != null) {
			tStrBuilder.append(String.format("%s\u252c%s\u20ac", "pData", Data));
		}
		if (Params != null) {
			tStrBuilder.append(String.format("%s\u252c%s\u20ac", "pParams", Params));
		}
		if (Lang != null) {
			tStrBuilder.append(String.format("%s\u252c%s\u20ac", "pLang", Lang));
		}
		if (DeviceInfo != null) {
			tStrBuilder.append(String.format("%s\u252c%s\u20ac", "DeviceInfo", DeviceInfo));
		}
		if (AppInfo != null) {
			tStrBuilder.append(String.format("%s\u252c%s\u20ac", "AppInfo", AppInfo));
		}
		String tResult = tStrBuilder.toString();
		// With no fields set, the result is an empty string.
		if (tResult.endsWith("\u20ac"))
			tResult = tResult.substring(0, tResult.length() - 1);
		return tResult;
	}

	/**
	 * 參數資料轉換成HashMap
	 * 
	 * @return HashMap
	 */
	public HashMap<String, String> ToMap() {
		HashMap<String, String> tHMap = new HashMap<String, String>();
		if (CheckNum != null) {
			tHMap.put("CheckNum", CheckNum);
		}
		if (MobileAction != null) {
			tHMap.put("MobileAction", MobileAction);
		}
		if (TenantID != null) {
			tHMap.put("pTenantID", TenantID);
		}
		if (UserID != null) {
			tHMap.put("pUserID", UserID);
		}
		if (Password != null) {
			tHMap.put("pPassword", Password);
		}
		if (Data != null) {
			tHMap.put("pData", Data);
		}
		if (Params != null) {
			tHMap.put("pParams", Params);
		}
		if (Lang != null) {
			tHMap.put("pLang", Lang);
		}
		if (DeviceInfo != null) {
			tHMap.put("DeviceInfo", DeviceInfo);
		}
		if (AppInfo != null) {
			tHMap.put("AppInfo", AppInfo);
		}
		return tHMap;
	}

	/**
	 * 參數資料加密
	 * 
	 * @return HashMap
	 * @throws Exception 
	 */
	public HashMap<String, String> ToMMKeyMap() throws Exception {
		HashMap<String, String> tHMap = new HashMap<String, String>();
		// The whole toString output is encrypted, so the map carries only MMKey and never the
		// individual fields.
		tHMap.put("MMKey", CloudCryptor.encrypt(this.toString()));
		return tHMap;
	}
}
