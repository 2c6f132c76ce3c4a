// Stand-in for the charting library's GaugePointerStyles enumeration (renderer not available).
package com.talverex.teechart.styles;

public final class GaugePointerStyles extends com.talverex.teechart.misc.Enum
{
	public static final GaugePointerStyles COLORLINE = new GaugePointerStyles(0);
	public static final GaugePointerStyles MINORTICK = new GaugePointerStyles(1);
	public static final GaugePointerStyles TICK = new GaugePointerStyles(2);
	public static final GaugePointerStyles HAND = new GaugePointerStyles(3);
	public static final GaugePointerStyles CENTER = new GaugePointerStyles(4);

	private GaugePointerStyles(int pValue)
	{
		super(pValue);
	}
}
