// Stand-in for the charting library's Vector3D class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.styles;

public class Vector3D
{
}
