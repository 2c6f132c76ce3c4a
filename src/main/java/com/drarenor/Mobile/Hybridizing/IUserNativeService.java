/*
 * Native side that exposes user and app context as strings: product, company, login ID, program
 * ID, language type, app type, app version and push token. It also gives a string-to-string user
 * mapping.
 */
package com.drarenor.Mobile.Hybridizing;

import java.util.HashMap;

public abstract interface IUserNativeService extends INativeService {
	public abstract String getProduct();
	
	public abstract String getCompany();
	
	public abstract String getLoginId();
		
	public abstract String getProgramId();
	
	public abstract String getLanguageType();
	
	public abstract String getAppType();
	
	public abstract String getAppVersion();
	
	public abstract String getAppPushToken();
	
	public abstract HashMap<String, String> getUserMapping();
}
