// Stand-in for the charting library's Axis class (renderer not available).
package com.talverex.teechart.axis;

public class Axis
{
}
