// Stand-in for the charting library's ClickedParts enumeration (renderer not available); values match TChart's switch.
package com.talverex.teechart;

public final class ClickedParts extends com.talverex.teechart.misc.Enum
{
	public static final ClickedParts LEGEND = new ClickedParts(1);
	public static final ClickedParts AXIS = new ClickedParts(3);
	public static final ClickedParts CHARTRECT = new ClickedParts(8);

	private ClickedParts(int pValue)
	{
		super(pValue);
	}
}
