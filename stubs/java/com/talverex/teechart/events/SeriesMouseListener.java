// Stand-in for the charting library's SeriesMouseListener interface (renderer not available).
package com.talverex.teechart.events;

public interface SeriesMouseListener
{
}
