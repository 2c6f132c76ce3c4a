// Stand-in for the charting library's ChartFont class (renderer not available): keeps font settings.
package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

public class ChartFont extends TeeBase
{
	private String gName = "Arial";
	private int gSize = 10;
	private boolean gBold;
	private boolean gItalic;
	private boolean gUnderline;
	private boolean gStrikeout;
	private Color gColor = Color.BLACK;

	public ChartFont(IBaseChart pChart)
	{
		super(pChart);
	}

	public void assign(ChartFont pFont)
	{
		gName = pFont.gName;
		gSize = pFont.gSize;
		gBold = pFont.gBold;
		gItalic = pFont.gItalic;
		gUnderline = pFont.gUnderline;
		gStrikeout = pFont.gStrikeout;
		gColor = pFont.gColor;
	}

	public String getName()
	{
		return gName;
	}

	public void setName(String pValue)
	{
		gName = pValue;
		invalidate();
	}

	public int getSize()
	{
		return gSize;
	}

	public void setSize(int pValue)
	{
		gSize = setIntegerProperty(gSize, pValue);
	}

	public boolean getBold()
	{
		return gBold;
	}

	public void setBold(boolean pValue)
	{
		gBold = setBooleanProperty(gBold, pValue);
	}

	public boolean getItalic()
	{
		return gItalic;
	}

	public void setItalic(boolean pValue)
	{
		gItalic = setBooleanProperty(gItalic, pValue);
	}

	public boolean getUnderline()
	{
		return gUnderline;
	}

	public boolean getStrikeout()
	{
		return gStrikeout;
	}

	public Color getColor()
	{
		return gColor;
	}

	public void setColor(Color pValue)
	{
		gColor = setColorProperty(gColor, pValue);
	}
}
