package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Personal-data masking: a program's PPDataMask names a PersonalMask rule for a grid column. */
@RunWith(RobolectricTestRunner.class)
public class PersonalMaskTest
{
	private final SiteCopy gSite;

	public PersonalMaskTest() throws Exception
	{
		gSite = new SiteCopy();
	}

	@After
	public void stopSite()
	{
		gSite.Stop();
	}

	/** Overview's customer grid shows the phone numbers with their last four characters masked. */
	@Test
	public void maskedColumn() throws Exception
	{
		Host tHost = gSite.Login(false);
		RenderTest.press(tHost, tHost.find("Overview"));
		// The form builds on a thread of its own; a loaded machine takes a while.
		for (int i = 0; i < 30 && !tHost.show().contains("Acme Trading"); i++)
			tHost.settle(1000);
		String tScreen = tHost.show();
		assertTrue(tScreen, tScreen.contains("Button \"02-2345-****\"") && tScreen.contains("Button \"Acme Trading\"") && !tScreen.contains("6789"));
	}
}
