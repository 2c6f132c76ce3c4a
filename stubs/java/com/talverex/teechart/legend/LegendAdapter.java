// Stand-in for the charting library's LegendAdapter class (renderer not available).
package com.talverex.teechart.legend;

public class LegendAdapter
{
}
