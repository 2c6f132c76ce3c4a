// Stand-in for the charting library's series marks (renderer not available): keeps the mark settings, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;

public class SeriesMarks extends TeeBase
{
	private boolean gVisible;
	private boolean gTransparent;
	private MarksStyle gStyle = MarksStyle.VALUE;
	private int gArrowLength = 8;
	private final ChartPen gPen;
	private final Positions gPositions = new Positions();

	public SeriesMarks(IBaseChart pChart)
	{
		super(pChart);
		gPen = new ChartPen(pChart, Color.BLACK);
	}

	@Override
	public void setChart(IBaseChart pChart)
	{
		super.setChart(pChart);
		gPen.setChart(pChart);
	}

	public boolean getVisible()
	{
		return gVisible;
	}

	public void setVisible(boolean pValue)
	{
		gVisible = setBooleanProperty(gVisible, pValue);
	}

	public boolean getTransparent()
	{
		return gTransparent;
	}

	public void setTransparent(boolean pValue)
	{
		gTransparent = setBooleanProperty(gTransparent, pValue);
	}

	public MarksStyle getStyle()
	{
		return gStyle;
	}

	public void setStyle(MarksStyle pValue)
	{
		gStyle = pValue;
		invalidate();
	}

	public int getArrowLength()
	{
		return gArrowLength;
	}

	public void setArrowLength(int pValue)
	{
		gArrowLength = setIntegerProperty(gArrowLength, pValue);
	}

	public ChartPen getPen()
	{
		return gPen;
	}

	/**
	 * Moves the mark by the arrow length beyond the arrow's end, away from its start.
	 */
	public SeriesMarksPosition applyArrowLength(SeriesMarksPosition pPosition)
	{
		int tDx = Integer.signum(pPosition.arrowTo.x - pPosition.arrowFrom.x) * gArrowLength;
		int tDy = Integer.signum(pPosition.arrowTo.y - pPosition.arrowFrom.y) * gArrowLength;
		pPosition.arrowTo.x += tDx;
		pPosition.arrowTo.y += tDy;
		return pPosition;
	}

	public Positions getPositions()
	{
		return gPositions;
	}

	/**
	 * Marks moved by hand; there are none here.
	 */
	public static class Positions
	{
		public boolean existCustom()
		{
			return false;
		}
	}
}
