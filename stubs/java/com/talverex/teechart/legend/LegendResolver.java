// Stand-in for the charting library's LegendResolver interface (renderer not available).
package com.talverex.teechart.legend;

public interface LegendResolver
{
}
