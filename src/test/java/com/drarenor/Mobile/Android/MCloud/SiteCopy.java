package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/** The site replacement on a copy of stubs/server/data (auto-login checks with it at every start), and a phone logged in to it as demo. */
class SiteCopy
{
	final Path Data;
	private final com.sun.net.httpserver.HttpServer gSite;

	SiteCopy() throws Exception
	{
		Data = SiteCase.copyData();
		Files.write(Data.resolve("tables/SystemConfig.txt"), File("tables/SystemConfig.txt").replace("LoginValidateTime|1440", "LoginValidateTime|0").getBytes(StandardCharsets.UTF_8));
		gSite = site.SiteServer.Start(0, Data.toFile());
	}

	Host Login(boolean pAuto) throws Exception
	{
		Host tHost = new Host();
		tHost.launch();
		tHost.type("txtShowName", "demo");
		tHost.type("txtShowPwd", "demo123");
		tHost.type("txtServer", "127.0.0.1:" + gSite.getAddress().getPort());
		if (pAuto)
			tHost.click("chkAuto");
		tHost.click("btnLogin");
		tHost.settle(8000);
		assertEquals(tHost.show(), "AppMenu", tHost.current().getClass().getSimpleName());
		return tHost;
	}

	String File(String pName) throws Exception
	{
		return new String(Files.readAllBytes(Data.resolve(pName)), StandardCharsets.UTF_8);
	}

	void Append(String pName, String pLine) throws Exception
	{
		Files.write(Data.resolve(pName), ("\n" + pLine + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
	}

	void Stop()
	{
		gSite.stop(0);
		SiteCase.delete(Data.toFile());
	}
}
