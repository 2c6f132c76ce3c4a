// Stand-in for the charting library's ChartBrush class (renderer not available).
package com.talverex.teechart.drawing;

public class ChartBrush
{
}
