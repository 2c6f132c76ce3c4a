// Stand-in for the charting library's Gallery class (renderer not available): collects the sub-chart names a series offers.
package com.talverex.teechart.editors.gallery;

import java.util.ArrayList;

public class Gallery
{
	private final ArrayList<String> gSubCharts = new ArrayList<String>();

	public void createSubChart(String pName)
	{
		gSubCharts.add(pName);
	}
}
