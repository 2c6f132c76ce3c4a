package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.zebra.sdk.comm.BluetoothConnection;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Web notes page (DEMO/HYB01) calls the bridge services as a page's script does, on the JavaBridge thread. */
@RunWith(RobolectricTestRunner.class)
public class HybridTest
{
	private SiteCopy gSite;
	private Host gHost;
	private Phone gPhone;
	/** The page that the form loaded. */
	private String gPage;

	@After
	public void stop()
	{
		if (gSite != null)
			gSite.Stop();
	}

	/** The form loads its page from the site; the page's Save hands the site its fields, which it writes as a note. */
	@Test
	public void pageFromTheSiteSavesANote() throws Exception
	{
		open("");
		assertTrue(gPage, gPage.matches("http://127\\.0\\.0\\.1:\\d+/mobilesite/pages/notes\\.html"));
		assertTrue(new String(new URL(gPage).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("__drarenor_mobile_transactService_getControlSettingAsync"));

		assertEquals("RESULT:", js("transact", "onTransactCalled", "Save"));
		assertEquals("javascript:__drarenor_mobile_transactService_getControlSettingAsync()", script());
		js("transact", "getControlSettingSucceeded", "{\"Controls\":{\"txtNoteID\":\"\",\"txtTitle\":\"Visit plan\",\"txtBody\":\"Call Acme\"}}");
		assertEquals("Note N0002 saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(records(), records().contains("N0002|Visit plan|Call Acme"));
	}

	/** The Thrift login brings the product's database package, whose version and data the page reads; the query count is the product's setting. */
	@Test
	public void productVersionFromItsPackage() throws Exception
	{
		open("Options=Transact=1\u00a7ValidateOfflinePackage=1");
		assertEquals("RESULT:1.0.1", js("product", "onGetProductVersionCalled"));
		assertEquals("RESULT:10", js("product", "onGetQueryCountCalled"));
		assertTrue(js("sqlite", "onSelectSqlCalled", "SELECT Name FROM Items").contains("Coffee"));
	}

	/** The page reads the phone's contacts and calendar, and dials through the phone's dialer. */
	@Test
	public void contactsCalendarAndDialer() throws Exception
	{
		open("");
		assertEquals("RESULT:[{\"name\":\"Alice Chen\",\"phone\":\"0912-345-678\"},{\"name\":\"Bob Lin\",\"phone\":\"02-2345-6789\"}]", js("addressBook", "onGetAllPersonCalled"));
		assertTrue(js("calendar", "onGetAllTaskCalled").startsWith("RESULT:[{\"title\":\"Visit Acme Trading\",\"description\":\"Spring price list\",\"location\":\"Taipei\",\"start\":1767258000000,"));
		assertEquals("RESULT:", js("phone", "onDialCalled", "0223456789"));
		assertEquals("RESULT:", js("phone", "onCallCalled", "0223456789"));
	}

	/** A video from the camera app and a recording from the recorder screen reach the page as files. */
	@Test
	public void videoAndAudioRecordings() throws Exception
	{
		open("");
		js("media", "onRecordVideAsyncCalled");
		File tVideo = file("video", "not a real video".getBytes(StandardCharsets.UTF_8));
		gHost.result(true, tVideo.getPath());
		String tReply = script();
		assertTrue(tReply, tReply.startsWith("javascript:__drarenor_mobile_mediaService_recordVideoSucceeded(\"file:///") && tReply.endsWith(".mp4\")"));
		assertEquals("not a real video", new String(Files.readAllBytes(new File(tReply.replaceAll(".*\"file://(.*)\".*", "$1")).toPath()), StandardCharsets.UTF_8));

		js("media", "onRecordAudioAsyncCalled");
		gHost.click("btnRecord_Record");
		gHost.click("btnRecord_Stop");
		gHost.back();
		assertTrue(script(), script().startsWith("javascript:__drarenor_mobile_mediaService_recordAudioSucceeded(\"file://"));
	}

	/** The camera, signature and PDF screens open from the page; a photo and a signature come back to it. */
	@Test
	public void cameraSignatureAndPdf() throws Exception
	{
		open("");
		js("camera", "onTakePictureAsyncCalled");
		gHost.result(true, file("photo", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC")).getPath());
		gHost.result(true, null);
		gHost.click("Done");
		assertTrue(script(), script().startsWith("javascript:__drarenor_mobile_cameraService_takePictureSucceeded(\"file://"));

		js("signature", "onTakeSignatureAsyncCalled");
		gHost.draw("container#0", new String[] { "10,10", "50,50", "90,20" });
		gHost.click("Back");
		gHost.click("Save");
		assertTrue(script(), script().startsWith("javascript:__drarenor_mobile_signatureService_takeSignatureSucceeded(\"file://"));
		// The stroke's curve passes through the first point and the midpoints of the points after it.
		MediaControlsTest.assertSignature(Files.readAllBytes(new File(script().replaceAll(".*\"file://(.*)\".*", "$1")).toPath()), new int[][] { { 10, 10 }, { 30, 30 }, { 70, 35 } });

		assertEquals("RESULT:", js("pdf", "onOpenCalled", "Price list", gPage.replace("notes.html", "pricelist.pdf")));
		assertEquals("PDFActivity", gHost.current().getClass().getSimpleName());
		assertTrue(gHost.show().contains("\"Price list\""));
	}

	/** The page's http service gets a page of the site; its reply reaches the page on the WebView's thread. */
	@Test
	public void httpGetAnswersThePage() throws Exception
	{
		open("");
		js("http", "onGetAsyncCalled", gPage.replace("notes.html", "help.html"), "{}");
		for (int i = 0; i < 20 && !script().contains("httpService"); i++)
			gHost.settle(250);
		assertTrue(script(), script().startsWith("javascript:__drarenor_mobile_httpService_getSucceeded(\"\\u003c\\u0021DOCTYPE\\u0020html"));
	}

	/** Leaving the form tells its page that the app closes it. */
	@Test
	public void closingTheFormTellsThePage() throws Exception
	{
		open("");
		WebView tPage = page();
		gHost.back();
		assertEquals("AppMenu", gHost.current().getClass().getSimpleName());
		assertEquals("javascript:__drarenor_mobile_appService_appClosedAsync();", shadowOf(tPage).getLastLoadedUrl());
	}

	/** The page adds a Zebra printer by its Bluetooth address and prints on it: the printer gets the CPCL, the page's callbacks each get "RESULT:" and the status once. */
	@Test
	public void pagePrintsOnTheZebraPrinter() throws Exception
	{
		String tPrinter = "00:1C:97:11:22:33";
		String tContent = "{\"PrintContent\":{\"Content\":[{\"TextContent\":{\"Content\":\"Acme\",\"Font\":\"4\",\"Size\":0,\"X\":30,\"Y\":40}}],\"Height\":200,\"Quantity\":1}}";
		open("");
		js("printing", "onAddPrinterAsyncCalled", tPrinter);
		String tId = script().replaceAll("javascript:__drarenor_mobile_printingScriptService_addPrinterSucceeded\\(\"(.+)\"\\)", "$1");
		assertEquals("RESULT:{\"Printers\":[{\"printerId\":\"" + tId + "\",\"type\":\"LocalPrinter\",\"address\":\"" + tPrinter + "\"}]}", js("printing", "onGetPrintersCalled"));

		js("printing", "onPrintingAsyncCalled", "", tContent);
		String tStatus = "{\\\"printerId\\\":\\\"" + tId + "\\\",\\\"status\\\":\\\"Success\\\",\\\"message\\\":\\\"\\\"}";
		assertEquals("javascript:__drarenor_mobile_printingScriptService_printingSucceeded(\"RESULT:" + tStatus + "\")", script());
		String tSent = new String(BluetoothConnection.getSentData(tPrinter).get(0), StandardCharsets.UTF_8);
		assertTrue(tSent, tSent.startsWith("! 0 200 200 200 1") && tSent.contains("TEXT 4 0 30 40 Acme") && tSent.contains("PRINT"));

		js("printing", "onPrintingAllAsyncCalled", tContent);
		assertEquals("javascript:__drarenor_mobile_printingScriptService_printingAllSucceeded(\"RESULT:[" + tStatus + "]\")", script());
		assertEquals(2, BluetoothConnection.getSentData(tPrinter).size());
	}

	/** While the page has the shake sensor open, each shake turns the shaking state and the page is told; once closed, shakes reach it no more. */
	@Test
	public void shakeReachesThePage() throws Exception
	{
		String tState = "javascript:__drarenor_mobile_sensorService_shakeStateChange(";
		open("");
		assertEquals("RESULT:", js("sensor", "onOpenShakeSensorCalled"));
		gPhone.shake();
		assertEquals(tState + "true);", script());
		assertEquals("RESULT:", js("sensor", "onCloseShakeSensorCalled"));
		gPhone.shake();
		assertEquals(tState + "true);", script());
		js("sensor", "onOpenShakeSensorCalled");
		gPhone.shake();
		assertEquals(tState + "false);", script());
	}

	/** The back key on a page that went on to another: the app asks the page; a page that takes the key keeps the form, one that does not lets the app go back. */
	@Test
	public void backKeyAsksThePage() throws Exception
	{
		open("");
		gPhone.link("help.html");
		assertEquals(script(), "help.html", script().replaceAll(".*/", ""));

		gHost.back();
		assertEquals("javascript:__drarenor_mobile_navigationService_deviceBackAsync()", script());
		gPhone.call("__drarenor_mobile_navigationScriptService.deviceBackSucceeded", true);
		assertEquals("Render", gHost.current().getClass().getSimpleName());

		gHost.back();
		gPhone.call("__drarenor_mobile_navigationScriptService.deviceBackSucceeded", false);
		assertEquals("AppMenu", gHost.current().getClass().getSimpleName());
	}

	/** Starts the site on a copy of its data (pSetting added to its settings), logs in as demo and opens Web notes. */
	private void open(String pSetting) throws Exception
	{
		gSite = new SiteCopy();
		gSite.Append("settings.properties", pSetting);
		gHost = gSite.Login(false);
		gPhone = new Phone(gHost);
		gHost.click("Web notes");
		assertEquals(gHost.show(), "Render", gHost.current().getClass().getSimpleName());
		gPage = script();
	}

	private WebView page()
	{
		return (WebView) ((android.view.ViewGroup) RenderTest.control(gHost, "hyNotes")).getChildAt(0);
	}

	/** The page or script the WebView of the form was sent last. */
	private String script()
	{
		return shadowOf(page()).getLastLoadedUrl();
	}

	/** What the page's script does: __drarenor_mobile_<pService>ScriptService.<pMethod>(pArgs…) on the JavaBridge thread; its reply. */
	private String js(String pService, String pMethod, String... pArgs) throws Exception
	{
		return gPhone.call("__drarenor_mobile_" + pService + "ScriptService." + pMethod, (Object[]) pArgs);
	}

	private File file(String pName, byte[] pContent) throws Exception
	{
		File tFile = File.createTempFile(pName, ".bin");
		Files.write(tFile.toPath(), pContent);
		return tFile;
	}

	private String records() throws Exception
	{
		return gSite.File("records/Notes.txt");
	}
}
