// Stand-in for the charting library's LegendSymbol class (renderer not available): the colour box settings of legend rows.
package com.talverex.teechart.legend;

import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;

public class LegendSymbol
{
	public Legend legend;
	public boolean continuous;
	public LegendSymbolPosition position = LegendSymbolPosition.LEFT;
	private int gWidth = 20;
	private boolean gDefaultPen = true;
	private final ChartPen gPen;

	public LegendSymbol(Legend pLegend)
	{
		legend = pLegend;
		gPen = new ChartPen(pLegend.getChart(), Color.BLACK);
	}

	public int getWidth()
	{
		return gWidth;
	}

	public void setWidth(int pValue)
	{
		gWidth = pValue;
	}

	/**
	 * The symbol width, which is a percentage of the text width (pMaxWidth) here.
	 */
	public int calcWidth(int pMaxWidth)
	{
		return pMaxWidth * gWidth / 100;
	}

	public boolean getDefaultPen()
	{
		return gDefaultPen;
	}

	public ChartPen getPen()
	{
		return gPen;
	}
}
