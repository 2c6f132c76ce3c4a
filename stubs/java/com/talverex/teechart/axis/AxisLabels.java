// Stand-in for the charting library's AxisLabels class (renderer not available): keeps label settings and custom items.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;

public class AxisLabels extends TeeBase
{
	private boolean gVisible = true;
	private int gAngle;
	private ChartPen gPen;
	private final ChartFont gFont;
	private final AxisLabelsItems gItems;

	public AxisLabels(IBaseChart pChart)
	{
		super(pChart);
		gFont = new ChartFont(pChart);
		gItems = new AxisLabelsItems(pChart);
	}

	public boolean getVisible()
	{
		return gVisible;
	}

	public void setVisible(boolean pValue)
	{
		gVisible = setBooleanProperty(gVisible, pValue);
	}

	public ChartFont getFont()
	{
		return gFont;
	}

	public AxisLabelsItems getItems()
	{
		return gItems;
	}

	public int getAngle()
	{
		return gAngle;
	}

	public void setAngle(int pValue)
	{
		gAngle = setIntegerProperty(gAngle, pValue);
	}

	public ChartPen getPen()
	{
		return gPen;
	}

	public void setPen(ChartPen pValue)
	{
		gPen = pValue;
	}

	public String getValueFormat()
	{
		return "#,##0.###";
	}

	public boolean getRoundFirstLabel()
	{
		return true;
	}

	public boolean getOnAxis()
	{
		return true;
	}
}
