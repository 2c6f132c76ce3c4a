// Stand-in for the charting library's HorizontalAxis enumeration (renderer not available).
package com.talverex.teechart.styles;

public final class HorizontalAxis extends com.talverex.teechart.misc.Enum
{
	public static final HorizontalAxis CUSTOM = new HorizontalAxis(0);

	private HorizontalAxis(int pValue)
	{
		super(pValue);
	}
}
