// Stand-in for the charting library's SeriesMouseEvent class (renderer not available).
package com.talverex.teechart.events;

public class SeriesMouseEvent
{
}
