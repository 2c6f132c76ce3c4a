// Stand-in for the charting library's Custom class (renderer not available).
package com.talverex.teechart.styles;

public class Custom
{
}
