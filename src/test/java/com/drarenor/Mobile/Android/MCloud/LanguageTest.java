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
		Set<String> tTexts = names("src/main/res/values/strings.xml", "<string name=\"([^\"]+)\">");
		assertEquals(tTexts, names("src/main/res/values-zh-rTW/strings.xml", "<string name=\"([^\"]+)\""));
		assertEquals(tTexts, names("src/main/res/values-zh-rCN/strings.xml", "<string name=\"([^\"]+)\""));
		// The site's programs: each has its three names (a MultiLanguage row with no key).
		assertEquals(names("stubs/server/data/tables/ProgramInfo.txt", "(?m)^([A-Z]+\\|[A-Z]+\\d+)\\|"), names("stubs/server/data/tables/MultiLanguage.txt", "(?m)^([A-Z]+\\|[A-Z]+\\d+)\\|\\|[^|]+\\|[^|]+\\|[^|\\s]+"));
	}

	private static Set<String> names(String pFile, String pPattern) throws Exception
	{
		Matcher tFound = Pattern.compile(pPattern).matcher(new String(Files.readAllBytes(Paths.get(pFile)), StandardCharsets.UTF_8));
		Set<String> tNames = new TreeSet<>();
		while (tFound.find())
			tNames.add(tFound.group(1));
		return tNames;
	}
}
