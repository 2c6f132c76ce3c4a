// Stand-in for the charting library's ChartPen class (renderer not available): keeps line settings, draws nothing.
package com.talverex.teechart.drawing;

import android.graphics.Paint;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

public class ChartPen extends TeeBase
{
	public boolean visible = true;
	private Color gColor;
	private int gWidth = 1;
	private DashStyle gStyle = DashStyle.SOLID;
	private Paint gPaint;
	private boolean gIsUseCustom;

	public ChartPen(Color pColor)
	{
		this(null, pColor);
	}

	public ChartPen(IBaseChart pChart, Color pColor)
	{
		this(pChart, pColor, true);
	}

	public ChartPen(IBaseChart pChart, Color pColor, boolean pVisible)
	{
		super(pChart);
		gColor = pColor;
		visible = pVisible;
	}

	public boolean getVisible()
	{
		return visible;
	}

	public void setVisible(boolean pValue)
	{
		visible = setBooleanProperty(visible, pValue);
	}

	public Color getColor()
	{
		return gColor;
	}

	public void setColor(Color pValue)
	{
		gColor = setColorProperty(gColor, pValue);
	}

	public int getWidth()
	{
		return gWidth;
	}

	public void setWidth(int pValue)
	{
		gWidth = setIntegerProperty(gWidth, pValue);
	}

	public DashStyle getStyle()
	{
		return gStyle;
	}

	public void setStyle(DashStyle pValue)
	{
		gStyle = pValue;
	}

	public DashCap getDashCap()
	{
		return DashCap.FLAT;
	}

	public int getTransparency()
	{
		return gColor == null ? 0 : 100 - gColor.getAlpha() * 100 / 255;
	}

	/**
	 * The Android paint a caller may hand in to draw with instead of the pen settings.
	 */
	public Paint getPaint()
	{
		return gPaint;
	}

	public void setPaint(Paint pPaint)
	{
		gPaint = pPaint;
	}

	public void setIsUseCustom(boolean pValue)
	{
		gIsUseCustom = pValue;
	}
}
