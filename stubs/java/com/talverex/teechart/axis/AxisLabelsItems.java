// Stand-in for the charting library's AxisLabelsItems class (renderer not available): the custom labels of an axis.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;

import java.util.ArrayList;

public class AxisLabelsItems extends ArrayList<AxisLabelItem>
{
	private final transient IBaseChart gChart;

	public AxisLabelsItems(IBaseChart pChart)
	{
		gChart = pChart;
	}

	public AxisLabelItem add(double pValue, String pText)
	{
		AxisLabelItem tItem = new AxisLabelItem(gChart, pValue, pText);
		add(tItem);
		return tItem;
	}
}
