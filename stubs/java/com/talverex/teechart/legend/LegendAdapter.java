// Stand-in for the charting library's LegendAdapter class (renderer not available): keeps legend positions as they are.
package com.talverex.teechart.legend;

import com.talverex.teechart.Rectangle;

public class LegendAdapter implements LegendResolver
{
	public LegendItemCoordinates getItemCoordinates(Legend pLegend, LegendItemCoordinates pCoordinates)
	{
		return pCoordinates;
	}

	public Rectangle getBounds(Legend pLegend, Rectangle pRect)
	{
		return pRect;
	}
}
