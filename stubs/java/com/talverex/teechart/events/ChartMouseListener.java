// Stand-in for the charting library's ChartMouseListener interface (renderer not available).
package com.talverex.teechart.events;

public interface ChartMouseListener
{
}
