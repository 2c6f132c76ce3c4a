// Stand-in for the charting library's LegendSymbolPosition enumeration (renderer not available).
package com.talverex.teechart.legend;

public final class LegendSymbolPosition extends com.talverex.teechart.misc.Enum
{
	public static final LegendSymbolPosition LEFT = new LegendSymbolPosition(0);
	public static final LegendSymbolPosition RIGHT = new LegendSymbolPosition(1);

	private LegendSymbolPosition(int pValue)
	{
		super(pValue);
	}
}
