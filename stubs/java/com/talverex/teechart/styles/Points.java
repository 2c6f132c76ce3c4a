// Stand-in for the charting library's Points class (renderer not available).
package com.talverex.teechart.styles;

public class Points
{
}
