// Stand-in for the charting library's LegendItemCoordinates class (renderer not available).
package com.talverex.teechart.legend;

public class LegendItemCoordinates
{
}
