// Stand-in for the charting library's AxisLabels class (renderer not available).
package com.talverex.teechart.axis;

public class AxisLabels
{
}
