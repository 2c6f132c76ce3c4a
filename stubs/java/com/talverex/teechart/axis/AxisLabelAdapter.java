// Stand-in for the charting library's AxisLabelAdapter class (renderer not available).
package com.talverex.teechart.axis;

public class AxisLabelAdapter
{
}
