// Stand-in for the charting library's CustomStack class (renderer not available).
package com.talverex.teechart.styles;

public final class CustomStack extends com.talverex.teechart.misc.Enum
{
	private CustomStack(int pValue)
	{
		super(pValue);
	}
}
