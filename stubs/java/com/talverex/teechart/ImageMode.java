// Stand-in for the charting library's ImageMode class (renderer not available).
package com.talverex.teechart;

public final class ImageMode extends com.talverex.teechart.misc.Enum
{
	private ImageMode(int pValue)
	{
		super(pValue);
	}
}
