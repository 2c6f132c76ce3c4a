// Stand-in for the charting library's PointDouble class (renderer not available).
package com.talverex.teechart;

public class PointDouble
{
}
