// Stand-in for the charting library's LegendSymbol class (renderer not available).
package com.talverex.teechart.legend;

public class LegendSymbol
{
}
