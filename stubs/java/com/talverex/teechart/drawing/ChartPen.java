// Stand-in for the charting library's ChartPen class (renderer not available).
package com.talverex.teechart.drawing;

public class ChartPen
{
}
