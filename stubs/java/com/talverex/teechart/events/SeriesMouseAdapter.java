// Stand-in for the charting library's SeriesMouseAdapter class (renderer not available): a listener that ignores clicks until overridden.
package com.talverex.teechart.events;

public class SeriesMouseAdapter implements SeriesMouseListener
{
	public void seriesClicked(SeriesMouseEvent pEvent)
	{
	}
}
