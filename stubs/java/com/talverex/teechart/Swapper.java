// Stand-in for the charting library's Swapper interface (renderer not available): swaps two items by index.
package com.talverex.teechart;

public interface Swapper
{
	void swap(int pA, int pB);
}
