// Stand-in for the charting library's LegendTitle class (renderer not available).
package com.talverex.teechart.legend;

public class LegendTitle
{
}
