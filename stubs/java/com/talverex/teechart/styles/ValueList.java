// Stand-in for the charting library's ValueList class (renderer not available).
package com.talverex.teechart.styles;

public class ValueList
{
}
