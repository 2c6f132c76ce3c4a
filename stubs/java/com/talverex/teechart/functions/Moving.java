// Stand-in for the charting library's Moving class (renderer not available).
package com.talverex.teechart.functions;

public class Moving
{
}
