// Stand-in for the charting library's ChartMotionListener interface (renderer not available).
package com.talverex.teechart.events;

import java.util.EventListener;

public interface ChartMotionListener extends EventListener
{
	void scrolled(ChartEvent pEvent);

	void zoomed(ChartEvent pEvent);

	void unzoomed(ChartEvent pEvent);
}
