// Stand-in for the charting library's circular gauge frame (renderer not available): band sizes and points, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;

public class CFrame extends TeeBase
{
	public PointDouble[] InnerBandPoints = new PointDouble[] { new PointDouble(), new PointDouble(), new PointDouble(), new PointDouble() };
	public PointDouble[] MiddleBandPoints = new PointDouble[] { new PointDouble(), new PointDouble(), new PointDouble(), new PointDouble() };
	public PointDouble[] OuterBandPoints = new PointDouble[] { new PointDouble(), new PointDouble(), new PointDouble(), new PointDouble() };
	/**
	 * Outer, middle and inner band radii of the last calcWidth.
	 */
	public double[] BandRadius = new double[3];
	public boolean ExtendInner = true;
	private boolean gVisible = true;
	private int gTotalAngle = 360;
	private int gRotationAngle;
	private Color[] gPalette;
	private final ChartBrush gInnerBand;
	private final ChartBrush gMiddleBand;
	private final ChartBrush gOuterBand;

	public CFrame(IBaseChart pChart, Color[] pPalette)
	{
		super(pChart);
		gInnerBand = new ChartBrush(pChart);
		gMiddleBand = new ChartBrush(pChart);
		gOuterBand = new ChartBrush(pChart);
		setGaugeColorPalette(pPalette);
	}

	/**
	 * Band colours come from palette entries 1 to 3.
	 */
	public void setGaugeColorPalette(Color[] pPalette)
	{
		gPalette = pPalette;
		gOuterBand.setColor(CustomGauge.getGaugePaletteColor(1, pPalette));
		gMiddleBand.setColor(CustomGauge.getGaugePaletteColor(2, pPalette));
		gInnerBand.setColor(CustomGauge.getGaugePaletteColor(3, pPalette));
	}

	public boolean getVisible()
	{
		return gVisible;
	}

	public void setVisible(boolean pValue)
	{
		gVisible = setBooleanProperty(gVisible, pValue);
	}

	public void setTotalAngle(int pValue)
	{
		gTotalAngle = setIntegerProperty(gTotalAngle, pValue);
	}

	public void setRotationAngle(int pValue)
	{
		gRotationAngle = setIntegerProperty(gRotationAngle, pValue);
	}

	public ChartBrush getInnerBand()
	{
		return gInnerBand;
	}

	public ChartBrush getMiddleBand()
	{
		return gMiddleBand;
	}

	public ChartBrush getOuterBand()
	{
		return gOuterBand;
	}

	public PointDouble getRectCenter(Rectangle pRect)
	{
		return new PointDouble(pRect.x + pRect.width / 2.0, pRect.y + pRect.height / 2.0);
	}

	/**
	 * The frame is 8% of the circle's width; the bands split it in three equal rings.
	 */
	public int calcWidth(Rectangle pRect)
	{
		int tWidth = pRect.width * 8 / 100;
		double tRadius = pRect.width / 2.0;
		BandRadius[0] = tRadius;
		BandRadius[1] = tRadius - tWidth / 3.0;
		BandRadius[2] = tRadius - 2 * tWidth / 3.0;
		return tWidth;
	}

	/**
	 * Draws nothing.
	 */
	public void draw(Rectangle pRect)
	{
	}
}
