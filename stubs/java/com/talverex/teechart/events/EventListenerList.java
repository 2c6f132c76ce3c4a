// Stand-in for the charting library's EventListenerList class (renderer not available).
package com.talverex.teechart.events;

public class EventListenerList
{
}
