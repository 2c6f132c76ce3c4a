// Stand-in for the charting library's LegendItem class (renderer not available): a recorded legend row.
package com.talverex.teechart.legend;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.StringAlignment;

public class LegendItem
{
	private int gLeft;
	private int gTop;
	private String gFText = "";
	private String gFText2 = "";
	private StringAlignment gAlign = StringAlignment.NEAR;
	private Rectangle gSymbolRect = new Rectangle();

	public int getLeft()
	{
		return gLeft;
	}

	public void setLeft(int pValue)
	{
		gLeft = pValue;
	}

	public int getTop()
	{
		return gTop;
	}

	public void setTop(int pValue)
	{
		gTop = pValue;
	}

	public String getFText()
	{
		return gFText;
	}

	public void setFText(String pValue)
	{
		gFText = pValue;
	}

	public String getFText2()
	{
		return gFText2;
	}

	public void setFText2(String pValue)
	{
		gFText2 = pValue;
	}

	public StringAlignment getAlign()
	{
		return gAlign;
	}

	public void setAlign(StringAlignment pValue)
	{
		gAlign = pValue;
	}

	public Rectangle getSymbolRect()
	{
		return gSymbolRect;
	}

	public void setSymbolRect(Rectangle pValue)
	{
		gSymbolRect = pValue;
	}
}
