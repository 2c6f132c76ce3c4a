// Stand-in for the charting library's ChartListener interface (renderer not available).
package com.talverex.teechart.events;

import java.util.EventListener;

public interface ChartListener extends EventListener
{
	void seriesAdded(ChartEvent pEvent);

	void toolAdded(ChartEvent pEvent);
}
