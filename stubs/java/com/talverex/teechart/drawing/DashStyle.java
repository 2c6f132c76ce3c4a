// Stand-in for the charting library's DashStyle class (renderer not available).
package com.talverex.teechart.drawing;

public final class DashStyle extends com.talverex.teechart.misc.Enum
{
	private DashStyle(int pValue)
	{
		super(pValue);
	}
}
