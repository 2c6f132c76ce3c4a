package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import site.SiteServer;

/** Form events declared in the shipped layouts (PLAN01, ROUTE01), run against a copy of the site's data. */
@RunWith(RobolectricTestRunner.class)
public class FormEventsTest extends SiteCase
{
	/** Starts the site on a copy of stubs/server/data (pSetting added to its settings), logs in as demo and opens pProgram. */
	private Host open(String pSetting, String pProgram) throws Exception
	{
		gData = SiteCase.copyData();
		Files.write(gData.resolve("settings.properties"), ("\n" + pSetting + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		gSite = SiteServer.Start(0, gData.toFile());
		Host tHost = new Host();
		tHost.launch();
		tHost.type("txtShowName", "demo");
		tHost.type("txtShowPwd", "demo123");
		tHost.type("txtServer", "localhost:" + gSite.getAddress().getPort());
		tHost.click("btnLogin");
		until(tHost, "TextView \"" + pProgram + "\"");
		tHost.click(pProgram);
		until(tHost, "DrareNorTabbar");
		return tHost;
	}

	/** Lets time pass until the screen shows pText (a reply of the site is applied). */
	private static String until(Host pHost, String pText) throws Exception
	{
		for (int i = 0; i < 30 && !pHost.show().contains(pText); i++)
			pHost.settle(500);
		assertTrue(pHost.show(), pHost.show().contains(pText));
		return pHost.show();
	}

	/**
	 * Visit plan: the customer chosen in the OpenWin_Common list runs its OnBlur service, Clear its
	 * OnClear; the date set in its FormatDateType runs the date's OnBlur; the combo box posts back;
	 * Save's digiwincmd status goes back to the menu, which shows the reply's message.
	 */
	@Test
	public void visitPlanEvents() throws Exception
	{
		Host tHost = open("", "Visit plan");
		tHost.touch("txtCustomerID#0#0#1");
		tHost.click("Blue Harbour Cafe");
		until(tHost, "lblName#0 TextView \"Blue Harbour Cafe\"");
		assertEquals("Visit Blue Harbour Cafe, phone 04-2233-4455.", ShadowToast.getTextOfLatestToast());
		tHost.click("txtCustomerID#0#0#2");
		until(tHost, "No customer chosen.");
		assertTrue(tHost.show(), !tHost.show().contains("lblName#0"));

		tHost.touch("txtCustomerID#0#0#1");
		tHost.click("Acme Trading");
		until(tHost, "lblName#0 TextView \"Acme Trading\"");
		tHost.touch("txtVisitDate#0#0#1");
		LocalDate tToday = LocalDate.now();
		tHost.type("YearOriginal#1", "" + tToday.getYear());
		tHost.type("MonthOriginal#1", "" + tToday.getMonthValue());
		tHost.type("DayOriginal#1", "" + tToday.getDayOfMonth());
		tHost.click("Set");
		String tScreen = until(tHost, "lblAppointment#0 TextView \"Acme Trading\"");
		assertTrue(tScreen, tScreen.contains("txtVisitDate#0#0#1 EditText \"" + tToday.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + "\"") && tScreen.contains("toast: Already booked: Acme Trading 0930-1030."));
		tHost.choose("ddlItem", 2);
		until(tHost, "lblPrice#0 TextView \"90\"");
		assertEquals("Cheesecake costs 90.", ShadowToast.getTextOfLatestToast());

		tHost.click("Save");
		until(tHost, "message TextView \"Plan PL001 saved: C001 on " + tToday.format(DateTimeFormatter.BASIC_ISO_DATE) + ".\"");
		assertEquals("AppMenu", tHost.current().getClass().getSimpleName());
		assertTrue(new String(Files.readAllBytes(gData.resolve("records/Plans.txt")), StandardCharsets.UTF_8).contains("PL001|C001|" + tToday.format(DateTimeFormatter.BASIC_ISO_DATE) + "|A03"));
	}

	/** Route: Order's callwork status opens the order form with the customer; back from the customer called by Edit customer refreshes the list (IsCallBackRefresh). */
	@Test
	public void routeCallWork() throws Exception
	{
		Host tHost = open("", "Route");
		tHost.type("txtCustomerID", "C002");
		tHost.click("Order");
		String tScreen = until(tHost, "TextView \"New order\"");
		assertTrue(tScreen, tScreen.contains("txtCustomerID#0#0#1 EditText \"C002\"") && tScreen.contains("toast: New order for Blue Harbour Cafe."));
		tHost.back();
		until(tHost, "Edit customer");

		tHost.click("Edit customer");
		until(tHost, "txtName#0#0#1 EditText \"Blue Harbour Cafe\"");
		tHost.type("txtName", "Blue Harbour Coffee");
		tHost.click("Save");
		until(tHost, "Customer C002 saved.");
		tHost.back();
		tScreen = until(tHost, "Button \"Blue Harbour Coffee\"");
		assertTrue(tScreen, tScreen.contains("TextView \"Route\""));
	}

	/** Thrift: Visit's reply carries a PadViewCommand that calls work, and the visit form opens with the customer; the shipped visit's HHmm time shows. */
	@Test
	public void padViewCommandInThriftReply() throws Exception
	{
		Host tHost = open("Options=Transact=1", "Route");
		tHost.type("txtCustomerID", "C001");
		tHost.click("Visit");
		String tScreen = until(tHost, "txtVisitNo");
		assertTrue(tScreen, tScreen.contains("txtCustomerID#0#0#1 EditText \"C001\"") && tScreen.contains("toast: New visit to Acme Trading."));
		assertEquals("Thrift", com.drarenor.Mobile.Android.Accesses.SiteEnvironment.TransactType);

		tHost.type("txtVisitNo", "V0001");
		tHost.click("Find");
		until(tHost, "Spinner \"09:30\"");
	}
}
