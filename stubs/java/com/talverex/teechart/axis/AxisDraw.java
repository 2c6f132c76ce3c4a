// Stand-in for the charting library fork's axis drawing helper (renderer not available): gives the laid-out axis ends and keeps which labels to show.
package com.talverex.teechart.axis;

import com.talverex.teechart.drawing.Point;

import java.util.List;

public class AxisDraw
{
	public final TicksAndGrid drawTicksAndGrid = new TicksAndGrid();
	private final Axis gAxis;
	private int[] gShowLableArr = new int[0];
	private boolean gIsShowSelected;

	public AxisDraw(Axis pAxis)
	{
		gAxis = pAxis;
	}

	/**
	 * The two ends of the axis line, start first.
	 */
	public Point[] getAxisPoints()
	{
		if (gAxis.getHorizontal())
		{
			return new Point[] { new Point(gAxis.iStartPos, gAxis.iPosAxis), new Point(gAxis.iEndPos, gAxis.iPosAxis) };
		}
		return new Point[] { new Point(gAxis.iPosAxis, gAxis.iStartPos), new Point(gAxis.iPosAxis, gAxis.iEndPos) };
	}

	/**
	 * Keeps the label indexes to show and whether the selected one is shown too.
	 */
	public void setShowLableList(List<Integer> pList, boolean pIsShowSelected)
	{
		gShowLableArr = new int[pList.size()];
		for (int i = 0; i < gShowLableArr.length; i++)
		{
			gShowLableArr[i] = pList.get(i);
		}
		gIsShowSelected = pIsShowSelected;
	}

	public int[] getShowLableArr()
	{
		return gShowLableArr;
	}

	public void setShowLableArr(int[] pValue)
	{
		gShowLableArr = pValue;
	}

	public class TicksAndGrid
	{
		/**
		 * The left and right ends of the scroll line under the axis.
		 */
		public Point[] getScrollLinePoint()
		{
			return getAxisPoints();
		}
	}
}
