// Stand-in for the charting library's Bar3D class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.styles;

public class Bar3D
{
}
