// Stand-in for the charting library's Panel class (renderer not available): keeps background and margins.
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;

public class Panel extends TeeBase
{
	private boolean gVisible = true;
	private final ChartBrush gBrush;
	private int gMarginLeft = 3;
	private int gMarginTop = 4;
	private int gMarginRight = 3;
	private int gMarginBottom = 4;

	public Panel(IBaseChart pChart)
	{
		super(pChart);
		gBrush = new ChartBrush(pChart, Color.WHITE);
	}

	public void setVisible(boolean pValue)
	{
		gVisible = setBooleanProperty(gVisible, pValue);
	}

	public ChartBrush getBrush()
	{
		return gBrush;
	}

	public Color getColor()
	{
		return gBrush.getColor();
	}

	public void setColor(Color pValue)
	{
		gBrush.setColor(pValue);
	}

	public int getMarginLeft()
	{
		return gMarginLeft;
	}

	public void setMarginLeft(int pValue)
	{
		gMarginLeft = setIntegerProperty(gMarginLeft, pValue);
	}

	public int getMarginTop()
	{
		return gMarginTop;
	}

	public int getMarginRight()
	{
		return gMarginRight;
	}

	public void setMarginRight(int pValue)
	{
		gMarginRight = setIntegerProperty(gMarginRight, pValue);
	}

	public int getMarginBottom()
	{
		return gMarginBottom;
	}

	public void setMarginBottom(int pValue)
	{
		gMarginBottom = setIntegerProperty(gMarginBottom, pValue);
	}
}
