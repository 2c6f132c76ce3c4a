package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.drarenor.Mobile.Android.MCloud.Activities.WebViewPage;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.java.Security.CloudCryptor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in automatically: after a password change, leaving the app and starting it again opens the menu with nothing typed. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends SiteCase
{
	@Test
	public void changedPasswordLogsInAutomaticallyAndOnLine() throws Exception
	{
		start(18920);
		logIn("sales", "sales123");
		gHost.menu(0);
		until("\"Change password\"");
		gHost.click("Change password");
		gHost.type("content#0#4#3#0", "sales123");
		gHost.type("content#0#4#6#0", "sales456");
		gHost.type("content#0#4#9#0", "sales456");
		gHost.click("Save");
		assertTrue(gHost.show(), gHost.show().contains("The password has been changed."));
		assertTrue(data("accounts.txt").contains("T001|sales|sales456|"));

		gHost.back();
		gHost.back();
		gHost.back();
		assertTrue(gHost.show(), gHost.show().contains("Leave the app?"));
		assertScreen("AppMenu");
		gHost.click("OK");
		assertScreen("(none)");
		gHost.relaunch();
		until("\"Log out\"");
		assertScreen("AppMenu");

		gHost.click("Log out");
		gHost.click("OK");
		gHost.relaunch();
		logIn("sales", "sales456");
		assertScreen("AppMenu");
	}

	/** The site's password page (WebViewPage) hands the changed password to the app through its bridge: the app keeps it and closes the page. */
	@Test
	public void passwordPageHandsTheNewPasswordToTheApp() throws Exception
	{
		start(0);
		logIn("sales", "sales123");
		gHost.current().startActivity(new Intent(gHost.current(), WebViewPage.class));
		gHost.settle(3000);
		assertScreen("WebViewPage");
		String tNew = CloudCryptor.encrypt("sales456");
		new Phone(gHost).call("Android.ChangeParameters", CloudCryptor.encrypt("K=DIGIWINPWDCHANGE&TID=T001&UID=sales&NPWD=" + tNew));
		assertEquals(tNew, ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "Password"));
		assertScreen("AppMenu");
	}
}
