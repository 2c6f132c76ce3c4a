// Stand-in for the charting library's ICustomInterface interface (renderer not available).
package com.talverex.teechart;

public interface ICustomInterface
{
}
