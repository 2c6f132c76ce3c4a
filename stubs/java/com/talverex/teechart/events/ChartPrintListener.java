// Stand-in for the charting library's ChartPrintListener interface (renderer not available).
package com.talverex.teechart.events;

import java.util.EventListener;

public interface ChartPrintListener extends EventListener
{
	void chartPrinted(ChartDrawEvent pEvent);
}
