package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import site.SiteServer;

/** Login on-line against the site replacement (stubs/server) with its shipped data. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	private HttpServer gSite;
	private Host gHost;

	@Before
	public void startSiteAndApp() throws Exception
	{
		gSite = SiteServer.Start(0, new File("stubs/server/data"));
		gHost = new Host();
		gHost.launch();
	}

	@After
	public void stopSite()
	{
		gSite.stop(0);
	}

	private String logIn(String pUser, String pPassword) throws Exception
	{
		gHost.type("txtShowName", pUser);
		gHost.type("txtShowPwd", pPassword);
		gHost.type("txtServer", "localhost:" + gSite.getAddress().getPort());
		gHost.click("btnLogin");
		gHost.settle(30000);
		return gHost.show();
	}

	@Test
	public void userAndPasswordOpenTheMenuOfThatUsersPrograms() throws Exception
	{
		String tScreen = logIn("sales", "sales123");
		assertEquals(tScreen, "AppMenu", gHost.current().getClass().getSimpleName());
		assertTrue(tScreen, tScreen.contains("\"Customers\"") && tScreen.contains("\"Orders\""));
		assertFalse(tScreen, tScreen.contains("\"Notices\""));
	}

	@Test
	public void wrongPasswordStaysOnLoginWithTheMessage() throws Exception
	{
		String tScreen = logIn("sales", "wrong");
		assertEquals(tScreen, "Login", gHost.current().getClass().getSimpleName());
		assertTrue(tScreen, tScreen.contains(RuntimeEnvironment.getApplication().getString(R.string.msgUsernameOrpasswordIsIncorrect)));
	}
}
