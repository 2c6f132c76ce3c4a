// Stand-in for the charting library's LegendTextStyle class (renderer not available).
package com.talverex.teechart.legend;

public final class LegendTextStyle extends com.talverex.teechart.misc.Enum
{
	private LegendTextStyle(int pValue)
	{
		super(pValue);
	}
}
