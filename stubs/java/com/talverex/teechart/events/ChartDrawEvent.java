// Stand-in for the charting library's ChartDrawEvent class (renderer not available).
package com.talverex.teechart.events;

public class ChartDrawEvent
{
}
