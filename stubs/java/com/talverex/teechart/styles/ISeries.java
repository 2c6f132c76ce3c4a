// Stand-in for the charting library's ISeries interface (renderer not available).
package com.talverex.teechart.styles;

public interface ISeries
{
}
