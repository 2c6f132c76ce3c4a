// Stand-in for the charting library's Circular series class (renderer not available): circle geometry and rotation of round series; keeps data, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.Point;

public class Circular extends Series
{
	protected Rectangle rCircleRect = new Rectangle();
	protected int iCircleXCenter;
	protected int iCircleYCenter;
	protected int iXRadius;
	protected int iYRadius;
	private boolean gCircled;
	private int gRotationAngle;
	private Color gCircleBackColor = Color.EMPTY;
	private Gradient gCircleGradient;

	public Circular(IBaseChart pChart)
	{
		super(pChart);
	}

	public boolean getCircled()
	{
		return gCircled;
	}

	public void setCircled(boolean pValue)
	{
		gCircled = setBooleanProperty(gCircled, pValue);
	}

	public int getRotationAngle()
	{
		return gRotationAngle;
	}

	public void setRotationAngle(int pValue)
	{
		gRotationAngle = setIntegerProperty(gRotationAngle, pValue);
	}

	public Color getCircleBackColor()
	{
		return gCircleBackColor;
	}

	public void setCircleBackColor(Color pValue)
	{
		gCircleBackColor = setColorProperty(gCircleBackColor, pValue);
	}

	public Gradient getCircleGradient()
	{
		if (gCircleGradient == null)
		{
			gCircleGradient = new Gradient(chart);
		}
		return gCircleGradient;
	}

	/**
	 * The gradient when it is shown, else null.
	 */
	protected Gradient calcCircleGradient()
	{
		return gCircleGradient != null && gCircleGradient.getVisible() ? gCircleGradient : null;
	}

	protected Color calcCircleBackColor()
	{
		return gCircleBackColor;
	}

	/**
	 * The circle as laid out by the last setCircleRect.
	 */
	public Rectangle getCircleRect()
	{
		return rCircleRect;
	}

	public int getCircleWidth()
	{
		return rCircleRect.width;
	}

	public int getCircleHeight()
	{
		return rCircleRect.height;
	}

	public int getCircleXCenter()
	{
		return iCircleXCenter;
	}

	public int getCircleYCenter()
	{
		return iCircleYCenter;
	}

	public int getXRadius()
	{
		return iXRadius;
	}

	public int getYRadius()
	{
		return iYRadius;
	}

	/**
	 * Fits the circle in the chart rectangle, square when circled, and sets centre and radii.
	 */
	protected void setCircleRect()
	{
		Rectangle tRect = chart == null ? new Rectangle() : chart.getChartRect().copy();
		if (gCircled)
		{
			int tSize = Math.min(tRect.width, tRect.height);
			tRect = new Rectangle(tRect.x + (tRect.width - tSize) / 2, tRect.y + (tRect.height - tSize) / 2, tSize, tSize);
		}
		rCircleRect = tRect;
		iXRadius = tRect.width / 2;
		iYRadius = tRect.height / 2;
		iCircleXCenter = tRect.x + iXRadius;
		iCircleYCenter = tRect.y + iYRadius;
	}

	@Override
	protected void doBeforeDrawValues()
	{
		setCircleRect();
	}

	/**
	 * The point at an angle (radians, counter-clockwise from three o'clock, plus the rotation
	 * angle) on the ellipse of the given radii around the centre.
	 */
	protected Point angleToPos(double pAngle, double pXRadius, double pYRadius)
	{
		double tAngle = pAngle + gRotationAngle * Math.PI / 180;
		return new Point(iCircleXCenter + (int) Math.round(pXRadius * Math.cos(tAngle)),
				iCircleYCenter - (int) Math.round(pYRadius * Math.sin(tAngle)));
	}
}
