package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.drarenor.Mobile.Hybridizing.Accesses.MenuScriptService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Thrift login hands out the resource package: the menu becomes its Menu.html, whose script lists and opens the
 * programs, and the next start shows its Login.html, whose script logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridLoginTest extends SiteCase
{
	@Test
	public void resourcePackageGivesHybridMenuAndLogin() throws Exception
	{
		start(18922, "Options=Transact=1", "ResourcePackage=resource");
		Phone tPhone = new Phone(gHost);
		logIn("demo", "demo123");
		assertScreen("AppMenu");
		MenuScriptService tMenu = (MenuScriptService) shadowOf(Phone.webView(gHost.current().getWindow().getDecorView())).getJavascriptInterface("__drarenor_mobile_menuScriptService");
		String tPrograms = tMenu.onGetAllProgramCalled();
		assertTrue(tPrograms, tPrograms.startsWith("RESULT:[") && tPrograms.contains("\"programId\":\"CUST01\",\"programName\":\"Customers\""));
		tPhone.js("__drarenor_mobile_menuScriptService.onGoProgramCalled", "DEMO,CUST01");
		until("txtCustomerID");
		assertScreen("Render");
		gHost.back();
		tPhone.js("__drarenor_mobile_menuScriptService.onLogoutCalled", "");

		gHost.relaunch();
		assertScreen("Login");
		assertTrue(gHost.show(), gHost.show().contains("/resource/Login.html"));
		tPhone.js("__drarenor_mobile_loginScriptService.onLoginAsyncCalled", "demo,wrong,Lang02," + server());
		until("message TextView");
		assertTrue(gHost.show(), gHost.show().contains("The user ID or password is incorrect."));
		gHost.back();
		tPhone.js("__drarenor_mobile_loginScriptService.onLoginAsyncCalled", "demo,demo123,Lang02," + server());
		until("");
		assertScreen("AppMenu");
	}
}
