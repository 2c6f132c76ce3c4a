// Stand-in for the charting library's Imports class (renderer not available): no import formats are offered.
package com.talverex.teechart.imports;

public class Imports
{
}
