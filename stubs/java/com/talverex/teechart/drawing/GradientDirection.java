// Stand-in for the charting library's GradientDirection enumeration (renderer not available).
package com.talverex.teechart.drawing;

public final class GradientDirection extends com.talverex.teechart.misc.Enum
{
	public static final GradientDirection VERTICAL = new GradientDirection(0);
	public static final GradientDirection HORIZONTAL = new GradientDirection(1);
	public static final GradientDirection RADIAL = new GradientDirection(2);

	private GradientDirection(int pValue)
	{
		super(pValue);
	}
}
