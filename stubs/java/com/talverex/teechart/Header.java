// Stand-in for the charting library's Header class (renderer not available): the chart header title.
package com.talverex.teechart;

public class Header extends Title
{
	public Header(IBaseChart pChart)
	{
		super(pChart);
	}
}
