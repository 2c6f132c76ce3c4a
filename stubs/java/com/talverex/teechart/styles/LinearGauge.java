// Stand-in for the charting library's LinearGauge series class (renderer not available): keeps the value, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

public class LinearGauge extends CustomGauge
{
	private final GaugeSeriesPointer gMaxValueIndicator = new GaugeSeriesPointer(chart, this);

	public LinearGauge(IBaseChart pChart)
	{
		super(pChart);
	}

	public GaugeSeriesPointer getMaxValueIndicator()
	{
		return gMaxValueIndicator;
	}
}
