// Stand-in for the charting library's Zoom class (renderer not available): keeps the zoom style.
package com.talverex.teechart;

public class Zoom extends TeeBase
{
	private boolean gActive;
	private ZoomStyle gZoomStyle = ZoomStyle.NORMAL;

	public Zoom(IBaseChart pChart)
	{
		super(pChart);
	}

	public void setActive(boolean pValue)
	{
		gActive = pValue;
	}

	public ZoomStyle getZoomStyle()
	{
		return gZoomStyle;
	}

	public static final class ZoomStyle extends com.talverex.teechart.misc.Enum
	{
		public static final ZoomStyle NORMAL = new ZoomStyle(0);
		public static final ZoomStyle FULLCHART = new ZoomStyle(1);

		private ZoomStyle(int pValue)
		{
			super(pValue);
		}
	}
}
