// Stand-in for the charting library's ColorBand class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.tools;

public class ColorBand
{
}
