// Stand-in for the charting library's BevelStyle class (renderer not available).
package com.talverex.teechart;

public final class BevelStyle extends com.talverex.teechart.misc.Enum
{
	private BevelStyle(int pValue)
	{
		super(pValue);
	}
}
