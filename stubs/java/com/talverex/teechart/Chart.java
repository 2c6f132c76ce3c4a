// Stand-in for the charting library's Chart class (renderer not available): keeps series, axes, legend and titles, lays out the chart rectangle, draws nothing.
package com.talverex.teechart;

import android.content.Context;
import android.util.TypedValue;

import com.talverex.teechart.axis.Axes;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.exports.Exports;
import com.talverex.teechart.imports.Imports;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.printer.Printer;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.SeriesCollection;
import com.talverex.teechart.tools.ToolsCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Chart implements IBaseChart
{
	public Rectangle chartBounds = new Rectangle();
	public Aspect aspect;
	public Zoom zoom;
	public boolean cancelMouse;
	public boolean iClicked;
	public boolean isDirty;
	public boolean invertedRotation;
	public Cursor originalCursor;

	private IChart gParent;
	private IGraphics3D gGraphics;
	private Rectangle gChartRect = new Rectangle();
	private boolean gAutoRepaint = true;
	private ChartPen gLegendPen;
	private CustomUserProperty gCustomUserProperty = new CustomUserProperty();
	private SeriesCollection gSeries;
	private ToolsCollection gTools;
	private Axes gAxes;
	private Legend gLegend;
	private Header gHeader;
	private Header gSubHeader;
	private Footer gFooter;
	private Footer gSubFooter;
	private Panel gPanel;
	private Walls gWalls;
	private Scroll gPanning;
	private Page gPage;
	private Printer gPrinter;
	private Exports gExport;
	private Imports gImport;

	/**
	 * The parent is set last, so changes made while the parts are built ask it for no repaint.
	 */
	public Chart(IChart pParent)
	{
		gGraphics = new Graphics3D(this);
		gSeries = new SeriesCollection(this);
		gTools = new ToolsCollection();
		gAxes = new Axes(this);
		gLegend = new Legend(this);
		gHeader = new Header(this);
		gSubHeader = new Header(this);
		gFooter = new Footer(this);
		gSubFooter = new Footer(this);
		gPanel = new Panel(this);
		gWalls = new Walls(this);
		aspect = new Aspect(this);
		zoom = new Zoom(this);
		gPanning = new Scroll(this);
		gPage = new Page(this);
		gPrinter = new Printer();
		gExport = new Exports();
		gImport = new Imports();
		gParent = pParent;
	}

	/**
	 * The fork's per-chart state: radar points by series title, the radar click order and the
	 * selected series.
	 */
	public static class CustomUserProperty
	{
		public HashMap<String, List<Point>> gRadarPointMap = new HashMap<String, List<Point>>();
		public List gRadarOrderList = new ArrayList();
		public int gCurrentSeries = 0;
	}

	public void InitCustomUseProperty()
	{
		gCustomUserProperty = new CustomUserProperty();
	}

	public CustomUserProperty GetCustomUserProperty()
	{
		return gCustomUserProperty;
	}

	public IChart getParent()
	{
		return gParent;
	}

	public void setParent(IChart pParent)
	{
		gParent = pParent;
	}

	public void invalidate()
	{
		if (gParent != null && gAutoRepaint)
		{
			gParent.doInvalidate();
		}
	}

	public boolean isDesignTime()
	{
		return Language.isDesignTime;
	}

	/**
	 * Converts a value in the given TypedValue unit to pixels with the view's display metrics.
	 */
	public int DPToPix(int pUnit, int pValue)
	{
		Context tContext = gParent instanceof TChart ? ((TChart) gParent).getContext() : null;
		if (tContext == null)
		{
			return pValue;
		}
		return (int) TypedValue.applyDimension(pUnit, pValue, tContext.getResources().getDisplayMetrics());
	}

	public IGraphics3D getGraphics3D()
	{
		return gGraphics;
	}

	public void setGraphics3D(IGraphics3D pGraphics)
	{
		gGraphics = pGraphics;
	}

	public boolean getAutoRepaint()
	{
		return gAutoRepaint;
	}

	public void setAutoRepaint(boolean pValue)
	{
		gAutoRepaint = pValue;
	}

	public void setCancelMouse(boolean pValue)
	{
		cancelMouse = pValue;
	}

	public SeriesCollection getSeries()
	{
		return gSeries;
	}

	public Series getSeries(int pIndex)
	{
		return gSeries.getSeries(pIndex);
	}

	public int getSeriesCount()
	{
		return gSeries.size();
	}

	public int getSeriesIndexOf(Series pSeries)
	{
		return gSeries.indexOf(pSeries);
	}

	public Series getFirstActiveSeries()
	{
		for (int i = 0; i < gSeries.size(); i++)
		{
			if (gSeries.getSeries(i).getActive())
			{
				return gSeries.getSeries(i);
			}
		}
		return null;
	}

	public int countActiveSeries()
	{
		int tCount = 0;
		for (int i = 0; i < gSeries.size(); i++)
		{
			if (gSeries.getSeries(i).getActive())
			{
				tCount++;
			}
		}
		return tCount;
	}

	/**
	 * The series shown at a legend row: those in the legend (active ones only if asked), in
	 * order; null past the end.
	 */
	public Series seriesLegend(int pItemIndex, boolean pOnlyActive)
	{
		int tRow = 0;
		for (int i = 0; i < gSeries.size(); i++)
		{
			Series tSeries = gSeries.getSeries(i);
			if (tSeries.getShowInLegend() && (!pOnlyActive || tSeries.getActive()))
			{
				if (tRow == pItemIndex)
				{
					return tSeries;
				}
				tRow++;
			}
		}
		return null;
	}

	public Series activeSeriesLegend(int pItemIndex)
	{
		return seriesLegend(pItemIndex, true);
	}

	public String getSeriesTitleLegend(int pSeriesIndex, boolean pOnlyActive)
	{
		Series tSeries = seriesLegend(pSeriesIndex, pOnlyActive);
		return tSeries == null ? "" : tSeries.getTitle();
	}

	public String formattedValueLegend(Series pSeries, int pValueIndex)
	{
		return pSeries == null ? "" : gLegend.formattedValue(pSeries, pValueIndex);
	}

	public String formattedLegend(int pIndex)
	{
		return gLegend.formattedLegend(pIndex);
	}

	public Axes getAxes()
	{
		return gAxes;
	}

	public void setAxes(Axes pValue)
	{
		gAxes = pValue;
	}

	public Legend getLegend()
	{
		return gLegend;
	}

	public void setLegend(Legend pValue)
	{
		gLegend = pValue;
	}

	public Header getHeader()
	{
		return gHeader;
	}

	public void setHeader(Header pValue)
	{
		gHeader = pValue;
	}

	public Header getSubHeader()
	{
		return gSubHeader;
	}

	public void setSubHeader(Header pValue)
	{
		gSubHeader = pValue;
	}

	public Footer getFooter()
	{
		return gFooter;
	}

	public void setFooter(Footer pValue)
	{
		gFooter = pValue;
	}

	public Footer getSubFooter()
	{
		return gSubFooter;
	}

	public void setSubFooter(Footer pValue)
	{
		gSubFooter = pValue;
	}

	public Panel getPanel()
	{
		return gPanel;
	}

	public void setPanel(Panel pValue)
	{
		gPanel = pValue;
	}

	public Walls getWalls()
	{
		return gWalls;
	}

	public void setWalls(Walls pValue)
	{
		gWalls = pValue;
	}

	public Aspect getAspect()
	{
		return aspect;
	}

	public Zoom getZoom()
	{
		return zoom;
	}

	public void setZoom(Zoom pValue)
	{
		zoom = pValue;
	}

	public Scroll getPanning()
	{
		return gPanning;
	}

	public void setPanning(Scroll pValue)
	{
		gPanning = pValue;
	}

	public Page getPage()
	{
		return gPage;
	}

	public void setPage(Page pValue)
	{
		gPage = pValue;
	}

	public Printer getPrinter()
	{
		return gPrinter;
	}

	public void setPrinter(Printer pValue)
	{
		gPrinter = pValue;
	}

	public ToolsCollection getTools()
	{
		return gTools;
	}

	public Exports getExport()
	{
		return gExport;
	}

	public Imports getImport()
	{
		return gImport;
	}

	public Rectangle getChartRect()
	{
		return gChartRect;
	}

	public void setChartRect(Rectangle pRect)
	{
		gChartRect = pRect;
	}

	public Rectangle getChartBounds()
	{
		return chartBounds;
	}

	/**
	 * The fork's scroll bar area: below the chart rectangle, down to the bottom of the bounds.
	 */
	public Rectangle getScrollBarRect()
	{
		return Rectangle.fromLTRB(gChartRect.x, gChartRect.getBottom(), gChartRect.getRight(), chartBounds.getBottom());
	}

	public int getLeft()
	{
		return chartBounds.x;
	}

	public int getRight()
	{
		return chartBounds.getRight();
	}

	public int getWidth()
	{
		return chartBounds.width;
	}

	public int getHeight()
	{
		return chartBounds.height;
	}

	public void setLegendPen(ChartPen pPen)
	{
		gLegendPen = pPen;
	}

	public void setBrushCanvas(Color pColor, ChartBrush pBrush, Color pBackColor)
	{
		gGraphics.setBrush(pBrush);
		gGraphics.getBrush().setColor(pColor);
	}

	public boolean canClip()
	{
		return false;
	}

	public boolean drawLeftWallFirst()
	{
		return false;
	}

	public boolean drawRightWallAfter()
	{
		return false;
	}

	/**
	 * A blank image of the size asked: nothing is rendered.
	 */
	public Image image(int pWidth, int pHeight)
	{
		paint(gGraphics, pWidth, pHeight);
		return new Image(pWidth, pHeight);
	}

	/**
	 * Lays out the chart in bounds of the given size; nothing is drawn.
	 */
	public void paint(IGraphics3D pGraphics, int pWidth, int pHeight)
	{
		chartBounds = new Rectangle(0, 0, pWidth, pHeight);
		paint();
	}

	/**
	 * Lays out the chart rectangle inside chartBounds (panel margins are percentages) and the
	 * axes over it, from the series values; nothing is drawn.
	 */
	public void paint()
	{
		gChartRect = new Rectangle(
				chartBounds.x + chartBounds.width * gPanel.getMarginLeft() / 100,
				chartBounds.y + chartBounds.height * gPanel.getMarginTop() / 100,
				chartBounds.width * (100 - gPanel.getMarginLeft() - gPanel.getMarginRight()) / 100,
				chartBounds.height * (100 - gPanel.getMarginTop() - gPanel.getMarginBottom()) / 100);
		gAxes.getLeft().adjust(gChartRect);
		gAxes.getRight().adjust(gChartRect);
		gAxes.getTop().adjust(gChartRect);
		gAxes.getBottom().adjust(gChartRect);
		isDirty = false;
	}

	/**
	 * Sends a press to the first series, last on top, that has click listeners and a point at
	 * the spot.
	 */
	public void mousePressed(FrameworkMouseEvent pEvent)
	{
		for (int i = gSeries.size() - 1; i >= 0 && !cancelMouse; i--)
		{
			Series tSeries = gSeries.getSeries(i);
			if (tSeries.getActive() && tSeries.hasClickEvents())
			{
				int tIndex = tSeries.clicked(pEvent.getX(), pEvent.getY());
				if (tIndex != -1)
				{
					tSeries.doClick(tIndex, pEvent);
					return;
				}
			}
		}
	}

	public void mouseReleased(FrameworkMouseEvent pEvent)
	{
	}

	public Cursor mouseMoved(FrameworkMouseEvent pEvent)
	{
		return null;
	}

	public void checkZoomPanning(FrameworkMouseEvent pEvent)
	{
	}
}
