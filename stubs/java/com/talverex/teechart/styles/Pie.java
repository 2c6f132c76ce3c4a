// Stand-in for the charting library's Pie class (renderer not available).
package com.talverex.teechart.styles;

public class Pie
{
}
