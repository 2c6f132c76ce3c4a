package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import site.SiteServer;

/** Opens each screen reachable from the menu without a form and checks every resource name looked up exists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissingResourceShadow.class)
public class ScreensTest extends SiteCase
{
	/**
	 * Names that are data, not app resources: ImageButtonData.SetImage looks up a button's ImageUrl (form
	 * data; 0 keeps "nopicture"), and NavigateControl's config button has none, so it asks for "".
	 */
	private static final List<String> DATA_NAMES = Arrays.asList("drawable/");

	private void open(String pRowTitleName, String pScreen) throws Exception
	{
		Context tApp = RuntimeEnvironment.getApplication();
		gHost.click(ResourceWrapper.GetString(tApp, pRowTitleName));
		assertEquals(gHost.show(), pScreen, gHost.current().getClass().getSimpleName());
		gHost.back();
		assertEquals(gHost.show(), "SettingActivity", gHost.current().getClass().getSimpleName());
	}

	@Test
	public void settingScreensLookUpOnlyExistingResources() throws Exception
	{
		MissingResourceShadow.gMissing.clear();
		HttpServer tSite = SiteServer.Start(0, (gData = copyData()).toFile());
		try
		{
			gHost = new Host();
			gHost.launch();
			gHost.type("txtShowName", "sales");
			gHost.type("txtShowPwd", "sales123");
			gHost.type("txtServer", "localhost:" + tSite.getAddress().getPort());
			gHost.click("btnLogin");
			gHost.settle(30000);
			assertEquals(gHost.show(), "AppMenu", gHost.current().getClass().getSimpleName());
			// The shipped site's AppMenuSetting hides the GPS and password rows; a site that shows them sets these.
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnableGPS", "true");
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "EnablePasswordChanging", "true");
			// AppMenu's options item MENU_STYLE (4) opens the settings.
			shadowOf(gHost.current()).clickMenuItem(4);
			gHost.settle(5000);
			assertEquals(gHost.show(), "SettingActivity", gHost.current().getClass().getSimpleName());
			open("set_tab_gpsreport", "GPSSettingActivity");
			open("ChangePassword_ChangePassword", "ChangePassword");
			open("menu_setiing_SyncDB", "SyncView");
			gHost.back();
			assertEquals(gHost.show(), "AppMenu", gHost.current().getClass().getSimpleName());
		}
		finally
		{
			tSite.stop(0);
		}
		List<String> tMissing = new ArrayList<>(MissingResourceShadow.gMissing);
		tMissing.removeAll(DATA_NAMES);
		assertEquals(new ArrayList<String>(), tMissing);
	}
}
