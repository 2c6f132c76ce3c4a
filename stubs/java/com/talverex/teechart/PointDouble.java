// Stand-in for the charting library's PointDouble class (renderer not available): a point with double coordinates.
package com.talverex.teechart;

public class PointDouble
{
	public double x;
	public double y;

	public PointDouble()
	{
	}

	public PointDouble(double pX, double pY)
	{
		x = pX;
		y = pY;
	}
}
