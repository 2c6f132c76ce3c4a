// Stand-in for the charting library's axis ticks pen (renderer not available): a pen with a tick length.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;

public class TicksPen extends ChartPen
{
	private int gLength;

	public TicksPen(IBaseChart pChart, int pLength)
	{
		super(pChart, Color.DARK_GRAY);
		gLength = pLength;
	}

	public int getLength()
	{
		return gLength;
	}

	public void setLength(int pValue)
	{
		gLength = setIntegerProperty(gLength, pValue);
	}

	public void assign(ChartPen pPen)
	{
		visible = pPen.getVisible();
		setColor(pPen.getColor());
		setWidth(pPen.getWidth());
		setStyle(pPen.getStyle());
	}
}
