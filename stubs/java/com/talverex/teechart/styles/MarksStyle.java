// Stand-in for the charting library's MarksStyle enumeration (renderer not available).
package com.talverex.teechart.styles;

public final class MarksStyle extends com.talverex.teechart.misc.Enum
{
	public static final MarksStyle VALUE = new MarksStyle(0);

	private MarksStyle(int pValue)
	{
		super(pValue);
	}
}
