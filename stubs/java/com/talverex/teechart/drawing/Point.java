// Stand-in for the charting library's Point class (renderer not available): an int point, with a double variant.
package com.talverex.teechart.drawing;

public class Point
{
	public int x;
	public int y;

	public Point()
	{
	}

	public Point(int pX, int pY)
	{
		x = pX;
		y = pY;
	}

	public static class Double
	{
		public double x;
		public double y;

		public Double(double pX, double pY)
		{
			x = pX;
			y = pY;
		}
	}
}
