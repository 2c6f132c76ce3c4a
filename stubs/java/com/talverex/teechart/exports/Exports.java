// Stand-in for the charting library's Exports class (renderer not available): no export formats are offered.
package com.talverex.teechart.exports;

public class Exports
{
}
