// Stand-in for the charting library's Radar class (renderer not available).
package com.talverex.teechart.styles;

public class Radar
{
}
