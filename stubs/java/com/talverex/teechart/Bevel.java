// Stand-in for the charting library's Bevel settings (renderer not available): no bevel.
package com.talverex.teechart;

public class Bevel
{
	public BevelStyle getInner()
	{
		return BevelStyle.NONE;
	}

	public int getWidth()
	{
		return 0;
	}
}
