// Stand-in for the charting library's ErrorPoint3D class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.styles;

public class ErrorPoint3D
{
}
