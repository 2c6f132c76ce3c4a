// Stand-in for the charting library's Scroll (panning) class (renderer not available).
package com.talverex.teechart;

public class Scroll extends TeeBase
{
	private boolean gActive;

	public Scroll(IBaseChart pChart)
	{
		super(pChart);
	}

	public void setActive(boolean pValue)
	{
		gActive = pValue;
	}
}
