// Stand-in for the charting library's Page class (renderer not available): paging is off.
package com.talverex.teechart;

public class Page extends TeeBase
{
	private int gMaxPointsPerPage;
	private int gCurrent = 1;

	public Page(IBaseChart pChart)
	{
		super(pChart);
	}

	public int getMaxPointsPerPage()
	{
		return gMaxPointsPerPage;
	}

	public int getCurrent()
	{
		return gCurrent;
	}
}
