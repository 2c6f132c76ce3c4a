package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import site.SiteServer;

/** Devices (DEV01): codes read by the camera screen, a Bluetooth scanner and an NFC tag. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest extends SiteCase
{
	private Phone gPhone;

	@Before
	public void startSiteAndOpenDevices() throws Exception
	{
		gData = SiteCase.copyData();
		gSite = SiteServer.Start(0, gData.toFile());
		gHost = new Host();
		gHost.launch();
		gPhone = new Phone(gHost);
		gHost.type("txtShowName", "demo");
		gHost.type("txtShowPwd", "demo123");
		gHost.type("txtServer", "127.0.0.1:" + gSite.getAddress().getPort());
		gHost.click("btnLogin");
		gHost.settle(8000);
		gHost.click("Devices");
		gHost.settle(5000);
		assertEquals(gHost.show(), "Render", gHost.current().getClass().getSimpleName());
	}

	private String records(String pTable) throws Exception
	{
		return new String(Files.readAllBytes(gData.resolve("records/" + pTable + ".txt")), StandardCharsets.UTF_8);
	}

	/** What the camera screen returns for a typed code: the code reaches the site; a TEL: code dials instead. */
	private String scan(String pCode) throws Exception
	{
		gHost.touch("oqCamera#0#0#1#0");
		assertEquals(gHost.show(), "CaptureActivity", gHost.current().getClass().getSimpleName());
		gHost.type("txtResult", pCode);
		PrintStream tOut = System.out;
		ByteArrayOutputStream tPrinted = new ByteArrayOutputStream();
		System.setOut(new PrintStream(tPrinted, true, "UTF-8"));
		try
		{
			gHost.click("btnBarcodeInput");
		}
		finally
		{
			System.setOut(tOut);
		}
		return tPrinted.toString("UTF-8");
	}

	@Test
	public void cameraCodeFillsTheFieldAndReachesTheSite() throws Exception
	{
		scan("A01");
		assertTrue(gHost.show(), gHost.show().contains("oqCamera#0#0#1#0 EditText \"A01\""));
		assertTrue(records("DeviceReads"), records("DeviceReads").contains("R0001|A01||"));
		String tPrinted = scan("TEL:0223456789");
		assertTrue(tPrinted, tPrinted.contains("intent: android.intent.action.VIEW tel:0223456789"));
		assertTrue(records("DeviceReads"), !records("DeviceReads").contains("R0002"));
	}

	/** The paired scanner, connected by a touch on the field, hands on its code with the line end the field waits for. */
	@Test
	public void scannerCodeFillsTheFieldAndReachesTheSite() throws Exception
	{
		gPhone.scanner("4712345678901");
		gHost.touch("oqScanner#0#0#1");
		gPhone.scanner("4712345678901");
		assertTrue(gHost.show(), gHost.show().contains("oqScanner#0#0#1 EditText \"4712345678901\""));
		assertTrue(records("DeviceReads"), records("DeviceReads").contains("R0001||4712345678901|"));
	}

	/** Write tag writes the text to the tag; reading it fills the field (result 999) and reaches the site. */
	@Test
	public void nfcTagIsWrittenThenRead() throws Exception
	{
		gHost.type("txtTagText", "A01");
		gHost.click("Write tag");
		gPhone.nfc("04A1B2C3");
		assertTrue(gHost.show(), gHost.show().contains("The tag was written."));
		gHost.click("OK");
		gHost.touch("oqTag#0#0#1");
		gPhone.nfc("04A1B2C3");
		gHost.click("OK");
		assertTrue(gHost.show(), gHost.show().contains("oqTag#0#0#1 EditText \"A01"));
		assertTrue(records("DeviceReads"), records("DeviceReads").contains("R0001|||A01"));
	}
}
