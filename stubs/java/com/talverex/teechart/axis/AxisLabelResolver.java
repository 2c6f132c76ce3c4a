// Stand-in for the charting library's AxisLabelResolver interface (renderer not available).
package com.talverex.teechart.axis;

public interface AxisLabelResolver
{
}
