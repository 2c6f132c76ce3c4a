// Stand-in for the charting library's Line series class (renderer not available): keeps data, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

public class Line extends Custom
{
	public Line(IBaseChart pChart)
	{
		super(pChart);
	}
}
