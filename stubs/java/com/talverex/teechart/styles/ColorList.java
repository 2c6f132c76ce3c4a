// Stand-in for the charting library's ColorList class (renderer not available).
package com.talverex.teechart.styles;

public class ColorList
{
}
