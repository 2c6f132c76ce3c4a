package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import com.zebra.sdk.comm.BluetoothConnection;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Direct printing from the Web notes page (DEMO/HYB01) on a Zebra printer over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest
{
	private static final String PRINTER = "00:1C:97:11:22:33";
	private static final String CONTENT = "{\"PrintContent\":{\"Content\":[{\"TextContent\":{\"Content\":\"Acme\",\"Font\":\"4\",\"Size\":0,\"X\":30,\"Y\":40}}],\"Height\":200,\"Quantity\":1}}";

	private SiteCopy gSite;

	@After
	public void stop()
	{
		if (gSite != null)
			gSite.Stop();
	}

	/** The page adds the printer by its address and prints on it: the printer gets the CPCL, the page's callbacks each get the status once. */
	@Test
	public void pagePrintsOnTheZebraPrinter() throws Exception
	{
		gSite = new SiteCopy();
		Host tHost = gSite.Login(false);
		Phone tPhone = new Phone(tHost);
		tHost.click("Web notes");
		WebView tPage = (WebView) ((ViewGroup) RenderTest.control(tHost, "hyNotes")).getChildAt(0);

		tPhone.call("__drarenor_mobile_printingScriptService.onAddPrinterAsyncCalled", PRINTER);
		String tId = shadowOf(tPage).getLastLoadedUrl().replaceAll("javascript:__drarenor_mobile_printingScriptService_addPrinterSucceeded\\(\"(.+)\"\\)", "$1");
		assertEquals("RESULT:{\"Printers\":[{\"printerId\":\"" + tId + "\",\"type\":\"LocalPrinter\",\"address\":\"" + PRINTER + "\"}]}",
				tPhone.call("__drarenor_mobile_printingScriptService.onGetPrintersCalled", new Object[0]));

		tPhone.call("__drarenor_mobile_printingScriptService.onPrintingAsyncCalled", "", CONTENT);
		String tStatus = "{\\\"printerId\\\":\\\"" + tId + "\\\",\\\"status\\\":\\\"Success\\\",\\\"message\\\":\\\"\\\"}";
		assertEquals("javascript:__drarenor_mobile_printingScriptService_printingSucceeded(\"" + tStatus + "\")", shadowOf(tPage).getLastLoadedUrl());
		String tSent = new String(BluetoothConnection.getSentData(PRINTER).get(0), StandardCharsets.UTF_8);
		assertTrue(tSent, tSent.startsWith("! 0 200 200 200 1") && tSent.contains("TEXT 4 0 30 40 Acme") && tSent.contains("PRINT"));

		tPhone.call("__drarenor_mobile_printingScriptService.onPrintingAllAsyncCalled", CONTENT);
		assertEquals("javascript:__drarenor_mobile_printingScriptService_printingAllSucceeded(\"[" + tStatus + "]\")", shadowOf(tPage).getLastLoadedUrl());
		assertEquals(2, BluetoothConnection.getSentData(PRINTER).size());
	}
}
