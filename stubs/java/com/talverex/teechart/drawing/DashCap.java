// Stand-in for the charting library's DashCap enumeration (renderer not available).
package com.talverex.teechart.drawing;

public final class DashCap extends com.talverex.teechart.misc.Enum
{
	public static final DashCap FLAT = new DashCap(0);

	private DashCap(int pValue)
	{
		super(pValue);
	}
}
