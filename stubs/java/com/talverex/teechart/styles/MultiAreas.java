// Stand-in for the charting library's MultiAreas enumeration (renderer not available).
package com.talverex.teechart.styles;

public final class MultiAreas extends com.talverex.teechart.misc.Enum
{
	public static final MultiAreas NONE = new MultiAreas(0);
	public static final MultiAreas STACKED = new MultiAreas(1);
	public static final MultiAreas STACKED100 = new MultiAreas(2);

	private MultiAreas(int pValue)
	{
		super(pValue);
	}
}
