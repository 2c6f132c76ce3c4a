// Stand-in for the charting library's SeriesMouseEvent class (renderer not available): a click on a point of a series.
package com.talverex.teechart.events;

import com.talverex.teechart.styles.Series;

public class SeriesMouseEvent extends ChartEvent
{
	private final int gValueIndex;
	private final FrameworkMouseEvent gMouseEvent;

	public SeriesMouseEvent(Series pSeries, int pID, int pValueIndex, FrameworkMouseEvent pMouseEvent)
	{
		super(pSeries, pID);
		gValueIndex = pValueIndex;
		gMouseEvent = pMouseEvent;
	}

	public int getValueIndex()
	{
		return gValueIndex;
	}
}
