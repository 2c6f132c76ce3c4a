// Stand-in for the charting library's OHLC class (renderer not available).
package com.talverex.teechart.styles;

public class OHLC
{
}
