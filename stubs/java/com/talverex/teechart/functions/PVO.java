// Stand-in for the charting library's PVO class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.functions;

public class PVO
{
}
