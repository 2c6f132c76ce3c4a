// Stand-in for the charting library's BevelStyle enumeration (renderer not available).
package com.talverex.teechart;

public final class BevelStyle extends com.talverex.teechart.misc.Enum
{
	public static final BevelStyle NONE = new BevelStyle(0);

	private BevelStyle(int pValue)
	{
		super(pValue);
	}
}
