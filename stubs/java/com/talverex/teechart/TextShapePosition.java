// Stand-in for the charting library's TextShapePosition class (renderer not available): a positioned text box that keeps its settings, draws nothing.
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Shadow;

public class TextShapePosition extends TeeBase
{
	protected Rectangle shapeBounds = new Rectangle();
	protected boolean bCustomPosition;
	protected Shadow shadow;
	private boolean gVisible = true;
	private boolean gAutoSize = true;
	private boolean gTransparent;
	private String[] gLines = new String[0];
	private final ChartFont gFont;
	private final ChartPen gPen;
	private final ChartBrush gBrush;
	private final Bevel gBevel = new Bevel();

	public TextShapePosition(IBaseChart pChart)
	{
		super(pChart);
		shadow = new Shadow(pChart);
		gFont = new ChartFont(pChart);
		gPen = new ChartPen(pChart, Color.BLACK);
		gBrush = new ChartBrush(pChart, Color.WHITE);
	}

	public boolean getVisible()
	{
		return gVisible;
	}

	public void setVisible(boolean pValue)
	{
		gVisible = setBooleanProperty(gVisible, pValue);
	}

	public boolean getAutoSize()
	{
		return gAutoSize;
	}

	public void setAutoSize(boolean pValue)
	{
		gAutoSize = setBooleanProperty(gAutoSize, pValue);
	}

	public boolean getTransparent()
	{
		return gTransparent;
	}

	public boolean getCustomPosition()
	{
		return bCustomPosition;
	}

	public String[] getLines()
	{
		return gLines;
	}

	public void setLines(String[] pValue)
	{
		gLines = pValue == null ? new String[0] : pValue;
		invalidate();
	}

	/**
	 * The lines joined with line breaks.
	 */
	public String getText()
	{
		return String.join("\n", gLines);
	}

	public void setText(String pValue)
	{
		setLines(pValue == null ? null : pValue.split("\n", -1));
	}

	public ChartFont getFont()
	{
		return gFont;
	}

	public ChartPen getPen()
	{
		return gPen;
	}

	public ChartBrush getBrush()
	{
		return gBrush;
	}

	public Color getColor()
	{
		return gBrush.getColor();
	}

	public Shadow getShadow()
	{
		return shadow;
	}

	public Bevel getBevel()
	{
		return gBevel;
	}

	public Rectangle getShapeBounds()
	{
		return shapeBounds;
	}

	public void setShapeBounds(Rectangle pValue)
	{
		shapeBounds = pValue;
	}

	public void setLeft(int pValue)
	{
		shapeBounds.setLeft(pValue);
	}

	public void setTop(int pValue)
	{
		shapeBounds.setTop(pValue);
	}

	public void setRight(int pValue)
	{
		shapeBounds.setRight(pValue);
	}

	public void setBottom(int pValue)
	{
		shapeBounds.setBottom(pValue);
	}

	public void setWidth(int pValue)
	{
		shapeBounds.width = pValue;
		invalidate();
	}

	public void setHeight(int pValue)
	{
		shapeBounds.height = pValue;
		invalidate();
	}

	public int getHeight()
	{
		return shapeBounds.height;
	}

	/**
	 * Nothing is drawn; the bounds are kept.
	 */
	public void paint(IGraphics3D pGraphics, Rectangle pRect)
	{
		shapeBounds = pRect;
	}
}
