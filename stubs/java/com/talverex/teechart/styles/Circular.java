// Stand-in for the charting library's Circular class (renderer not available).
package com.talverex.teechart.styles;

public class Circular
{
}
