// Stand-in for the charting library's Graphics3D class (renderer not available): keeps pen, brush and font, draws nothing.
package com.talverex.teechart.drawing;

import android.graphics.Canvas;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.misc.Utils;

public class Graphics3D implements IGraphics3D
{
	protected IBaseChart chart;
	private ChartPen gPen;
	private ChartBrush gBrush;
	private ChartFont gFont;
	private StringAlignment gTextAlign = StringAlignment.NEAR;

	public Graphics3D(IBaseChart pChart)
	{
		chart = pChart;
		gPen = new ChartPen(pChart, Color.BLACK);
		gBrush = new ChartBrush(pChart);
		gFont = new ChartFont(pChart);
	}

	public static boolean cull(Point[] pPoints)
	{
		return false;
	}

	public static Point rectCenter(Rectangle pRect)
	{
		return new Point(pRect.x + pRect.width / 2, pRect.y + pRect.height / 2);
	}

	public static boolean pointInLineTolerance(Point pPoint, Point pFrom, Point pTo, int pTolerance)
	{
		return Utils.pointInLineTolerance(pPoint, pFrom.x, pFrom.y, pTo.x, pTo.y, pTolerance);
	}

	public static boolean pointInTriangle(Point pPoint, int pX0, int pY0, int pX1, int pY1)
	{
		return false;
	}

	public void invalidate()
	{
	}

	public ChartPen getPen()
	{
		return gPen;
	}

	public void setPen(ChartPen pPen)
	{
		gPen = pPen;
	}

	public ChartBrush getBrush()
	{
		return gBrush;
	}

	public void setBrush(ChartBrush pBrush)
	{
		gBrush = pBrush;
	}

	public ChartFont getFont()
	{
		return gFont;
	}

	public void setFont(ChartFont pFont)
	{
		gFont = pFont;
	}

	public StringAlignment getTextAlign()
	{
		return gTextAlign;
	}

	public void setTextAlign(StringAlignment pAlign)
	{
		gTextAlign = pAlign;
	}

	public Canvas getCanvas()
	{
		return null;
	}

	public int getXCenter()
	{
		Rectangle tRect = chart == null ? null : chart.getChartRect();
		return tRect == null ? 0 : tRect.x + tRect.width / 2;
	}

	public int getFontHeight()
	{
		return fontTextHeight(gFont);
	}

	/**
	 * An estimate, since nothing is measured: 0.6 of the font size per character.
	 */
	public int textWidth(String pText)
	{
		return textWidth(gFont, pText);
	}

	public int textWidth(ChartFont pFont, String pText)
	{
		return pText == null ? 0 : Math.round(pText.length() * pFont.getSize() * 0.6f);
	}

	public int textHeight(String pText)
	{
		return getFontHeight();
	}

	public int fontTextHeight(ChartFont pFont)
	{
		return Math.round(pFont.getSize() * 1.2f);
	}

	public boolean getSupportsFullRotation()
	{
		return false;
	}

	public Color[] getColorPalette()
	{
		return Color.ColorList;
	}

	public Point calculate2DPosition(int pX, int pY, int pZ)
	{
		return new Point(pX, pY);
	}

	public Point calc3DPoint(Point pPoint, int pZ)
	{
		return new Point(pPoint.x, pPoint.y);
	}

	public Rectangle calcRect3D(Rectangle pRect, int pZ)
	{
		return pRect.copy();
	}

	public PointDouble pointFromCircle(Rectangle pRect, double pAngle)
	{
		return pointFromEllipse(pRect, pAngle, 0);
	}

	public PointDouble pointFromEllipse(Rectangle pRect, double pAngle, int pZ)
	{
		double tRad = pAngle * Math.PI / 180;
		return new PointDouble(pRect.x + pRect.width / 2.0 + Math.cos(tRad) * pRect.width / 2.0,
				pRect.y + pRect.height / 2.0 - Math.sin(tRad) * pRect.height / 2.0);
	}
}
