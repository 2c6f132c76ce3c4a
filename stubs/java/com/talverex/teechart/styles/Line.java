// Stand-in for the charting library's Line class (renderer not available).
package com.talverex.teechart.styles;

public class Line
{
}
