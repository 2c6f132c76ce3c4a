// Stand-in for the charting library's ChartMotionListener interface (renderer not available).
package com.talverex.teechart.events;

public interface ChartMotionListener
{
}
