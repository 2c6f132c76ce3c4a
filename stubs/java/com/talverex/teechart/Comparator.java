// Stand-in for the charting library's Comparator interface (renderer not available).
package com.talverex.teechart;

public interface Comparator
{
}
