// Stand-in for the charting library's Scroll class (renderer not available).
package com.talverex.teechart;

public class Scroll
{
}
