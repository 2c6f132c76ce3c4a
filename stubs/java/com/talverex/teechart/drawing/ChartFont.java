// Stand-in for the charting library's ChartFont class (renderer not available).
package com.talverex.teechart.drawing;

public class ChartFont
{
}
