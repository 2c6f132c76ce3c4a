// Stand-in for the charting library's ToolsCollection class (renderer not available): the tools of a chart.
package com.talverex.teechart.tools;

import java.util.ArrayList;

public class ToolsCollection extends ArrayList<Tool>
{
}
