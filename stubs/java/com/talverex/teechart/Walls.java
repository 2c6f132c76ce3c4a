// Stand-in for the charting library's Walls class (renderer not available).
package com.talverex.teechart;

public class Walls
{
}
