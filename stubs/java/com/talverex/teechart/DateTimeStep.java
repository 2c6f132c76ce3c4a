// Stand-in for the charting library's DateTimeStep class (renderer not available).
package com.talverex.teechart;

public class DateTimeStep
{
}
