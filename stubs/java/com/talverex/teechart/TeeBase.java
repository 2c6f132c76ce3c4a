// Stand-in for the charting library's TeeBase class (renderer not available): a chart part that knows its chart.
package com.talverex.teechart;

import com.talverex.teechart.drawing.Color;

public class TeeBase
{
	protected transient IBaseChart chart;

	public TeeBase()
	{
	}

	public TeeBase(IBaseChart pChart)
	{
		chart = pChart;
	}

	public IBaseChart getChart()
	{
		return chart;
	}

	public void setChart(IBaseChart pChart)
	{
		chart = pChart;
	}

	/**
	 * Asks the chart to repaint; does nothing without a chart.
	 */
	public void invalidate()
	{
		if (chart != null)
		{
			chart.invalidate();
		}
	}

	protected Object readResolve()
	{
		return this;
	}

	protected boolean setBooleanProperty(boolean pOld, boolean pValue)
	{
		if (pOld != pValue)
		{
			invalidate();
		}
		return pValue;
	}

	protected int setIntegerProperty(int pOld, int pValue)
	{
		if (pOld != pValue)
		{
			invalidate();
		}
		return pValue;
	}

	protected double setDoubleProperty(double pOld, double pValue)
	{
		if (pOld != pValue)
		{
			invalidate();
		}
		return pValue;
	}

	protected Color setColorProperty(Color pOld, Color pValue)
	{
		if (pOld != pValue)
		{
			invalidate();
		}
		return pValue;
	}
}
