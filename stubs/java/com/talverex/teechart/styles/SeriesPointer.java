// Stand-in for the charting library's SeriesPointer class (renderer not available): keeps point marker settings, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;

public class SeriesPointer extends TeeBase
{
	protected Series series;
	private boolean gVisible = true;
	private boolean gInflateMargins = true;
	private PointerStyle gStyle = PointerStyle.CIRCLE;
	private int gHorizSize = 4;
	private int gVertSize = 4;
	private final ChartPen gPen;
	private final ChartBrush gBrush;

	public SeriesPointer(IBaseChart pChart, Series pSeries)
	{
		super(pChart);
		series = pSeries;
		gPen = new ChartPen(pChart, Color.BLACK);
		gBrush = new ChartBrush(pChart);
	}

	@Override
	public void setChart(IBaseChart pChart)
	{
		super.setChart(pChart);
		gPen.setChart(pChart);
		gBrush.setChart(pChart);
	}

	public boolean getVisible()
	{
		return gVisible;
	}

	public void setVisible(boolean pValue)
	{
		gVisible = setBooleanProperty(gVisible, pValue);
	}

	public void setDefaultVisible(boolean pValue)
	{
		gVisible = pValue;
	}

	public void setInflateMargins(boolean pValue)
	{
		gInflateMargins = setBooleanProperty(gInflateMargins, pValue);
	}

	public PointerStyle getStyle()
	{
		return gStyle;
	}

	public void setStyle(PointerStyle pValue)
	{
		gStyle = pValue;
		invalidate();
	}

	public int getHorizSize()
	{
		return gHorizSize;
	}

	public void setHorizSize(int pValue)
	{
		gHorizSize = setIntegerProperty(gHorizSize, pValue);
	}

	public int getVertSize()
	{
		return gVertSize;
	}

	public void setVertSize(int pValue)
	{
		gVertSize = setIntegerProperty(gVertSize, pValue);
	}

	public ChartPen getPen()
	{
		return gPen;
	}

	public ChartBrush getBrush()
	{
		return gBrush;
	}

	public Gradient getGradient()
	{
		return gBrush.getGradient();
	}

	public void setColor(Color pValue)
	{
		gBrush.setColor(pValue);
	}

	public void prepareCanvas(IGraphics3D pGraphics, Color pColor)
	{
	}

	public void draw(int pX, int pY, Color pColor, PointerStyle pStyle)
	{
	}

	public void drawLegendShape(IGraphics3D pGraphics, Color pColor, Rectangle pRect, boolean pDrawPen)
	{
	}
}
