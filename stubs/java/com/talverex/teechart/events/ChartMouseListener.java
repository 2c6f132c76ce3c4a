// Stand-in for the charting library's ChartMouseListener interface (renderer not available).
package com.talverex.teechart.events;

import java.util.EventListener;

public interface ChartMouseListener extends EventListener
{
	void legendClicked(ChartMouseEvent pEvent);

	void axesClicked(ChartMouseEvent pEvent);

	void titleClicked(ChartMouseEvent pEvent);

	void backgroundClicked(ChartMouseEvent pEvent);
}
