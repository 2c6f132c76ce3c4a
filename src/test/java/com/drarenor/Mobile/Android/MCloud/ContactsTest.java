package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contacts (CONT01): the call monitor reports a dialled call, the SMS button sends its message, read-only fields dial and mail. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest
{
	private SiteCopy gSite;
	private Host gHost;

	@Before
	public void openContacts() throws Exception
	{
		gSite = new SiteCopy();
		gHost = gSite.Login(false);
		gHost.click("Contacts");
		// The form asks the site on its own thread: wait for the contacts it lists.
		for (int i = 0; i < 60 && !gHost.show().contains("0912345678"); i++)
			gHost.settle(500);
		assertEquals(gHost.show(), "Render", gHost.current().getClass().getSimpleName());
	}

	@After
	public void stopSite()
	{
		gSite.Stop();
	}

	/** What the host prints while pCommand runs (the intents the app starts). */
	private String printed(Runnable pCommand) throws Exception
	{
		PrintStream tOut = System.out;
		ByteArrayOutputStream tPrinted = new ByteArrayOutputStream();
		System.setOut(new PrintStream(tPrinted, true, "UTF-8"));
		try
		{
			pCommand.run();
		}
		finally
		{
			System.setOut(tOut);
		}
		return tPrinted.toString("UTF-8");
	}

	private interface Command
	{
		void run() throws Exception;
	}

	private Runnable command(Command pCommand)
	{
		return () ->
		{
			try
			{
				pCommand.run();
			}
			catch (Exception ex)
			{
				throw new RuntimeException(ex);
			}
		};
	}

	/** With the phone monitor on, the confirmed call is dialled and, once it ends, reported to the site with the row's key. */
	@Test
	public void monitoredCallIsReportedToTheSite() throws Exception
	{
		gHost.click("0912345678");
		gHost.click("RltNormalPhonePanel");
		assertTrue(gHost.show(), gHost.show().contains("Call this contact?"));
		assertTrue(printed(command(() -> gHost.click("OK"))).contains("intent: android.intent.action.DIAL tel:0912345678"));
		gHost.settle(4000);
		new Phone(gHost).call("0912345678");
		assertTrue(gSite.File("records/Calls.txt"), gSite.File("records/Calls.txt").contains("L1|P001|Phone:0912345678|"));
	}

	/** Send SMS (its SMSMsg from the site) opens the messaging app with the contact's number and text, and reports the message. */
	@Test
	public void smsButtonOpensTheMessageAndReportsIt() throws Exception
	{
		gHost.type("txtContactID", "P001");
		gHost.click("Find");
		gHost.click("Send SMS");
		String tPrinted = printed(command(() -> gHost.click("OK")));
		assertTrue(tPrinted, tPrinted.contains("address=0912345678 sms_body=Hello Amy Lin, your order is on its way."));
		gHost.settle(3000);
		assertTrue(gSite.File("records/Calls.txt"), gSite.File("records/Calls.txt").contains("L1|P001|SMS:"));
		assertTrue(gHost.show(), gHost.show().contains("Button \"L1\""));
	}

	/** A read-only field's read mode: a touch on the phone dials, on the mail address opens a mail chooser. */
	@Test
	public void readModeFieldsDialAndMail() throws Exception
	{
		gHost.type("txtContactID", "P002");
		gHost.click("Find");
		assertTrue(printed(command(() -> gHost.touch("txtPhone"))).contains("intent: android.intent.action.VIEW tel:0987654321"));
		String tPrinted = printed(command(() -> gHost.touch("txtMail")));
		assertTrue(tPrinted, tPrinted.contains("android.intent.action.CHOOSER") && tPrinted.contains("act=android.intent.action.SEND"));
	}
}
