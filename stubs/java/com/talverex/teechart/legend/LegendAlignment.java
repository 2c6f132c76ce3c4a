// Stand-in for the charting library's LegendAlignment class (renderer not available).
package com.talverex.teechart.legend;

public final class LegendAlignment extends com.talverex.teechart.misc.Enum
{
	private LegendAlignment(int pValue)
	{
		super(pValue);
	}
}
