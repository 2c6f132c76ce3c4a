// Stand-in for the charting library's ChartMouseEvent class (renderer not available): a click on a part of the chart.
package com.talverex.teechart.events;

import com.talverex.teechart.ClickedParts;

public class ChartMouseEvent extends ChartEvent
{
	private final ClickedParts gClickedPart;
	private final FrameworkMouseEvent gMouseEvent;

	public ChartMouseEvent(Object pSource, int pID, ClickedParts pClickedPart, FrameworkMouseEvent pMouseEvent)
	{
		super(pSource, pID);
		gClickedPart = pClickedPart;
		gMouseEvent = pMouseEvent;
	}

	public ClickedParts getClickedPart()
	{
		return gClickedPart;
	}
}
