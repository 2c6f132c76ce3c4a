// Stand-in for the charting library's Chart class (renderer not available).
package com.talverex.teechart;

public class Chart
{
}
