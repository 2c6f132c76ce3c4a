package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarenor.Mobile.Android.Accesses.SiteEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A form recreated after the system dropped the app finds its user, language and site again and saves through the site's transport. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest extends SiteCase
{
	@Test
	public void formRecreatedAfterKillSaves() throws Exception
	{
		start(18927, "Options=Transact=1");
		logIn("demo", "demo123");
		gHost.click("Customers");
		until("txtCustomerID");
		gHost.kill();
		assertScreen("Render");
		assertEquals("Thrift", SiteEnvironment.TransactType);
		gHost.type("txtCustomerID", "C003");
		gHost.type("txtName", "Corner Books");
		gHost.click("Save");
		assertEquals("Customer C003 saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(data("records/Customers.txt"), data("records/Customers.txt").contains("C003|Corner Books|"));
		gHost.back();
		assertTrue(gHost.show(), gHost.show().contains("CUST01#0#1 TextView \"Customers\""));
	}
}
