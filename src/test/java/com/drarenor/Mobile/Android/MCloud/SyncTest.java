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

	/** A hybrid page's localRepository: downloadByProduct gets the product's package from the site; getAbsolutePathByProduct names a file it brought. */
	@Test
	public void hybridDownloadByProduct() throws Exception
	{
		Host tHost = gSite.Login(false);
		RenderTest.press(tHost, tHost.find("Web notes"));
		java.util.ArrayDeque<android.view.View> tViews = new java.util.ArrayDeque<>();
		tViews.add(tHost.current().getWindow().getDecorView());
		while (!(tViews.peek() instanceof android.webkit.WebView))
		{
			android.view.View tView = tViews.poll();
			for (int i = 0; tView instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) tView).getChildCount(); i++)
				tViews.add(((android.view.ViewGroup) tView).getChildAt(i));
		}
		com.drarenor.Mobile.Hybridizing.Accesses.LocalRepositoryScriptService tService = (com.drarenor.Mobile.Hybridizing.Accesses.LocalRepositoryScriptService) org.robolectric.Shadows
				.shadowOf((android.webkit.WebView) tViews.peek()).getJavascriptInterface("__drarenor_mobile_localRepositoryScriptService");
		// As a page's script calls it: on the WebView's JavaBridge thread, while the screen runs.
		String[] tResult = new String[1];
		android.os.HandlerThread tBridge = new android.os.HandlerThread("JavaBridge");
		tBridge.start();
		new android.os.Handler(tBridge.getLooper()).post(() -> tResult[0] = tService.onDownloadByProductCalled());
		for (int i = 0; i < 60 && tResult[0] == null; i++)
			tHost.settle(500);
		tBridge.quit();
		assertEquals("RESULT:", tResult[0]);
		String tPath = tService.onGetAbsolutePathByProductCalled("readme.txt");
		assertTrue(tPath, tPath.startsWith("RESULT:") && tPath.endsWith("/DEMO/readme.txt"));
		assertEquals("Demo file served by Download.download.", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(tPath.substring(7)))).trim());
	}

	/** A patch runs each of its parts, a user's part too, and keeps the collection commands of all; a package of two databases is refused by name. */
	@Test
	public void patchRunsEveryPartAndRefusesTwoDatabases() throws Exception
	{
		gSite.Login(false);
		patch("<Patch type=\"basic\" version=\"9\"><Process datalink=\"a.sql\" serial=\"1\"/></Patch><Patch type=\"byuser\" id=\"demo\"><Process datalink=\"b.sql\" serial=\"1\"/></Patch>",
				"a.sql", "CREATE TABLE PatchA(x)\n[drarenorDB].CREATE TABLE LogA(x)", "b.sql", "CREATE TABLE PatchB(x)\n[drarenorDB].CREATE TABLE LogB(x)");
		assertEquals(2, tables(LocalRepository.GetCurrent().GetBasicDatabase(), "PatchA", "PatchB"));
		assertEquals(2, tables(LocalRepository.GetCurrent().GetCollectionDatabase(), "LogA", "LogB"));
		assertEquals("SyncPitchData_MultiDBInZip", patch("<Patch type=\"package\" version=\"1\"/><Patch type=\"package\" version=\"2\"/>", "two.db", ""));
	}

	/** Patches run by version number (9.0 before 10.0); a zip that a patch carries is unpacked into the product folder, and one that cannot be unpacked fails the sync. */
	@Test
	public void patchRunsByVersionAndUnpacksItsZip() throws Exception
	{
		gSite.Login(false);
		java.io.ByteArrayOutputStream tPack = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream tOut = new java.util.zip.ZipOutputStream(tPack))
		{
			tOut.putNextEntry(new java.util.zip.ZipEntry("packed.txt"));
			tOut.write("packed".getBytes("UTF-8"));
		}
		String tResult = patch("<Patch type=\"basic\" version=\"10.0\"><Process datalink=\"b.sql\" serial=\"1\"/></Patch><Patch type=\"basic\" version=\"9.0\"><Process datalink=\"a.sql\" serial=\"1\"/>"
				+ "<Process fileaction=\"ReplaceExisting\" datalink=\"pack.zip\"/></Patch>", "a.sql", "CREATE TABLE PatchNine(x)", "b.sql", "CREATE TABLE PatchTen AS SELECT * FROM PatchNine", "pack.zip", tPack.toByteArray());
		assertTrue(tResult, tResult.endsWith("§success"));
		assertEquals(2, tables(LocalRepository.GetCurrent().GetBasicDatabase(), "PatchNine", "PatchTen"));
		assertTrue(LocalRepository.GetCurrent().GetProductDirectory("DEMO").Exist("packed.txt"));
		assertTrue(!LocalRepository.GetCurrent().GetProductDirectory("DEMO").Exist("pack.zip"));
		assertEquals("msgSyncFail_97", patch("<Patch type=\"basic\" version=\"11.0\"><Process fileaction=\"ReplaceExisting\" datalink=\"bad.zip\"/></Patch>", "bad.zip", "not a zip"));
	}

	/** How many of the two tables pDatabase has. */
	private static int tables(com.drarenor.Mobile.Accesses.LocalStoraging.Database pDatabase, String pOne, String pOther) throws Exception
	{
		Cursor tFound = pDatabase.Select("sqlite_master", new String[] { "name" }, "type='table' AND name IN (?,?)", new String[] { pOne, pOther }, null, null, null);
		return tFound.getCount();
	}

	/** Applies a patch zip (config.xml with pPatches, then name and content pairs, text or bytes) to the basic database as the sync does; the result it reports. */
	private static String patch(String pPatches, Object... pFiles) throws Exception
	{
		java.io.ByteArrayOutputStream tZip = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream tOut = new java.util.zip.ZipOutputStream(tZip))
		{
			tOut.putNextEntry(new java.util.zip.ZipEntry("config.xml"));
			tOut.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Patchs>" + pPatches + "</Patchs>\n").getBytes("UTF-8"));
			for (int i = 0; i < pFiles.length; i += 2)
			{
				tOut.putNextEntry(new java.util.zip.ZipEntry((String) pFiles[i]));
				tOut.write(pFiles[i + 1] instanceof byte[] ? (byte[]) pFiles[i + 1] : ((String) pFiles[i + 1]).getBytes("UTF-8"));
			}
		}
		com.drarenor.Mobile.Accesses.LocalStoraging.DatabaseSynchronizationCompositeData tPatch = new com.drarenor.Mobile.Accesses.LocalStoraging.DatabaseSynchronizationCompositeData(
				"DEMO", "DrareNorBasic.db", new java.io.ByteArrayInputStream(tZip.toByteArray()), LocalRepository.GetCurrent().GetBasicDatabase());
		String[] tResult = new String[1];
		tPatch.getProductDatabaseResultEventArgs().add(pArgs -> tResult[0] = pArgs.getMessage());
		LocalRepository.GetCurrent().SetBasicDatabase(tPatch);
		return tResult[0];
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
