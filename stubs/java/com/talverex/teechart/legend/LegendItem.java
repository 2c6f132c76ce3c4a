// Stand-in for the charting library's LegendItem class (renderer not available).
package com.talverex.teechart.legend;

public class LegendItem
{
}
