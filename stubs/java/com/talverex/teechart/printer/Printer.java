// Stand-in for the charting library's Printer class (renderer not available): printing is not offered.
package com.talverex.teechart.printer;

public class Printer
{
}
