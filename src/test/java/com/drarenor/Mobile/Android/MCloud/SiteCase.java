package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;

import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.ServiceLocator;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.stream.Stream;
import org.junit.After;
import site.SiteServer;

/** One test's site replacement, on a copy of stubs/server/data, and the app logging in to it through its login screen. */
abstract class SiteCase
{
	Path gData;
	HttpServer gSite;
	Host gHost;

	/** Starts the site on pPort with the shipped data (pSettings added to its settings.properties), then the app. */
	Host start(int pPort, String... pSettings) throws Exception
	{
		gData = copyData();
		Files.write(gData.resolve("settings.properties"), ("\n" + String.join("\n", pSettings) + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		gSite = SiteServer.Start(pPort, gData.toFile());
		gHost = new Host();
		gHost.launch();
		return gHost;
	}

	/** A copy of the shipped site data (stubs/server/data) in a new folder, for one test to change (gData's goes after the test). */
	static Path copyData() throws Exception
	{
		Path tData = Files.createTempDirectory("site");
		Path tSource = new File("stubs/server/data").toPath();
		try (Stream<Path> tFiles = Files.walk(tSource))
		{
			for (Path tFile : (Iterable<Path>) tFiles::iterator)
			{
				Path tTarget = tData.resolve(tSource.relativize(tFile).toString());
				if (Files.isDirectory(tFile))
					Files.createDirectories(tTarget);
				else
					Files.copy(tFile, tTarget);
			}
		}
		return tData;
	}

	/**
	 * A new start of the app's process (Host.launch): the services, the configuration and the
	 * threads (PushService's polling) that an earlier test's app left in the JVM go; LoadingPage
	 * registers its own. The thread that runs the start command's Launcher stays.
	 */
	static void freshApp() throws Exception
	{
		for (Map.Entry<Thread, StackTraceElement[]> tThread : Thread.getAllStackTraces().entrySet())
			if (tThread.getKey() != Thread.currentThread() && Stream.of(tThread.getValue()).anyMatch(f -> f.getClassName().startsWith("com.drarenor."))
					&& Stream.of(tThread.getValue()).noneMatch(f -> f.getClassName().equals(Launcher.class.getName())))
				tThread.getKey().interrupt();
		ServiceLocator.GetInstace().ShutdownServices();
		Field tCurrent = ConfigurationContext.class.getDeclaredField("Current");
		tCurrent.setAccessible(true);
		tCurrent.set(null, null);
	}

	/** Types the user, password and this site's address on the login screen and logs in. */
	void logIn(String pUser, String pPassword) throws Exception
	{
		assertScreen("Login");
		gHost.type("txtShowName", pUser);
		gHost.type("txtShowPwd", pPassword);
		gHost.type("txtServer", server());
		gHost.click("btnLogin");
		until("");
	}

	/** Lets time pass until the screen shows pText, or (pText empty) until the login screen has gone or shows a message. */
	void until(String pText) throws Exception
	{
		for (int i = 0; i < 60; i++)
		{
			String tShown = gHost.show();
			if (pText.isEmpty() ? !screen().equals("Login") || tShown.contains("message TextView") : tShown.contains(pText))
				return;
			gHost.settle(500);
		}
	}

	String server()
	{
		return "localhost:" + gSite.getAddress().getPort();
	}

	String screen()
	{
		return gHost.current() == null ? "(none)" : gHost.current().getClass().getSimpleName();
	}

	void assertScreen(String pName)
	{
		assertEquals(gHost.show(), pName, screen());
	}

	String data(String pFile) throws Exception
	{
		return new String(Files.readAllBytes(gData.resolve(pFile)), StandardCharsets.UTF_8);
	}

	/** Stops the site and deletes its copy of the data. */
	@After
	public void stopSite()
	{
		if (gSite != null)
			gSite.stop(0);
		if (gData != null)
			delete(gData.toFile());
	}

	/** Deletes a file, or a folder with all it holds. */
	static void delete(File pFile)
	{
		File[] tFiles = pFile.listFiles();
		for (File tFile : tFiles == null ? new File[0] : tFiles)
			delete(tFile);
		pFile.delete();
	}
}
