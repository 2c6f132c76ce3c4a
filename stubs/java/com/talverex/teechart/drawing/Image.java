// Stand-in for the charting library's Image class (renderer not available): wraps an Android Bitmap.
package com.talverex.teechart.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Image
{
	public Bitmap bitmap;

	public Image(int pWidth, int pHeight)
	{
		bitmap = Bitmap.createBitmap(Math.max(1, pWidth), Math.max(1, pHeight), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Decodes the stream; an unreadable or null stream leaves the bitmap null.
	 */
	public Image(InputStream pStream)
	{
		bitmap = pStream == null ? null : BitmapFactory.decodeStream(pStream);
	}
}
