// Stand-in for the charting library's LegendItemCoordinates class (renderer not available): where a legend item goes.
package com.talverex.teechart.legend;

public class LegendItemCoordinates
{
	private final int gIndex;
	private final int gX;
	private final int gY;
	private final int gXColor;

	public LegendItemCoordinates(int pIndex, int pX, int pY, int pXColor)
	{
		gIndex = pIndex;
		gX = pX;
		gY = pY;
		gXColor = pXColor;
	}

	public int getX()
	{
		return gX;
	}

	public int getY()
	{
		return gY;
	}

	public int getXColor()
	{
		return gXColor;
	}
}
