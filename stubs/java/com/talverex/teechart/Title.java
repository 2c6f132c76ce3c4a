// Stand-in for the charting library's Title class (renderer not available).
package com.talverex.teechart;

public class Title
{
}
