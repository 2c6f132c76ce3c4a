// Stand-in for the charting library's ChartEvent class (renderer not available).
package com.talverex.teechart.events;

public class ChartEvent
{
}
