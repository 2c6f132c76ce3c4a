// Stand-in for the charting library's ChartMouseEvent class (renderer not available).
package com.talverex.teechart.events;

public class ChartMouseEvent
{
}
