/*
 * Holds the endpoints and server-reported settings of the mobile site the app talks to. URLs start
 * from a user-entered address of the form host, host@path or a %-marked path. getSiteUrl or
 * getServerUrl expand it to host/path, a fixed resource path is appended, and it is switched to
 * https when the host is $-prefixed. All URL fields are static and shared by every instance; the
 * constructor, setUserInputUrl and combineUrl each overwrite some of them, and the last write
 * wins. setSiteInfo must run before combineUrl for the child-site switch to apply, and
 * setUserInputUrl must run before it whenever that switch is on.
 */
package com.drarenor.Mobile.Identity;

import android.annotation.SuppressLint;

import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.StringHelper;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

/**
 * @ClassName: CurrentMiddleware
 * @Description: Middleware識別類
 */

public class CurrentMiddleware {
	/**
	 * SOA3 網址 (使用者填寫的網址)
	 */
	private static String _userInputUrl = null;

	/**
	 * 主 Middleware 網址 (Group 使用 Main Site, 其他動作使用 Sub Site 並且寫 Log)
	 */
	private static String _mainMiddlewareUrl = null;

	/**
	 * 子 Middleware 網址 (Ungroup 使用 Sub Site 並寫 Log, UI Update Action 使用 DM Info)
	 */
	private static String _subMiddlewareUrl = null;

	/**
	 * Web 服務網址 (目前都使用 DM Info 的網址)
	 */
	private static String _webSerivceUrl = null;

	/**
	 * GPS 上傳網址
	 */
	private static String _gpsReportUrl = null;

	/**
	 * 下載檔案網址
	 */
	private static String _downloadUrl = null;

	/**
	 * Push Service 網址 (Ungroup 使用 Sub Site 並寫 Log)
	 */
	private static String _pushSerivceUrl = null;

	/**
	 * Per-instance values, set only by the constructor.
	 */
	private String _middlewareId = null;
	private Date _lastLoginTime = null;

	/**
	 * 是否開啟個資法
	 */
	private boolean _enablePersonalDataProtectionLaw = true;
	
	/**
	 * 交易服務類型 (Xml, EncodeXml, Thrift)
	 */
	private String _transactServiceType = null;
	
	/**
	 * Mobile Site 版本
	 */
	private String _mobileSiteVersion = null;

	/**
	 * 是否資料加密, true 表示ＸＭＬ資料使用加密/解密傳遞資料
	 */
	private boolean _enableEncryption = true;

	/**
	 * 表示彈性部署是否有啟用 以及正確設定子站台網址(若子站台網址沒有正確設定仍然當作沒有啟用彈性部署), 
	 * true 的情況下所有的外開網址都是使用子站台的網址作為連線的依據，反之則無論主子站台外開網址都是吃主站台網址
	 */
	private boolean _childSiteExists = false;
	
	/**
	 * 是否檢查数据包
	 */
	private boolean _validateOfflinePackage = false;

	/**
	 * @param middleware
	 * @param mainMiddlewareUrl
	 * @param middlewareVersion
	 * @param lastLoginTime
	 */
	public CurrentMiddleware(String middleware, String mainMiddlewareUrl,
			String middlewareVersion, Date lastLoginTime) {
		// Every argument is required: a null or empty string, or a null time, throws
		// IllegalArgumentException before any field changes.
		if (StringHelper.isNullOrEmpty(middleware)) {
			throw new IllegalArgumentException();
		}
		if (StringHelper.isNullOrEmpty(mainMiddlewareUrl)) {
			throw new IllegalArgumentException();
		}
		if (StringHelper.isNullOrEmpty(middlewareVersion)) {
			throw new IllegalArgumentException();
		}
		if (lastLoginTime == null) {
			throw new IllegalArgumentException();
		}

		_middlewareId = middleware;
		_mainMiddlewareUrl = transferToHTTPS(String.format("http://%s/Utility/MobileUtility.aspx", getSiteUrl(mainMiddlewareUrl)));
		_subMiddlewareUrl = transferToHTTPS(String.format("http://%s/Utility/MobileUtility.aspx", getSiteUrl(mainMiddlewareUrl)));
		_mobileSiteVersion = middlewareVersion;
		_lastLoginTime = lastLoginTime;
	}

	public static void setUserInputUrl(String userInputUrl) {
		_userInputUrl = userInputUrl;
		
		// Web 服務網站 (Cloud Web Service)
		_webSerivceUrl = transferToHTTPS(String.format("http://%s/MCloudService.asmx", getServerUrl(userInputUrl)));
		
		// 第二組子站台 Utility
		_subMiddlewareUrl = transferToHTTPS(String.format("http://%s/Utility/MobileUtility.aspx", getSiteUrl(userInputUrl)));
		
		LogContext.GetCurrent().Write("CurrentMiddleware setUserInputUrl", LogLevel.Debug, String.format("userInputUrl: %s, webSerivceUrl: %s, subMiddlewareUrl: %s", _userInputUrl, _webSerivceUrl, _subMiddlewareUrl));
	}

	/**
	 * @param siteInfo
	 * @throws Exception
	 * @Title: setSiteInfo
	 * @Description: 设置 范例：000§V3.0.0.0§0§1§MAutoFile=v3.0.0.0§AutoProdA=v3.0.0.0§AutoProdB=v3.0.0.0
	 */
	public void setSiteInfo(String siteInfo) throws Exception {
		if (siteInfo == null) {
			throw new Exception("Ping mobileSite Error");
		}

		// Fields are positional: 0 is the privacy flag, 1 the version, 2 encryption, 3 the
		// child-site count, and 4 onward are key=value settings.
		String[] responseArray = siteInfo.split("§");
		HashMap<String, String> settingHashMap = new HashMap<String, String>();

		_transactServiceType = "Xml";
		// Only an exact 000 turns the privacy flag off. An empty reply splits into one empty field
		// and leaves the flag on.
		_enablePersonalDataProtectionLaw = !responseArray[0].equals("000");
		_mobileSiteVersion = responseArray.length < 2 ? "0.0" : StringHelper.isNullOrEmpty(responseArray[1]) ? "0.0" : responseArray[1];
		// Encryption is on for 1 or any letter case of true. Anything else, or a missing field,
		// turns it off; when on, it switches the transport to EncodeXml below.
		_enableEncryption = responseArray.length < 3 ? false : StringHelper.isNullOrEmpty(responseArray[2]) ? false : (responseArray[2].equals("1") || Boolean.valueOf(responseArray[2]));
		_childSiteExists = responseArray.length < 4 ? false : StringHelper.isNullOrEmpty(responseArray[3]) ? false : Integer.valueOf(responseArray[3]) > 0;

		if (_enableEncryption) {
			_transactServiceType = "EncodeXml";
		}

		// 重置相關 setting 到儲存的地方
		for (int i = 4; i < responseArray.length; i++) {
			String response = responseArray[i];
			// Entries without = are skipped. The split limit of 2 keeps any further = inside the
			// value.
			if (response.contains("=")) {
				String[] settingArray = response.split("=", 2);
				settingHashMap.put(settingArray[0], settingArray[1]);

				if (settingArray[0].equals("Transact")) {
					String transact = settingArray[1] == null? "":settingArray[1];
					// Transact=1 sets Thrift even when encryption chose EncodeXml; any other value
					// leaves the current type.
					_transactServiceType = transact.equals("1") ? "Thrift" : _transactServiceType;
				}else if(settingArray[0].equals("ValidateOfflinePackage")){
					// Written only when the key is present. When it is absent, the earlier value
					// stays, which is false after construction.
					_validateOfflinePackage = settingArray[1].equals("1")? true : false;
				}
			}
		}
		
		LogContext.GetCurrent().Write("CurrentMiddleware setSiteInfo1", LogLevel.Debug, 
				String.format("\ntransactServiceType: %s\n"
						+ "enablePersonalDataProtectionLaw: %s\n"
						+ "mobileSiteVersion: %s\n"
						+ "enableEncryption: %s\n"
						+ "childSiteExists: %s\n"
						+ "validateOfflinePackage: %s", 
						_transactServiceType, _enablePersonalDataProtectionLaw, _mobileSiteVersion, _enableEncryption, _childSiteExists, _validateOfflinePackage)
			   );
	}
	
	/**
	 * Sets the same fields directly, with no parsing and no EncodeXml or Thrift derivation, and
	 * logs at Trace rather than Debug.
	 */
	public void setSiteInfo(boolean enablePersonalDataProtectionLaw, String transactServiceType, String mobileSiteVersion, boolean enableEncryption, boolean childSiteExists, boolean validateOfflinePackage){
		_enablePersonalDataProtectionLaw = enablePersonalDataProtectionLaw;
		_transactServiceType = transactServiceType;
		_mobileSiteVersion  = mobileSiteVersion;
		_enableEncryption = enableEncryption;
		_childSiteExists = childSiteExists;
		_validateOfflinePackage = validateOfflinePackage;
		
		LogContext.GetCurrent().Write("CurrentMiddleware setSiteInfo2", LogLevel.Trace, 
				String.format("\ntransactServiceType: %s\n"
						+ "enablePersonalDataProtectionLaw: %s\n"
						+ "mobileSiteVersion: %s\n"
						+ "enableEncryption: %s\n"
						+ "childSiteExists: %s\n"
						+ "validateOfflinePackage: %s", 
						_transactServiceType, _enablePersonalDataProtectionLaw, _mobileSiteVersion, _enableEncryption, _childSiteExists, _validateOfflinePackage)
			   );
	}

	/**
	 * 以主 Site 網址補上需要的路徑
	 * 
	 * @param url
	 */
	public void combineUrl(String url) {

		// 主站台 Utility
		_mainMiddlewareUrl = transferToHTTPS(String.format("http://%s/Utility/MobileUtility.aspx", getSiteUrl(url)));

		// 第二組子站台 Utility
		_subMiddlewareUrl = transferToHTTPS(String.format("http://%s/Utility/MobileUtility.aspx", getSiteUrl(url)));

		// GPS 上傳網址
		_gpsReportUrl = transferToHTTPS(String.format("http://%s/GPSReport.rp", getSiteUrl(url)));

		// 下載檔案網址
		_downloadUrl = transferToHTTPS(String.format("http://%s/Download.download", getSiteUrl(url)));

		// Push Service 網址
		_pushSerivceUrl = transferToHTTPS(String.format("http://%s/PushService.asmx", getSiteUrl(url)));
		
		// 是否有啟用彈性部署 && 是否有正確設定子站台網址
		if (_childSiteExists) {
			// 主站台 Utility
			_mainMiddlewareUrl = transferToHTTPS(String.format("http://%s/Utility/MobileUtility.aspx", getSiteUrl(_userInputUrl)));
			
			// Push Service 網址
			_pushSerivceUrl = transferToHTTPS(String.format("http://%s/PushService.asmx", getSiteUrl(_userInputUrl)));

			// GPS 上傳網址
			_gpsReportUrl = transferToHTTPS(String.format("http://%s/GPSReport.rp", getSiteUrl(_userInputUrl)));
		}
		
		// All five URLs were first built from url. With _childSiteExists, main, push and GPS were
		// then rebuilt from _userInputUrl, which must be non-null because getSiteUrl trims it. Sub
		// and download keep url, and the web service URL is not touched here.
		LogContext.GetCurrent().Write("CurrentMiddleware combineUrl", LogLevel.Trace, String.format("\n參數: %s\nmainMiddlewareUrl: %s\nsubMiddlewareUrl: %s\ngpsReportUrl: %s\ndownloadUrl: %s\npushSerivceUrl: %s\n", 
				url, _mainMiddlewareUrl, _subMiddlewareUrl, _gpsReportUrl, _downloadUrl, _pushSerivceUrl)
			);
	}

	/**
	 * 以主 Site 網址補上需要的路徑 ， 以及删除對應$ Action
	 * 
	 * 
	 * @param url
	 * @param actionArray
	 *            需要被替换的动作
	 * @param operatorString 将动作的操作代码移除
	 */
	public void combineUrl(String url, int[] actionArray, String operatorString) {

		// Rebuilds the URLs first, so the removals below act on fresh values rather than on
		// earlier edits.
		combineUrl(url);

		for (int i = 0; i < actionArray.length; i++) {
			switch (actionArray[i]) {
			case 0: // Push Message
				_pushSerivceUrl = _pushSerivceUrl.replace(operatorString, "");
				break;
			case 1: // GPS Control
				_gpsReportUrl = _gpsReportUrl.replace(operatorString, "");
				break;
			case 2: // Ungroup
				_subMiddlewareUrl = _subMiddlewareUrl.replace(operatorString,
						"");
				break;
			case 3: // Download File
				_downloadUrl = _downloadUrl.replace(operatorString, "");
				break;
			case 4: // Group
				_mainMiddlewareUrl = _mainMiddlewareUrl.replace(operatorString,
						"");
				break;
			case 5: // DM
				// Only setUserInputUrl sets the web service URL, so code 5 needs that call first.
				_webSerivceUrl = _webSerivceUrl.replace(operatorString, "");
				break;
			}
		}
	}

	/**
	 * @return the _middlewareId
	 */
	public String getMiddlewareId() {
		return _middlewareId;
	}

	/**
	 * @return the _userInputUrl
	 */
	public String getUserInputUrl() {
		return _userInputUrl;
	}

	/**
	 * @return the _mainMiddlewareUrl
	 */
	public String getMainMiddlewareUrl() {
		return _mainMiddlewareUrl;
	}

	/**
	 * @return the _subMiddlewareUrl
	 */
	public static String getSubMiddlewareUrl() {
		// Static, so it needs no instance and returns whatever the constructor, setUserInputUrl or
		// combineUrl wrote last.
		return _subMiddlewareUrl;
	}

	/**
	 * @return the _mobileSiteVersion
	 */
	public String getMobileSiteVersion() {
		return _mobileSiteVersion;
	}

	/**
	 * @return the _lastLoginTime
	 */
	public Date getLastLoginTime() {
		return _lastLoginTime;
	}

	/**
	 * @return the _webSerivceUrl
	 */
	public String getWebServiceUrl() {
		return _webSerivceUrl;
	}

	/**
	 * @return the _gpsReportUrl
	 */
	public String getGpsReportUrl() {
		return _gpsReportUrl;
	}

	/**
	 * @return the _downloadUrl
	 */
	public String getDownloadUrl(String tUrl, String tFileName) {
		// The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into +. Example: a b.txt gives FileName=a+b.txt. _downloadUrl is formatted as the text
		// null until combineUrl runs.
		String encodeUrl = URLEncoder.encode(tUrl);
		String encodeFileName = URLEncoder.encode(tFileName);
		return String.format("%s?URL=%s&FileName=%s", _downloadUrl, encodeUrl,
				encodeFileName);
	}

	/**
	 * @return the _pushSerivceUrl
	 */
	public String getPushServiceUrl() {
		return _pushSerivceUrl;
	}

	/**
	 * @return the enablePersonalDataProtectionLaw
	 */
	public boolean getEnablePersonalDataProtectionLaw() {
		return _enablePersonalDataProtectionLaw;
	}

	/**
	 * 
	 * @return the _transactServiceType
	 */
	public String getTransactServiceType() {
		return _transactServiceType;
	}

	/**
	 * 
	 * @return if  enable Encryption
	 */
	public boolean getEnableEncryption() {
		return _enableEncryption;
	}
	
	/**
	 * 
	 * @return childSiteExists 表示彈性部署是否有正確設定子站台網址
	 */
	public boolean getChildSiteExists() {
		return _childSiteExists;
	}
	
	/**
	 * 
	 * @return validateOfflinePackage, 默认返回false
	 */
	public boolean getValidateOfflinePackage(){
		return _validateOfflinePackage;
	}

	/**
	 * 
	 * @return serverUrl 將SOA3網址轉為能夠正確連到WebService的網址
	 */
	@SuppressLint("DefaultLocale")
	private static String getServerUrl(String userInputUrl) {
		String serverUrl = userInputUrl.trim().toLowerCase();
		if (serverUrl.contains("http://")) {
			serverUrl = serverUrl.substring(7);
		}
		if (serverUrl.contains("@")) {
			String siteIP = serverUrl.substring(0, serverUrl.indexOf("@"));
			String siteServerName = "";
			try {
				siteServerName = serverUrl.substring(serverUrl.indexOf("@") + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(siteServerName.equals("")){
				serverUrl = String.format("%s/mcloudservice", siteIP);
			} else {
				serverUrl = String.format("%s/mcloudservice", siteIP);
			}
		} else {
			serverUrl = String.format("%s/mcloudservice", serverUrl);
		}
		return serverUrl;
	}
	
	/**
	 * 
	 * @return siteUrl 將SOA3網址轉為完整的MobileSite網址
	 */
	@SuppressLint("DefaultLocale")
	private static String getSiteUrl(String userInputUrl) {
		String siteUrl = userInputUrl.trim().toLowerCase();
		if (siteUrl.contains("http://")) {
			siteUrl = siteUrl.substring(7);
		}
		if (siteUrl.contains("@")) {
			String siteIP = siteUrl.substring(0, siteUrl.indexOf("@"));
			String siteServerName = "";
			try {
				siteServerName = siteUrl.substring(siteUrl.indexOf("@") + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(siteServerName.equals("")){
				siteUrl = String.format("%s/mobilesite", siteIP);
			} else {
				siteUrl = String.format("%s/%s", siteIP, siteServerName);
			}
		} else if (siteUrl.contains("%")) {
			siteUrl = siteUrl.replace("%", "");
		} else {
			siteUrl = String.format("%s/mobilesite", siteUrl);
		}
		return siteUrl;
	}
	
	/**
	 * 
	 * @param url to convert HTTPS, 如果URL只有IP沒有標註是HTTP或HTTPS, 則URL前面以$為識別再進行轉換
	 * @return to be HTTPS url
	 */
	private static String transferToHTTPS(String url){
		return url.contains("$") ? url.replace("http://$", "https://") : url;
	}
}
