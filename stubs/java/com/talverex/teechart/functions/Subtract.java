// Stand-in for the charting library's Subtract class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.functions;

public class Subtract
{
}
