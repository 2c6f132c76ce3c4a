// Stand-in for the charting library's IBaseChart interface (renderer not available).
package com.talverex.teechart;

public interface IBaseChart
{
}
