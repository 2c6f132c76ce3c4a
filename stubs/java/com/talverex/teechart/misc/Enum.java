// Stand-in for the charting library's Enum base class (renderer not available): an int-valued constant.
package com.talverex.teechart.misc;

public class Enum
{
	private final int gValue;

	protected Enum(int pValue)
	{
		gValue = pValue;
	}

	public int getValue()
	{
		return gValue;
	}
}
