// Stand-in for the charting library's Custom series class (renderer not available): a line-type series with pointer, area brush and stacking settings; keeps data, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;

public class Custom extends Series
{
	protected SeriesPointer point = new SeriesPointer(chart, this);
	protected ChartPen pAreaLines;
	protected ChartBrush bAreaBrush;
	protected boolean drawArea;
	protected boolean allowSinglePoint = true;
	protected CustomStack iStacked = CustomStack.NONE;
	private boolean gStairs;
	private final ChartPen gLinePen = new ChartPen(chart, Color.BLACK);

	public Custom(IBaseChart pChart)
	{
		super(pChart);
	}

	@Override
	public void setChart(IBaseChart pChart)
	{
		super.setChart(pChart);
		if (point != null)
		{
			point.setChart(pChart);
		}
	}

	public SeriesPointer getPointer()
	{
		return point;
	}

	public ChartPen getLinePen()
	{
		return gLinePen;
	}

	public void setStairs(boolean pValue)
	{
		gStairs = setBooleanProperty(gStairs, pValue);
	}

	public void setStacked(CustomStack pValue)
	{
		iStacked = pValue;
		invalidate();
	}

	/**
	 * The area fill colour: the area brush colour unless it is empty, then the given one.
	 */
	protected Color getAreaBrushColor(Color pColor)
	{
		return bAreaBrush == null || bAreaBrush.getColor().isEmpty() ? pColor : bAreaBrush.getColor();
	}

	/**
	 * Pixel where the fill under a point starts: the bottom of the vertical axis.
	 */
	protected int getOriginPos(int pValueIndex)
	{
		return getVertAxis().iEndPos;
	}

	protected boolean sameClassOrigin(Series pSeries)
	{
		return pSeries.getClass() == getClass();
	}

	protected void prepareLegendCanvas(IGraphics3D pGraphics, int pValueIndex, Color pBackColor, ChartBrush pBrush)
	{
	}
}
