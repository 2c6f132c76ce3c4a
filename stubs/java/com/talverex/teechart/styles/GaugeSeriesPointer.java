// Stand-in for the charting library's GaugeSeriesPointer class (renderer not available).
package com.talverex.teechart.styles;

public class GaugeSeriesPointer
{
}
