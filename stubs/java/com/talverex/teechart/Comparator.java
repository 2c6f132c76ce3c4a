// Stand-in for the charting library's Comparator interface (renderer not available): compares two items by index.
package com.talverex.teechart;

public interface Comparator
{
	int compare(int pA, int pB);
}
