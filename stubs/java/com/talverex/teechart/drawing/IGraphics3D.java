// Stand-in for the charting library's IGraphics3D interface (renderer not available).
package com.talverex.teechart.drawing;

public interface IGraphics3D
{
}
