// Stand-in for the charting library's CustomTool class (renderer not available).
package com.talverex.teechart.functions;

public class CustomTool
{
}
