// Stand-in for the charting library's StringList class (renderer not available): the point labels of a series.
package com.talverex.teechart.styles;

import java.util.ArrayList;

public class StringList extends ArrayList<String>
{
	public int getCount()
	{
		return size();
	}

	/**
	 * The label at the index, or "" when none was given for it.
	 */
	public String getString(int pIndex)
	{
		String tText = pIndex >= 0 && pIndex < size() ? get(pIndex) : null;
		return tText == null ? "" : tText;
	}

	public void setString(int pIndex, String pText)
	{
		while (size() <= pIndex)
		{
			add(null);
		}
		set(pIndex, pText);
	}
}
