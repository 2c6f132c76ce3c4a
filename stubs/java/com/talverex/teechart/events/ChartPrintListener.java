// Stand-in for the charting library's ChartPrintListener interface (renderer not available).
package com.talverex.teechart.events;

public interface ChartPrintListener
{
}
