// Stand-in for the charting library's TreatNullsStyle class (renderer not available).
package com.talverex.teechart.styles;

public final class TreatNullsStyle extends com.talverex.teechart.misc.Enum
{
	private TreatNullsStyle(int pValue)
	{
		super(pValue);
	}
}
