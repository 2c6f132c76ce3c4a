// Stand-in for the charting library's Image class (renderer not available).
package com.talverex.teechart.drawing;

public class Image
{
}
