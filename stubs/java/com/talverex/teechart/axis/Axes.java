// Stand-in for the charting library's Axes class (renderer not available).
package com.talverex.teechart.axis;

public class Axes
{
}
