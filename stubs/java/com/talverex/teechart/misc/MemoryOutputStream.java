// Stand-in for the charting library's MemoryOutputStream class (renderer not available).
package com.talverex.teechart.misc;

public class MemoryOutputStream
{
}
