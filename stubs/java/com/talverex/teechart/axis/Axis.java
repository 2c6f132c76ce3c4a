// Stand-in for the charting library's Axis class (renderer not available): keeps scale and settings, maps values to laid-out pixels, draws nothing.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

public class Axis extends TeeBase
{
	public final AxisDraw axisDraw = new AxisDraw(this);
	public int iStartPos;
	public int iEndPos;
	public int iPosAxis;

	private boolean gHorizontal;
	private boolean gOtherSide;
	private boolean gVisible = true;
	private boolean gInverted;
	private boolean gAutomatic = true;
	private double gMinimum;
	private double gMaximum;
	private double gIncrement;
	private int gMinorTickCount = 3;
	private final ChartPen gAxisPen;
	private final ChartPen gGrid;
	private final TicksPen gTicks;
	private final TicksPen gMinorTicks;
	private final AxisTitle gTitle;
	private final AxisLabels gLabels;

	public Axis()
	{
		this(null, false, false);
	}

	public Axis(IBaseChart pChart, boolean pHorizontal, boolean pOtherSide)
	{
		super(pChart);
		gHorizontal = pHorizontal;
		gOtherSide = pOtherSide;
		gAxisPen = new ChartPen(pChart, Color.BLACK);
		gAxisPen.setWidth(2);
		gGrid = new ChartPen(pChart, Color.GRAY);
		gTicks = new TicksPen(pChart, 4);
		gMinorTicks = new TicksPen(pChart, 2);
		gTitle = new AxisTitle(pChart);
		gLabels = new AxisLabels(pChart);
	}

	public boolean getHorizontal()
	{
		return gHorizontal;
	}

	public void setHorizontal(boolean pValue)
	{
		gHorizontal = pValue;
	}

	public boolean getVisible()
	{
		return gVisible;
	}

	public void setVisible(boolean pValue)
	{
		gVisible = setBooleanProperty(gVisible, pValue);
	}

	public boolean getInverted()
	{
		return gInverted;
	}

	public void internalSetInverted(boolean pValue)
	{
		gInverted = pValue;
	}

	public ChartPen getAxisPen()
	{
		return gAxisPen;
	}

	public ChartPen getGrid()
	{
		return gGrid;
	}

	public TicksPen getTicks()
	{
		return gTicks;
	}

	public TicksPen getMinorTicks()
	{
		return gMinorTicks;
	}

	public int getMinorTickCount()
	{
		return gMinorTickCount;
	}

	public AxisTitle getTitle()
	{
		return gTitle;
	}

	public AxisLabels getLabels()
	{
		return gLabels;
	}

	public double getMinimum()
	{
		return gMinimum;
	}

	public double getMaximum()
	{
		return gMaximum;
	}

	/**
	 * Fixes the scale; it is no longer taken from the series.
	 */
	public void setMinMax(double pMinimum, double pMaximum)
	{
		gAutomatic = false;
		gMinimum = pMinimum;
		gMaximum = pMaximum;
		invalidate();
	}

	public double getIncrement()
	{
		return gIncrement;
	}

	public void setIncrement(double pValue)
	{
		gIncrement = setDoubleProperty(gIncrement, pValue);
	}

	/**
	 * The increment, or a tenth of the range when none is set.
	 */
	public double getCalcIncrement()
	{
		return gIncrement > 0 ? gIncrement : (gMaximum - gMinimum) / 10;
	}

	public int getSizeTickAxis()
	{
		return gTicks.getVisible() ? gTicks.getLength() : 0;
	}

	public int getSizeLabels()
	{
		return gLabels.getVisible() ? Math.round(gLabels.getFont().getSize() * 1.2f) : 0;
	}

	/**
	 * Places the axis along the chart rectangle and, unless fixed by setMinMax, takes the scale
	 * from the values of the chart's series (X values for a horizontal axis, Y otherwise).
	 */
	public void adjust(Rectangle pRect)
	{
		if (gHorizontal)
		{
			iStartPos = pRect.x;
			iEndPos = pRect.getRight();
			iPosAxis = gOtherSide ? pRect.y : pRect.getBottom();
		}
		else
		{
			iStartPos = pRect.y;
			iEndPos = pRect.getBottom();
			iPosAxis = gOtherSide ? pRect.getRight() : pRect.x;
		}
		if (gAutomatic && chart != null)
		{
			boolean tFirst = true;
			for (int i = 0; i < chart.getSeriesCount(); i++)
			{
				Series tSeries = chart.getSeries(i);
				ValueList tValues = gHorizontal ? tSeries.getXValues() : tSeries.getYValues();
				if (tSeries.getActive() && tValues.count > 0)
				{
					gMinimum = tFirst ? tValues.getMinimum() : Math.min(gMinimum, tValues.getMinimum());
					gMaximum = tFirst ? tValues.getMaximum() : Math.max(gMaximum, tValues.getMaximum());
					tFirst = false;
				}
			}
		}
	}

	public int calcPosValue(double pValue)
	{
		return gHorizontal ? calcXPosValue(pValue) : calcYPosValue(pValue);
	}

	/**
	 * Pixel of a value along a horizontal axis; a zero range gives the middle.
	 */
	public int calcXPosValue(double pValue)
	{
		if (gMaximum == gMinimum)
		{
			return (iStartPos + iEndPos) / 2;
		}
		double tRatio = (pValue - gMinimum) / (gMaximum - gMinimum);
		if (gInverted)
		{
			tRatio = 1 - tRatio;
		}
		return (int) Math.round(iStartPos + tRatio * (iEndPos - iStartPos));
	}

	/**
	 * Pixel of a value along a vertical axis, which grows upwards; a zero range gives the middle.
	 */
	public int calcYPosValue(double pValue)
	{
		if (gMaximum == gMinimum)
		{
			return (iStartPos + iEndPos) / 2;
		}
		double tRatio = (pValue - gMinimum) / (gMaximum - gMinimum);
		if (gInverted)
		{
			tRatio = 1 - tRatio;
		}
		return (int) Math.round(iEndPos - tRatio * (iEndPos - iStartPos));
	}

	/**
	 * Draws nothing.
	 */
	public void draw(int pPosLabels, int pPosTitle, int pPosAxis, boolean pGridVisible, int pStartPos, int pEndPos)
	{
	}

	/**
	 * Draws nothing.
	 */
	public void draw(int pPosLabels, int pPosTitle, int pPosAxis, boolean pGridVisible, double pMinimum, double pMaximum,
			double pIncrement, int pStartPos, int pEndPos)
	{
	}
}
