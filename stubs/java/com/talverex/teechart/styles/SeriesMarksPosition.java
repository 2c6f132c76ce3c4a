// Stand-in for the charting library's SeriesMarksPosition class (renderer not available): where a mark and its arrow go.
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Point;

public class SeriesMarksPosition
{
	public Point arrowFrom = new Point();
	public Point arrowTo = new Point();
	public int width;
	public int height;
}
