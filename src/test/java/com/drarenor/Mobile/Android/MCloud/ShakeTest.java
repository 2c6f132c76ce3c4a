package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Web notes page (DEMO/HYB01) listens to the phone's shakes through the sensor service. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest
{
	private static final String SENSOR = "__drarenor_mobile_sensorScriptService.";
	private static final String STATE = "javascript:__drarenor_mobile_sensorService_shakeStateChange(";

	private SiteCopy gSite;

	@After
	public void stop()
	{
		if (gSite != null)
			gSite.Stop();
	}

	/** While the page has the shake sensor open, each shake turns the shaking state and the page is told; once closed, shakes reach it no more. */
	@Test
	public void shakeReachesThePage() throws Exception
	{
		gSite = new SiteCopy();
		Host tHost = gSite.Login(false);
		Phone tPhone = new Phone(tHost);
		tHost.click("Web notes");
		WebView tPage = (WebView) ((ViewGroup) RenderTest.control(tHost, "hyNotes")).getChildAt(0);

		assertEquals("RESULT:", tPhone.call(SENSOR + "onOpenShakeSensorCalled", new Object[0]));
		tPhone.shake();
		assertEquals(STATE + "true);", shadowOf(tPage).getLastLoadedUrl());
		assertEquals("RESULT:", tPhone.call(SENSOR + "onCloseShakeSensorCalled", new Object[0]));
		tPhone.shake();
		assertEquals(STATE + "true);", shadowOf(tPage).getLastLoadedUrl());
		tPhone.call(SENSOR + "onOpenShakeSensorCalled", new Object[0]);
		tPhone.shake();
		assertEquals(STATE + "false);", shadowOf(tPage).getLastLoadedUrl());
	}
}
