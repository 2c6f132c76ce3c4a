// Stand-in for the charting library's Graphics3D class (renderer not available).
package com.talverex.teechart.drawing;

public class Graphics3D
{
}
