// Stand-in for the charting library's AxisTitle class (renderer not available): keeps the caption and font.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartFont;

public class AxisTitle extends TeeBase
{
	private boolean gVisible = true;
	private boolean gAutoSize = true;
	private String gCaption = "";
	private final ChartFont gFont;

	public AxisTitle(IBaseChart pChart)
	{
		super(pChart);
		gFont = new ChartFont(pChart);
	}

	public boolean getVisible()
	{
		return gVisible;
	}

	public void setVisible(boolean pValue)
	{
		gVisible = setBooleanProperty(gVisible, pValue);
	}

	public void setAutoSize(boolean pValue)
	{
		gAutoSize = setBooleanProperty(gAutoSize, pValue);
	}

	public String getCaption()
	{
		return gCaption;
	}

	public void setCaption(String pValue)
	{
		gCaption = pValue == null ? "" : pValue;
		invalidate();
	}

	public ChartFont getFont()
	{
		return gFont;
	}
}
