// Stand-in for the charting library's Tool class (renderer not available).
package com.talverex.teechart.tools;

public class Tool
{
}
