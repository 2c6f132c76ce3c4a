/*
 * Answers native requests for app and user details. getAppVersion reads the installed package's
 * version name from the platform PackageManager. Every other getter casts the activity given at
 * construction to IUserServiceProvider and returns that provider's value unchanged, so the
 * activity must implement that interface.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.IUserNativeService;

import java.util.HashMap;

public final class UserNativeService implements IUserNativeService
{
	public UserNativeService(WebView browser, Activity activity)
	{
		if(browser == null)
			throw new IllegalArgumentException();
		if(activity == null)
			throw new IllegalArgumentException();

		_browser = browser;
		_activity = activity;
	}

	public void dispose()
	{

	}

	@Override
	public String getAppType()
	{
		// Each getter repeats this cast on every call. The constructor never checks the interface,
		// so an activity without IUserServiceProvider fails at the first such getter with a
		// ClassCastException.
		IUserServiceProvider userServiceProvider = (IUserServiceProvider)_activity;
		if(userServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IUserServiceProvider");

		return userServiceProvider.getAppType();
	}

	@Override
	public String getAppVersion()
	{
		// Starts as an empty string so that a package the PackageManager cannot find yields an
		// empty version rather than an exception.
		String versionName = "";
		try{
			// Flags 0 request no extra package details, since only versionName is read.
			versionName = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0).versionName;
		}
		catch(PackageManager.NameNotFoundException ex){}
		return versionName;
	}

	@Override
	public String getAppPushToken()
	{
		IUserServiceProvider userServiceProvider = (IUserServiceProvider)_activity;
		if(userServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IUserServiceProvider");

		return userServiceProvider.getAppPushToken();
	}

	public String getLanguageType()
	{
		IUserServiceProvider userServiceProvider = (IUserServiceProvider)_activity;
		if(userServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IUserServiceProvider");

		return userServiceProvider.getLanguageType();
	}

	public String getLoginId()
	{
		IUserServiceProvider userServiceProvider = (IUserServiceProvider)_activity;
		if(userServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IUserServiceProvider");

		return userServiceProvider.getLoginId();
	}

	public String getCompany()
	{
		IUserServiceProvider userServiceProvider = (IUserServiceProvider)_activity;
		if(userServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IUserServiceProvider");

		return userServiceProvider.getCompany();
	}

	public String getProduct()
	{
		IUserServiceProvider userServiceProvider = (IUserServiceProvider)_activity;
		if(userServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IUserServiceProvider");

		return userServiceProvider.getProduct();
	}

	public String getProgramId()
	{
		IUserServiceProvider userServiceProvider = (IUserServiceProvider)_activity;
		if(userServiceProvider == null)
			throw new IllegalArgumentException("activity must be an IUserServiceProvider");

		return userServiceProvider.getProgramId();
	}
	
	/**
	 * Returns the provider's map as it is; JSON conversion is done by UserScriptService, not here.
	 */
	public HashMap<String, String> getUserMapping()
	{
		IUserServiceProvider userServiceProvider = (IUserServiceProvider)_activity;
		if(userServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IUserServiceProvider");

		return userServiceProvider.getUserMapping();
	}

	private WebView _browser = null;
	private Context _activity = null;
}
