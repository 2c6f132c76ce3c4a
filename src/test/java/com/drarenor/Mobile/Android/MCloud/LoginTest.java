package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login on-line against the site replacement (stubs/server) on a copy of its shipped data. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SiteCase
{
	@Before
	public void startSiteAndApp() throws Exception
	{
		start(0);
	}

	private String logInAndShow(String pUser, String pPassword) throws Exception
	{
		logIn(pUser, pPassword);
		gHost.settle(30000);
		return gHost.show();
	}

	@Test
	public void userAndPasswordOpenTheMenuOfThatUsersPrograms() throws Exception
	{
		String tScreen = logInAndShow("sales", "sales123");
		assertEquals(tScreen, "AppMenu", gHost.current().getClass().getSimpleName());
		assertTrue(tScreen, tScreen.contains("\"Customers\"") && tScreen.contains("\"Orders\""));
		assertFalse(tScreen, tScreen.contains("\"Notices\""));
		// The serial reads "unknown" here, as on current phones: the id kept is this device's own, not the one every such device derives.
		String tDeviceId = com.drarenor.Mobile.Configuration.ConfigurationContext.getCurrent().getConfig(com.drarenor.Mobile.Configuration.Scope.SystemPersistence, com.drarenor.Mobile.Configuration.Category.System, "DeviceId");
		assertFalse(tDeviceId, tDeviceId.isEmpty() || tDeviceId.equals(java.util.UUID.nameUUIDFromBytes(java.security.MessageDigest.getInstance("MD5").digest(android.os.Build.SERIAL.getBytes())).toString()));
	}

	/** Settings, Change password: the site gets the new password whole, & and all. */
	@Test
	public void changePasswordHandsTheSiteTheWholeNewPassword() throws Exception
	{
		logInAndShow("sales", "sales123");
		gHost.menu(0);
		gHost.click("Change password");
		gHost.type("content#0#4#3#0", "sales123");
		gHost.type("content#0#4#6#0", "new&pw1");
		gHost.type("content#0#4#9#0", "new&pw1");
		gHost.click("Save");
		gHost.settle(5000);
		assertTrue(gHost.show(), gHost.show().contains("\"The password has been changed.\""));
		String tAccounts = new String(java.nio.file.Files.readAllBytes(gData.resolve("accounts.txt")), "UTF-8");
		assertTrue(tAccounts, tAccounts.contains("T001|sales|new&pw1|"));
	}

	/** Each empty field has its own message, all of them at once. */
	@Test
	public void emptyFieldsAskForEachOne() throws Exception
	{
		gHost.click("btnLogin");
		String tScreen = gHost.show();
		assertEquals(tScreen, "Login", gHost.current().getClass().getSimpleName());
		assertTrue(tScreen, tScreen.contains("message TextView \"Please enter the user ID. \\nPlease enter the password. \\nPlease enter the server. \""));
	}

	@Test
	public void wrongPasswordStaysOnLoginWithTheMessage() throws Exception
	{
		String tScreen = logInAndShow("sales", "wrong");
		assertEquals(tScreen, "Login", gHost.current().getClass().getSimpleName());
		assertTrue(tScreen, tScreen.contains(RuntimeEnvironment.getApplication().getString(R.string.msgUsernameOrpasswordIsIncorrect)));
	}

	/** A site that cannot be reached after the retries is an error of the server, not a wrong password. */
	@Test
	public void unreachableSiteStaysOnLoginWithTheServerError() throws Exception
	{
		gHost.type("txtShowName", "sales");
		gHost.type("txtShowPwd", "sales123");
		gHost.type("txtServer", "localhost:1");
		gHost.click("btnLogin");
		until("");
		gHost.settle(30000);
		String tScreen = gHost.show();
		assertEquals(tScreen, "Login", gHost.current().getClass().getSimpleName());
		assertTrue(tScreen, tScreen.contains(RuntimeEnvironment.getApplication().getString(R.string.msgError900)));
	}
}
