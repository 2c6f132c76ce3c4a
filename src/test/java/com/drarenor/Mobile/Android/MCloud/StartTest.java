package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherIconLeadsThroughTheLoadingPageToLogin() throws Exception
	{
		Host tHost = new Host();
		tHost.launch();
		assertEquals("Login", tHost.current().getClass().getSimpleName());
		String tScreen = tHost.show();
		for (String tField : new String[] { "txtShowName", "txtShowPwd", "txtServer", "btnLogin", "spLanguage" })
		{
			assertTrue(tField + " in\n" + tScreen, tScreen.contains(tField));
		}
		tHost.type("txtShowName", "alice");
		assertTrue(tHost.show().contains("txtShowName EditText \"alice\""));
	}
}
