// Stand-in for the charting library's ITeeEventListener interface (renderer not available).
package com.talverex.teechart.events;

public interface ITeeEventListener
{
}
