package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without a network a user who logged in on-line before logs in off-line; back on-line, Settings takes him on-line again. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest extends SiteCase
{
	@Test
	public void offLineLoginThenBackOnLine() throws Exception
	{
		start(18921);
		logIn("demo", "demo123");
		gHost.click("Log out");
		gHost.click("OK");
		gHost.network(false);
		gHost.relaunch();

		logIn("demo", "wrong");
		assertScreen("Login");
		assertTrue(gHost.show(), gHost.show().contains("The server does not exist."));
		gHost.back();
		logIn("demo", "demo123");
		assertScreen("AppMenu");
		gHost.menu(0);
		assertTrue(gHost.show(), gHost.show().contains("MainListView#0#1 TextView \"Offline\""));

		gHost.network(true);
		gHost.click("Login mode");
		gHost.click("Online");
		until("MainListView#0#1 TextView \"Online\"");
		assertTrue(gHost.show(), gHost.show().contains("MainListView#0#1 TextView \"Online\""));
	}
}
