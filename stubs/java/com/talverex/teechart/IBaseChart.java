// Stand-in for the charting library's IBaseChart interface (renderer not available): what chart parts ask of their chart.
package com.talverex.teechart;

import com.talverex.teechart.axis.Axes;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.SeriesCollection;

public interface IBaseChart
{
	IChart getParent();

	void invalidate();

	boolean isDesignTime();

	IGraphics3D getGraphics3D();

	SeriesCollection getSeries();

	Series getSeries(int pIndex);

	int getSeriesCount();

	int getSeriesIndexOf(Series pSeries);

	Series getFirstActiveSeries();

	int countActiveSeries();

	Series seriesLegend(int pItemIndex, boolean pOnlyActive);

	Series activeSeriesLegend(int pItemIndex);

	String getSeriesTitleLegend(int pSeriesIndex, boolean pOnlyActive);

	String formattedValueLegend(Series pSeries, int pValueIndex);

	String formattedLegend(int pIndex);

	Axes getAxes();

	Aspect getAspect();

	Walls getWalls();

	Header getHeader();

	Page getPage();

	Chart.CustomUserProperty GetCustomUserProperty();

	Rectangle getChartRect();

	void setChartRect(Rectangle pRect);

	Rectangle getChartBounds();

	Rectangle getScrollBarRect();

	void setAutoRepaint(boolean pValue);

	void setCancelMouse(boolean pValue);

	int getLeft();

	int getRight();

	int getWidth();

	int getHeight();

	void setLegendPen(ChartPen pPen);

	void setBrushCanvas(Color pColor, ChartBrush pBrush, Color pBackColor);

	boolean canClip();

	boolean drawLeftWallFirst();

	boolean drawRightWallAfter();

	Image image(int pWidth, int pHeight);
}
