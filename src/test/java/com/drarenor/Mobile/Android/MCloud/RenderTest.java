package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderTest
{
	private Path gData;

	@Test
	public void explore() throws Exception
	{
		Host tHost = login();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		for (String tProgram : new String[] { "Overview", "Field kit", "Map", "Orders", "Notices" })
		{
			System.out.println("OPEN " + tProgram);
			press(tHost, tHost.find(tProgram));
			System.out.println(tHost.show());
			tHost.back();
			System.out.println(tHost.show());
		}
	}

	/** Starts the site on a copy of stubs/server/data and logs in as demo through the login screen. */
	private Host login() throws Exception
	{
		gData = Files.createTempDirectory("site");
		Path tSource = new File("stubs/server/data").toPath();
		try (Stream<Path> tFiles = Files.walk(tSource))
		{
			for (Path tFile : (Iterable<Path>) tFiles::iterator)
			{
				Path tTarget = gData.resolve(tSource.relativize(tFile).toString());
				if (Files.isDirectory(tFile))
					Files.createDirectories(tTarget);
				else
					Files.copy(tFile, tTarget);
			}
		}
		int tPort;
		try (ServerSocket tSocket = new ServerSocket(0))
		{
			tPort = tSocket.getLocalPort();
		}
		Class.forName("site.SiteServer").getMethod("main", String[].class).invoke(null, (Object) new String[] { String.valueOf(tPort), gData.toString() });
		Host tHost = new Host();
		tHost.launch();
		tHost.type("txtShowName", "demo");
		tHost.type("txtShowPwd", "demo123");
		tHost.type("txtServer", "127.0.0.1:" + tPort);
		tHost.click("btnLogin");
		tHost.settle(8000);
		assertEquals("AppMenu", tHost.current().getClass().getSimpleName());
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
		tField.requestFocus();
		tField.setText(pText);
		pHost.settle(300);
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
