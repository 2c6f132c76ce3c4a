// Stand-in for the charting library's AxisLabelResolver interface (renderer not available): lets a view change axis label texts.
package com.talverex.teechart.axis;

import com.talverex.teechart.styles.Series;

public interface AxisLabelResolver
{
	String getLabel(Axis pAxis, Series pSeries, int pValueIndex, String pLabel);
}
