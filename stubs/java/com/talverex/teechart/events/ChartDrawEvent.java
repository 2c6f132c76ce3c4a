// Stand-in for the charting library's ChartDrawEvent class (renderer not available): a paint event naming the part drawn.
package com.talverex.teechart.events;

public class ChartDrawEvent extends ChartEvent
{
	private final int gDrawPart;

	public ChartDrawEvent(Object pSource, int pID, int pDrawPart)
	{
		super(pSource, pID);
		gDrawPart = pDrawPart;
	}

	public int getDrawPart()
	{
		return gDrawPart;
	}
}
