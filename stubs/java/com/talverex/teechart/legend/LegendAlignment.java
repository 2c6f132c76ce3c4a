// Stand-in for the charting library's LegendAlignment enumeration (renderer not available).
package com.talverex.teechart.legend;

public final class LegendAlignment extends com.talverex.teechart.misc.Enum
{
	public static final LegendAlignment LEFT = new LegendAlignment(0);
	public static final LegendAlignment RIGHT = new LegendAlignment(1);
	public static final LegendAlignment TOP = new LegendAlignment(2);
	public static final LegendAlignment BOTTOM = new LegendAlignment(3);

	private LegendAlignment(int pValue)
	{
		super(pValue);
	}
}
