/*
 * Builds the hybrid context for a menu page. It checks both arguments, pairs a MenuNativeService
 * and a MenuScriptService into one MenuService, and passes that one-entry service list to
 * DefaultHybridContext together with the browser and activity.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.HybridContext;
import com.drarenor.Mobile.Hybridizing.HybridService;
import com.drarenor.Mobile.Hybridizing.MenuService;

import java.util.ArrayList;

public class MenuHybridContextFactory
{
	public static HybridContext Create(WebView browser, Activity activity)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (activity == null)
			throw new IllegalArgumentException();
		
		ArrayList<HybridService> serviceList = new ArrayList<HybridService>();
		// Both halves get the same browser and activity, so the script half registers its
		// JavaScript interface on the very WebView the context wraps.
		serviceList.add(new MenuService(new MenuNativeService(browser, activity), new MenuScriptService(browser, activity)));

		HybridContext hybridContext = new DefaultHybridContext(browser, activity, serviceList);
		return hybridContext;
	}
}
