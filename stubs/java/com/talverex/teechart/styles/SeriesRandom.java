// Stand-in for the charting library's SeriesRandom class (renderer not available).
package com.talverex.teechart.styles;

public class SeriesRandom
{
}
