// Stand-in for the charting library's LegendStyle enumeration (renderer not available).
package com.talverex.teechart.legend;

public final class LegendStyle extends com.talverex.teechart.misc.Enum
{
	public static final LegendStyle AUTO = new LegendStyle(0);
	public static final LegendStyle SERIES = new LegendStyle(1);
	public static final LegendStyle VALUES = new LegendStyle(2);
	public static final LegendStyle LASTVALUES = new LegendStyle(3);
	public static final LegendStyle PALETTE = new LegendStyle(4);

	private LegendStyle(int pValue)
	{
		super(pValue);
	}
}
