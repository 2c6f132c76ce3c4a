// Stand-in for the charting library's DateTime class (renderer not available).
package com.talverex.teechart;

public class DateTime
{
}
