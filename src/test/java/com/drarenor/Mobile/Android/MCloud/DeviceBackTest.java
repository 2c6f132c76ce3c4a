package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key on a hybrid form whose page has gone on to another page (Web notes, DEMO/HYB01, then its help). */
@RunWith(RobolectricTestRunner.class)
public class DeviceBackTest
{
	private SiteCopy gSite;

	@After
	public void stop()
	{
		if (gSite != null)
			gSite.Stop();
	}

	/** The app asks the page first: a page that takes the key keeps the form; one that does not lets the app go back. */
	@Test
	public void backKeyAsksThePage() throws Exception
	{
		gSite = new SiteCopy();
		Host tHost = gSite.Login(false);
		Phone tPhone = new Phone(tHost);
		tHost.click("Web notes");
		WebView tPage = (WebView) ((ViewGroup) RenderTest.control(tHost, "hyNotes")).getChildAt(0);
		tPhone.link("help.html");
		assertEquals(shadowOf(tPage).getLastLoadedUrl(), "help.html", shadowOf(tPage).getLastLoadedUrl().replaceAll(".*/", ""));

		tHost.back();
		assertEquals("javascript:__drarenor_mobile_navigationService_deviceBackAsync()", shadowOf(tPage).getLastLoadedUrl());
		tPhone.call("__drarenor_mobile_navigationScriptService.deviceBackSucceeded", true);
		assertEquals("Render", tHost.current().getClass().getSimpleName());

		tHost.back();
		tPhone.call("__drarenor_mobile_navigationScriptService.deviceBackSucceeded", false);
		assertEquals("AppMenu", tHost.current().getClass().getSimpleName());
	}
}
