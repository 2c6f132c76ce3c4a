// Stand-in for the charting library's Header class (renderer not available).
package com.talverex.teechart;

public class Header
{
}
