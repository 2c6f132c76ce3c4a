// Stand-in for the charting library's shadow settings (renderer not available): keeps them, draws nothing.
package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

public class Shadow extends TeeBase
{
	private boolean gVisible;
	private int gSize;
	private ChartBrush gBrush;

	public Shadow(IBaseChart pChart)
	{
		super(pChart);
		gBrush = new ChartBrush(pChart, Color.GRAY);
	}

	public ChartBrush getBrush()
	{
		return gBrush;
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

	public void setDefaultSize(int pValue)
	{
		gSize = pValue;
	}

	public int getWidth()
	{
		return gSize;
	}

	public int getHeight()
	{
		return gSize;
	}

	public void setColor(Color pValue)
	{
		gBrush.setColor(pValue);
	}

	public void setTransparency(int pValue)
	{
		gBrush.setTransparency(pValue);
	}
}
