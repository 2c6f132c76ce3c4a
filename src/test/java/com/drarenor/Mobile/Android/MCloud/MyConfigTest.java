package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A program's own settings (its Config area): a changed value reloads the form, the site answers with it, and it is kept over a log out. */
@RunWith(RobolectricTestRunner.class)
public class MyConfigTest extends SiteCase
{
	@Test
	public void changedSettingReloadsTheForm() throws Exception
	{
		start(18926);
		logIn("demo", "demo123");
		gHost.click("Overview");
		until("\"Overview of North\"");
		assertTrue(gHost.show(), gHost.show().contains("\"Overview of North\""));
		gHost.click("Setting");
		assertScreen("MyConfig");
		gHost.type("Region", "South");
		gHost.back();
		until("\"Overview of South\"");
		assertScreen("Render");
		assertTrue(gHost.show(), gHost.show().contains("\"Overview of South\""));

		// Log out backs the setting up, the next login restores it; it outlives leaving the app.
		gHost.back();
		gHost.click("Log out");
		gHost.click("OK");
		gHost.relaunch();
		logIn("demo", "demo123");
		gHost.back();
		gHost.click("OK");
		gHost.relaunch();
		until("\"Log out\"");
		gHost.click("Overview");
		until("\"Overview of South\"");
		assertTrue(gHost.show(), gHost.show().contains("\"Overview of South\""));
	}
}
