// Stand-in for the charting library's LegendResolver interface (renderer not available): lets a view move legend items.
package com.talverex.teechart.legend;

import com.talverex.teechart.Rectangle;

public interface LegendResolver
{
	LegendItemCoordinates getItemCoordinates(Legend pLegend, LegendItemCoordinates pCoordinates);

	Rectangle getBounds(Legend pLegend, Rectangle pRect);
}
