// Stand-in for the charting library's Bar class (renderer not available).
package com.talverex.teechart.styles;

public class Bar
{
}
