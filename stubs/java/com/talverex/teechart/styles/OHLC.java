// Stand-in for the charting library's OHLC series class (renderer not available): open, high, low and close values; keeps data, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

public class OHLC extends Series
{
	private final ValueList gOpenValues = new ValueList(this, "Open");
	private final ValueList gHighValues = new ValueList(this, "High");
	private final ValueList gLowValues = new ValueList(this, "Low");

	public OHLC(IBaseChart pChart)
	{
		super(pChart);
	}

	public ValueList getOpenValues()
	{
		return gOpenValues;
	}

	public ValueList getHighValues()
	{
		return gHighValues;
	}

	public ValueList getLowValues()
	{
		return gLowValues;
	}

	/**
	 * The close values are the main (Y) values.
	 */
	public ValueList getCloseValues()
	{
		return vyValues;
	}
}
