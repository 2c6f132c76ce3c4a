// Stand-in for the charting library's TreatNullsStyle enumeration (renderer not available).
package com.talverex.teechart.styles;

public final class TreatNullsStyle extends com.talverex.teechart.misc.Enum
{
	public static final TreatNullsStyle IGNORE = new TreatNullsStyle(0);
	public static final TreatNullsStyle DONOTPAINT = new TreatNullsStyle(1);

	private TreatNullsStyle(int pValue)
	{
		super(pValue);
	}
}
