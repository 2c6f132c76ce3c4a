// Stand-in for the charting library's IChart interface (renderer not available).
package com.talverex.teechart;

public interface IChart
{
}
