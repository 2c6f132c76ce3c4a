// Stand-in for the charting library's ToolTip class (renderer not available).
package com.talverex.teechart;

public class ToolTip
{
}
