// Stand-in for the charting library's ISeries interface (renderer not available): marks series types.
package com.talverex.teechart.styles;

public interface ISeries
{
}
