// Stand-in for the charting library's ChartEvent class (renderer not available): an event with a source and an id.
package com.talverex.teechart.events;

import java.util.EventObject;

public class ChartEvent extends EventObject
{
	private final int gID;

	public ChartEvent(Object pSource, int pID)
	{
		super(pSource);
		gID = pID;
	}

	public int getID()
	{
		return gID;
	}
}
