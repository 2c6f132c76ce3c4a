// Stand-in for the charting library's CFrame class (renderer not available).
package com.talverex.teechart.styles;

public class CFrame
{
}
