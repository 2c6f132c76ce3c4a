// Stand-in for the charting library's DashCap class (renderer not available).
package com.talverex.teechart.drawing;

public final class DashCap extends com.talverex.teechart.misc.Enum
{
	private DashCap(int pValue)
	{
		super(pValue);
	}
}
