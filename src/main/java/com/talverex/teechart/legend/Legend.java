/*
 * Lays out and draws a chart legend. Each paint resolves the effective legend style, counts the
 * items to show, and splits each item's formatted text into up to two columns. It then sizes and
 * positions the legend box and draws the frame, title, items, symbols, optional check boxes and
 * dividing lines. paint fills the transient layout state (item height, first and last value, rows,
 * columns, text and symbol x positions) that drawItems, clicked and resizeChartRect read later, so
 * those give meaningful results only after a paint. Left and right alignments stack one column;
 * top and bottom fill columns across and wrap into rows.
 */
package com.talverex.teechart.legend;

import android.util.Log;

import com.talverex.teechart.BevelStyle;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextShapePosition;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.styles.Custom3DPalette;
import com.talverex.teechart.styles.Series;

public class Legend extends TextShapePosition {
	static final int LEGENDOFF4 = 4;
	static final int LEGENDOFF2 = 2;
	/**
	 * Number of text cells an item's formatted string is split into; setItem fills at most this
	 * many, and getColumnWidth and setColumnWidth ignore any higher column.
	 */
	static final int MAXLEGENDCOLUMNS = 2;
	static final int CHECKBOXSIZE = 11;

	private static final int ALLVALUES = -1;

	protected boolean columnWidthAuto = true;
	/**
	 * Ten slots, but only the first MAXLEGENDCOLUMNS are read or written; calcColumnsWidth
	 * recomputes them on every paint while columnWidthAuto is true.
	 */
	protected int[] columnWidths = new int[10];

	private boolean resizeChart = true;
	private boolean checkBoxes = false;
	private LegendTextStyle textStyle = LegendTextStyle.LEFTVALUE;
	private LegendStyle legendStyle = LegendStyle.AUTO;
	private boolean currentPage = true;
	private boolean fontSeriesColor;
	private ChartPen dividingLines;

	private int topLeftPos = 10;

	private LegendAlignment alignment = LegendAlignment.RIGHT;
	private int horizMargin;
	private int vertMargin;
	private LegendSymbol symbol;
	private boolean inverted;
	private int iManualWidth;
	private int iManualHeight;

	/**
	 * Absolute index of the first item shown; in VALUES style with paging, paint overwrites it
	 * from the current page.
	 */
	protected transient int firstValue;
	private transient Series tmpSeries;
	private transient int tmpMaxWidth;
	private transient int itemHeight;
	private transient int frameWidth;
	private transient int posXLegend, posYLegend;
	private transient int iSpaceWidth;
	/**
	 * Inclusive absolute index of the last item shown; paint sets it to firstValue plus the shown
	 * count minus one, so a value below firstValue means nothing is drawn.
	 */
	protected transient int iLastValue;
	private transient int xLegendColor;
	private transient int xLegendText;
	private transient int xLegendBox;
	private LegendTitle title;
	private LegendItems items;
	private int numCols, numRows;
	private transient boolean incPos;
	private int maxNumRows = 10;
	private transient int tmpTotalWidth;
	private transient int iColorWidth;
	/**
	 * Effective style computed by calcLegendStyle, where AUTO is replaced by SERIES, PALETTE or
	 * VALUES; hasCheckBoxes and the drawing code test this, not legendStyle.
	 */
	public transient LegendStyle iLegendStyle;
	private int textSymbolGap = 2;
	private transient Series series;
	private boolean useMaxWidth;
	/**
	 * Text cells indexed by drawing order (row) and column; getItems reallocates it on each paint
	 * with exactly one row per shown item.
	 */
	private transient String[][] iItems;
	private int vertSpacing;
	private transient int iTotalItems;

	public LegendTextStyle getTextStyle() {
		return textStyle;
	}

	public int getLastValue() {
		return iLastValue;
	}

	public void setTextStyle(LegendTextStyle value) {
		if (textStyle != value) {
			textStyle = value;
			invalidate();
		}
	}

	public int getTextSymbolGap() {
		return textSymbolGap;
	}

	public void setTextSymbolGap(int value) {
		textSymbolGap = value;
	}

	public Series getSeries() {
		return series;
	}

	public void setSeries(Series value) {
		series = value;
		invalidate();
	}

	public boolean getCheckBoxes() {
		return checkBoxes;
	}

	@Override
	public void setChart(IBaseChart c) {
		super.setChart(c);
		// Keeps an existing symbol pointing back at this legend after the chart is reassigned.
		if (symbol != null)
			symbol.legend = this;
	}

	public void setCheckBoxes(boolean value) {
		checkBoxes = setBooleanProperty(checkBoxes, value);
		invalidate();
	}

	public boolean getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(boolean value) {
		currentPage = setBooleanProperty(currentPage, value);
	}

	public boolean getFontSeriesColor() {
		return fontSeriesColor;
	}

	public void setFontSeriesColor(boolean value) {
		fontSeriesColor = setBooleanProperty(fontSeriesColor, value);
	}

	public ChartPen getDividingLines() {
		if (dividingLines == null) {
			// Created on first access. calcItemHeight and drawLegendItem read the field directly,
			// so dividing lines add no height and are not drawn until this getter or the setter
			// assigns a pen.
			dividingLines = new ChartPen(chart, Color.BLACK, false);
		}
		return dividingLines;
	}

	public void setDividingLines(ChartPen value) {
		dividingLines = value;
	}

	public com.talverex.teechart.legend.LegendSymbol getSymbol() {
		if (symbol == null)
			symbol = new LegendSymbol(this);
		return symbol;
	}

	public void setSymbol(com.talverex.teechart.legend.LegendSymbol value) {
		symbol = value;
	}

	public boolean getInverted() {
		return inverted;
	}

	public void setInverted(boolean value) {
		inverted = setBooleanProperty(inverted, value);
	}

	public LegendAlignment getAlignment() {
		return alignment;
	}

	public void setAlignment(LegendAlignment value) {
		if (alignment != value) {
			alignment = value;
			invalidate();
		}
	}

	public int getColumnWidth(int column) {
		// Columns at or beyond MAXLEGENDCOLUMNS report -1; the setter ignores them but still
		// invalidates.
		return (column < MAXLEGENDCOLUMNS) ? columnWidths[column] : -1;
	}

	public void setColumnWidth(int column, int value) {
		if (column < MAXLEGENDCOLUMNS) {
			columnWidths[column] = value;
		}
		invalidate();
	}

	public boolean getColumnWidthAuto() {
		return columnWidthAuto;
	}

	public void setColumnWidthAuto(boolean value) {
		columnWidthAuto = setBooleanProperty(columnWidthAuto, value);
	}

	public int getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(int value) {
		firstValue = setIntegerProperty(firstValue, value);
	}

	public int getTopLeftPos() {
		return topLeftPos;
	}

	public void setTopLeftPos(int value) {
		topLeftPos = setIntegerProperty(topLeftPos, value);
	}

	public int getMaxNumRows() {
		return maxNumRows;
	}

	public void setMaxNumRows(int value) {
		maxNumRows = setIntegerProperty(maxNumRows, value);
	}

	@Override
	public String[] getLines() {
		return super.getLines();
	}

	@Override
	public void setLines(String[] value) {
		super.setLines(value);
	}

	@Override
	public String getText() {
		return super.getText();
	}

	@Override
	public void setText(String value) {
		setTextVariable(value);
	}

	private void setTextVariable(String value) {
		// Only a changed text marks the legend items as custom; from then on, drawLegendItem takes
		// item texts and positions from the stored items instead of computing them.
		if (!getText().equals(value)) {
			super.setText(value);
			getLegendItems().setCustom(true);
		}
	}

	public int getVertSpacing() {
		return vertSpacing;
	}

	public void setVertSpacing(int value) {
		vertSpacing = setIntegerProperty(vertSpacing, value);
	}

	public int getHorizMargin() {
		return horizMargin;
	}

	public void setHorizMargin(int value) {
		horizMargin = setIntegerProperty(horizMargin, value);
	}

	public int getVertMargin() {
		return vertMargin;
	}

	public void setVertMargin(int value) {
		vertMargin = setIntegerProperty(vertMargin, value);
	}

	public boolean getResizeChart() {
		return resizeChart;
	}

	public void setResizeChart(boolean value) {
		resizeChart = setBooleanProperty(resizeChart, value);
	}

	private Series getLegendSeries() {
		Series tmpResult = series;
		// Without an explicit series, this falls back to the chart's first active series, which
		// can still be null.
		if (tmpResult == null)
			tmpResult = chart.getFirstActiveSeries();

		return tmpResult;
	}

	public LegendStyle getLegendStyle() {
		return legendStyle;
	}

	public void setLegendStyle(LegendStyle value) {
		if (legendStyle != value) {
			legendStyle = value;
			// Resolves the effective style at once, so hasCheckBoxes reflects the new style before
			// the next paint.
			calcLegendStyle();
			invalidate();
		}
	}

	public LegendTitle getTitle() {
		if (title == null)
			title = new LegendTitle(chart);

		return title;
	}

	public Legend(IBaseChart c) {
		super(c);
		// readResolve also initializes the transient fields here: the effective style and a 100 by
		// 10 item table, which paint replaces.
		readResolve();
		getShadow().getBrush().setDefaultColor(Color.BLACK);
		shadow.setDefaultSize(3);
		shadow.setDefaultVisible(true);
	}

	private ChartPen getFrame() {
		return getPen();
	}

	@Override
	protected Object readResolve() {
		iLegendStyle = LegendStyle.AUTO;
		iItems = new String[100][10];
		return this;
	}

	public boolean doMouseDown(Point p) {
		boolean result;
		result = false;
		// Clicks toggle a series only when check boxes apply, which excludes VALUES style.
		if (hasCheckBoxes()) {
			int tmp;
			tmp = clicked(p);
			if (tmp != -1) {
				// The clicked absolute index is mapped to its series the same way drawLegendItem
				// does when it draws check boxes.
				Series s = chart.seriesLegend(tmp, false);
				s.setActive(!s.getActive());
				result = true;
			}
		}
		return result;
	}

	/**
	 * Rows begin one pixel below the first item top and are tmpH tall. With top 100, no title and
	 * tmpH 20, row 0 spans 101 to 121; y 121 resolves to row 0 because the loop stops at the first
	 * match. Inverted legends mirror the row, so with 5 rows t 0 becomes 4.
	 */
	private int clickedRow(int tmpH, int y) {
		int result;
		int tmp;
		result = -1;
		for (int t = 0; t < numRows; t++) {
			tmp = getFirstItemTop() + 1 + (t * tmpH);
			if ((y >= tmp) && (y <= tmp + tmpH)) {
				result = t;
				if (getInverted()) {
					result = numRows - t - 1;
				}

				break;
			}
		}
		return result;
	}

	public int clicked(Point p) {
		return clicked(p.x, p.y);
	}

	/**
	 * Returns the absolute item index under the point, or -1 when it falls outside the box or on
	 * an empty cell.
	 */
	public int clicked(int x, int y) {
		int result, tmpMod, tmpW, tmp2;

		result = -1;
		if (getShapeBounds().contains(x, y)) {
			// Sets the legend font first so calcItemHeight measures the same font height used
			// during paint.
			chart.getGraphics3D().setFont(getFont());
			int tmpH = calcItemHeight();
			if (getVertical()) {
				if (numRows > 0) {
					int row = clickedRow(tmpH, y);
					if (row != -1)
						result = row + firstValue;
				}
			} else if (numCols > 0) {
				// Horizontal legends split the box into equal column bands; for example, 300
				// pixels across 3 columns gives 100 each.
				tmpW = (getShapeBounds().getRight() - getShapeBounds().getLeft()) / numCols;

				for (int t = 0; t < numCols; t++) {
					tmp2 = getShapeBounds().getLeft() + 1 + (t * tmpW);
					if ((x >= tmp2) && (x <= tmp2 + tmpW)) {
						int row = clickedRow(tmpH, y);
						if (row != -1) {
							result = row * numCols;
							// For an inverted grid the column is mirrored, then shifted back by
							// the empty cells of the partial last row. With 7 items and 3 columns,
							// tmpMod is 1, so row 0 column 0 gives 0 + 2 - 2 = 0, and row 1 column
							// 2 gives 3 + 0 - 2 = 1.
							if (getInverted()) {
								result += (numCols - t - 1);
								tmpMod = (iLastValue - firstValue + 1) % numCols;
								if (tmpMod > 0)
									result -= (numCols - tmpMod);
							} else {
								result += t;
							}

							// Cells past the last item, in the unfilled part of the final row,
							// give -1.
							if (result > iTotalItems - 1)
								result = -1;
							else
								result += firstValue;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Item height is the font height, raised to at least 17 with check boxes, plus vertSpacing,
	 * plus the dividing line width in vertical layouts. For example, font 14 with boxes, spacing 2
	 * and line width 1 gives 17 + 2 + 1 = 20.
	 */
	protected int calcItemHeight() {
		int result = chart.getGraphics3D().getFontHeight();
		if (hasCheckBoxes())
			result = Math.max(17, result);

		result += vertSpacing;

		if (getVertical()) {
			if (dividingLines != null && dividingLines.getVisible())
				result += Utils.round(dividingLines.getWidth());
		}

		return result;
	}

	protected boolean drawTitle() {
		return getTitle().getVisible() && !"".equals(getTitle().getText());
	}

	/**
	 * AUTO becomes SERIES when check boxes are on or more than one series is active. Otherwise it
	 * becomes PALETTE for a palette series and VALUES for any other series. These two branches
	 * also overwrite maxNumRows with 8 or 10 on every paint, replacing any value given to
	 * setMaxNumRows.
	 */
	private void calcLegendStyle() {
		if (legendStyle == LegendStyle.AUTO) {
			if (checkBoxes || chart.countActiveSeries() > 1)
				iLegendStyle = LegendStyle.SERIES;
			else if (getLegendSeries() instanceof Custom3DPalette) {
				maxNumRows = 8;
				iLegendStyle = LegendStyle.PALETTE;
			} else {
				maxNumRows = 10;
				iLegendStyle = LegendStyle.VALUES;
			}
		} else
			iLegendStyle = legendStyle;
	}

	/**
	 * Series styles count the series shown in the legend, including inactive ones only when check
	 * boxes are on. Other styles use the legend series' item count. Both subtract firstValue and
	 * clamp at 0; for example, 3 shown series with firstValue 1 gives 2.
	 */
	private int calcTotalItems() {
		int result;
		result = 0;
		if (iLegendStyle == LegendStyle.SERIES || iLegendStyle == LegendStyle.LASTVALUES) {
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				Series s = chart.getSeries(t);
				if ((checkBoxes || s.getActive()) && s.getShowInLegend())
					result++;
			}

			result -= firstValue;
		} else {
			Series aSeries = getLegendSeries();
			if (aSeries != null && aSeries.getShowInLegend())
				result = aSeries.getCountLegendItems() - firstValue;
		}
		return Math.max(0, result);
	}

	public boolean hasCheckBoxes() {
		return checkBoxes && (iLegendStyle != LegendStyle.VALUES);
	}

	public boolean getVertical() {
		return (alignment == LegendAlignment.LEFT || alignment == LegendAlignment.RIGHT);
	}

	/**
	 * Items start 6 pixels right of leftPos. With the symbol on the left, leftPos 100, symbol
	 * width 20 and gap 2, the symbol is at 106 and the text at 106 + 20 + 4 + 2 = 132. Otherwise
	 * the text comes first and the symbol follows after tmpMaxWidth plus the gap.
	 */
	private void calcSymbolTextPos(int leftPos) {
		int tmp = leftPos + LEGENDOFF2 + LEGENDOFF4;

		if (getSymbol().position == LegendSymbolPosition.LEFT) {
			xLegendColor = tmp;
			xLegendText = xLegendColor + iColorWidth + LEGENDOFF4 + textSymbolGap;
		} else {
			xLegendText = tmp;
			xLegendColor = xLegendText + tmpMaxWidth + textSymbolGap;
		}
	}

	/**
	 * Centers a horizontal legend on the chart's x center. The width starts from iManualWidth,
	 * adds room for check boxes, widens to the title, is capped at the chart width and then
	 * halved.
	 */
	private void calcHorizontalPositions() {
		int halfMaxWidth;
		if (getAutoSize()) {
			halfMaxWidth = (tmpMaxWidth + textSymbolGap + iColorWidth) * numCols + 10 + (numCols - 1) * 6;

			halfMaxWidth = iManualWidth;

		} else {
			halfMaxWidth = iManualWidth;
		}

		if (hasCheckBoxes())
			halfMaxWidth += numCols * (CHECKBOXSIZE + LEGENDOFF2) + LEGENDOFF4 + 8;

		if (drawTitle()) {
			halfMaxWidth = Math.max(halfMaxWidth, getTitle().getTotalWidth());
		}

		// Capping happens before halving, so a 900-wide legend on an 800-wide chart gets a half
		// width of 400.
		halfMaxWidth = (Math.min(chart.getWidth(), halfMaxWidth)) / 2;

		// A custom position keeps its current left edge.
		if (!getCustomPosition()) {
			if (getAutoSize()) {
				Utils.round(1.0 * topLeftPos * (chart.getRight() - chart.getLeft() - (halfMaxWidth * 2)) * 0.01);
				shapeBounds.setLeft(chart.getGraphics3D().getXCenter() - halfMaxWidth);
			} else {
				shapeBounds.setLeft(chart.getGraphics3D().getXCenter() - halfMaxWidth);
			}
		}

		setRight(shapeBounds.x + halfMaxWidth * 2);

		int tmpW = shapeBounds.x;

		// The check box sits 4 pixels inside the left edge, and the text and symbol start after
		// the box and another 4 pixels.
		if (hasCheckBoxes()) {
			xLegendBox = shapeBounds.x + LEGENDOFF4;
			tmpW += CHECKBOXSIZE + LEGENDOFF4;
		}

		calcSymbolTextPos(tmpW);

		setShapeWidthHeight();

	}

	/**
	 * Must run after getItems, because it reads iItems rows 0 through iLastValue - firstValue.
	 * When auto, each column's width is the widest text in that column plus textSymbolGap. The
	 * result is both widths plus two space widths minus one; for widths 40 and 30 with iSpaceWidth
	 * 3, that gives 75.
	 */
	private int calcColumnsWidth(int numLegendValues) {
		int t, tt;
		int result;
		String s;

		if (columnWidthAuto) {
			IGraphics3D g = chart.getGraphics3D();

			for (t = 0; t < MAXLEGENDCOLUMNS; t++) {
				columnWidths[t] = 0;
				for (tt = firstValue; tt <= iLastValue; tt++) {
					s = iItems[tt - firstValue][t];
					if (s != null) {
						columnWidths[t] = Math.max(columnWidths[t], textSymbolGap + Utils.round(g.textWidth(s)));
					}
				}
			}
		}

		result = iSpaceWidth * MAXLEGENDCOLUMNS - 1;
		for (t = 0; t < MAXLEGENDCOLUMNS; t++) {
			result += columnWidths[t];
		}

		return result;
	}

	public int getColorWidth() {
		return getSymbol().getWidth();
	}

	public void setColorWidth(int value) {
		getSymbol().setWidth(value);
	}

	/**
	 * The total width is the text width plus 10. In auto size it also adds the gap, the symbol
	 * width and 5, then widens to the title; for text 75, gap 2 and symbol 20, that gives 85 + 27
	 * = 112. A manual size uses iManualWidth instead.
	 */
	private void calcWidths() {
		tmpMaxWidth = calcColumnsWidth(numRows);
		tmpTotalWidth = tmpMaxWidth + 8 + MAXLEGENDCOLUMNS;
		iColorWidth = getSymbol().calcWidth(tmpMaxWidth);
		if (getAutoSize()) {
			tmpTotalWidth += textSymbolGap + iColorWidth + 5;
			if (drawTitle()) {
				tmpTotalWidth = Math.max(tmpTotalWidth, getTitle().getTotalWidth());
			}
		} else {
			tmpTotalWidth = iManualWidth;
		}
	}

	/**
	 * Left-aligned or custom legends keep their left edge, moved past a visible frame only when
	 * left-aligned. Right-aligned legends pull the right edge in by the shadow and frame, then
	 * take the left edge from the total width, moving further left with check boxes.
	 */
	private void calcVerticalPositions() {
		int tmpW;

		if (getCustomPosition() || alignment == LegendAlignment.LEFT) {
			if (!getCustomPosition() && getFrame().getVisible()) {
				shapeBounds.setLeft(shapeBounds.getLeft() + frameWidth + 1);
			}

			calcWidths();

		} else {
			if (getShadow().getVisible()) {
				shapeBounds.setRight(shapeBounds.getRight() - Math.max(0, getShadow().getWidth()));
			}

			if (getFrame().getVisible()) {
				shapeBounds.setRight(shapeBounds.getRight() - frameWidth + 1);
			}

			calcWidths();
			shapeBounds.setLeft(shapeBounds.getRight() - tmpTotalWidth);
			if (hasCheckBoxes()) {
				shapeBounds.setLeft(shapeBounds.getLeft() - CHECKBOXSIZE + LEGENDOFF4);
			}
		}

		if (hasCheckBoxes()) {
			xLegendBox = shapeBounds.getLeft() + LEGENDOFF4;
			tmpW = xLegendBox + CHECKBOXSIZE;
		} else
			tmpW = shapeBounds.getLeft();

		// The right edge is measured from the text start, which is after any check box, so the box
		// covers the check box plus the full item width.
		shapeBounds.setRight(tmpTotalWidth + tmpW);
		calcSymbolTextPos(tmpW);

		setShapeWidthHeight();

	}

	/**
	 * Right-aligned text is drawn anchored at the column's right edge. posXLegend is advanced
	 * here, and incPos is cleared so the column loop does not add the width a second time.
	 */
	private void setRightAlign(int column, boolean isRight) {
		if (isRight) {
			chart.getGraphics3D().setTextAlign(StringAlignment.FAR);
			posXLegend += columnWidths[column];
			incPos = false;
		} else
			chart.getGraphics3D().setTextAlign(StringAlignment.NEAR);
	}

	/**
	 * Draws nothing when the symbol width is zero; without a series, it fills a plain white
	 * rectangle.
	 */
	private void drawSymbol(Series series, int index, Rectangle r) {
		if (iColorWidth > 0)
			if (series != null)
				series.drawLegend(index, r);
			else {
				chart.getGraphics3D().getBrush().setForegroundColor(Color.WHITE);
				chart.getGraphics3D().getBrush().setSolid(true);
				chart.getGraphics3D().rectangle(r);
			}
	}

	/**
	 * itemIndex is the absolute item index, used for series lookup and the stored items; itemOrder
	 * is the drawing position, used as the iItems row and for row and column placement.
	 */
	private void drawLegendItem(int itemIndex, int itemOrder) {
		int t, tmp, tmpX;
		String tmpSt;
		boolean isRight;
		Rectangle r = new Rectangle();
		int tmpTop = 0;

		if (itemOrder < iTotalItems) {
			IGraphics3D g = chart.getGraphics3D();
			g.getBrush().setForegroundColor(getColor());
			g.getBrush().setVisible(false);

			prepareSymbolPen();
			tmp = xLegendText;
			tmpX = 0;

			posYLegend = getFirstItemTop() + 1;

			int posXColor = xLegendColor;
			int tmpOrder = itemOrder;
			if (!getVertical()) {
				// In horizontal layouts the row is itemOrder / numCols and the column is itemOrder
				// % numCols. Each column step is the text, symbol and gap widths plus 6, and 15
				// more with check boxes. For example, order 5 with 3 columns is row 1, column 2.
				tmpOrder = itemOrder / numCols;
				tmpX = tmpMaxWidth + iColorWidth + textSymbolGap + LEGENDOFF4 + MAXLEGENDCOLUMNS;
				if (hasCheckBoxes())
					tmpX += CHECKBOXSIZE + LEGENDOFF4;

				tmpX = tmpX * (itemOrder % numCols);
				tmp += tmpX;
				posXColor += tmpX;
			}

			// For example, a first item top of 50, row 2, itemHeight 20 and vertSpacing 4 gives 51
			// + 40 + 2 = 93.
			posYLegend += (tmpOrder * itemHeight) + (vertSpacing / 2);

			// A parent chart's legend resolver may replace the text x, the y and the symbol x of
			// each item.
			if (chart.getParent() != null) {
				LegendItemCoordinates res = new LegendItemCoordinates(itemIndex, tmp, posYLegend, posXColor);
				res = chart.getParent().getLegendResolver().getItemCoordinates(this, res);
				tmp = res.getX();
				posYLegend = res.getY();
				posXColor = res.getXColor();
			}

			posXLegend = tmp;

			// Series styles color the text with each item's series color; value styles use the
			// legend series' color for that item.
			if (fontSeriesColor) {
				if (iLegendStyle == LegendStyle.SERIES || iLegendStyle == LegendStyle.LASTVALUES)
					g.getFont().setColor(chart.seriesLegend(itemIndex, !checkBoxes).getColor());
				else
					g.getFont().setColor(tmpSeries.legendItemColor(itemIndex));
			}

			// Alignment rule: SERIES text is left-aligned. Column 0 is right-aligned for styles
			// that put a value or percent first, and column 1 for styles that put it last.
			for (t = 0; t < MAXLEGENDCOLUMNS; t++) {
				tmpSt = iItems[itemOrder][t];
				incPos = true;
				if (tmpSt != null) {
					if (iLegendStyle == LegendStyle.SERIES)
						g.setTextAlign(StringAlignment.NEAR);
					else if (t == 0) {
						isRight = textStyle == LegendTextStyle.XVALUE || textStyle == LegendTextStyle.VALUE
								|| textStyle == LegendTextStyle.PERCENT || textStyle == LegendTextStyle.XANDVALUE
								|| textStyle == LegendTextStyle.XANDPERCENT || textStyle == LegendTextStyle.LEFTPERCENT
								|| textStyle == LegendTextStyle.LEFTVALUE;
						setRightAlign(t, isRight);
					} else if (t == 1) {
						isRight = textStyle == LegendTextStyle.RIGHTVALUE || textStyle == LegendTextStyle.XANDVALUE
								|| textStyle == LegendTextStyle.XANDPERCENT || textStyle == LegendTextStyle.RIGHTPERCENT;
						setRightAlign(t, isRight);
					}

					// Empty cells still advance the x position but draw nothing.
					if (tmpSt.length() != 0) {
						int tmpBox;
						if (hasCheckBoxes())
							tmpBox = posYLegend + 1;
						else
							tmpBox = posYLegend;

						// Custom items with a stored entry supply column 0's position, text and
						// alignment and column 1's text. Otherwise the computed values are
						// recorded into the items, so custom mode can reuse them later.
						if (items.getCustom() && items.size() > itemIndex) {
							LegendItem tmpLI;
							tmpLI = items.getLegendItem(itemIndex);
							if (t == 0) {
								posXLegend = tmpLI.getLeft();
								tmpTop = tmpLI.getTop();
								tmpSt = tmpLI.getFText();
								g.setTextAlign(tmpLI.getAlign());
							} else
								tmpSt = tmpLI.getFText2();
						} else {
							LegendItem tmpLI = items.getLegendItem(itemIndex);
							if (t == 0) {
								tmpLI.setLeft(posXLegend);
								tmpLI.setTop(tmpTop);
								tmpLI.setFText(tmpSt);
								tmpLI.setFText2(getItemText(itemOrder, 1));
								tmpLI.setAlign(g.getTextAlign());
							}
						}

						g.textOut(posXLegend, tmpBox, tmpSt);
					}
				}

				// Right-aligned columns already advanced the position in setRightAlign.
				if (incPos)
					posXLegend += columnWidths[t];

				posXLegend += iSpaceWidth;
			}

			// The symbol box spans the item height plus 1. Separate symbols lose 2 pixels at the
			// top and vertSpacing + 3 at the bottom; with height 20 and spacing 2, that gives y +
			// 2 and height 21 - 2 - 5 = 14. Continuous symbols trim only the first item's top and
			// the last item's bottom, so adjacent symbols touch.
			if (items.getCustom())
				r = items.getLegendItem(itemIndex).getSymbolRect();
			else {
				r.x = posXColor;
				r.width = iColorWidth;
				r.y = posYLegend;
				r.height = itemHeight + 1;

				if (!getSymbol().continuous || itemOrder == 0) {
					r.y += 2;
					r.height -= 2;
				}

				if (!getSymbol().continuous || itemOrder == iLastValue - firstValue) {
					r.height -= vertSpacing + 3;
				}

				items.getLegendItem(itemIndex).setSymbolRect(r);
			}

			// In series styles the check box is centered in the item; with itemHeight 20 and
			// spacing 2, it sits at posYLegend + 7 / 2 - 1, which is posYLegend + 2. The box is
			// drawn only on a Graphics3D implementation.
			if (iLegendStyle == LegendStyle.SERIES || iLegendStyle == LegendStyle.LASTVALUES) {
				if (checkBoxes) {
					int tmpBox = xLegendBox;
					tmpSeries = chart.seriesLegend(itemIndex, false);

					if (!getVertical())
						tmpBox += tmpX;

					boolean checkStyle = true;
					if (g instanceof Graphics3D)
						Utils.drawCheckBox(tmpBox, posYLegend + (itemHeight - vertSpacing - CHECKBOXSIZE) / 2 - 1, g,
								tmpSeries.getActive(), checkStyle, getColor());

					drawSymbol(tmpSeries, -1, r);
				} else
					drawSymbol(chart.activeSeriesLegend(itemIndex), -1, r);
			} else if (tmpSeries != null) {
				// Value styles convert the legend item index to the series' value index before
				// drawing its symbol.
				drawSymbol(tmpSeries, tmpSeries.legendToValueIndex(itemIndex), r);
			} else
				drawSymbol(null, -1, r);

			// Every item after the first gets a divider: a horizontal line half the spacing above
			// it in vertical layouts, or a vertical line at its column's left in horizontal
			// layouts.
			if (itemOrder > 0 && dividingLines != null && dividingLines.getVisible()) {
				g.setPen(dividingLines);
				if (getVertical())
					g.horizontalLine(getShapeBounds().getLeft(), getShapeBounds().getRight(), posYLegend - (vertSpacing / 2));
				else
					g.verticalLine(getShapeBounds().getLeft() + tmpX + LEGENDOFF2, getShapeBounds().getTop(),
							getShapeBounds().getBottom());
			}
		}
	}

	/**
	 * Clears the stored items unless they are custom. Inverted legends draw the last index first,
	 * at order 0, matching how getItems filled the rows.
	 */
	private void drawItems() {
		int t;

		tmpSeries = getLegendSeries();

		if (!getLegendItems().getCustom()) {
			items.clear();
		}

		if (inverted) {
			for (t = iLastValue; t >= firstValue; t--)
				drawLegendItem(t, iLastValue - t);
		} else
			for (t = firstValue; t <= iLastValue; t++)
				drawLegendItem(t, t - firstValue);
	}

	/**
	 * Splits the formatted legend text at column separators into at most MAXLEGENDCOLUMNS cells.
	 * Text without a separator goes whole into cell 0. With three parts, cells 0 and 1 take the
	 * first two, and the third is dropped because tmp has reached 2.
	 */
	private void setItem(int index, int pos) {
		int i, tmp;
		String tmpSt;

		tmp = 0;
		tmpSt = chart.formattedLegend(pos);
		do {
			i = tmpSt.indexOf(Language.columnSeparator);
			if (i != -1) {
				iItems[index][tmp] = tmpSt.substring(0, i);
				tmpSt = tmpSt.substring(i + 1);
				tmp++;
			}
		} while (!(i == -1 || tmpSt.length() == 0 || tmp > MAXLEGENDCOLUMNS - 1));
		if (tmpSt.length() != 0 && tmp <= MAXLEGENDCOLUMNS - 1)
			iItems[index][tmp] = tmpSt;
	}

	/**
	 * Allocates one row per shown item. Inverted legends store the last index in row 0, so rows
	 * always follow drawing order.
	 */
	private void getItems() {
		int t;
		iItems = new String[iLastValue - firstValue + 1][10];

		if (getInverted()) {
			for (t = iLastValue; t >= firstValue; t--)
				setItem(iLastValue - t, t);
		} else
			for (t = firstValue; t <= iLastValue; t++)
				setItem(t - firstValue, t);
	}

	public boolean getUseMaxWidth() {
		return useMaxWidth;
	}

	public void setUseMaxWidth(boolean value) {
		useMaxWidth = value;
	}

	/**
	 * Counts how many items fit: (size - 2 * frame width - yLegend + c) / itemHeight, capped at
	 * iTotalItems, or 0 when yLegend is already at the limit a. For example, top 40, bottom 440,
	 * first item top 40, frame 1 and height 20 gives 398 / 20 = 19. Horizontal callers pass a
	 * column width as itemHeight, so the result is a column count.
	 */
	private int calcMaxLegendValues(int yLegend, int a, int b, int c, int itemHeight) {
		double tmp;
		int min;
		int result;

		if ((yLegend >= a) || (itemHeight <= 0))
			min = 0;
		else {
			tmp = itemHeight;

			// horizontal legends may use the whole chart width
			int size;
			if (getVertical() || (!getUseMaxWidth())) {
				size = b;
			} else
				size = chart.getWidth();

			result = (int)((size - (getFrame().getWidth() * LEGENDOFF2) - yLegend + c) / tmp);

			min = Math.min(result, iTotalItems);

		}
		return min;
	}

	/**
	 * Vertical legends measure down from the box top to its bottom, or to the top plus the manual
	 * height. Horizontal legends measure across the box, or across the manual width centered on
	 * the chart.
	 */
	private int maxLegendValues(int yLegend, int itemHeight) {

		return (getVertical() ? ((getAutoSize()) ? calcMaxLegendValues(yLegend, shapeBounds.getBottom(),
				shapeBounds.getBottom() - shapeBounds.getTop(), shapeBounds.getTop(), itemHeight)
				: calcMaxLegendValues(yLegend, shapeBounds.getTop() + iManualHeight, iManualHeight, shapeBounds.getTop(),
						itemHeight))
				: ((getAutoSize()) ? calcMaxLegendValues(yLegend, shapeBounds.getRight(), shapeBounds.getRight()
						- shapeBounds.getLeft(), 0, itemHeight)
						: calcMaxLegendValues(yLegend, chart.getGraphics3D().getXCenter() - Utils.round(iManualWidth / 2.0),
								iManualWidth, 0, itemHeight)));
	}

	private String getItemText(int itemOrder, int Column) {
		String result;
		if (getVertical())
			result = iItems[itemOrder][Column];
		else
			result = iItems[itemOrder][Column];

		return result;
	}

	/**
	 * Content height is rows times itemHeight plus 2, plus the title height and 2, plus the title
	 * shadow when the title is opaque; for example, 4 rows of 20 gives 82. Bottom-aligned legends
	 * grow upward from the bottom edge, and all others grow downward from the top.
	 */
	private void resizeVertical() {
		int tmp;
		tmp = itemHeight * numRows + 2;
		if (drawTitle()) {
			tmp += getTitle().getHeight() + 2;
			if (!getTitle().getTransparent()) {
				tmp += Math.abs(getTitle().getShadow().getHeight());
			}
		}

		if (getAlignment() == LegendAlignment.BOTTOM && !getCustomPosition()) {
			if (getAutoSize())
				setTop(shapeBounds.getBottom() - tmp);
			else
				setTop(shapeBounds.getBottom() - iManualHeight);
		} else {
			if (getAutoSize())
				setBottom(shapeBounds.getTop() + tmp);
			else
				setBottom(shapeBounds.getTop() + iManualHeight);
		}
		shapeBounds.height = tmp;
	}

	/**
	 * A zero margin means a percentage of size; for example, 3 percent of an 800-pixel width is
	 * 24.
	 */
	private static int calcMargin(int margin, int defaultMargin, int size) {
		return (margin == 0) ? defaultMargin * size / 100 : margin;
	}

	/**
	 * Modifies and returns the same rectangle. When resizing is on and the position is not custom,
	 * it moves the edge on the legend's side past the legend box. It then adds a margin on that
	 * side: 3 percent of width for vertical legends and 4 percent of height for horizontal ones,
	 * unless a margin is set.
	 */
	public Rectangle resizeChartRect(Rectangle rect) {
		int left, top, right, bottom;
		int tmp;

		left = rect.getLeft();
		top = rect.getTop();
		right = rect.getRight();
		bottom = rect.getBottom();

		if (getResizeChart() && !getCustomPosition()) {
			if (alignment == LegendAlignment.LEFT) {
				left = shapeBounds.getRight();
				right = rect.getWidth();
			} else if (alignment == LegendAlignment.RIGHT) {
				right = shapeBounds.getLeft();
				if (getShadow().getVisible())
					right += Math.min(0, getShadow().getWidth());
			} else if (alignment == LegendAlignment.TOP) {
				top = shapeBounds.getBottom();
				// A positive shadow height pushes the chart top further below a top legend.
				if (getShadow().getVisible())
					top += Math.max(0, getShadow().getHeight());
			} else if (alignment == LegendAlignment.BOTTOM)
				bottom = shapeBounds.y;

		}

		if (getVertical()) {
			tmp = calcMargin(getHorizMargin(), LEGENDOFF4 - 1, chart.getWidth());
			if (getAlignment() == LegendAlignment.LEFT)
				left += tmp;
			else
				right -= tmp;
		} else {
			tmp = calcMargin(getVertMargin(), LEGENDOFF4, chart.getHeight());
			if (getAlignment() == LegendAlignment.TOP)
				top += tmp;
			else
				bottom -= tmp;
		}

		rect.x = left;
		rect.y = top;
		rect.width = right - left;
		rect.height = bottom - top;

		return rect;
	}

	/**
	 * Item rows start below the title and below its shadow when the title is opaque.
	 */
	private int getFirstItemTop() {
		int result = getShapeBounds().getTop();
		if (drawTitle()) {
			result += getTitle().getHeight();
			if (!getTitle().getTransparent()) {
				int tmp = Math.abs(getTitle().getShadow().getHeight());
				result += tmp;
			}

		}
		return result;
	}

	@Override
	public void paint(IGraphics3D g, Rectangle rect) {
		// The manual width is the shape width when that equals the chart bounds width, and
		// otherwise the chart rectangle width. The manual height is captured only when auto size
		// is off.
		if (!getAutoSize()) {

			if (shapeBounds.width == chart.getChartBounds().width) {
				iManualWidth = shapeBounds.width;
				iManualHeight = shapeBounds.height;
			} else {
				iManualWidth = chart.getChartRect().width;

				iManualHeight = shapeBounds.height;
			}

		} else {
			if (shapeBounds.width == chart.getChartBounds().width)
			{
				iManualWidth = shapeBounds.width;
			} else {
				iManualWidth = chart.getChartRect().width;
			}
		}

		// A custom position keeps the previous left and top and takes only the size of rect.
		if (bCustomPosition) {
			setShapeBounds(new Rectangle(shapeBounds.getLeft(), shapeBounds.getTop(), rect.width, rect.height));
		} else {
			setShapeBounds(rect);
		}

		calcLegendStyle();
		boolean isPage;
		// Paging applies only to VALUES style with currentPage set and a positive page size. For
		// example, page 3 with 10 points per page gives firstValue 20 and at most 10 items.
		isPage = (iLegendStyle == LegendStyle.VALUES) && currentPage && (chart.getPage().getMaxPointsPerPage() > 0);
		if (isPage)
			firstValue = (chart.getPage().getCurrent() - 1) * chart.getPage().getMaxPointsPerPage();
		iTotalItems = calcTotalItems();
		if (isPage)
			iTotalItems = Math.min(iTotalItems, chart.getPage().getMaxPointsPerPage());
		g.setFont(getFont());
		// One space width minus 1 serves as the gap between text columns.
		iSpaceWidth = Utils.round(g.textWidth(" ")) - 1;
		itemHeight = calcItemHeight();

		if (drawTitle())
			getTitle().calcHeight();

		if (getFrame().getVisible()) {
			frameWidth = Utils.round(getFrame().getWidth());
		} else
			frameWidth = 0;

		// An inner bevel's width replaces the frame width in all layout offsets.
		if (getBevel().getInner() != BevelStyle.NONE) {
			frameWidth = getBevel().getWidth();
		}

		if (getVertical()) {
			if (!bCustomPosition) {
				// topLeftPos is a percentage of the height moved off the top; 10 on a 400-pixel
				// height moves it down by 40.
				int tmpY = (int)(topLeftPos * shapeBounds.height * 0.01);
				shapeBounds.y += tmpY;
				shapeBounds.height -= tmpY;
			}

			numCols = 1;
			this.numRows = maxLegendValues(getFirstItemTop(), itemHeight);
			iLastValue = firstValue + Math.min(iTotalItems, this.numRows) - 1;
			getItems();
		} else {
			// Horizontal layouts build every item's text before measuring, because the column
			// width, and therefore how many columns fit, depends on all of it.
			iLastValue = firstValue + iTotalItems - 1;
			getItems();
			tmpMaxWidth = calcColumnsWidth(ALLVALUES);
			iColorWidth = getSymbol().calcWidth(tmpMaxWidth);
			if (!bCustomPosition) {
				if (getAlignment() == LegendAlignment.BOTTOM) {
					int tmpSize = getShadow().getHeight() + frameWidth - 1;
					shapeBounds.setBottom(rect.getBottom() - tmpSize);
					if (getShadow().getVisible()) {
						shapeBounds.setBottom(shapeBounds.getBottom() - getShadow().getHeight());
					}
				} else {
					shapeBounds.setTop(rect.getTop() + frameWidth + 1);
				}
			}
			// Width of one grid column; for text 75, symbol 20 and gap 2, that is 75 + 20 + 8 + 2
			// + 16 = 121.
			int tmpCol = tmpMaxWidth + iColorWidth + LEGENDOFF2 * LEGENDOFF4;

			if (hasCheckBoxes())
				tmpCol += CHECKBOXSIZE + LEGENDOFF4 * 4;
			if (textSymbolGap > 0)
				tmpCol += textSymbolGap + LEGENDOFF4 + LEGENDOFF4 * 3;
			numCols = maxLegendValues(LEGENDOFF2 * LEGENDOFF4, tmpCol);

			if (numCols > 0) {

				if (getAutoSize()) {
					// Rows are rounded up; 7 items in 3 columns give 3 rows.
					this.numRows = iTotalItems / numCols;

					if (iTotalItems % numCols > 0)
						this.numRows += 1;
				} else
				{

					int numRows = this.numRows;
					this.numRows = iTotalItems / numCols;
					if (iTotalItems % numCols > 0)
						this.numRows += 1;

					// a fixed-size legend shows at least as many rows as fit its manual height
					int tTmpRows = Utils.round(Math.floor((double)iManualHeight / itemHeight));
					if (tTmpRows > this.numRows)
						this.numRows = tTmpRows;
				}
				// maxNumRows caps the rows, so items beyond numCols times numRows are not shown.
				this.numRows = Math.min(this.numRows, maxNumRows);
			} else
				this.numRows = 0;

			// For example, 7 items in a 3 by 2 grid show 6, so iLastValue is firstValue + 5.
			iLastValue = firstValue + Math.min(iTotalItems, numCols * this.numRows) - 1;
		}

		if (iLastValue >= firstValue) {
			// Height must be set before the position step, because those steps read the box edges
			// and then fix its width and height.
			resizeVertical();
			if (getVertical())
				calcVerticalPositions();
			else
				calcHorizontalPositions();
			if (chart.getParent() != null)
				setShapeBounds(chart.getParent().getLegendResolver().getBounds(this, getShapeBounds()));
			super.paint(g, getShapeBounds());
			if (drawTitle()) {
				getTitle().internalDraw(g, getShapeBounds());
				// Restores the legend font after the title drawing changed it, before the items
				// are drawn.
				g.getFont().assign(getFont());
			}
			drawItems();

		}

	}

	/**
	 * Maps an index to its text for the current effective style. LASTVALUES formats the last point
	 * of the indexed series, and any other style gives an empty string.
	 */
	public String formattedLegend(int seriesOrValueIndex) {
		String result;
		IBaseChart c;
		c = chart;
		if (iLegendStyle == LegendStyle.SERIES)
			result = c.getSeriesTitleLegend(seriesOrValueIndex, !getCheckBoxes());
		else if (iLegendStyle == LegendStyle.VALUES)
			result = c.formattedValueLegend(getLegendSeries(), seriesOrValueIndex);
		else if (iLegendStyle == LegendStyle.LASTVALUES)
			result = c.formattedValueLegend(c.getSeries(seriesOrValueIndex), c.getSeries(seriesOrValueIndex).getCount() - 1);
		else if (iLegendStyle == LegendStyle.PALETTE)
			result = c.formattedValueLegend(getLegendSeries(), seriesOrValueIndex);
		else
			result = "";

		return result;
	}

	private void prepareSymbolPen() {
		chart.setLegendPen(getSymbol().getDefaultPen() ? null : getSymbol().getPen());
	}

	/**
	 * Deletes one character at each position where c is found, until c no longer occurs; for a
	 * one-character c, this strips every occurrence.
	 */
	private static String removeChar(String c, String s) {
		int i;
		do {
			i = s.indexOf(c);
			if (i != -1)
				s = s.substring(0, i) + s.substring(i + 1);
		} while (i != -1);

		return s;
	}

	public String formattedValue(Series aSeries, int valueIndex) {
		String s;
		if (valueIndex != -1) {
			String tmpResult = aSeries.getLegendString(valueIndex, getTextStyle());
			// Line separators are removed so a multi-line legend string stays on one item row.
			s = removeChar(Language.lineSeparator, tmpResult);
		} else
			s = "";
		return s;
	}

	public LegendItems getLegendItems() {
		if (items == null)
			items = new LegendItems(this);

		return items;
	}

	/**
	 * Auto size takes the height from the box edges and then sets the width to iManualWidth.
	 * Manual size uses the manual width and height.
	 */
	private void setShapeWidthHeight() {
		if (getAutoSize()) {
			shapeBounds.height = shapeBounds.getBottom() - shapeBounds.getTop();
			shapeBounds.width = shapeBounds.getRight() - shapeBounds.getLeft();

			shapeBounds.width = iManualWidth;

		} else {
			int tAutoHeight = shapeBounds.getBottom() - shapeBounds.getTop();

			Log.i("Test", "MPad Chart Legend iManualHeight : " + iManualHeight);
			Log.i("Test", "MPad Chart Legend iManualWidth : " + iManualWidth);
			Log.i("Test", "MPad Chart Legend AutoHeight : " + tAutoHeight);
			Log.i("Test", "MPad Chart Legend AutoWidth : "
					+ (shapeBounds.getLeft() - shapeBounds.getRight()));

			// A manual height smaller than the content is raised to the content height and kept in
			// iManualHeight, so later paints start from the larger value.
			if (tAutoHeight > iManualHeight)
			{
				iManualHeight = tAutoHeight;
			}

			shapeBounds.height = iManualHeight;
			shapeBounds.width = iManualWidth;
		}

	}

	public void setLegendTest(boolean pAutoSize, int pRectWidth) {
		// The width is set before auto size changes, so the next paint reads it when it records
		// the manual width.
		shapeBounds.width = pRectWidth;
		setAutoSize(pAutoSize);
		invalidate();
	}
}
