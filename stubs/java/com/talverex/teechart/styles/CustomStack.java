// Stand-in for the charting library's CustomStack enumeration (renderer not available).
package com.talverex.teechart.styles;

public final class CustomStack extends com.talverex.teechart.misc.Enum
{
	public static final CustomStack NONE = new CustomStack(0);
	public static final CustomStack STACK = new CustomStack(1);
	public static final CustomStack STACK100 = new CustomStack(2);

	private CustomStack(int pValue)
	{
		super(pValue);
	}
}
