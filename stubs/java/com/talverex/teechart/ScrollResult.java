// Stand-in for the charting library's ScrollResult class (renderer not available): whether an axis may scroll.
package com.talverex.teechart;

public class ScrollResult
{
	public boolean allow = true;
}
