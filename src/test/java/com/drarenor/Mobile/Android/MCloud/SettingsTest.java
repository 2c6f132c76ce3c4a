package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings shows the rows the site's AppMenuSetting gives the user; GPS settings are kept on leaving, the menu style applies. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SiteCase
{
	@Test
	public void rowsFromTheSiteAndTheirSettingsKept() throws Exception
	{
		start(18924);
		logIn("sales", "sales123");
		gHost.menu(0);
		until("\"Change password\"");
		String tRows = gHost.show();
		for (String tRow : new String[] { "\"GPS report\"", "\"Phone monitoring\"", "\"Change password\"", "\"Push notifications\"" })
			assertTrue(tRow + " in " + tRows, tRows.contains(tRow));

		gHost.click("GPS report");
		gHost.click("GPSSettingPanel#0#0#0#1");
		gHost.choose("GPSSettingPanel#1#0#0#1", 3);
		gHost.back();
		gHost.click("GPS report");
		String tGps = gHost.show();
		assertTrue(tGps, tGps.contains("CheckBox \"Yes [x]\"") && tGps.contains("Spinner \"15m\""));
		gHost.back();

		gHost.click("Phone monitoring");
		gHost.click("Off");
		gHost.click("Menu style");
		gHost.click("List");
		String tChosen = gHost.show();
		assertTrue(tChosen, tChosen.contains("MainListView#4#1 TextView \"Off\"") && tChosen.contains("MainListView#5#1 TextView \"List\""));
		gHost.back();
		assertScreen("AppMenu");
		assertTrue(gHost.show(), gHost.show().contains("DragLongClickListView"));
		gHost.menu(0);
		until("\"Change password\"");
		assertTrue(gHost.show(), gHost.show().contains("MainListView#4#1 TextView \"Off\""));
	}
}
