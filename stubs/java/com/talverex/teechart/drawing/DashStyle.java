// Stand-in for the charting library's DashStyle enumeration (renderer not available).
package com.talverex.teechart.drawing;

public final class DashStyle extends com.talverex.teechart.misc.Enum
{
	public static final DashStyle SOLID = new DashStyle(0);

	private DashStyle(int pValue)
	{
		super(pValue);
	}
}
