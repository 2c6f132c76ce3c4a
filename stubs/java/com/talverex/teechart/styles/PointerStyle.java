// Stand-in for the charting library's PointerStyle class (renderer not available).
package com.talverex.teechart.styles;

public final class PointerStyle extends com.talverex.teechart.misc.Enum
{
	private PointerStyle(int pValue)
	{
		super(pValue);
	}
}
