/*
 * Contract for a host that reports the user's company, product, login ID, language, program ID,
 * user mapping table, push token and app type.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import java.util.HashMap;

public interface IUserServiceProvider
{
	public String getCompany();
	public String getProduct();
	public String getLoginId();
	public String getLanguageType();
	public String getProgramId();
	public HashMap<String, String> getUserMapping();
	public String getAppPushToken();
	public String getAppType();
}
