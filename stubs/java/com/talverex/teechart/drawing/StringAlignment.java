// Stand-in for the charting library's StringAlignment enumeration (renderer not available).
package com.talverex.teechart.drawing;

public final class StringAlignment extends com.talverex.teechart.misc.Enum
{
	public static final StringAlignment NEAR = new StringAlignment(0);
	public static final StringAlignment CENTER = new StringAlignment(1);
	public static final StringAlignment FAR = new StringAlignment(2);

	private StringAlignment(int pValue)
	{
		super(pValue);
	}
}
