// Stand-in for the charting library's MarksStyle class (renderer not available).
package com.talverex.teechart.styles;

public final class MarksStyle extends com.talverex.teechart.misc.Enum
{
	private MarksStyle(int pValue)
	{
		super(pValue);
	}
}
