// Stand-in for the charting library's AxisTitle class (renderer not available).
package com.talverex.teechart.axis;

public class AxisTitle
{
}
