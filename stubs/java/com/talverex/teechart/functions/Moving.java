// Stand-in for the charting library's Moving function class (renderer not available): the base of functions over a moving period.
package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;

public class Moving extends Function
{
	public Moving(IBaseChart pChart)
	{
		super(pChart);
		dPeriod = 10;
	}
}
