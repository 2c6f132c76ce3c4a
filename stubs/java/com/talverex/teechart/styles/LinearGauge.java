// Stand-in for the charting library's LinearGauge class (renderer not available).
package com.talverex.teechart.styles;

public class LinearGauge
{
}
