// Stand-in for the charting library's LegendTitle class (renderer not available): the legend's own title, draws nothing.
package com.talverex.teechart.legend;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.Title;
import com.talverex.teechart.drawing.IGraphics3D;

public class LegendTitle extends Title
{
	public LegendTitle(IBaseChart pChart)
	{
		super(pChart);
	}

	/**
	 * Sets the height from the font: one line per text line.
	 */
	public void calcHeight()
	{
		shapeBounds.height = getText().length() == 0 ? 0 : Math.round(getFont().getSize() * 1.2f) * getLines().length;
	}

	public int getTotalWidth()
	{
		int tWidth = 0;
		for (String tLine : getLines())
		{
			tWidth = Math.max(tWidth, Math.round(tLine.length() * getFont().getSize() * 0.6f));
		}
		return tWidth;
	}

	public void internalDraw(IGraphics3D pGraphics, Rectangle pRect)
	{
	}
}
