package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.LocaleList;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The language spinner restarts the login screen in that language; each language has every text of the app. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest
{
	private final LocaleList gLocales = LocaleList.getDefault();

	/** The language chosen becomes the default locales of the JVM: the next tests start with those they had. */
	@After
	public void restoreLocales()
	{
		LocaleList.setDefault(gLocales);
	}

	@Test
	public void languageSpinnerShowsTheAppInChinese() throws Exception
	{
		SiteCase.freshApp();
		Host tHost = new Host();
		tHost.launch();
		tHost.choose("spLanguage", 0);
		assertTrue(tHost.show(), tHost.show().contains("titleShowName TextView \"使用者代號\"") && tHost.show().contains("btnLogin Button \"登入\""));
		tHost.choose("spLanguage", 1);
		assertTrue(tHost.show(), tHost.show().contains("titleShowName TextView \"用户名\"") && tHost.show().contains("btnLogin Button \"登录\""));
		tHost.choose("spLanguage", 2);
		assertTrue(tHost.show(), tHost.show().contains("btnLogin Button \"Log in\""));
	}

	@Test
	public void everyTextHasBothTranslations() throws Exception
	{
		Set<String> tTexts = names("values", "<string name=\"([^\"]+)\">");
		assertEquals(tTexts, names("values-zh-rTW", "<string name=\"([^\"]+)\""));
		assertEquals(tTexts, names("values-zh-rCN", "<string name=\"([^\"]+)\""));
	}

	private static Set<String> names(String pFolder, String pPattern) throws Exception
	{
		Matcher tFound = Pattern.compile(pPattern).matcher(new String(Files.readAllBytes(Paths.get("src/main/res", pFolder, "strings.xml")), StandardCharsets.UTF_8));
		Set<String> tNames = new TreeSet<>();
		while (tFound.find())
			tNames.add(tFound.group(1));
		return tNames;
	}
}
