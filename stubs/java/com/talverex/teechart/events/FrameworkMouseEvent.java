// Stand-in for the charting library's FrameworkMouseEvent class (renderer not available): a touch turned into a mouse event.
package com.talverex.teechart.events;

import com.talverex.teechart.drawing.Point;

public class FrameworkMouseEvent
{
	/**
	 * The point index a scroll tool reports to its listener.
	 */
	public int index;

	private final int gButton;
	private final int gID;
	private final int gX;
	private final int gY;

	public FrameworkMouseEvent(int pButton, int pClickCount, int pID, int pX, int pY)
	{
		gButton = pButton;
		gID = pID;
		gX = pX;
		gY = pY;
	}

	public int getButton()
	{
		return gButton;
	}

	public int getID()
	{
		return gID;
	}

	public int getX()
	{
		return gX;
	}

	public int getY()
	{
		return gY;
	}

	public Point getPoint()
	{
		return new Point(gX, gY);
	}
}
