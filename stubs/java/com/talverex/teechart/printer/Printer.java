// Stand-in for the charting library's Printer class (renderer not available).
package com.talverex.teechart.printer;

public class Printer
{
}
