// Stand-in for the charting library's Axes class (renderer not available): the chart's four axes plus depth.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

public class Axes extends TeeBase
{
	private boolean gVisible = true;
	private final Axis gLeft;
	private final Axis gRight;
	private final Axis gTop;
	private final Axis gBottom;
	private final Axis gDepth;

	public Axes(IBaseChart pChart)
	{
		super(pChart);
		gLeft = new Axis(pChart, false, false);
		gRight = new Axis(pChart, false, true);
		gTop = new Axis(pChart, true, true);
		gBottom = new Axis(pChart, true, false);
		gDepth = new Axis(pChart, false, false);
	}

	public boolean getVisible()
	{
		return gVisible;
	}

	public boolean getDrawBehind()
	{
		return true;
	}

	public Axis getLeft()
	{
		return gLeft;
	}

	public Axis getRight()
	{
		return gRight;
	}

	public Axis getTop()
	{
		return gTop;
	}

	public Axis getBottom()
	{
		return gBottom;
	}

	public Axis getDepth()
	{
		return gDepth;
	}
}
