// Stand-in for the charting library's Swapper interface (renderer not available).
package com.talverex.teechart;

public interface Swapper
{
}
