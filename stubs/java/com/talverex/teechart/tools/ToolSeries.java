// Stand-in for the charting library's ToolSeries class (renderer not available).
package com.talverex.teechart.tools;

public class ToolSeries
{
}
