package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.drarenor.Mobile.Android.MCloud.Activities.CircleFlowIndicator;
import com.drarenor.Mobile.Android.MCloud.Activities.ViewFlow;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageButton;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import site.SiteServer;

/** The native menu against the site replacement: pages in ProgramSort order, re-ordering, badges. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends SiteCase
{
	/** Logs in through the login screen of a new phone, or of pHost's after the app closed. */
	private Host logIn(Host pHost, String pUser, String pPassword) throws Exception
	{
		if (gSite == null)
			gSite = SiteServer.Start(0, (gData = copyData()).toFile());
		Host tHost = pHost == null ? new Host() : pHost;
		if (pHost == null)
			tHost.launch();
		else
			tHost.relaunch();
		tHost.type("txtShowName", pUser);
		tHost.type("txtShowPwd", pPassword);
		tHost.type("txtServer", "localhost:" + gSite.getAddress().getPort());
		tHost.click("btnLogin");
		for (int i = 0; i < 30 && !tHost.show().contains("TextView \"Customers\""); i++)
			tHost.settle(500);
		assertEquals(tHost.show(), "AppMenu", tHost.current().getClass().getSimpleName());
		return tHost;
	}

	/** The program IDs of the menu's pages, page by page. */
	private static List<List<String>> pages(Host pHost)
	{
		ViewFlow tFlow = (ViewFlow) pHost.find("content#0#1#0");
		List<List<String>> tPages = new ArrayList<>();
		for (int i = 0; i < tFlow.getChildCount(); i++)
		{
			List<String> tIds = new ArrayList<>();
			collect(tFlow.getChildAt(i), tIds);
			tPages.add(tIds);
		}
		return tPages;
	}

	private static void collect(View pView, List<String> pIds)
	{
		if (pView instanceof DrareNorImageButton)
			pIds.add(((DrareNorImageButton) pView).GetID());
		else if (pView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
				collect(((ViewGroup) pView).getChildAt(i), pIds);
	}

	/** More than nine programs give pages with dots, in ProgramSort's order (ROUTE01 before PLAN01, listed the other way in ProgramInfo); a program of page two opens. */
	@Test
	public void moreThanNineProgramsMakePagesInProgramSortOrder() throws Exception
	{
		Host tHost = logIn(null, "demo", "demo123");
		List<List<String>> tPages = pages(tHost);
		List<String> tAll = new ArrayList<>();
		tPages.forEach(tAll::addAll);
		assertTrue(tPages.toString(), tPages.size() > 1 && tPages.get(0).size() == 9 && tPages.get(0).subList(0, 8).toString().equals("[CUST01, ORD01, NOTE01, VISIT01, BOARD01, KIT01, MAP01, HYB01]"));
		assertTrue(tPages.toString(), tAll.indexOf("ROUTE01") + 1 == tAll.indexOf("PLAN01") && !tPages.get(0).contains("PLAN01"));
		assertTrue(tHost.find("content#0#1#1") instanceof CircleFlowIndicator);

		tHost.draw("content#0#1#0", new String[] { "319,300", "300,300", "150,300", "0,300" });
		// A finger swipe takes the flow past half a page, where it snaps to page two.
		assertTrue(tHost.find("content#0#1#0").getScrollX() > tHost.find("content#0#1#0").getWidth() / 2);
		tHost.click("Visit plan");
		tHost.settle(5000);
		assertTrue(tHost.show(), tHost.show().contains("TextView \"Visit plan\"") && tHost.show().contains("txtVisitDate"));
	}

	/** A program dragged down in DragListActivity stays there on the menu, also after logging in again. */
	@Test
	public void draggedProgramKeepsItsPlace() throws Exception
	{
		Host tHost = logIn(null, "demo", "demo123");
		tHost.longClick("CUST01");
		assertEquals("DragListActivity", tHost.current().getClass().getSimpleName());
		tHost.draw("content#0#1", new String[] { "100,20:800", "100,90", "100,150" });
		tHost.back();
		assertEquals("[ORD01, NOTE01, VISIT01, CUST01, BOARD01]", pages(tHost).get(0).subList(0, 5).toString());

		tHost.click("Log out");
		tHost.click("OK");
		logIn(tHost, "demo", "demo123");
		assertEquals("[ORD01, NOTE01, VISIT01, CUST01, BOARD01]", pages(tHost).get(0).subList(0, 5).toString());
	}

	/** PushService asks the site for the unread notices (DRARENOR/PUSHNOTIFYLOG) and the menu shows them on the program. */
	@Test
	public void badgesShowTheSitesUnreadNotices() throws Exception
	{
		Host tHost = logIn(null, "sales", "sales123");
		for (int i = 0; i < 20 && !tHost.show().contains("ORD01#0#1 TextView \"Orders\"\n    content#0#1#0#0#0#0#1#1 TextView \"1\""); i++)
			tHost.settle(500);
		assertTrue(tHost.show(), tHost.show().contains("ORD01#0#1 TextView \"Orders\"\n    content#0#1#0#0#0#0#1#1 TextView \"1\""));
	}

	/** With no interval (AppIntervalSynBgNumber 0) no counts come on their own; a push brings them. */
	@Test
	public void pushBringsTheBadgesWithNoInterval() throws Exception
	{
		gSite = SiteServer.Start(0, (gData = copyData()).toFile());
		java.nio.file.Files.write(gData.resolve("tables/ApplicationConfig.txt"), "\nDRARENOR|AppIntervalSynBgNumber|0\n".getBytes("UTF-8"), java.nio.file.StandardOpenOption.APPEND);
		Host tHost = logIn(null, "sales", "sales123");
		String tBadge = "ORD01#0#1 TextView \"Orders\"\n    content#0#1#0#0#0#0#1#1 TextView \"1\"";
		tHost.settle(3000);
		assertTrue(tHost.show(), !tHost.show().contains(tBadge));
		try
		{
			new Phone(tHost).push("New-order", "MM_PT=DEMO\u251cMM_PID=ORD01");
			for (int i = 0; i < 20 && !tHost.show().contains(tBadge); i++)
				tHost.settle(500);
			assertTrue(tHost.show(), tHost.show().contains(tBadge));
		}
		finally
		{
			// As after PushTest: a later test's launcher icon must not find the app still in front.
			com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility.IsAppOnForeground = false;
		}
	}
}
