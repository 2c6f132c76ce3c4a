// Stand-in for the charting library's DrawLine class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.tools;

public class DrawLine
{
}
