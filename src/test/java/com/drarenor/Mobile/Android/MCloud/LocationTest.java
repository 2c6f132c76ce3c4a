package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import site.MapsServer;
import site.SiteServer;

/** The jobs that rest on the phone's position and the maps web service: check-in, LBS map, route map, GPS report, a page's device GPS. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest extends SiteCase
{
	private HttpServer gMaps;
	private String gMapsSetting;
	private Phone gPhone;

	@Before
	public void startServersAndApp() throws Exception
	{
		gData = SiteCase.copyData();
		gSite = SiteServer.Start(0, gData.toFile());
		gMaps = MapsServer.Start(0, new File("stubs/server/maps/places.txt"));
		gMapsSetting = System.getProperty("maps.server");
		System.setProperty("maps.server", "http://127.0.0.1:" + gMaps.getAddress().getPort());
		gHost = new Host();
		gHost.launch();
		gPhone = new Phone(gHost);
	}

	@After
	public void stopServers()
	{
		if (gMapsSetting == null)
			System.clearProperty("maps.server");
		else
			System.setProperty("maps.server", gMapsSetting);
		gMaps.stop(0);
	}

	private void logIn() throws Exception
	{
		gHost.type("txtShowName", "demo");
		gHost.type("txtShowPwd", "demo123");
		gHost.type("txtServer", "127.0.0.1:" + gSite.getAddress().getPort());
		gHost.click("btnLogin");
		gHost.settle(8000);
		assertEquals(gHost.show(), "AppMenu", gHost.current().getClass().getSimpleName());
	}

	private void open(String pProgram) throws Exception
	{
		gHost.click(pProgram);
		gHost.settle(5000);
	}

	private String records(String pTable) throws Exception
	{
		return new String(Files.readAllBytes(gData.resolve("records/" + pTable + ".txt")), StandardCharsets.UTF_8);
	}

	/**
	 * The check-in control's location icon fills position and address from the geocoder; its Get location
	 * lists the site's places near that position (NearPlaces), the one chosen fills them; Check in saves them.
	 */
	@Test
	public void checkInKeepsTheAddressOfThePosition() throws Exception
	{
		logIn();
		gPhone.location(25.0331, 121.5652);
		open("Field kit");
		gHost.click("chkinHere#0#0#1#0");
		String tScreen = gHost.show();
		assertTrue(tScreen, tScreen.contains("EditText \"Acme Trading, 7 Xinyi Rd Sec 5, Xinyi District, Taipei\""));
		gHost.click("chkinHere#0#0#1#1");
		gHost.click("Acme Trading");
		gHost.type("txtPlace", "Acme Trading");
		gHost.click("Check in");
		assertTrue(records("CheckIns"), records("CheckIns").contains("K0001|Acme Trading|||25.0330,121.5654\u00a77 Xinyi Rd Sec 5"));
	}

	/** The places of the LBS control are markers; a tap on one shows its title and description. */
	@Test
	public void mapMarkersShowTheirDescription() throws Exception
	{
		logIn();
		gPhone.location(25.0330, 121.5654);
		open("Map");
		gHost.touch("map");
		String tScreen = gHost.show();
		assertTrue(tScreen, tScreen.contains("map_bubbleTitle TextView \"Acme Trading\"") && tScreen.contains("map_bubbleText TextView \"Office supplies, open 9:00-18:00\""));
	}

	/** Route opens the direction screen with the route the directions service computes through the places. */
	@Test
	public void routeMapListsTheSteps() throws Exception
	{
		logIn();
		gPhone.location(25.0330, 121.5654);
		open("Devices");
		gHost.click("Route");
		assertEquals(gHost.show(), "LocationMapActivity", gHost.current().getClass().getSimpleName());
		gHost.click("titleLayout#0#1#1#0#1");
		String tScreen = gHost.show();
		assertTrue(tScreen, tScreen.contains("\"Route\\n188.9 km,4 h 43 min\"") && tScreen.contains("\"Head south toward 24.1477,121.5654\"")
				&& tScreen.contains("\"Turn right toward Blue Harbour Cafe\"") && tScreen.contains("\"90.5 km\""));
	}

	/** GPS settings saved with reporting on (keys as GPSSettingActivity stores them) make the menu's GPS service report to the site. */
	@Test
	public void gpsServiceReportsThePositionToTheSite() throws Exception
	{
		HashMap<String, String> tSettings = new HashMap<String, String>();
		tSettings.put("StartDate", "2000/01/01");
		tSettings.put("EndDate", "2099/12/31");
		tSettings.put("StartTime", "00:00");
		tSettings.put("EndTime", "23:59");
		tSettings.put("Interval", "1");
		tSettings.put("Unit", "MINUTE");
		tSettings.put("WeekDay", "1,2,3,4,5,6,7");
		tSettings.put("Holder", "");
		tSettings.put("IsReportGps", "true");
		ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.GPS, tSettings);
		gPhone.location(25.0330, 121.5654);
		logIn();
		gHost.settle(2000);
		assertTrue(records("GPSReports"), records("GPSReports").contains("demo|25.033,121.5654|"));
	}

	/** A hybrid page's device GPS call gets the position of the address the geocoder finds for the fix. */
	@Test
	public void pageDeviceGpsCallGetsThePosition() throws Exception
	{
		logIn();
		gPhone.location(25.0331, 121.5652);
		open("Web notes");
		PrintStream tOut = System.out;
		ByteArrayOutputStream tPrinted = new ByteArrayOutputStream();
		System.setOut(new PrintStream(tPrinted, true, "UTF-8"));
		try
		{
			gPhone.js("__drarenor_mobile_deviceScriptService.onGetDeviceGPSCalled", "");
		}
		finally
		{
			System.setOut(tOut);
		}
		assertTrue(tPrinted.toString("UTF-8"), tPrinted.toString("UTF-8").contains("returned: RESULT:25.033,121.5654"));
	}
}
