// Stand-in for the charting library's Imports class (renderer not available).
package com.talverex.teechart.imports;

public class Imports
{
}
