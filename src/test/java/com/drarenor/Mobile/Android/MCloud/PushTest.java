package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.ServiceLocator;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Push: the token the login makes is registered with the site; a pushed message opens the program it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	private final SiteCopy gSite;

	public PushTest() throws Exception
	{
		// A new process: no push receiver of an earlier test, which keeps the push service address of its site.
		ServiceLocator.GetInstace().ShutdownServices();
		gSite = new SiteCopy();
	}

	@After
	public void stopSite()
	{
		gSite.Stop();
		// The process ends: a later test's launcher icon must not find the app still in front.
		Utility.IsAppOnForeground = false;
	}

	@Test
	public void loginRegistersTheTokenWithTheSite() throws Exception
	{
		Host tHost = gSite.Login(false);
		// The menu registers the token on its own thread.
		for (int i = 0; i < 40 && !gSite.File("records/PushDevices.txt").contains("|demo|"); i++)
			tHost.settle(500);
		String tToken = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID");
		assertTrue(tToken, !tToken.isEmpty());
		assertTrue(gSite.File("records/PushDevices.txt"), gSite.File("records/PushDevices.txt").contains(tToken + "||T001|demo|android|"));
		assertEquals("Push registration with MCloud succeeded.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notificationOfAPushOpensItsProgram() throws Exception
	{
		Host tHost = gSite.Login(false);
		Phone tPhone = new Phone(tHost);
		tPhone.push("New-order", "MM_PT=DEMO\u251cMM_PID=ORD01");
		tPhone.notification(1);
		for (int i = 0; i < 40 && !tHost.show().contains("\"New order\""); i++)
			tHost.settle(500);
		assertEquals(tHost.show(), "Render", tHost.current().getClass().getSimpleName());
		assertTrue(tHost.show(), tHost.show().contains("DrareNorProgramTitle#0 TextView \"New order\""));
	}

	/** An ad push opens its page; that page may hand the app a login, a page it links to on another host may not. */
	@Test
	public void adPageBridgeTakesTheLoginFromThePushedPageOnly() throws Exception
	{
		Host tHost = gSite.Login(false);
		Phone tPhone = new Phone(tHost);
		tPhone.push("Offer", "MMACTION=Ad\u251cMMURL=http://127.0.0.1:1/pages/offer.html");
		tPhone.notification(1);
		assertEquals(tHost.show(), "DrareNorWebViewActivity", tHost.current().getClass().getSimpleName());
		String tServer = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "MiddlewareUrl");
		String tLogin = "MCLOGIN,\"{'loginid':'demo','pwd':'demo123','lang':'enUS','server':'other.example:1'}\"";
		android.webkit.WebView tPage = Phone.webView(tHost.current().getWindow().getDecorView());
		// The phone starts each page it loads: a link to another host, then back on the pushed page.
		org.robolectric.Shadows.shadowOf(tPage).getWebViewClient().onPageStarted(tPage, "http://localhost:1/elsewhere.html", null);
		tPhone.js("mcloud.gotoPageWithParams", tLogin);
		assertEquals(tServer, ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "MiddlewareUrl"));
		assertEquals(tHost.show(), "DrareNorWebViewActivity", tHost.current().getClass().getSimpleName());
		org.robolectric.Shadows.shadowOf(tPage).getWebViewClient().onPageStarted(tPage, "http://127.0.0.1:1/pages/offer.html", null);
		tPhone.js("mcloud.gotoPageWithParams", tLogin);
		assertEquals("other.example:1", ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "MiddlewareUrl"));
	}
}
