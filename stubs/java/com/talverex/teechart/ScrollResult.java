// Stand-in for the charting library's ScrollResult class (renderer not available).
package com.talverex.teechart;

public class ScrollResult
{
}
