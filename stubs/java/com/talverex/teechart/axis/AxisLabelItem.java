// Stand-in for the charting library's AxisLabelItem class (renderer not available).
package com.talverex.teechart.axis;

public class AxisLabelItem
{
}
