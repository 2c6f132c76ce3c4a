// Stand-in for the charting library's EventListenerList class (renderer not available): listeners kept as class and listener pairs.
package com.talverex.teechart.events;

import java.util.ArrayList;
import java.util.EventListener;

public class EventListenerList
{
	private final ArrayList<Object> gList = new ArrayList<Object>();

	public synchronized <T extends EventListener> void add(Class<T> pClass, T pListener)
	{
		if (pListener != null)
		{
			gList.add(pClass);
			gList.add(pListener);
		}
	}

	/**
	 * Removes the last pair matching both class and listener.
	 */
	public synchronized <T extends EventListener> void remove(Class<T> pClass, T pListener)
	{
		for (int i = gList.size() - 2; i >= 0; i -= 2)
		{
			if (gList.get(i) == pClass && gList.get(i + 1) == pListener)
			{
				gList.remove(i + 1);
				gList.remove(i);
				return;
			}
		}
	}

	/**
	 * A copy of the pairs: class at even positions, its listener after it.
	 */
	public synchronized Object[] getListenerList()
	{
		return gList.toArray();
	}
}
