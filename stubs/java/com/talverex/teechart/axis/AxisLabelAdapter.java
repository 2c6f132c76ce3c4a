// Stand-in for the charting library's AxisLabelAdapter class (renderer not available): keeps every label as it is.
package com.talverex.teechart.axis;

import com.talverex.teechart.styles.Series;

public class AxisLabelAdapter implements AxisLabelResolver
{
	public String getLabel(Axis pAxis, Series pSeries, int pValueIndex, String pLabel)
	{
		return pLabel;
	}
}
