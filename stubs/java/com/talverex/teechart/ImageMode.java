// Stand-in for the charting library's ImageMode enumeration (renderer not available).
package com.talverex.teechart;

public final class ImageMode extends com.talverex.teechart.misc.Enum
{
	public static final ImageMode STRETCH = new ImageMode(0);

	private ImageMode(int pValue)
	{
		super(pValue);
	}
}
