// Stand-in for the charting library's CustomGauge class (renderer not available): the base of the linear and numeric gauges, with the gauge palettes; keeps the value, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;

public class CustomGauge extends Series
{
	/**
	 * A dark palette: face, frame, bands, hand, centre, labels and ticks (24 entries).
	 */
	public static final Color[] BlackPalette = new Color[] {
		Color.fromArgb(255, 40, 40, 40), Color.fromArgb(255, 70, 70, 70), Color.fromArgb(255, 20, 20, 20),
		Color.fromArgb(255, 90, 90, 90), Color.fromArgb(255, 60, 60, 60), Color.fromArgb(255, 10, 10, 10),
		Color.fromArgb(255, 255, 80, 80), Color.fromArgb(255, 220, 0, 0), Color.fromArgb(255, 150, 0, 0),
		Color.fromArgb(255, 120, 230, 120), Color.fromArgb(255, 0, 190, 0), Color.fromArgb(255, 0, 120, 0),
		Color.fromArgb(255, 255, 255, 255), Color.fromArgb(255, 240, 240, 240), Color.fromArgb(255, 200, 200, 200),
		Color.fromArgb(255, 160, 160, 160), Color.fromArgb(255, 128, 128, 128), Color.fromArgb(255, 230, 230, 230),
		Color.fromArgb(255, 150, 150, 150), Color.fromArgb(255, 80, 80, 80), Color.fromArgb(255, 255, 255, 255),
		Color.fromArgb(255, 255, 255, 255), Color.fromArgb(255, 255, 255, 255), Color.fromArgb(255, 200, 200, 200)
	};

	private Rectangle gCustomBounds = new Rectangle();
	private boolean gHorizontal;
	private Axis gCustomHorizAxis;
	private Axis gCustomVertAxis;
	private HorizontalAxis gHorizontalAxis;
	private VerticalAxis gVerticalAxis;
	private final ChartBrush gFaceBrush = new ChartBrush(chart);
	private final CFrame gFrame = new CFrame(chart, BlackPalette);
	private final GaugeSeriesPointer gRedLine = new GaugeSeriesPointer(chart, this);
	private final GaugeSeriesPointer gGreenLine = new GaugeSeriesPointer(chart, this);

	public CustomGauge(IBaseChart pChart)
	{
		super(pChart);
		add(0);
	}

	/**
	 * The palette entry, or black past its end.
	 */
	public static Color getGaugePaletteColor(int pIndex, Color[] pPalette)
	{
		return pPalette != null && pIndex >= 0 && pIndex < pPalette.length ? pPalette[pIndex] : Color.BLACK;
	}

	public Color[] getGaugeColorPalette()
	{
		return BlackPalette;
	}

	public boolean getVisible()
	{
		return getActive();
	}

	public void setVisible(boolean pValue)
	{
		setActive(pValue);
	}

	public double getValue()
	{
		return mandatory.value[0];
	}

	public void setValue(double pValue)
	{
		mandatory.value[0] = pValue;
		invalidate();
	}

	public boolean getHorizontal()
	{
		return gHorizontal;
	}

	public void setHorizontal(boolean pValue)
	{
		gHorizontal = setBooleanProperty(gHorizontal, pValue);
	}

	public Rectangle getCustomBounds()
	{
		return gCustomBounds;
	}

	public void setCustomBounds(Rectangle pValue)
	{
		gCustomBounds = pValue;
	}

	public void setHorizontalAxis(HorizontalAxis pValue)
	{
		gHorizontalAxis = pValue;
	}

	public void setVerticalAxis(VerticalAxis pValue)
	{
		gVerticalAxis = pValue;
	}

	public void setCustomHorizAxis(Axis pAxis)
	{
		gCustomHorizAxis = pAxis;
	}

	public void setCustomVertAxis(Axis pAxis)
	{
		gCustomVertAxis = pAxis;
	}

	/**
	 * The value axis: the custom one along the gauge when set, else the series' own.
	 */
	public Axis getAxis()
	{
		Axis tAxis = gHorizontal ? gCustomHorizAxis : gCustomVertAxis;
		return tAxis != null ? tAxis : gHorizontal ? getHorizAxis() : getVertAxis();
	}

	public ChartBrush getFaceBrush()
	{
		return gFaceBrush;
	}

	public CFrame getFrame()
	{
		return gFrame;
	}

	public GaugeSeriesPointer getRedLine()
	{
		return gRedLine;
	}

	public GaugeSeriesPointer getGreenLine()
	{
		return gGreenLine;
	}

	/**
	 * Draws nothing.
	 */
	public void draw(Graphics3D pGraphics)
	{
	}
}
