/*
 * Builds the device identity strings sent to the server: a device id, OS release, model and app
 * version, joined into key=value records with § between them. The id is computed once and cached
 * in the static _deviceId, so every instance returns the same value until setDeviceId replaces it.
 * It comes from the hardware serial or, where the serial is hidden, from a stored or random id.
 * CheckNetworkState reports the connection type and does not touch the id.
 */
package com.drarenor.Mobile.Identity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.StringHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * @ClassName: CurrentDevice
 * @Description: 設備識別類
 */

public class CurrentDevice {
	/**
	 * Process-wide cache shared by all instances. Null means not yet computed, and getDeviceId
	 * fills it on its first call.
	 */
	public static String _deviceId = null;
	
	/**
	 * @param deviceId
	 *
	 * @Title: setDeviceId
	 * @Description: 设置 deviceId
	 */
	public void setDeviceId(String deviceId) {
		// Null or empty input is ignored, so the cached id, or one computed later, stays in place.
		if (!StringHelper.isNullOrEmpty(deviceId)) {_deviceId = deviceId;}
	}
	
	/**
	 * @return
	 *
	 * @Title: getDeviceId
	 * @Description: 获取 deviceId
	 */
	@SuppressWarnings("deprecation")
	public String getDeviceId() {
		if (_deviceId == null){
			// Name-based UUID over the MD5 digest of the serial, so a given serial always maps to
			// the same id.
			_deviceId = UUID.nameUUIDFromBytes(md5(Build.SERIAL)).toString();
			// Where the platform hides the serial, it reads "unknown" on every device: the id kept
			// at an earlier login (System/DeviceId) stays, else a random one, which login keeps.
			if (Build.UNKNOWN.equals(Build.SERIAL)) {
				// With no current configuration context, the kept value counts as empty.
				String tKept = ConfigurationContext.getCurrent() == null ? "" : ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "DeviceId");
				// A kept value equal to the serial-derived id is also replaced, because every
				// device with a hidden serial computes that same id.
				_deviceId = StringHelper.isNullOrEmpty(tKept) || tKept.equals(_deviceId) ? UUID.randomUUID().toString() : tKept;
			}
		}

		return _deviceId;
	}
	
	/**
	 * @return
	 *
	 * @Title: getDeviceOS
	 * @Description: 获取 deviceOS
	 */
	public String getDeviceOS() {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * @return
	 *
	 * @Title: getDeviceModel
	 * @Description: 获取 deviceModel
	 */
	public String getDeviceModel() {
		return Build.MODEL;		
	}
	
	/**
	 * grant deviceInfo
	 * 
	 * @return DeviceInfo
	 */
	public String getLoginDeviceInfo(Context context){
		String version = "";
		try {
			// If the package lookup fails, version stays empty and the record is still built, as
			// DeviceOS=Android_.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Example: id X, versionName 2.1 and model M give
		// DeviceID=X§DeviceOS=Android_2.1§DeviceModel=M. The DeviceOS field carries the app
		// versionName, not Build.VERSION.RELEASE.
		String loginDeviceInfo = String.format("DeviceID=%s§DeviceOS=Android_%s§DeviceModel=%s", getDeviceId(), version, getDeviceModel());
		
		return loginDeviceInfo;
	}
	
	/**
	 * grant deviceInfo
	 * 
	 * @param deviceType DeviceType
	 * @return DeviceInfo
	 */
	public String getDeviceInfo(Context context, String deviceType) {
		String deviceIdfo = String.format("ID=%s§OS=%s§Device=%s",  getDeviceId(), getDeviceOS(), deviceType);
		try {
			
			// Version is appended only when the lookup succeeds; otherwise the three-field string
			// above is returned.
			deviceIdfo = String.format("%s§Version=%s", deviceIdfo, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return deviceIdfo;
	}
	
	/**
	 * DeviceType
	 * 
	 */
	public class DeviceType{
		/**
		 * Values meant for the deviceType argument of getDeviceInfo.
		 */
		public static final String Pad ="Android Pad";
		public static final String Phone ="Android";
	}
	
	
	/**
	 * @param context
	 * @return
	 * @Title: CheckNetworkState
	 * @Description: 检测当前手机的网络状态
	 */
	public static String CheckNetworkState(Context context) {
		String netWorkState = "None";
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// Mobile is checked first, so the result is 3G&4G when both are connected.
			// getNetworkInfo returns null for a network type the device lacks, and the exception
			// that follows sends control to the active-network fallback.
			boolean gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.isConnectedOrConnecting();
			boolean wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.isConnectedOrConnecting();
			if (gprs) {
				netWorkState = "3G&4G";
			} else if (wifi) {
				netWorkState = "WIFI";
			}
		} catch (Exception e) {
			try {
				if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
					netWorkState = "3G&4G";
				} else if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
					netWorkState = "WIFI";
				}
			} catch (Exception ex) {
				// getActiveNetworkInfo returns null when there is no default network, so this path
				// yields None.
				return netWorkState;
			}
		}

		return netWorkState;

	}
	
    private static byte[] md5(String string){

        MessageDigest MD5 = null;
        try {
            MD5 = MessageDigest.getInstance ("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        MD5.update(string.getBytes());
        return MD5.digest();
    }
	
}
