// Stand-in for the charting library's SeriesMouseAdapter class (renderer not available).
package com.talverex.teechart.events;

public class SeriesMouseAdapter
{
}
