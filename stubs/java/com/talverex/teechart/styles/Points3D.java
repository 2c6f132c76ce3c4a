// Stand-in for the charting library's Points3D class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.styles;

public class Points3D
{
}
