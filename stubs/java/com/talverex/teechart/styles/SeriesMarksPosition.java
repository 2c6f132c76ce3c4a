// Stand-in for the charting library's SeriesMarksPosition class (renderer not available).
package com.talverex.teechart.styles;

public class SeriesMarksPosition
{
}
