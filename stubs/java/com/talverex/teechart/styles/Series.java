// Stand-in for the charting library's Series class (renderer not available): keeps data (values, labels, colours), draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.events.SeriesMouseEvent;
import com.talverex.teechart.events.SeriesMouseListener;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.legend.LegendTextStyle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class Series extends TeeBase implements ISeries
{
	protected ValueList vxValues;
	protected ValueList vyValues;
	/**
	 * The main value list: Y for vertical series.
	 */
	protected ValueList mandatory;
	protected ChartBrush bBrush;
	protected boolean yMandatory = true;
	protected boolean calcVisiblePoints = true;
	protected int firstVisible = -1;
	protected int lastVisible = -1;
	protected int iZOrder;

	private final ArrayList<ValueList> gValuesLists = new ArrayList<ValueList>();
	private final StringList gLabels = new StringList();
	private ColorList gColors = new ColorList();
	private final ArrayList<SeriesMouseListener> gMouseListeners = new ArrayList<SeriesMouseListener>();
	private Color gColor = Color.EMPTY;
	private boolean gColorEach;
	private boolean gActive = true;
	private boolean gShowInLegend = true;
	private String gTitle = "";
	private ChartPen gPen;
	private SeriesMarks gMarks;

	public Series()
	{
		this(null);
	}

	/**
	 * A series made for a chart joins that chart's series.
	 */
	public Series(IBaseChart pChart)
	{
		super(null);
		vxValues = new ValueList(this, "X");
		vyValues = new ValueList(this, "Y");
		mandatory = vyValues;
		bBrush = new ChartBrush(pChart);
		gPen = new ChartPen(pChart, Color.BLACK);
		gMarks = new SeriesMarks(pChart);
		if (pChart != null)
		{
			setChart(pChart);
		}
	}

	@Override
	public void setChart(IBaseChart pChart)
	{
		if (chart != pChart)
		{
			IBaseChart tOld = chart;
			chart = pChart;
			if (tOld != null)
			{
				tOld.getSeries().remove(this);
			}
			if (pChart != null)
			{
				pChart.getSeries().add(this);
			}
			bBrush.setChart(pChart);
			gPen.setChart(pChart);
			gMarks.setChart(pChart);
		}
	}

	public void dispose()
	{
		setChart(null);
	}

	public void repaint()
	{
		invalidate();
	}

	// ---- data ----

	public ArrayList<ValueList> getValuesLists()
	{
		return gValuesLists;
	}

	public ValueList getValueList(int pIndex)
	{
		return gValuesLists.get(pIndex);
	}

	/**
	 * Copies the values of pSource into pTarget, one of this series' lists.
	 */
	protected void setValueList(ValueList pTarget, ValueList pSource)
	{
		pTarget.assign(pSource);
		invalidate();
	}

	public ValueList getXValues()
	{
		return vxValues;
	}

	public ValueList getYValues()
	{
		return vyValues;
	}

	public ValueList getMandatory()
	{
		return mandatory;
	}

	public ValueList getNotMandatory()
	{
		return mandatory == vyValues ? vxValues : vyValues;
	}

	public boolean getYMandatory()
	{
		return yMandatory;
	}

	public int getCount()
	{
		return mandatory.count;
	}

	public StringList getLabels()
	{
		return gLabels;
	}

	public ColorList getColors()
	{
		return gColors;
	}

	public void setColors(ColorList pValue)
	{
		gColors = pValue;
		invalidate();
	}

	public int add(double pValue)
	{
		return add(getCount(), pValue, "", null);
	}

	public int add(double pValue, String pText)
	{
		return add(getCount(), pValue, pText, null);
	}

	public int add(double pValue, String pText, Color pColor)
	{
		return add(getCount(), pValue, pText, pColor);
	}

	public int add(double pX, double pY)
	{
		return add(pX, pY, "", null);
	}

	/**
	 * Appends a point: X and Y, the label, the colour (null for none) and, for any further value
	 * list, its tempValue.
	 */
	public int add(double pX, double pY, String pText, Color pColor)
	{
		int tIndex = vxValues.add(pX);
		vyValues.add(pY);
		for (int i = 2; i < gValuesLists.size(); i++)
		{
			gValuesLists.get(i).add(gValuesLists.get(i).tempValue);
		}
		gLabels.setString(tIndex, pText);
		if (pColor != null)
		{
			gColors.setColor(tIndex, pColor);
		}
		lastVisible = tIndex;
		firstVisible = 0;
		invalidate();
		return tIndex;
	}

	public void clear()
	{
		for (ValueList tList : gValuesLists)
		{
			tList.clear();
		}
		gLabels.clear();
		gColors.clear();
		firstVisible = -1;
		lastVisible = -1;
		invalidate();
	}

	public boolean isNull(int pIndex)
	{
		return false;
	}

	public int getFirstVisible()
	{
		return firstVisible;
	}

	public int getLastVisible()
	{
		return lastVisible;
	}

	public double getMaxXValue()
	{
		return vxValues.getMaximum();
	}

	public double getMinXValue()
	{
		return vxValues.getMinimum();
	}

	public double getMaxYValue()
	{
		return vyValues.getMaximum();
	}

	public double getMinYValue()
	{
		return vyValues.getMinimum();
	}

	// ---- look ----

	public String getTitle()
	{
		return gTitle;
	}

	public void setTitle(String pValue)
	{
		gTitle = pValue;
		invalidate();
	}

	public boolean getActive()
	{
		return gActive;
	}

	public void setActive(boolean pValue)
	{
		gActive = setBooleanProperty(gActive, pValue);
	}

	public boolean getShowInLegend()
	{
		return gShowInLegend;
	}

	public void setShowInLegend(boolean pValue)
	{
		gShowInLegend = setBooleanProperty(gShowInLegend, pValue);
	}

	/**
	 * The series colour; until one is set, a palette colour by the series' place in the chart.
	 */
	public Color getColor()
	{
		if (gColor.isEmpty() && chart != null)
		{
			int tIndex = Math.max(0, chart.getSeriesIndexOf(this));
			return Color.ColorList[tIndex % Color.ColorList.length];
		}
		return gColor;
	}

	public void setColor(Color pValue)
	{
		gColor = pValue;
		bBrush.setColor(pValue);
		invalidate();
	}

	public boolean getColorEach()
	{
		return gColorEach;
	}

	public void setColorEach(boolean pValue)
	{
		gColorEach = setBooleanProperty(gColorEach, pValue);
	}

	protected Color getDefaultColor(int pIndex)
	{
		return Color.ColorList[pIndex % Color.ColorList.length];
	}

	/**
	 * The point's own colour if it has one, else a palette colour when each point is coloured,
	 * else the series colour.
	 */
	public Color getValueColor(int pIndex)
	{
		Color tColor = gColors.getColor(pIndex);
		if (tColor != null)
		{
			return tColor;
		}
		return gColorEach ? getDefaultColor(pIndex) : getColor();
	}

	public Color legendItemColor(int pIndex)
	{
		return getValueColor(pIndex);
	}

	public ChartBrush getBrush()
	{
		return bBrush;
	}

	public ChartPen getPen()
	{
		return gPen;
	}

	public SeriesMarks getMarks()
	{
		return gMarks;
	}

	public String getDescription()
	{
		return getClass().getSimpleName();
	}

	// ---- axes and positions ----

	public Axis getHorizAxis()
	{
		return chart == null ? null : chart.getAxes().getBottom();
	}

	public Axis getVertAxis()
	{
		return chart == null ? null : chart.getAxes().getLeft();
	}

	public void recalcGetAxis()
	{
	}

	public int calcXPosValue(double pValue)
	{
		return getHorizAxis().calcXPosValue(pValue);
	}

	public int calcYPosValue(double pValue)
	{
		return getVertAxis().calcYPosValue(pValue);
	}

	/**
	 * Pixel of a value on the axis of the main values.
	 */
	public int calcPosValue(double pValue)
	{
		return yMandatory ? calcYPosValue(pValue) : calcXPosValue(pValue);
	}

	public int calcXPos(int pIndex)
	{
		return calcXPosValue(vxValues.value[pIndex]);
	}

	public int calcYPos(int pIndex)
	{
		return calcYPosValue(vyValues.value[pIndex]);
	}

	public int getZOrder()
	{
		return iZOrder;
	}

	/**
	 * Each series gets its place in the chart as depth.
	 */
	public void calcZOrder()
	{
		iZOrder = chart == null ? 0 : Math.max(0, chart.getSeriesIndexOf(this));
	}

	public int getStartZ()
	{
		return 0;
	}

	public int getMiddleZ()
	{
		return 0;
	}

	public int getEndZ()
	{
		return 0;
	}

	// ---- legend ----

	public int getCountLegendItems()
	{
		return getCount();
	}

	public int legendToValueIndex(int pLegendIndex)
	{
		return pLegendIndex;
	}

	/**
	 * The legend text of a point: value, percent or X, and the label, in the order the style
	 * gives, joined by the legend column separator.
	 */
	public String getLegendString(int pIndex, LegendTextStyle pStyle)
	{
		DecimalFormat tFormat = new DecimalFormat("#,##0.###");
		String tLabel = gLabels.getString(pIndex);
		String tValue = tFormat.format(mandatory.value[pIndex]);
		double tTotal = mandatory.getTotal();
		String tPercent = new DecimalFormat("##0.## %").format(tTotal == 0 ? 0 : mandatory.value[pIndex] / tTotal);
		String tX = tFormat.format(getNotMandatory().value[pIndex]);
		String tSep = Language.columnSeparator;
		if (pStyle == LegendTextStyle.VALUE)
		{
			return tValue;
		}
		if (pStyle == LegendTextStyle.PERCENT)
		{
			return tPercent;
		}
		if (pStyle == LegendTextStyle.XVALUE)
		{
			return tX;
		}
		if (pStyle == LegendTextStyle.RIGHTVALUE)
		{
			return tLabel + tSep + tValue;
		}
		if (pStyle == LegendTextStyle.LEFTPERCENT)
		{
			return tPercent + tSep + tLabel;
		}
		if (pStyle == LegendTextStyle.RIGHTPERCENT)
		{
			return tLabel + tSep + tPercent;
		}
		if (pStyle == LegendTextStyle.XANDVALUE)
		{
			return tX + tSep + tValue;
		}
		if (pStyle == LegendTextStyle.XANDPERCENT)
		{
			return tX + tSep + tPercent;
		}
		return tValue + tSep + tLabel;
	}

	/**
	 * Draws nothing.
	 */
	public void drawLegend(int pValueIndex, Rectangle pRect)
	{
	}

	protected void drawLegendShape(IGraphics3D pGraphics, int pValueIndex, Rectangle pRect)
	{
	}

	// ---- clicks ----

	public void addSeriesMouseListener(SeriesMouseListener pListener)
	{
		gMouseListeners.add(pListener);
	}

	public void removeSeriesMouseListener(SeriesMouseListener pListener)
	{
		gMouseListeners.remove(pListener);
	}

	public boolean hasClickEvents()
	{
		return !gMouseListeners.isEmpty();
	}

	/**
	 * Tells this series' listeners, latest first.
	 */
	protected void fireSeriesMouseEvent(SeriesMouseEvent pEvent)
	{
		for (int i = gMouseListeners.size() - 1; i >= 0; i--)
		{
			gMouseListeners.get(i).seriesClicked(pEvent);
		}
	}

	/**
	 * The point under the pixel, or -1: with nothing drawn, a point counts when it lies within
	 * 3 pixels of its laid-out position.
	 */
	public int clicked(int pX, int pY)
	{
		for (int i = 0; i < getCount(); i++)
		{
			if (Math.abs(calcXPos(i) - pX) <= 3 && Math.abs(calcYPos(i) - pY) <= 3)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * A click on a point: the series listeners get a SeriesMouseEvent with its index.
	 */
	public void doClick(int pValueIndex, FrameworkMouseEvent pEvent)
	{
		fireSeriesMouseEvent(new SeriesMouseEvent(this, 982383862, pValueIndex, pEvent));
	}

	// ---- drawing (nothing is drawn) ----

	protected void doBeforeDrawValues()
	{
	}

	protected void doAfterDrawValues()
	{
	}

	protected void draw()
	{
	}

	public void drawValue(int pValueIndex)
	{
	}

	protected void drawMark(int pValueIndex, String pText, SeriesMarksPosition pPosition)
	{
	}

	// ---- gallery and samples ----

	public void prepareForGallery(boolean pIsEnabled)
	{
	}

	public void createSubGallery(Gallery pGallery)
	{
	}

	public void setSubGallery(int pIndex)
	{
	}

	protected void addSampleValues(int pCount)
	{
		SeriesRandom tRandom = randomBounds(pCount);
		for (int i = 0; i < pCount; i++)
		{
			add(tRandom.tmpX, tRandom.MinY + tRandom.DifY * tRandom.Random());
			tRandom.tmpX += tRandom.StepX;
		}
	}

	protected SeriesRandom randomBounds(int pCount)
	{
		return new SeriesRandom(new Random(), pCount);
	}
}
