// Stand-in for the charting library's ChartPaintListener interface (renderer not available).
package com.talverex.teechart.events;

import java.util.EventListener;

public interface ChartPaintListener extends EventListener
{
	void chartPainting(ChartDrawEvent pEvent);

	void chartPainted(ChartDrawEvent pEvent);

	void axesPainting(ChartDrawEvent pEvent);

	void seriesPainting(ChartDrawEvent pEvent);

	void seriesPainted(ChartDrawEvent pEvent);
}
