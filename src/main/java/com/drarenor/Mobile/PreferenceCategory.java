/*
 * Names SharedPreferences files; ConfigurationManager freezes its config into CONFIGSETTING.
 */
package com.drarenor.Mobile;

public class PreferenceCategory {
	public static final String CONFIGSETTING = "ConfigSetting";
	public static final String USERSETTING = "USERSETTING";
}
