// Stand-in for the charting library's SeriesMouseListener interface (renderer not available).
package com.talverex.teechart.events;

import java.util.EventListener;

public interface SeriesMouseListener extends EventListener
{
	void seriesClicked(SeriesMouseEvent pEvent);
}
