// Stand-in for the charting library's MultiAreas class (renderer not available).
package com.talverex.teechart.styles;

public final class MultiAreas extends com.talverex.teechart.misc.Enum
{
	private MultiAreas(int pValue)
	{
		super(pValue);
	}
}
