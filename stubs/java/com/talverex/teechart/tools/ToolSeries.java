// Stand-in for the charting library's ToolSeries class (renderer not available): a tool tied to a series or the chart's axes.
package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.styles.Series;

public class ToolSeries extends Tool
{
	private Series gSeries;

	public ToolSeries(IBaseChart pChart)
	{
		super(pChart);
	}

	public Series getSeries()
	{
		return gSeries;
	}

	public Axis getHorizAxis()
	{
		return gSeries != null ? gSeries.getHorizAxis() : chart.getAxes().getBottom();
	}

	public Axis getVertAxis()
	{
		return gSeries != null ? gSeries.getVertAxis() : chart.getAxes().getLeft();
	}
}
