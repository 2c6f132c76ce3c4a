// Stand-in for the charting library's ToolsCollection class (renderer not available).
package com.talverex.teechart.tools;

public class ToolsCollection
{
}
