package com.drarenor.Mobile.Android.MCloud;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as a phone's launcher icon does, under Robolectric, and takes commands from
 * standard input (see HELP), the phone's events (Phone) among them. A view is named by its id, its
 * text, or a path NAME#N#M that `show` prints.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	private static final String HELP = "commands: show | type ID TEXT | click ID-OR-TEXT | longclick ID | touch ID | draw ID X,Y[:MS] X,Y …"
			+ " | choose ID INDEX | menu [N] | back | wait MS | relaunch | kill | network on|off | result OK|CANCEL [FILE]"
			+ " | location LAT LNG | push TITLE PAYLOAD | notification N | call NUMBER | nfc UID-HEX | scanner CODE"
			+ " | widget | js OBJECT.METHOD ARG,\"TEXT, WITH COMMA\",... | link URL | shake | quit";

	public static void main(String[] pArgs)
	{
		Result tResult = new JUnitCore().run(Request.aClass(Launcher.class));
		tResult.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(tResult.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception
	{
		Host tHost = new Host();
		Phone tPhone = new Phone(tHost);
		tHost.launch();
		System.out.print(tHost.show());
		BufferedReader tIn = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String tLine;
		System.out.print("> ");
		System.out.flush();
		while ((tLine = tIn.readLine()) != null)
		{
			String[] tWords = tLine.trim().split(" ", 3);
			try
			{
				switch (tWords[0])
				{
				case "quit":
					return;
				case "show":
					break;
				case "type":
					tHost.type(tWords[1], tWords.length > 2 ? tWords[2] : "");
					break;
				case "click":
					tHost.click(tLine.trim().substring(6));
					break;
				case "longclick":
					tHost.longClick(tLine.trim().substring(10));
					break;
				case "touch":
					tHost.touch(tLine.trim().substring(6));
					break;
				case "draw":
					tHost.draw(tWords[1], tWords[2].trim().split(" +"));
					break;
				case "choose":
					tHost.choose(tWords[1], Integer.parseInt(tWords[2]));
					break;
				case "menu":
					System.out.print(tHost.menu(tWords.length > 1 ? Integer.parseInt(tWords[1]) : -1));
					break;
				case "relaunch":
					tHost.relaunch();
					break;
				case "kill":
					tHost.kill();
					break;
				case "network":
					tHost.network(tWords[1].equals("on"));
					break;
				case "result":
					tHost.result(tWords[1].equalsIgnoreCase("OK"), tWords.length > 2 ? tWords[2] : null);
					break;
				case "back":
					tHost.back();
					break;
				case "wait":
					tHost.settle(Long.parseLong(tWords[1]));
					break;
				case "location":
					tPhone.location(Double.parseDouble(tWords[1]), Double.parseDouble(tWords[2]));
					break;
				case "push":
					tPhone.push(tWords[1], tWords.length > 2 ? tWords[2] : "");
					break;
				case "notification":
					tPhone.notification(Integer.parseInt(tWords[1]));
					break;
				case "call":
					tPhone.call(tWords[1]);
					break;
				case "nfc":
					tPhone.nfc(tWords[1]);
					break;
				case "scanner":
					tPhone.scanner(tLine.trim().substring(8));
					break;
				case "widget":
					System.out.println(tPhone.widget());
					break;
				case "js":
					tPhone.js(tWords[1], tWords.length > 2 ? tWords[2] : "");
					break;
				case "link":
					tPhone.link(tWords[1]);
					break;
				case "shake":
					tPhone.shake();
					break;
				default:
					System.out.println(HELP);
					continue;
				}
				System.out.print(tHost.show());
			}
			catch (Exception ex)
			{
				System.out.println("! " + ex);
			}
			System.out.print("> ");
			System.out.flush();
		}
	}
}
