// Stand-in for the charting library's StdDeviation class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.functions;

public class StdDeviation
{
}
