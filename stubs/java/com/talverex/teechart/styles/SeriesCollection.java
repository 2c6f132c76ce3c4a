// Stand-in for the charting library's SeriesCollection class (renderer not available).
package com.talverex.teechart.styles;

public class SeriesCollection
{
}
