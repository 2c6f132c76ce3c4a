// Stand-in for the charting library's Footer class (renderer not available): the chart footer title.
package com.talverex.teechart;

public class Footer extends Title
{
	public Footer(IBaseChart pChart)
	{
		super(pChart);
	}
}
