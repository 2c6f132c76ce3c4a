// Stand-in for the charting library's Exports class (renderer not available).
package com.talverex.teechart.exports;

public class Exports
{
}
