// Stand-in for the charting library's LegendItems class (renderer not available).
package com.talverex.teechart.legend;

public class LegendItems
{
}
