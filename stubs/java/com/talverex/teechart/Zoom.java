// Stand-in for the charting library's Zoom class (renderer not available).
package com.talverex.teechart;

public class Zoom
{
}
