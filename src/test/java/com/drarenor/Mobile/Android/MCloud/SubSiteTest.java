package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertTrue;

import com.drarenor.Mobile.Identity.CurrentMiddleware;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A site with child sites lists them after login (GetSubMobileSite), and the back key's Cancel keeps the list; the one picked serves the menu's programs. */
@RunWith(RobolectricTestRunner.class)
public class SubSiteTest extends SiteCase
{
	@Test
	public void pickedSubSiteServesThePrograms() throws Exception
	{
		start(18923, "ChildSites=1");
		logIn("demo", "demo123");
		until("North branch");
		assertScreen("SelectSubSiteActivity");
		String tList = gHost.show();
		assertTrue(tList, tList.contains("\"Main site\"") && tList.contains("\"North branch\"") && tList.contains("\"South branch\""));
		gHost.back();
		gHost.click("Cancel");
		assertScreen("SelectSubSiteActivity");

		gHost.click("North branch");
		assertScreen("AppMenu");
		assertTrue(CurrentMiddleware.getSubMiddlewareUrl(), CurrentMiddleware.getSubMiddlewareUrl().endsWith(server() + "/north/Utility/MobileUtility.aspx"));
		gHost.click("Customers");
		until("txtCustomerID");
		assertScreen("Render");
		assertTrue(gHost.show(), gHost.show().contains("txtCustomerID"));
	}
}
