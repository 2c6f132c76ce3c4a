// Stand-in for the charting library's ClickedParts class (renderer not available).
package com.talverex.teechart;

public final class ClickedParts extends com.talverex.teechart.misc.Enum
{
	private ClickedParts(int pValue)
	{
		super(pValue);
	}
}
