// Stand-in for the charting library's LegendStyle class (renderer not available).
package com.talverex.teechart.legend;

public final class LegendStyle extends com.talverex.teechart.misc.Enum
{
	private LegendStyle(int pValue)
	{
		super(pValue);
	}
}
