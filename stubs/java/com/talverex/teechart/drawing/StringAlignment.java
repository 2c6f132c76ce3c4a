// Stand-in for the charting library's StringAlignment class (renderer not available).
package com.talverex.teechart.drawing;

public final class StringAlignment extends com.talverex.teechart.misc.Enum
{
	private StringAlignment(int pValue)
	{
		super(pValue);
	}
}
