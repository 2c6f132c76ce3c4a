package com.drarenor.Mobile.Android.MCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A menu entry whose ProgramIcon is @custom/NAME shows the icon the site serves at CustomIcon/NAME. */
@RunWith(RobolectricTestRunner.class)
public class CustomIconTest
{
	private final SiteCopy gSite;

	public CustomIconTest() throws Exception
	{
		gSite = new SiteCopy();
	}

	@After
	public void stopSite()
	{
		gSite.Stop();
	}

	@Test
	public void menuEntryIcon() throws Exception
	{
		Host tHost = gSite.Login(false);
		ImageView tIcon = image(RenderTest.control(tHost, "OFF01"));
		assertTrue(String.valueOf(tIcon.getDrawable()), tIcon.getDrawable() instanceof BitmapDrawable);
		assertEquals(48, ((BitmapDrawable) tIcon.getDrawable()).getBitmap().getWidth());
		assertTrue(LocalRepository.GetCurrent().GetIconDirectory().Exist("fieldnotes.png"));
	}

	private static ImageView image(View pView)
	{
		if (pView instanceof ImageView)
			return (ImageView) pView;
		for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup) pView).getChildCount(); i++)
		{
			ImageView tFound = image(((ViewGroup) pView).getChildAt(i));
			if (tFound != null)
				return tFound;
		}
		return null;
	}
}
