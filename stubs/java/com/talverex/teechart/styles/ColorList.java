// Stand-in for the charting library's ColorList class (renderer not available): the per-point colours of a series.
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Color;

import java.util.ArrayList;

public class ColorList extends ArrayList<Color>
{
	/**
	 * The colour at the index, or null when none was given for it.
	 */
	public Color getColor(int pIndex)
	{
		return pIndex >= 0 && pIndex < size() ? get(pIndex) : null;
	}

	/**
	 * Sets the colour at the index, filling the gap with nulls when the list is shorter.
	 */
	public void setColor(int pIndex, Color pColor)
	{
		while (size() <= pIndex)
		{
			add(null);
		}
		set(pIndex, pColor);
	}
}
