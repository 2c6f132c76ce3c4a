// Stand-in for the charting library fork's Pie series class (renderer not available): keeps data, rotation and the finish callback, draws nothing (so the callback is never called).
package com.talverex.teechart.styles;

import android.graphics.Bitmap;

import com.talverex.teechart.IBaseChart;

public class Pie extends Circular
{
	private TeeChartPieCallBack gCallBack;
	private String gShowTextFromOutSide;

	/**
	 * Told with a bitmap of the pie once it has been drawn.
	 */
	public interface TeeChartPieCallBack
	{
		void PieRunFinishCallBack(Bitmap pPieBitmap);
	}

	public Pie(IBaseChart pChart)
	{
		super(pChart);
		setColorEach(true);
	}

	public void SetTeeChartPieCallback(TeeChartPieCallBack pCallBack)
	{
		gCallBack = pCallBack;
	}

	/**
	 * The text the pie shows beside it, e.g. the caption of its total.
	 */
	public void SetShowTextFromOutSide(String pText)
	{
		gShowTextFromOutSide = pText;
		invalidate();
	}
}
