// Stand-in for the charting library's NumericGauge class (renderer not available).
package com.talverex.teechart.styles;

public class NumericGauge
{
}
