// Stand-in for the charting library's Radar series class (renderer not available): a CustomPolar series; keeps data, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

public class Radar extends CustomPolar
{
	public Radar(IBaseChart pChart)
	{
		super(pChart);
	}
}
