// Stand-in for the charting library's GaugeSeriesPointer class (renderer not available): gauge hand, tick and band settings, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.Shadow;

public class GaugeSeriesPointer extends SeriesPointer
{
	private GaugePointerStyles gGaugePointerStyle = GaugePointerStyles.HAND;
	private final Shadow gShadow;

	public GaugeSeriesPointer(IBaseChart pChart, Series pSeries)
	{
		super(pChart, pSeries);
		gShadow = new Shadow(pChart);
	}

	public GaugePointerStyles getGaugePointerStyle()
	{
		return gGaugePointerStyle;
	}

	public void setGaugePointerStyle(GaugePointerStyles pValue)
	{
		gGaugePointerStyle = pValue;
		invalidate();
	}

	public Shadow getShadow()
	{
		return gShadow;
	}

	public void drawColorLine(Graphics3D pGraphics, int pStartAngle, int pEndAngle, Rectangle pRect, boolean pHorizontal)
	{
	}

	public void draw(Graphics3D pGraphics, Point pInner, Point pInnerPlus, Point pInnerMinus, Point pOuter, Point pOuterPlus,
			Point pOuterMinus)
	{
	}

	public void draw(Graphics3D pGraphics, boolean pIs3D, int pX, int pY, int pHorizSize, int pVertSize, Color pColor,
			GaugePointerStyles pStyle)
	{
	}

	public void drawShadow(Graphics3D pGraphics, float pAngle, int pX, int pY, int pHorizSize, int pVertSize,
			GaugePointerStyles pStyle)
	{
	}
}
