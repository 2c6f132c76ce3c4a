// Stand-in for the charting library's SubChartTool class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.tools;

public class SubChartTool
{
}
