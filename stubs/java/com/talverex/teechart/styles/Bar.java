// Stand-in for the charting library's Bar series class (renderer not available): keeps data, gives laid-out bar bounds, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;

public class Bar extends Series
{
	public Bar(IBaseChart pChart)
	{
		super(pChart);
	}

	/**
	 * The fork's constructor; the flag is not used by this stand-in.
	 */
	public Bar(IBaseChart pChart, boolean pFlag)
	{
		this(pChart);
	}

	/**
	 * The bar of a point on the laid-out axes: 70% of the point's share of the axis, centred on
	 * its X position, from the vertical axis bottom up to its value.
	 */
	public Rectangle getCalcBarBounds(int pIndex)
	{
		int tWidth = getCount() == 0 ? 0 : Math.abs(getHorizAxis().iEndPos - getHorizAxis().iStartPos) * 7 / (10 * getCount());
		int tTop = calcYPos(pIndex);
		return new Rectangle(calcXPos(pIndex) - tWidth / 2, tTop, tWidth, getVertAxis().iEndPos - tTop);
	}
}
