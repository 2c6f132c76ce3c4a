// Stand-in for the charting library's ChartBrush class (renderer not available): keeps fill settings, draws nothing.
package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

public class ChartBrush extends TeeBase
{
	private Color gColor;
	private Color gForegroundColor;
	private boolean gVisible = true;
	private boolean gSolid = true;
	private int gTransparency;
	private Gradient gGradient;
	private Image gImage;

	public ChartBrush(IBaseChart pChart)
	{
		this(pChart, Color.WHITE);
	}

	public ChartBrush(IBaseChart pChart, Color pColor)
	{
		super(pChart);
		gColor = pColor;
	}

	public ChartBrush(IBaseChart pChart, boolean pVisible)
	{
		this(pChart, Color.WHITE);
		gVisible = pVisible;
	}

	public Color getColor()
	{
		return gColor;
	}

	public void setColor(Color pValue)
	{
		gColor = setColorProperty(gColor, pValue);
	}

	public void setDefaultColor(Color pValue)
	{
		gColor = pValue;
	}

	public Color getForegroundColor()
	{
		return gForegroundColor;
	}

	public void setForegroundColor(Color pValue)
	{
		gForegroundColor = pValue;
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

	public void setSolid(boolean pValue)
	{
		gSolid = setBooleanProperty(gSolid, pValue);
	}

	public int getTransparency()
	{
		return gTransparency;
	}

	public void setTransparency(int pValue)
	{
		gTransparency = setIntegerProperty(gTransparency, pValue);
	}

	public Gradient getGradient()
	{
		if (gGradient == null)
		{
			gGradient = new Gradient(chart);
		}
		return gGradient;
	}

	public void setGradient(Gradient pValue)
	{
		getGradient().assign(pValue);
	}

	public boolean getGradientVisible()
	{
		return gGradient != null && gGradient.getVisible();
	}

	public Image getImage()
	{
		return gImage;
	}
}
