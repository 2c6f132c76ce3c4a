// Stand-in for the charting library's ChartListener interface (renderer not available).
package com.talverex.teechart.events;

public interface ChartListener
{
}
