// Stand-in for the charting library's Custom3DPalette class (renderer not available).
package com.talverex.teechart.styles;

public class Custom3DPalette
{
}
