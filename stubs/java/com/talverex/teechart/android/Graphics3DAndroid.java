// Stand-in for the charting library's Graphics3DAndroid class (renderer not available).
package com.talverex.teechart.android;

public class Graphics3DAndroid
{
}
