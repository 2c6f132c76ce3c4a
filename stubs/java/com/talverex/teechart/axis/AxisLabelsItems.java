// Stand-in for the charting library's AxisLabelsItems class (renderer not available).
package com.talverex.teechart.axis;

public class AxisLabelsItems
{
}
