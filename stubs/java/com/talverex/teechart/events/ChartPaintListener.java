// Stand-in for the charting library's ChartPaintListener interface (renderer not available).
package com.talverex.teechart.events;

public interface ChartPaintListener
{
}
