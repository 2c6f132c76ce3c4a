// Stand-in for the charting library's Points series class (renderer not available): a series of point markers; keeps data, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

public class Points extends Custom
{
	public Points(IBaseChart pChart)
	{
		super(pChart);
	}
}
