// Stand-in for the charting library's GradientDirection class (renderer not available).
package com.talverex.teechart.drawing;

public final class GradientDirection extends com.talverex.teechart.misc.Enum
{
	private GradientDirection(int pValue)
	{
		super(pValue);
	}
}
