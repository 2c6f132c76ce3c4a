// Stand-in for the charting library's Point class (renderer not available).
package com.talverex.teechart.drawing;

public class Point
{
}
