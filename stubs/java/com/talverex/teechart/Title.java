// Stand-in for the charting library's Title class (renderer not available): a chart title that keeps its text.
package com.talverex.teechart;

public class Title extends TextShapePosition
{
	public Title(IBaseChart pChart)
	{
		super(pChart);
	}
}
