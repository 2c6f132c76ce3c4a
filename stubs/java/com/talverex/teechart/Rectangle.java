// Stand-in for the charting library's Rectangle class (renderer not available).
package com.talverex.teechart;

public class Rectangle
{
}
