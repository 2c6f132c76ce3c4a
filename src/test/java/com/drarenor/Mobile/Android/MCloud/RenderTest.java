package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RenderTest extends SiteCase
{
	/** Menu → Customers: BasicSetting enables the form; typed values are saved into the site's data; back returns to the menu. */
	@Test
	public void openBasicSettingSaveAndBack() throws Exception
	{
		Host tHost = login();
		press(tHost, tHost.find("Customers"));
		assertEquals("Render", tHost.current().getClass().getSimpleName());
		assertTrue(field(control(tHost, "txtName")).isEnabled());
		assertTrue(tHost.show().contains("TextView \"Customers\""));

		type(tHost, "txtCustomerID", "C003");
		type(tHost, "txtName", "Corner Books");
		type(tHost, "txtPhone", "03-555-0101");
		press(tHost, tHost.find("Save"));
		assertEquals("Customer C003 saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(records("Customers"), records("Customers").contains("C003|Corner Books|03-555-0101"));

		backKey(tHost);
		assertEquals("AppMenu", tHost.current().getClass().getSimpleName());
	}

	/** Find fills every kind of choice control from a record; the confirm and disableback statuses hold the Delete button and the back key. */
	@Test
	public void recordStatusCommandsAndBack() throws Exception
	{
		Host tHost = login();
		press(tHost, tHost.find("Visits"));
		type(tHost, "txtVisitNo", "V0001");
		press(tHost, tHost.find("Find"));
		String tScreen = tHost.show();
		assertEquals("Visit V0001 of C001.", ShadowToast.getTextOfLatestToast());
		for (String tShown : new String[] { "Spinner \"Sales call\"", "RadioButton \"Done [x]\"", "CheckBox \"Prices [x]\"", "CheckBox \"New items [ ]\"",
				"CheckBox \"Payment [x]\"", "CheckBox \"Visit again [x]\"", "EditText \"Asked for the spring price list.\"", "EditText \"C001\"" })
			assertTrue(tShown + " in\n" + tScreen, tScreen.contains(tShown));

		press(tHost, tHost.find("Delete"));
		assertTrue(tHost.show().contains("Delete this visit?"));
		tHost.click("OK");
		assertEquals("Visit V0001 deleted.", ShadowToast.getTextOfLatestToast());
		assertTrue(records("Visits"), !records("Visits").contains("V0001|"));
		backKey(tHost);

		press(tHost, tHost.find("Field kit"));
		backKey(tHost);
		assertEquals("Render", tHost.current().getClass().getSimpleName());
		assertEquals("Check in before you leave.", ShadowToast.getTextOfLatestToast());
		type(tHost, "txtPlace", "Acme Trading");
		press(tHost, tHost.find("Check in"));
		assertEquals("Checked in at Acme Trading (K0001).", ShadowToast.getTextOfLatestToast());
		assertTrue(records("CheckIns"), records("CheckIns").contains("K0001|Acme Trading|"));
		backKey(tHost);
		assertEquals("AppMenu", tHost.current().getClass().getSimpleName());
	}

	/** A grid's search bar asks the site for matching rows; an OpenQuery's list comes from the site and the chosen row fills the form. */
	@Test
	public void searchAndSelect() throws Exception
	{
		Host tHost = login();
		press(tHost, tHost.find("Overview"));
		assertTrue(tHost.show().contains("Button \"Acme Trading\""));
		View tGrid = control(tHost, "gvCustomers");
		focus(tHost, field(tGrid));
		field(tGrid).setText("harbour");
		java.lang.reflect.Field tSearch = tGrid.getClass().getDeclaredField("gBtnGoSearch");
		tSearch.setAccessible(true);
		press(tHost, (View) tSearch.get(tGrid));
		String tScreen = tHost.show();
		assertTrue(tScreen, tScreen.contains("Button \"Blue Harbour Cafe\"") && !tScreen.contains("Button \"Acme Trading\""));
		backKey(tHost);

		press(tHost, tHost.find("Visits"));
		press(tHost, tHost.find("Customer"));
		assertEquals("DrareNorSelectionView", tHost.current().getClass().getSimpleName());
		press(tHost, tHost.find("Blue Harbour Cafe"));
		assertEquals("Render", tHost.current().getClass().getSimpleName());
		assertEquals("Blue Harbour Cafe", field(control(tHost, "txtCustomerID")).getText().toString());
		press(tHost, tHost.find("Save"));
		assertEquals("Visit V0002 saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(records("Visits"), records("Visits").contains("V0002|C002|P1|Done|"));
	}

	/** A quantity that must not be zero, with two decimals, takes 0.5 typed a key at a time. */
	@Test
	public void nonZeroFieldTakesAFractionKeyByKey() throws Exception
	{
		Host tHost = login();
		press(tHost, tHost.find("Orders"));
		// Each key goes after what the field then holds, as a keyboard's does.
		for (String tKey : new String[] { "0", ".", "5" })
			type(tHost, "txtQty", field(control(tHost, "txtQty")).getText() + tKey);
		assertEquals("0.5", field(control(tHost, "txtQty")).getText().toString());
	}

	/** An OpenQuery whose site cannot be reached tells the user so. */
	@Test
	public void selectionWithoutTheSiteShowsTheFailure() throws Exception
	{
		Host tHost = login();
		press(tHost, tHost.find("Visits"));
		gSite.stop(0);
		press(tHost, tHost.find("Customer"));
		assertTrue(tHost.show(), tHost.show().contains("The service call failed."));
	}

	/** With Encryption=true in the probe reply the app takes the EncodeXml transport: the same services, encrypted both ways. */
	@Test
	public void encodeXmlTransport() throws Exception
	{
		Host tHost = login("Encryption=true");
		press(tHost, tHost.find("Orders"));
		assertTrue(tHost.show().contains("Spinner \"Coffee\""));
		assertEquals("EncodeXml", com.drarenor.Mobile.Android.Accesses.SiteEnvironment.TransactType);
		type(tHost, "txtCustomerID", "C002");
		spinner(control(tHost, "ddlItem")).setSelection(2);
		type(tHost, "txtQty", "3");
		press(tHost, tHost.find("Save"));
		assertEquals("Order O0004 saved: 3 x A03 for C002.", ShadowToast.getTextOfLatestToast());
		assertTrue(records("Orders"), records("Orders").contains("O0004|C002|A03|3"));
	}

	/** A site that writes its encryption flag as 1 (CurrentMiddleware's 000§V3.0.0.0§0§1 form) gets the EncodeXml transport too. */
	@Test
	public void encodeXmlTransportOnFlagOne() throws Exception
	{
		Host tHost = login("Encryption=1");
		press(tHost, tHost.find("Orders"));
		assertTrue(tHost.show().contains("Spinner \"Coffee\""));
		assertEquals("EncodeXml", com.drarenor.Mobile.Android.Accesses.SiteEnvironment.TransactType);
	}

	/** With Transact=1 in the probe reply the app takes the Thrift transport (mm.host): lists, a record and an OpenQuery list come the same way. */
	@Test
	public void thriftTransport() throws Exception
	{
		// A phone has an ANDROID_ID (the Thrift login's package step hashes it); Robolectric has none.
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e3f1d2c4b6a7980");
		Host tHost = login("Options=Transact=1");
		assertEquals("Thrift", com.drarenor.Mobile.Android.Accesses.SiteEnvironment.TransactType);
		press(tHost, tHost.find("Visits"));
		type(tHost, "txtVisitNo", "V0001");
		press(tHost, tHost.find("Find"));
		String tScreen = tHost.show();
		assertEquals("Visit V0001 of C001.", ShadowToast.getTextOfLatestToast());
		for (String tShown : new String[] { "Spinner \"Sales call\"", "CheckBox \"Payment [x]\"", "CheckBox \"Visit again [x]\"", "EditText \"Asked for the spring price list.\"" })
			assertTrue(tShown + " in\n" + tScreen, tScreen.contains(tShown));
		type(tHost, "txtVisitNo", "");
		press(tHost, tHost.find("Customer"));
		press(tHost, tHost.find("Blue Harbour Cafe"));
		press(tHost, tHost.find("Save"));
		assertEquals("Visit V0002 saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(records("Visits"), records("Visits").contains("V0002|C002|P1|Done|T1\u00a7T3|Y|"));
	}

	/** Every sample program opens, gets its BasicSetting and shows an enabled form without an error. */
	@Test
	public void everyProgramOpens() throws Exception
	{
		Host tHost = login();
		String[][] tPrograms = { { "Customers", "Customers" }, { "Orders", "Coffee" }, { "Notices", "Price list for spring" }, { "Visits", "Sales call" },
				{ "Overview", "Acme Trading" }, { "Field kit", "Leaving for Acme" }, { "Web notes", "" } };
		for (String[] tProgram : tPrograms)
		{
			press(tHost, tHost.find(tProgram[0]));
			String tScreen = tHost.show();
			assertEquals(tScreen, "Render", tHost.current().getClass().getSimpleName());
			assertTrue(tScreen, tScreen.contains(tProgram[1]) && !tScreen.contains("dialog:") && !tScreen.contains("(disabled)"));
			if (tProgram[0].equals("Web notes"))
				assertTrue(control(tHost, "hyNotes").isShown());
			backKey(tHost);
			if (!tHost.current().getClass().getSimpleName().equals("AppMenu"))
			{
				type(tHost, "txtPlace", "Office");
				press(tHost, tHost.find("Check in"));
				backKey(tHost);
			}
			assertEquals(tProgram[0], "AppMenu", tHost.current().getClass().getSimpleName());
		}
		press(tHost, tHost.find("Map"));
		assertEquals("LBSControlActivity", tHost.current().getClass().getSimpleName());
	}

	private Host login() throws Exception
	{
		return login("");
	}

	/** Starts the site on a copy of stubs/server/data (pSetting added to its settings) and logs in as demo through the login screen. */
	private Host login(String pSetting) throws Exception
	{
		gData = SiteCase.copyData();
		Files.write(gData.resolve("settings.properties"), ("\n" + pSetting + "\n").getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
		gSite = site.SiteServer.Start(0, gData.toFile());
		int tPort = gSite.getAddress().getPort();
		Host tHost = new Host();
		tHost.launch();
		tHost.type("txtShowName", "demo");
		tHost.type("txtShowPwd", "demo123");
		tHost.type("txtServer", "127.0.0.1:" + tPort);
		tHost.click("btnLogin");
		tHost.settle(8000);
		assertEquals(tHost.show(), "AppMenu", tHost.current().getClass().getSimpleName());
		return tHost;
	}

	private String records(String pTable) throws Exception
	{
		return new String(Files.readAllBytes(gData.resolve("records/" + pTable + ".txt")), StandardCharsets.UTF_8);
	}

	/** The form control whose layout ID is pId. */
	static View control(Host pHost, String pId)
	{
		ArrayDeque<View> tViews = new ArrayDeque<>();
		tViews.add(pHost.current().getWindow().getDecorView());
		while (!tViews.isEmpty())
		{
			View tView = tViews.poll();
			if (tView instanceof IView && pId.equals(((IView) tView).GetID()))
				return tView;
			if (tView instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) tView).getChildCount(); i++)
					tViews.add(((ViewGroup) tView).getChildAt(i));
		}
		throw new IllegalArgumentException("no control " + pId);
	}

	static android.widget.Spinner spinner(View pView)
	{
		if (pView instanceof android.widget.Spinner)
			return (android.widget.Spinner) pView;
		if (pView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
			{
				android.widget.Spinner tSpinner = spinner(((ViewGroup) pView).getChildAt(i));
				if (tSpinner != null)
					return tSpinner;
			}
		return null;
	}

	static EditText field(View pView)
	{
		if (pView instanceof EditText)
			return (EditText) pView;
		if (pView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
			{
				EditText tField = field(((ViewGroup) pView).getChildAt(i));
				if (tField != null)
					return tField;
			}
		return null;
	}

	static void type(Host pHost, String pId, String pText) throws Exception
	{
		EditText tField = field(control(pHost, pId));
		focus(pHost, tField);
		tField.setText(pText);
		pHost.settle(300);
	}

	/** Focuses a field, as a touch on a phone does (Robolectric's activity reports the focus it is given). */
	static void focus(Host pHost, View pView)
	{
		pView.requestFocus();
		org.robolectric.Shadows.shadowOf(pHost.current()).setCurrentFocus(pView);
	}

	/** The phone's back key (down and up) on the current screen. */
	static void backKey(Host pHost) throws Exception
	{
		pHost.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pHost.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		pHost.settle(5000);
	}

	/** Clicks the view, or the nearest of its parents that takes clicks. */
	static void press(Host pHost, View pView) throws Exception
	{
		while (!pView.hasOnClickListeners())
			pView = (View) pView.getParent();
		pView.performClick();
		pHost.settle(8000);
	}
}
