// Stand-in for the charting library's PointerStyle enumeration (renderer not available).
package com.talverex.teechart.styles;

public final class PointerStyle extends com.talverex.teechart.misc.Enum
{
	public static final PointerStyle NOTHING = new PointerStyle(0);
	public static final PointerStyle CIRCLE = new PointerStyle(1);

	private PointerStyle(int pValue)
	{
		super(pValue);
	}
}
