// Stand-in for the charting library's Function class (renderer not available).
package com.talverex.teechart.functions;

public class Function
{
}
