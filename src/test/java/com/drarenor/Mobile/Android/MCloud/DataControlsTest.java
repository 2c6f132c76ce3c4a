package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The data controls: each shows the site's rows, changes them and sends its data to the site, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class DataControlsTest extends SiteCase
{
	/** Documents: the grid's Load more appends page 2, the repeater's page spinner shows page 2 alone. */
	@Test
	public void gridAndRepeaterPages() throws Exception
	{
		Host tHost = open("Documents");
		String tScreen = tHost.show();
		assertTrue(tScreen, tScreen.contains("Button \"Newsletter October\"") && !tScreen.contains("Button \"Newsletter November\""));
		tHost.click("Load more");
		tScreen = tHost.show();
		assertTrue(tScreen, tScreen.contains("Button \"Newsletter January\"") && tScreen.contains("Button \"Newsletter December\"") && count(tScreen, "Newsletter March") == 1);
		tHost.choose("rptDocs#2#1#1", 1);
		tScreen = tHost.show();
		assertTrue(tScreen, tScreen.contains("Button \"newsletter-12.txt\"") && !tScreen.contains("Button \"newsletter-01.txt\"") && tScreen.contains("Spinner \"2\""));
	}

	/** A Documents row downloads its file and posts a notification whose tap opens it; an Overview row calls work: Customers opens with that customer. */
	@Test
	public void rowClickDownloadsOrCallsWork() throws Exception
	{
		Host tHost = open("Documents");
		tHost.click("Newsletter March");
		NotificationManager tNotices = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		assertEquals(1, tNotices.getActiveNotifications().length);
		Intent tOpens = Shadows.shadowOf(tNotices.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tOpens.getAction());
		assertTrue(new String(Files.readAllBytes(new File(tOpens.getData().getPath()).toPath()), StandardCharsets.UTF_8).startsWith("Newsletter, March"));
		new Phone(tHost).notification(1);
		assertEquals(0, tNotices.getActiveNotifications().length);
		tHost.back();

		tHost.click("Overview");
		tHost.settle(8000);
		tHost.click("Blue Harbour Cafe");
		String tScreen = tHost.show();
		assertTrue(tScreen, tScreen.contains("TextView \"Customers\"") && tScreen.contains("EditText \"04-2233-4455\""));
	}

	/** Overview's tree button opens the tree with the site's catalog; a tap on a branch folds it. */
	@Test
	public void treeShowsItsRows() throws Exception
	{
		Host tHost = open("Overview");
		tHost.click("View");
		String tScreen = tHost.show();
		assertTrue(tScreen, tScreen.startsWith("screen: DrareNorTreeRender") && tScreen.contains("\"Drinks\"") && tScreen.contains("\"Tea\"") && tScreen.contains("\"Cheesecake\""));
		tHost.click("Drinks");
		tScreen = tHost.show();
		assertTrue(tScreen, !tScreen.contains("\"Tea\"") && tScreen.contains("\"Cheesecake\""));
	}

	/** Overview's calendar shows today's appointment from the site; a tap on it calls work with its customer. */
	@Test
	public void calendarShowsTodayAndCallsWork() throws Exception
	{
		Host tHost = open("Overview");
		assertTrue(tHost.show().contains("TextView \"Price list\""));
		tHost.click("Price list");
		String tScreen = tHost.show();
		assertTrue(tScreen, tScreen.contains("TextView \"Customers\"") && tScreen.contains("EditText \"Acme Trading\""));
	}

	/** Field kit's chat room: Post adds the message at the site and shows it; More messages brings the older page. */
	@Test
	public void chatRoomPostsAndPages() throws Exception
	{
		Host tHost = open("Field kit");
		assertTrue(!tHost.show().contains("Good morning"));
		tHost.type("chatTeam#5#0", "Back at noon.");
		tHost.click("Post");
		assertTrue(records("Messages"), records("Messages").contains("M3|demo|") && records("Messages").endsWith("|Back at noon.\n"));
		assertTrue(tHost.show().contains("TextView \"Back at noon.\""));
		tHost.click("More messages");
		String tScreen = tHost.show();
		assertTrue(tScreen, tScreen.contains("TextView \"Good morning, the van is loaded.\"") && tScreen.contains("Button \"More messages\" (disabled)"));
	}

	/** Overview's chart arrow asks its POVServiceName for the next point of view: the first customer's orders. */
	@Test
	public void chartArrowAsksItsService() throws Exception
	{
		Host tHost = open("Overview");
		tHost.click("chtItems#0#0#0");
		String tScreen = tHost.show();
		assertTrue(tScreen, tScreen.contains("TextView \"Ordered quantity of C001\""));
		com.drarenor.Mobile.Android.MCloud.ControlData.ChartControlData tChart = (com.drarenor.Mobile.Android.MCloud.ControlData.ChartControlData) org.robolectric.util.ReflectionHelpers
				.getField(RenderTest.control(tHost, "chtItems"), "gControlData");
		assertEquals("C001", tChart.PointOfView);
	}

	/** Customer card: the header tab bar shows; its Orders tab shows the orders page, with the found customer's orders, and hides the details. */
	@Test
	public void tabPagesSwitch() throws Exception
	{
		Host tHost = open("Customer card");
		String tScreen = tHost.show();
		assertTrue(tScreen, tScreen.contains("DrareNorHeaderTabBar") && tScreen.contains("txtName") && !tScreen.contains("rptCardOrders"));
		tHost.type("txtCustomerID", "C002");
		tHost.click("Find");
		tHost.click("Orders");
		tScreen = tHost.show();
		assertTrue(tScreen, !tScreen.contains("txtName") && tScreen.contains("Button \"O0002\"") && !tScreen.contains("Button \"O0003\""));
		tHost.click("Details");
		assertTrue(tHost.show().contains("txtName"));
	}

	private static int count(String pText, String pPart)
	{
		return pText.split(java.util.regex.Pattern.quote(pPart), -1).length - 1;
	}

	/** Logs in as demo to a site on a copy of stubs/server/data and opens a program from the menu. */
	Host open(String pProgram) throws Exception
	{
		gData = SiteCase.copyData();
		gSite = site.SiteServer.Start(0, gData.toFile());
		Host tHost = new Host();
		tHost.launch();
		tHost.type("txtShowName", "demo");
		tHost.type("txtShowPwd", "demo123");
		tHost.type("txtServer", "127.0.0.1:" + gSite.getAddress().getPort());
		tHost.click("btnLogin");
		tHost.settle(8000);
		tHost.click(pProgram);
		tHost.settle(8000);
		return tHost;
	}

	String records(String pTable) throws Exception
	{
		return new String(Files.readAllBytes(gData.resolve("records/" + pTable + ".txt")), StandardCharsets.UTF_8);
	}
}
