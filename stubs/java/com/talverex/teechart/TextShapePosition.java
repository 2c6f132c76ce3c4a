// Stand-in for the charting library's TextShapePosition class (renderer not available).
package com.talverex.teechart;

public class TextShapePosition
{
}
