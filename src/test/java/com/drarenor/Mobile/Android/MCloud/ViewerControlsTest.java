package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The viewer controls of Field kit: image, PDF viewer, web view and the share dialog, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class ViewerControlsTest
{
	private final DataControlsTest gSite = new DataControlsTest();

	@After
	public void stopSite()
	{
		gSite.stopSite();
	}

	/** The image the site links shows, its tap opens the preview, and Check in sends the picture itself to the site. */
	@Test
	public void imageShowsPreviewsAndGoesToTheSite() throws Exception
	{
		Host tHost = gSite.open("Field kit");
		ImageView tImage = (ImageView) tHost.find("imgShop#0");
		assertTrue(tImage.getDrawable() instanceof BitmapDrawable);
		assertEquals(160, ((BitmapDrawable) tImage.getDrawable()).getBitmap().getWidth());
		tHost.click("imgShop#0");
		assertEquals(tHost.show(), "ImageControl", tHost.current().getClass().getSimpleName());
		tHost.back();
		tHost.type("txtPlace", "Office");
		tHost.click("Check in");
		String tFile = gSite.records("CheckIns").replaceAll("(?s).*K0001\\|Office\\|.*\\|(imgShop-\\d+)\\n.*", "$1");
		assertArrayEquals(gSite.records("CheckIns"), Files.readAllBytes(Paths.get("stubs/server/data/files/pages/shop.png")),
				Files.readAllBytes(gSite.gData.resolve("files/uploads/KIT01/" + tFile)));
	}

	/** The price list the site serves shows as its one page, sized as the file gives it. */
	@Test
	public void pdfViewerShowsTheSitesPages() throws Exception
	{
		Host tHost = gSite.open("Field kit");
		assertTrue(tHost.show(), tHost.show().contains("pdfPrices#0#0 ImageView \"Page 1 of 1 (200 x 100 pt)\""));
		android.graphics.Bitmap tPage = ((BitmapDrawable) ((ImageView) tHost.find("pdfPrices#0#0")).getDrawable()).getBitmap();
		assertEquals(2.0, (double) tPage.getWidth() / tPage.getHeight(), 0.05);
	}

	/** The Html of the site's reply loads in the web view, which is not alone in its panel. */
	@Test
	public void webViewLoadsTheRepliedHtml() throws Exception
	{
		Host tHost = gSite.open("Field kit");
		assertTrue(tHost.show(), tHost.show().contains("wvGuide#0 WebView \"<h3>Visit guide</h3>"));
	}

	/** The form's web page may hand the app a login; a page it links to on another host may not. */
	@Test
	public void webViewBridgeTakesTheLoginFromTheFormsPageOnly() throws Exception
	{
		Host tHost = gSite.open("Field kit");
		Phone tPhone = new Phone(tHost);
		android.webkit.WebView tPage = (android.webkit.WebView) tHost.find("wvGuide#0");
		String tServer = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "MiddlewareUrl");
		String tLogin = "MCLOGIN,\"{'loginid':'demo','pwd':'demo123','lang':'enUS','server':'other.example:1'}\"";
		// The phone starts each page it loads: a link to another host, then back on the form's Html.
		org.robolectric.Shadows.shadowOf(tPage).getWebViewClient().onPageStarted(tPage, "http://localhost:1/elsewhere.html", null);
		tPhone.js("mcloud.gotoPageWithParams", tLogin);
		assertEquals(tServer, ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "MiddlewareUrl"));
		org.robolectric.Shadows.shadowOf(tPage).getWebViewClient().onPageStarted(tPage, "file:///sdcard/Download/TempHtml/", null);
		tPhone.js("mcloud.gotoPageWithParams", tLogin);
		assertEquals("other.example:1", ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "MiddlewareUrl"));
	}

	/** The web view's share button and the Share event (CallSharedPanel of the image) open the dialog; its choices start other apps. */
	@Test
	public void shareDialogStartsIntents() throws Exception
	{
		Host tHost = gSite.open("Field kit");
		tHost.click("wvGuide#1#2");
		assertTrue(tHost.show(), tHost.show().contains("custom#0#0#0#1 ImageView \"Email\""));
		String tPrinted = printed(tHost, "custom#0#0#0#1");
		assertTrue(tPrinted, tPrinted.contains("intent: android.intent.action.CHOOSER") && tPrinted.contains("act=android.intent.action.SEND typ=text/html"));
		tHost.click("Share");
		tPrinted = printed(tHost, "custom#0#0#0#0");
		assertTrue(tPrinted, tPrinted.matches("(?s).*intent: android.intent.action.VIEW file://\\S+/shop.png.*"));
		String tShared = tPrinted.replaceAll("(?s).*intent: android.intent.action.VIEW file://(\\S+/shop.png).*", "$1");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/pages/shop.png")), Files.readAllBytes(new File(tShared).toPath()));
	}

	/** What the host prints while the view is clicked. */
	private static String printed(Host pHost, String pView) throws Exception
	{
		PrintStream tOut = System.out;
		ByteArrayOutputStream tPrinted = new ByteArrayOutputStream();
		System.setOut(new PrintStream(tPrinted, true, "UTF-8"));
		try
		{
			pHost.click(pView);
		}
		finally
		{
			System.setOut(tOut);
		}
		return tPrinted.toString("UTF-8");
	}
}
