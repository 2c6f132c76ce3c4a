// Stand-in for the charting library's SeriesPointer class (renderer not available).
package com.talverex.teechart.styles;

public class SeriesPointer
{
}
