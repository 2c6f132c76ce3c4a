// Stand-in for the charting library's LegendItems class (renderer not available): the recorded legend rows.
package com.talverex.teechart.legend;

import java.util.ArrayList;

public class LegendItems
{
	private final Legend gLegend;
	private final ArrayList<LegendItem> gItems = new ArrayList<LegendItem>();
	private boolean gCustom;

	public LegendItems(Legend pLegend)
	{
		gLegend = pLegend;
	}

	public boolean getCustom()
	{
		return gCustom;
	}

	public void setCustom(boolean pValue)
	{
		gCustom = pValue;
	}

	public int size()
	{
		return gItems.size();
	}

	public void clear()
	{
		gItems.clear();
	}

	/**
	 * The row at the index, adding empty rows up to it when needed.
	 */
	public LegendItem getLegendItem(int pIndex)
	{
		while (gItems.size() <= pIndex)
		{
			gItems.add(new LegendItem());
		}
		return gItems.get(pIndex);
	}
}
