// Stand-in for the charting library's Function class (renderer not available): a calculation from source series into its own series.
package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.styles.ISeries;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

import java.util.ArrayList;

public class Function extends TeeBase
{
	protected boolean canUsePeriod = true;
	protected boolean SingleSource;
	protected boolean HideSourceList;
	protected boolean updating;
	protected double dPeriod;
	private Series gSeries;

	public Function(IBaseChart pChart)
	{
		super(pChart);
	}

	/**
	 * The series the function writes into; null until one is given.
	 */
	public Series getSeries()
	{
		return gSeries;
	}

	/**
	 * Asks for the output to be worked out again; with no drawing here, only a repaint is asked.
	 */
	public void recalculate()
	{
		invalidate();
	}

	/**
	 * The values of a source series the function uses: its main values.
	 */
	protected ValueList valueList(Series pSeries)
	{
		return pSeries.getMandatory();
	}

	/**
	 * Adds a result point to the output series, swapping X and Y when it is not Y-mandatory.
	 */
	protected void addFunctionXY(boolean pYMandatory, double pX, double pY)
	{
		if (pYMandatory)
		{
			gSeries.add(pX, pY);
		}
		else
		{
			gSeries.add(pY, pX);
		}
	}

	public double calculate(Series pSeries, int pFirstIndex, int pLastIndex)
	{
		return 0;
	}

	public double calculateMany(ArrayList pSourceSeries, int pValueIndex)
	{
		return 0;
	}

	public void addPoints(ArrayList pSource)
	{
	}

	public String getDescription()
	{
		return getClass().getSimpleName();
	}

	public boolean isValidSourceOf(ISeries pValue)
	{
		return true;
	}
}
