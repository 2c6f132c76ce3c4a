// Stand-in for the charting library's VerticalAxis enumeration (renderer not available).
package com.talverex.teechart.styles;

public final class VerticalAxis extends com.talverex.teechart.misc.Enum
{
	public static final VerticalAxis CUSTOM = new VerticalAxis(0);

	private VerticalAxis(int pValue)
	{
		super(pValue);
	}
}
