// Stand-in for the charting library's ITeeEventListener interface (renderer not available): marks chart event listeners.
package com.talverex.teechart.events;

import java.util.EventListener;

public interface ITeeEventListener extends EventListener
{
}
