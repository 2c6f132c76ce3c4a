package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The media controls: a photo, a signature and a voice memo reach the form and then the site. */
@RunWith(RobolectricTestRunner.class)
public class MediaControlsTest
{
	private final DataControlsTest gSite = new DataControlsTest();

	@After
	public void stopSite()
	{
		gSite.stopSite();
	}

	/** Field kit: the camera's picture, cropped, goes to the form and on Check in to the site as the check-in's photo. */
	@Test
	public void photoGoesToTheSite() throws Exception
	{
		Host tHost = gSite.open("Field kit");
		File tPicture = File.createTempFile("photo", ".png");
		android.graphics.Bitmap tBitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
		// Red on the left, blue on the right.
		Canvas tCanvas = new Canvas(tBitmap);
		tCanvas.drawColor(Color.RED);
		tCanvas.clipRect(32, 0, 64, 48);
		tCanvas.drawColor(Color.BLUE);
		try (java.io.FileOutputStream tOut = new java.io.FileOutputStream(tPicture))
		{
			tBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, tOut);
		}
		tHost.click("Take photo");
		tHost.result(true, tPicture.getPath());
		tHost.result(true, tPicture.getPath());
		tHost.click("titleLayout#0#1#1");
		String tScreen = tHost.show();
		assertTrue(tScreen, tScreen.matches("(?s).*txtMediaCtlFileName TextView \"\\d+\\.jpg\".*imgMediaCtlImage ImageView.*"));
		tHost.type("txtPlace", "Office");
		tHost.click("Check in");
		String tPhoto = gSite.records("CheckIns").replaceAll("(?s).*K0001\\|Office\\|\\|([^|\\s]+).*", "$1");
		assertTrue(gSite.records("CheckIns"), tPhoto.endsWith(".jpg") && uploaded("KIT01", tPhoto).length > 1000);
		assertTrue(tHost.show().contains("txtMediaCtlFileName TextView \"" + tPhoto + "\""));
		// The site's JPEG has the picture's shape and colours (within JPEG's loss).
		Bitmap tSent = BitmapFactory.decodeByteArray(uploaded("KIT01", tPhoto), 0, uploaded("KIT01", tPhoto).length);
		assertEquals(4 * tSent.getHeight(), 3 * tSent.getWidth());
		assertColour(Color.RED, tSent.getPixel(tSent.getWidth() / 4, tSent.getHeight() / 2));
		assertColour(Color.BLUE, tSent.getPixel(tSent.getWidth() * 3 / 4, tSent.getHeight() / 2));
		assertColour(Color.RED, tSent.getPixel(2, tSent.getHeight() - 3));
		assertColour(Color.BLUE, tSent.getPixel(tSent.getWidth() - 3, 2));
	}

	/** Receipt: strokes on the signature pad, saved, show on the form and Save sends the picture to the site. */
	@Test
	public void signatureGoesToTheSite() throws Exception
	{
		Host tHost = gSite.open("Receipt");
		tHost.type("txtCustomerID", "C001");
		tHost.click("Sign");
		tHost.draw("container#0", new String[] { "40,40", "120,90", "200,60", "300,120" });
		tHost.click("Back");
		tHost.click("Save");
		assertTrue(tHost.show().contains("imgMediaCtlImage ImageView"));
		tHost.click("Save");
		assertTrue(ShadowToast.getTextOfLatestToast(), "Receipt R0001 saved.".equals(ShadowToast.getTextOfLatestToast()));
		String tSignature = gSite.records("Receipts").replaceAll("(?s).*R0001\\|C001\\|(\\S+?)\\|.*", "$1");
		assertTrue(gSite.records("Receipts"), tSignature.endsWith(".png") && uploaded("RCPT01", tSignature).length > 500);
		// The stroke's curve passes through the first point and the midpoints of the points after it.
		assertSignature(uploaded("RCPT01", tSignature), new int[][] { { 40, 40 }, { 80, 65 }, { 160, 75 }, { 250, 90 } });
	}

	/** Receipt: a recorded memo, named, plays to its end and Save sends the file to the site. */
	@Test
	public void voiceMemoPlaysAndGoesToTheSite() throws Exception
	{
		Host tHost = gSite.open("Receipt");
		tHost.type("txtCustomerID", "C002");
		tHost.click("Record");
		tHost.click("btnRecord_Record");
		tHost.settle(2000);
		tHost.click("btnRecord_Stop");
		tHost.back();
		tHost.type("custom#0#0", "Harbour delivery");
		tHost.click("OK");
		assertTrue(tHost.show().contains("txtMediaPlayFileName TextView \"Harbour delivery.aac\""));
		tHost.click("btnplay");
		assertTrue(tHost.show().contains("btnpause ImageButton"));
		// The memo plays for as long as it was recorded: on a loaded phone that can take a while.
		for (int i = 0; i < 40 && !tHost.show().contains("btnplay ImageButton"); i++)
			tHost.settle(500);
		assertTrue(tHost.show(), tHost.show().contains("btnplay ImageButton"));
		tHost.click("Save");
		assertTrue(gSite.records("Receipts"), gSite.records("Receipts").contains("R0001|C002||Harbour delivery.aac"));
		byte[] tMemo = uploaded("RCPT01", "Harbour delivery.aac");
		assertArrayEquals("RIFF".getBytes(), java.util.Arrays.copyOf(tMemo, 4));
	}

	private byte[] uploaded(String pProgram, String pFile) throws Exception
	{
		return Files.readAllBytes(gSite.gData.resolve("files/uploads/" + pProgram + "/" + pFile));
	}

	/** pPixel is within JPEG's loss of pColour. */
	private static void assertColour(int pColour, int pPixel)
	{
		int tOff = Math.abs(Color.red(pPixel) - Color.red(pColour)) + Math.abs(Color.green(pPixel) - Color.green(pColour)) + Math.abs(Color.blue(pPixel) - Color.blue(pColour));
		assertTrue(Integer.toHexString(pPixel) + " for " + Integer.toHexString(pColour), tOff < 60);
	}

	/** pPicture (a PNG) has black strokes at each X,Y of pPath and a transparent ground at its bottom right corner. */
	static void assertSignature(byte[] pPicture, int[][] pPath)
	{
		Bitmap tSigned = BitmapFactory.decodeByteArray(pPicture, 0, pPicture.length);
		assertEquals(0, Color.alpha(tSigned.getPixel(tSigned.getWidth() - 1, tSigned.getHeight() - 1)));
		for (int[] tPoint : pPath)
		{
			int tPixel = tSigned.getPixel(tPoint[0], tPoint[1]);
			assertTrue(Integer.toHexString(tPixel) + " at " + tPoint[0] + "," + tPoint[1], Color.alpha(tPixel) > 200 && Color.red(tPixel) < 60);
		}
	}
}
