// Stand-in for the charting library's Series class (renderer not available).
package com.talverex.teechart.styles;

public class Series
{
}
