// Stand-in for the charting library's LegendTextStyle enumeration (renderer not available).
package com.talverex.teechart.legend;

public final class LegendTextStyle extends com.talverex.teechart.misc.Enum
{
	public static final LegendTextStyle LEFTVALUE = new LegendTextStyle(0);
	public static final LegendTextStyle RIGHTVALUE = new LegendTextStyle(1);
	public static final LegendTextStyle LEFTPERCENT = new LegendTextStyle(2);
	public static final LegendTextStyle RIGHTPERCENT = new LegendTextStyle(3);
	public static final LegendTextStyle XVALUE = new LegendTextStyle(4);
	public static final LegendTextStyle VALUE = new LegendTextStyle(5);
	public static final LegendTextStyle PERCENT = new LegendTextStyle(6);
	public static final LegendTextStyle XANDVALUE = new LegendTextStyle(7);
	public static final LegendTextStyle XANDPERCENT = new LegendTextStyle(8);

	private LegendTextStyle(int pValue)
	{
		super(pValue);
	}
}
