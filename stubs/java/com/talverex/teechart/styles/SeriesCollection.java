// Stand-in for the charting library's SeriesCollection class (renderer not available): the series of a chart, in order.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

import java.util.ArrayList;

public class SeriesCollection
{
	private final IBaseChart gChart;
	private final ArrayList<Series> gList = new ArrayList<Series>();

	public SeriesCollection(IBaseChart pChart)
	{
		gChart = pChart;
	}

	/**
	 * Adds the series once and hands it this chart.
	 */
	public Series add(Series pSeries)
	{
		if (!gList.contains(pSeries))
		{
			gList.add(pSeries);
		}
		if (pSeries.getChart() != gChart)
		{
			pSeries.setChart(gChart);
		}
		gChart.invalidate();
		return pSeries;
	}

	public void remove(Series pSeries)
	{
		if (gList.remove(pSeries))
		{
			gChart.invalidate();
		}
	}

	public int size()
	{
		return gList.size();
	}

	public int indexOf(Series pSeries)
	{
		return gList.indexOf(pSeries);
	}

	public Series getSeries(int pIndex)
	{
		return gList.get(pIndex);
	}

	public void setSeries(int pIndex, Series pSeries)
	{
		gList.set(pIndex, pSeries);
		pSeries.setChart(gChart);
	}

	public void clear()
	{
		gList.clear();
		gChart.invalidate();
	}
}
