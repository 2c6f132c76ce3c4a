// Stand-in for the charting library's AxisLabelItem class (renderer not available): a custom axis label, its value, text and font.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartFont;

public class AxisLabelItem
{
	private final double gValue;
	private final String gText;
	private final ChartFont gFont;

	public AxisLabelItem(IBaseChart pChart, double pValue, String pText)
	{
		gValue = pValue;
		gText = pText;
		gFont = new ChartFont(pChart);
	}

	public double getValue()
	{
		return gValue;
	}

	public String getText()
	{
		return gText;
	}

	public ChartFont getFont()
	{
		return gFont;
	}
}
