// Stand-in for the charting library fork's ICustomInterface (renderer not available): the scroll state a TChart reports.
package com.talverex.teechart;

import android.graphics.Bitmap;

public interface ICustomInterface
{
	int GetCustomCurrentIndex();

	String GetCurrentSeriesType();

	Bitmap GetTempCanvasBitmap();
}
