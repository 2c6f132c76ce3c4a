// Stand-in for the charting library's ToolTip class (renderer not available): keeps its text.
package com.talverex.teechart;

public class ToolTip
{
	private String gText = "";

	public String getText()
	{
		return gText;
	}

	public void setText(String pText)
	{
		gText = pText;
	}
}
