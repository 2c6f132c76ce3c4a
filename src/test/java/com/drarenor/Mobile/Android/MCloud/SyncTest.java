package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sync screen and the databases it keeps in step with the site replacement (a copy of its data per test). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest
{
	private final SiteCopy gSite;

	public SyncTest() throws Exception
	{
		gSite = new SiteCopy();
	}

	@After
	public void stopSite()
	{
		gSite.Stop();
	}

	/** An all off-line program keeps its Save in Collections; the sync screen lists it, a reopened record saves again and is uploaded. */
	@Test
	public void offlineSaveReopenSaveAndUpload() throws Exception
	{
		Host tHost = gSite.Login(false);
		RenderTest.press(tHost, tHost.find("Field notes"));
		RenderTest.type(tHost, "txtNoteNo", "N001");
		RenderTest.type(tHost, "txtNote", "Gate code 4711");
		RenderTest.press(tHost, tHost.find("Save"));
		assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
		RenderTest.backKey(tHost);

		openSyncView(tHost);
		tHost.click("N001");
		assertEquals("Render", tHost.current().getClass().getSimpleName());
		RenderTest.type(tHost, "txtNote", "Gate code 4712");
		RenderTest.press(tHost, tHost.find("Save"));
		assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
		RenderTest.backKey(tHost);
		tHost.click("Synchronize now");
		assertTrue(tHost.show(), tHost.show().contains("\"Synchronization finished 1/1\""));
		assertTrue(gSite.File("records/FieldNotes.txt"), gSite.File("records/FieldNotes.txt").contains("N001|Gate code 4712"));
	}

	/** The product database's Sync button gets the site's package: its tables, its files and its version. */
	@Test
	public void productDatabaseSync() throws Exception
	{
		Host tHost = gSite.Login(false);
		openSyncView(tHost);
		assertEquals("0.0", text(tHost, "linProductLayout#0#0#1"));
		tHost.click("linProductLayout#0#0#2");
		assertEquals("1.0.1", text(tHost, "linProductLayout#0#0#1"));
		assertEquals("DEMO_DB.db synchronized", text(tHost, "txtvSyncDBLog"));
		Cursor tItems = LocalRepository.GetCurrent().GetProductDatabase("DEMO").Select("Items", new String[] { "Name" }, "ItemID=?", new String[] { "A02" }, null, null, null);
		assertTrue(tItems.moveToFirst());
		assertEquals("Tea", tItems.getString(0));
		assertTrue(LocalRepository.GetCurrent().GetProductDirectory("DEMO").Exist("readme.txt"));
	}

	/** A reply carrying a patch (the app's basic database older than the site's) asks, goes to the menu and updates the basic database. */
	@Test
	public void patchInReply() throws Exception
	{
		Host tHost = gSite.Login(false);
		gSite.Append("settings.properties", "BasicDBVersionCode=2");
		RenderTest.press(tHost, tHost.find("Notices"));
		assertTrue(tHost.show(), tHost.show().contains("Continue updating the product?"));
		tHost.click("OK");
		assertEquals("AppMenu", tHost.current().getClass().getSimpleName());
		assertTrue(tHost.show(), tHost.show().contains("The update is complete."));
		tHost.click("OK");
		openSyncView(tHost);
		assertEquals("2", text(tHost, "linMCloudLayout#0#0#1"));
	}

	/** After an automatic login the site answers m02 (a product database changed): Yes opens the menu, which synchronizes it. */
	@Test
	public void syncPromptAfterLogin() throws Exception
	{
		Host tHost = gSite.Login(true);
		openSyncView(tHost);
		tHost.click("linProductLayout#0#0#2");
		RenderTest.backKey(tHost);
		RenderTest.backKey(tHost);
		RenderTest.backKey(tHost);
		tHost.click("OK");
		gSite.Append("products/DEMO.properties", "Version=1.0.2");

		tHost.relaunch();
		tHost.settle(8000);
		assertTrue(tHost.show(), tHost.show().contains("The product data has changed. Synchronize it now?"));
		tHost.click("Yes");
		assertEquals("AppMenu", tHost.current().getClass().getSimpleName());
		assertTrue(tHost.show(), tHost.show().contains("DEMO_DB.db synchronized"));
		tHost.click("OK");
		openSyncView(tHost);
		assertEquals("1.0.2", text(tHost, "linProductLayout#0#0#1"));
	}

	private static void openSyncView(Host pHost) throws Exception
	{
		pHost.menu(0);
		pHost.click("Synchronize data");
		assertEquals("SyncView", pHost.current().getClass().getSimpleName());
	}

	private static String text(Host pHost, String pName)
	{
		return ((android.widget.TextView) pHost.find(pName)).getText().toString();
	}
}
