// Stand-in for the charting library's FrameworkMouseEvent class (renderer not available).
package com.talverex.teechart.events;

public class FrameworkMouseEvent
{
}
