package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user of a CRM company picks it after login; Reload asks the site for the list, leaving keeps the choice there. */
@RunWith(RobolectricTestRunner.class)
public class CompanySettingTest extends SiteCase
{
	@Test
	public void companyChosenReloadedAndKept() throws Exception
	{
		start(18925);
		logIn("erp", "erp123");
		until("\"Reload\"");
		assertScreen("CompanySetting");
		gHost.click("Reload");
		gHost.choose("CRM", 1);
		assertTrue(gHost.show(), gHost.show().contains("Spinner \"South Trading\""));
		gHost.back();
		assertScreen("AppMenu");
		assertTrue(data("records/CompanySettings.txt"), data("records/CompanySettings.txt").contains("erp|S01"));
	}
}
