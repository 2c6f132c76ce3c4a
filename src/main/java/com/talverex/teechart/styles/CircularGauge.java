/*
 * Draws a circular dashboard gauge on the chart canvas in back-to-front order: a background image,
 * a 270-degree ring of colored sectors, tick marks with numeric labels, a needle image that moves
 * toward the target value one step per repaint, an outer frame image and a text box showing the
 * target. The constructor turns each parameter map's StartValue and EndValue into a sector span
 * and sums the spans into gTotalValue, which every sector, tick and needle angle divides by.
 * SetNecessaryData supplies the target, interval, status color and first label value, so it has to
 * run before draw for the needle, labels and text box to show them. A second set of methods
 * (drawFace, drawColorLines, drawAxis, drawHand and the band helpers) works from minimum, maximum
 * and totalAngle through setValues and calcValue, measured on iNewRectangle, which
 * doBeforeDrawValues refreshes through calcOrigRectangle. iPoints is one scratch vertex list that
 * each polygon builder clears and refills.
 */
package com.talverex.teechart.styles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.talverex.teechart.Chart;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashCap;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.GradientDirection;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.functions.CustomTool;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * The circle rectangle, center and radius fields used below (rCircleRect, iCircleXCenter,
 * iCircleYCenter, iXRadius) are inherited from Circular.
 */
public class CircularGauge extends Circular {

	// --------------------------------------------------
	private int gSectorNum = 0;// 總扇形數量
	/**
	 * Span of each sector (EndValue minus StartValue), in the order of the parameter list; index i
	 * also selects the sector's color in drawColorSector.
	 */
	private float[] gSectorDataArr = null;// 預設每個扇形資料
	/**
	 * Divisor for every sector, tick and needle angle; an empty parameter list or spans that sum
	 * to zero make those float divisions yield infinity or NaN rather than throw.
	 */
	private float gTotalValue = 0;// 總共的刻度數 = 每個扇形的加總
	/**
	 * Starts at 10 and is replaced only by a nonzero interval from SetNecessaryData; the tick
	 * count is gTotalValue divided by this value.
	 */
	private float gInterval = 10;// 刻度間的間隔(使用者輸入)
	/**
	 * When null, drawColorSector takes Color.ColorList[i] instead; when set, the list needs at
	 * least gSectorNum entries or List.get throws IndexOutOfBoundsException.
	 */
	private List<Color> gColorList = null;// 連續值和範圍值 state 自訂顏色清單
	private Rectangle gOriginRect = null;// 表盤矩形

	/**
	 * Each of the four images here is loaded from a class-path resource on its first draw and
	 * reused afterwards; if the resource is missing, the load is tried again on the next draw.
	 */
	private com.talverex.teechart.drawing.Image gOutFramImg = null;// 外表框圖片
	private com.talverex.teechart.drawing.Image gCircularGaugeBackImg = null;// 表盤背景圖
	private com.talverex.teechart.drawing.Image gHandImg = null;// 指針圖
	private com.talverex.teechart.drawing.Image gShowTextAreaImg = null;
	/**
	 * Degrees the needle moves per repaint; at 1.5 a sweep across the whole 270-degree arc takes
	 * 180 repaints.
	 */
	private float gHandRotateDegree = 1.5f;// 每次重繪指針旋轉的角度
	/**
	 * Shown in the text box and converted to the needle angle in drawCustomHand.
	 */
	private int gTarget = 0;// Target 值
	/**
	 * Text of the first tick label, and the offset subtracted from gTarget before the needle angle
	 * is computed.
	 */
	private int gMinValue = 0;// 儀表的起始值
 	private Color gStateColor = null;// 狀態顏色
	/**
	 * One COLORLINE pointer per parameter map, in the same order as gParameter, drawn by
	 * drawColorLines.
	 */
	private List<GaugeSeriesPointer> gGaugeSeriesPointer;

	/**
	 * drawColorLines reads StartValue and EndValue from this list by the same index it uses for
	 * gGaugeSeriesPointer.
	 */
	private ArrayList<HashMap<String, Object>> gParameter;

	// ---------------------------------------------------------------

	protected double iRange;
	/**
	 * Set by setValues: the angle of minimum in degrees, and the degrees per unit of value that
	 * calcValue multiplies by.
	 */
	protected float iStartAngle;
	protected float iAngleInc;
	/**
	 * Face rectangle: the circle rectangle shrunk by the frame width, rebuilt by calcOrigRectangle
	 * before each draw.
	 */
	protected Rectangle iNewRectangle;
	protected Point iCenter = new Point();

	private ChartBrush faceBrush;

	private CFrame frame;

	/**
	 * Scratch list of PointDouble vertices; drawFace, doFillToSemiCircle and the three band
	 * helpers each clear it before use, so its contents never outlive one polygon.
	 */
	public ArrayList iPoints = new ArrayList();

	/**
	 * Optional embedded gauges; the flags below choose whether each one copies this gauge's value
	 * and whether its bounds are computed from the face or taken from its own custom bounds.
	 */
	private LinearGauge lGauge;
	private NumericGauge nGauge;
	private boolean autoPosNGauge = true;
	private boolean autoValNGauge = true;
	private boolean autoPosLGauge = true;
	private boolean autoValLGauge = true;
	/**
	 * When non-empty, setCircleRect uses a copy of this rectangle instead of the layout computed
	 * by the base class.
	 */
	private Rectangle customBounds = new Rectangle();
	/**
	 * Handed out only through getNonVisiblePen, which hides it first, so shapes filled through
	 * prepareGraphics get no outline.
	 */
	private ChartPen nonVisiblePen = new ChartPen(Color.BLACK);

	/**
	 * A total below 360 makes drawFace draw a wedge instead of a full ellipse and turns on the gap
	 * fill in doFillToSemiCircle.
	 */
	private int displayTotalAngle = 360, displayRotationAngle = 0;
	/**
	 * Hand length as a percentage passed to calcDistance; 80 by default, 100 in the gallery
	 * preview.
	 */
	private int handDistance;
	private GaugeSeriesPointer center;
	private SeriesPointer endPoint;
	private GaugeSeriesPointer hand;
	private GaugeSeriesPointer redLine;
	private GaugeSeriesPointer greenLine;
	private GaugeSeriesPointer ticks;
	private GaugeSeriesPointer minorTicks;
	/**
	 * Sweep of the scale in degrees used by setValues, drawAxis and calcStartAngle; 300 by
	 * default, set to 280 when a linear or numeric sub-gauge is first created.
	 */
	protected double totalAngle;
	private double maximum;
	private double minimum;

	// 紅色區域開始的value
	private double redLineStartValue;
	// 紅色區域結束的value
	private double redLineEndValue;
	// 綠色區域開始的value
	private double greenLineStartValue;
	// 綠色區域結束的value
	private double greenLineEndValue;

	private boolean labelsInside;
	private boolean rotateLabels;
	private boolean labelsVisible;
	/**
	 * Gap in pixels between the face edge and the minor ticks, subtracted from both radii in
	 * drawAxis.
	 */
	private int minorTickDistance;
	/**
	 * Hand offset as a percentage for calcDistance; it moves the hand, the end point and the
	 * gap-fill radius.
	 */
	private int handOffset;
	/**
	 * Mirrored into the frame's ExtendInner by its setter; the inner, middle and outer bands are
	 * drawn only when this is true and the frame is visible.
	 */
	private boolean fillToSemiCircle;

	/**
	 * Palette passed to CustomGauge.getGaugePaletteColor by every lazily built part; null or empty
	 * falls back to the chart's palette.
	 */
	private Color[] gaugeColorPalette;

	private LinkedHashMap<Integer, Float> gSectorDegreeMap = new LinkedHashMap<Integer, Float>();
	/**
	 * Set by drawColorSector to the band thickness and read by drawTicksAndNumber, so the sectors
	 * must be drawn before the ticks.
	 */
	private int gColorSectorH = 0;// 色板的高度
	/**
	 * Holds the same object as the inset rectangle in drawColorSector, so its y already includes
	 * the 30 dp inset; drawTicksAndNumber positions ticks and labels from it.
	 */
	private Rectangle gSectorRect = null;
	/**
	 * Needle bitmap, drawn rotated about the circle center.
	 */
	private com.talverex.teechart.drawing.Image gHandImage = null;
	/**
	 * Current needle rotation in degrees, starting at -135 (the start of the 270-degree arc) and
	 * moved by gHandRotateDegree on each draw.
	 */
	private float gStaretDegree = -135;

	/**
	 * Each map needs a Color value under "Color" and Double values under "StartValue" and
	 * "EndValue"; a missing value key makes floatValue throw NullPointerException, and a wrong
	 * type throws ClassCastException.
	 */
	public CircularGauge(IBaseChart c, ArrayList<HashMap<String, Object>> pParameter) {
		this(c);
		gParameter = pParameter;
		gGaugeSeriesPointer = new ArrayList<GaugeSeriesPointer>();
		for (HashMap<String, Object> i : pParameter) {

			// Start, middle and end of the gradient get the same color, so each band is drawn in
			// one flat color with a white two-pixel outline.
			GaugeSeriesPointer tGaugeSeriesPointer = new GaugeSeriesPointer(
					chart, this);
			tGaugeSeriesPointer.setGaugePointerStyle(GaugePointerStyles.COLORLINE);
			tGaugeSeriesPointer.setVertSize(3);
			tGaugeSeriesPointer.getBrush().setVisible(true);
			tGaugeSeriesPointer.getBrush().setColor(Color.BLACK);

			tGaugeSeriesPointer.getGradient().setVisible(true);
			tGaugeSeriesPointer.getGradient().setStartColor(
					(Color) i.get("Color"));
			tGaugeSeriesPointer.getGradient().setMiddleColor(
					(Color) i.get("Color"));
			tGaugeSeriesPointer.getGradient().setEndColor(
					(Color) i.get("Color"));
			tGaugeSeriesPointer.getPen().setColor(Color.WHITE);
			tGaugeSeriesPointer.getPen().setWidth(2);

			gGaugeSeriesPointer.add(tGaugeSeriesPointer);
		}
		// 初始化需要的值
		gSectorNum = pParameter.size();
		// Example: maps 0–30, 30–70 and 70–100 give spans 30, 40 and 30 and a total of 100; a map
		// whose EndValue is below its StartValue adds a negative span and lowers the total.
		gSectorDataArr = new float[gSectorNum];
		for (int i = 0; i < gSectorNum; i++) {
			HashMap<String, Object> tHMap = pParameter.get(i);
			float tStart = ((Double) tHMap.get("StartValue")).floatValue();
			float tEnd = ((Double) tHMap.get("EndValue")).floatValue();
			gSectorDataArr[i] = tEnd - tStart;
			gTotalValue += gSectorDataArr[i];
		}

	}

	/**
	 * 加入必要的資料
	 * 
	 * @param pValue
	 *            目前的狀態值,會反映在指針指向刻度的哪裡
	 * @param pInterval
	 *            刻度的間隔數值
	 * */
	public void SetNecessaryData(int pValue, double pInterval,
			Color pStateColor, int pMinValue) {
		// pValue sets both the needle target and the text box; an interval of 0 keeps the previous
		// interval and a null color keeps the previous status color, while pMinValue is always
		// replaced.
		gTarget = pValue;
		if (pInterval != 0)
			gInterval = (float) pInterval;
		if (pStateColor != null)
			gStateColor = pStateColor;
		gMinValue = pMinValue;

	}

	/**
	 * Leaves the chart null; parts that need the chart, such as the palette fallback, cannot work
	 * until setChart is called.
	 */
	public CircularGauge() {
		this(null);
	}

	public CircularGauge(IBaseChart c) {
		super(c);

		// Gives the series its single value slot, which getValue and setValue read and write at
		// index 0.
		add(0); // Mandatory series

		handDistance = 80;
		totalAngle = 300;
		maximum = 100;
		redLineStartValue = 80;
		redLineEndValue = 100;
		greenLineStartValue = 0;
		greenLineEndValue = 70;
		labelsInside = true;
		rotateLabels = true;
		labelsVisible = true;
		minorTickDistance = 3;
		handOffset = 30;

		// Besides storing the palette, this clears the cached red line, green line, hand, center
		// and face brush so each getter rebuilds them from the new palette.
		setGaugeColorPalette(CustomGauge.BlackPalette);
		setCircled(true);

		labelsVisible = true;

		fillToSemiCircle = true;
	}

	@Override
	public void dispose() {
		// Puts the shared axis back to the red Arial defaults before the base class releases the
		// series.
		setDefaultAxis();
		super.dispose();
	}

	@Override
	protected void addSampleValues(int numValues) {
		// Add a random value from minimum to maximum
		Random rnd = new Random();
		setValue(getMinimum() + (getMaximum() - getMinimum())
				* rnd.nextDouble());
	}

	private void setAxisOnce() {
		// Restyles the axis only while it still matches the expected defaults, so an axis a caller
		// has already styled is left alone.
		if (isDefaultAxis()) {
			getAxis().getAxisPen().setVisible(true);
			getAxis().getLabels().setVisible(true);
			getAxis()
					.getLabels()
					.getFont()
					.setColor(
							CustomGauge.getGaugePaletteColor(20,
									getGaugeColorPalette()));
			getAxis().getTitle().setVisible(true);
			getAxis()
					.getTitle()
					.getFont()
					.setColor(
							CustomGauge.getGaugePaletteColor(21,
									getGaugeColorPalette()));
			getAxis().getLabels().getFont().setName("Arial");
			getAxis().getLabels().getFont().setSize(10);
			getAxis().getLabels().getFont().setBold(true);
		}
	}

	private void setDefaultAxis() {
		// Tick lengths 4 and 2 are part of this reset even though isDefaultAxis does not check
		// them.
		if (getAxis() != null) {
			getAxis().getAxisPen().setVisible(true);
			getAxis().getLabels().setVisible(true);
			getAxis().getLabels().getFont().setColor(Color.RED);
			getAxis().getTitle().getFont().setColor(Color.RED);
			getAxis().getTitle().setVisible(true);
			getAxis().getLabels().getFont().setBold(true);
			getAxis().getLabels().getFont().setSize(10);
			getAxis().getLabels().getFont().setName("Arial");
			getAxis().getTicks().setLength(4);
			getAxis().getMinorTicks().setLength(2);
		}
	}

	/**
	 * 判斷是否是預設刻度...
	 * */
	private boolean isDefaultAxis() {
		// Each check runs only while every earlier one passed, so the result is false at the first
		// property that differs; a null axis returns false without reading anything else.
		boolean result;
		result = getAxis() != null;
		if (result) {
			result = getAxis().getLabels().getVisible();
		}
		if (result) {
			result = getAxis().getLabels().getFont().getName().equals("Arial");
		}
		if (result) {
			result = getAxis().getLabels().getFont().getSize() == 10 ? true
					: false;
		}
		if (result) {
			result = getAxis().getLabels().getFont().getBold();
		}
		if (result) {
			result = getAxis().getLabels().getFont().getItalic() ? false : true;
		}
		if (result) {
			result = getAxis().getLabels().getFont().getColor() == Color
					.fromArgb(255, 0, 0, 0)
					|| getAxis().getLabels().getFont().getColor() == Color
							.RED ? true : false;
		}
		if (result) {
			result = getAxis().getLabels().getFont().getStrikeout() ? false
					: true;
		}
		if (result) {
			result = getAxis().getLabels().getFont().getUnderline() ? false
					: true;
		}
		if (result) {
			result = getAxis().getTitle().getVisible();
		}
		if (result) {
			result = getAxis().getTitle().getFont().getName().equals("Arial");
		}
		if (result) {
			result = getAxis().getTitle().getFont().getSize() == 10 ? true
					: false;
		}
		if (result) {
			result = getAxis().getTitle().getFont().getBold();
		}
		if (result) {
			result = getAxis().getTitle().getFont().getItalic() ? false : true;
		}
		if (result) {
			result = getAxis().getTitle().getFont().getStrikeout() ? false
					: true;
		}
		if (result) {
			result = getAxis().getTitle().getFont().getUnderline() ? false
					: true;
		}
		if (result) {
			result = getAxis().getAxisPen().getVisible();
		}
		if (result) {
			result = getAxis().getAxisPen().getWidth() == 2 ? true : false;
		}
		if (result) {
			result = getAxis().getLabels().getFont().getColor() == Color
					.fromArgb(255, 255, 0, 0)
					|| getAxis().getLabels().getFont().getColor() == Color
							.RED ? true : false;
		}
		if (result) {
			result = getAxis().getLabels().getFont().getColor() == Color
					.fromArgb(255, 255, 0, 0)
					|| getAxis().getLabels().getFont().getColor() == Color
							.RED ? true : false;
		}
		if (result) {
			result = getAxis().getAxisPen().getDashCap() == DashCap.FLAT ? true
					: false;
		}
		if (result) {
			result = getAxis().getAxisPen().getStyle() == DashStyle.SOLID ? true
					: false;
		}
		if (result) {
			result = getAxis().getAxisPen().getTransparency() == 0 ? true
					: false;
		}
		return result;
	}

	@Override
	public void doBeforeDrawValues() {
		// Axis styling happens before the base step, and iNewRectangle is rebuilt after it from
		// the circle rectangle current at that point.
		setAxisOnce();
		super.doBeforeDrawValues();
		calcOrigRectangle();
	}

	@Override
	public void setChart(IBaseChart value) {
		super.setChart(value);
		// Only a non-null chart triggers this setup; center and face rectangle are reset to empty
		// values until the next draw fills them.
		if (value != null) {
			setCircled(true);
			setShowInLegend(false);

			iCenter = new Point(0, 0);
			iNewRectangle = new Rectangle();

			getFrame().setChart(value);
		}
	}

	@Override
	protected void setCircleRect() {
		// A copy is taken so later changes to rCircleRect during layout do not change
		// customBounds.
		if (!customBounds.isEmpty()) {
			rCircleRect = customBounds.copy();
		} else {
			super.setCircleRect();
		}
	}

	/**
	 * The list is indexed by sector number, so its order must match the parameter maps given to
	 * the constructor.
	 */
	public void SetCutstomColorList(List<Color> pList) {
		gColorList = pList;
	}

	@Override
	public void draw() {
		// Nothing is drawn until both a chart and an axis exist.
		if ((chart != null) && (getAxis() != null)) {
			setValues();

			// The returned graphics object is the chart's shared one; its pen is hidden and its
			// brush set to the face brush before the helpers draw.
			Graphics3D g = prepareGraphics(getNonVisiblePen(), getFaceBrush());
			// 繪製表盤的背景
			drawCircularGaugeBack(g);
			// 繪製色塊
			drawColorSector(g);
			// 繪製刻度和數字
			drawTicksAndNumber(g);
			// The needle is drawn before the outer frame, so the frame image lies on top of the
			// needle.
			drawCustomHand(g);
			// 繪製表盤的前景外框
			drawCircularGaugeOutFrame(g);

			drawShowTextArea(g);
		}
	}

	private void drawShowTextArea(IGraphics3D g) {
		// 繪製文字區塊
		if (gShowTextAreaImg == null) {
			String tStr = "com/talverex/teechart/styles/icons/dashboard_displaybox.png";

			InputStream tIs;
			try {
				tIs = ((TChart) getChart().getParent()).getContext()
						.getClassLoader().getResourceAsStream(tStr);
				if (tIs != null) {
					gShowTextAreaImg = new com.talverex.teechart.drawing.Image(
							tIs);
					tIs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		Context gContext = ((TChart) getChart().getParent()).gContext;
		// Example: a circle 400 px wide gives a box 120 px wide, tHeight 78 and a drawn height of
		// 52; with a 200 px radius its top sits 80 px below the center.
		int tWidth = getCircleWidth() * 30 / 100;
		int tHeight = tWidth * 65 / 100;

		if (g == null && g.getFont() != null) {
			g = prepareGraphics(getNonVisiblePen(), getFaceBrush());
		}
		Rectangle tRectangle = new Rectangle(iCircleXCenter - tWidth / 2,
				(int) (iCircleYCenter + (iXRadius / 2.5)), tWidth, (int) (tHeight / 1.5));
		g.draw(tRectangle, gShowTextAreaImg, false);

		g.getFont().setSize(((Chart) chart).DPToPix(2, 18));
		g.getFont().setColor(gStateColor);
		g.getFont().setBold(true);
		// The target is written at the box's horizontal center, one third of the way down.
		g.textOut(tRectangle.x + tRectangle.width / 2, tRectangle.y + tRectangle.height / 3, gTarget + "");
	}

	private void drawCustomHand(IGraphics3D g) {
		// 載入指針圖片
		if (gHandImage == null) {
			String tStr = "com/talverex/teechart/styles/icons/dashboard_pointer.png";

			InputStream tIs;
			try {
				tIs = ((TChart) getChart().getParent()).getContext()
						.getClassLoader().getResourceAsStream(tStr);
				if (tIs != null) {
					gHandImage = new com.talverex.teechart.drawing.Image(
							tIs);
					tIs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// The context must be an Activity, or this cast throws ClassCastException; the needle
		// length comes from the display height, not from the gauge size.
		Context tContext = ((TChart) getChart().getParent()).gContext;
		int tHeight = ((Activity) tContext).getWindowManager().getDefaultDisplay()
				.getHeight();

		// A zero display height skips drawing the needle for this pass.
		if (tHeight == 0){
			return;
		}
		
		// Example: a 1920 px display gives a needle 288 px long and 72 px wide; the rectangle is
		// 316 px tall, so 28 px of the image reaches below the center.
		tHeight = tHeight * 15 / 100;
		int tWidth = tHeight / 4;
		Canvas tCanvas = g.getCanvas();
		int tHandX = iCircleXCenter - tWidth / 2;
		int tHandY = iCircleYCenter - tHeight;
		Rectangle tHandRect = new Rectangle(tHandX, tHandY, tWidth, tHeight / 10 + tHeight);

		// Maps the target onto -135..135 degrees; with a total of 100 and a minimum of 0, a target
		// of 50 gives 0 (straight up) and 100 gives 135.
		float tDegree = 270f / gTotalValue * (gTarget - gMinValue) - 135;
		// Any angle whose magnitude is over 135 is set to +135.
		if (Math.abs(tDegree) > 135) {
			tDegree = 135;
		}
		// While the needle is at or behind the target it is drawn, advanced one step and a repaint
		// is requested so draw runs again; once it passes, the next draw steps it back and draws
		// without asking for more repaints. Example: target 0 from -135 with step 1.5 draws 91
		// frames up to 0, moves to 1.5, then the final draw returns it to 0.
		if (gStaretDegree <= tDegree) {

			if (gOriginRect == null)
				gOriginRect = getCircleRect().copy();
			// save and restore keep the rotation to the needle only, so later drawing on the
			// canvas is not rotated.
			tCanvas.save();
			tCanvas.rotate(gStaretDegree, iCircleXCenter, iCircleYCenter);
			g.draw(tHandRect, gHandImage, false);

			gStaretDegree += gHandRotateDegree;

			tCanvas.restore();

			g.setDirty(false);
			getChart().setAutoRepaint(true);
			invalidate();
		} else {
			tCanvas.save();
			gStaretDegree -= gHandRotateDegree;

			tCanvas.rotate(gStaretDegree, iCircleXCenter, iCircleYCenter);
			g.draw(tHandRect, gHandImage, false);
			tCanvas.restore();

		}

	}

	/**
	 * 繪製刻度和數字
	 * */
	private void drawTicksAndNumber(IGraphics3D g) {

		// 刻度起始Y點
		int tStartY = gSectorRect.y
				- CustomTool.DpToPix(((TChart) chart.getParent()).gContext, 15);
		// 刻度結束Y點
		int tEndY = gSectorRect.y
				+ CustomTool.DpToPix(((TChart) chart.getParent()).gContext, 1);

		// Ticks start at -135 degrees, the same start as the needle.
		float tRotateDegree = -135;

		// Example: a total of 100 and interval 10 give 10 steps, so the loop writes 11 labels (0
		// to 100); a total of 100 and interval 30 give 3 steps and labels 0, 30, 60 and 90, with
		// the end of the arc left unlabeled.
		int tTickLaunchNum = (int) (gTotalValue / gInterval);

		int tIntTextValue = gMinValue;

		// Labels sit half a band thickness below the top of the sector ring, plus the 10 px added
		// when each label is drawn.
		int tNumStartY = gSectorRect.y + gColorSectorH / 2;

		g.getFont().setSize(CustomTool.DpToPix(((TChart) chart.getParent()).gContext, 10));
		g.getFont().setBold(true);
		g.getFont().setColor(Color.BLACK);

		g.setTextAlign(StringAlignment.CENTER);

		g.getPen().getPaint();

		g.getPen().setWidth(
				CustomTool
						.DpToPix(((TChart) chart.getParent()).gContext, 5));
		g.getPen().setColor(Color.BLACK);
		Canvas tCanvas = g.getCanvas();
		// Each pass rotates the canvas about the center, draws a vertical stroke at the top of the
		// ring and the label below it, then restores the canvas.
		for (int i = 0; i < tTickLaunchNum + 1; i++) {
			String tStrText = String.valueOf(tIntTextValue);

			tCanvas.save();
			tCanvas.rotate(tRotateDegree, iCircleXCenter, iCircleYCenter);

			// The first and last label positions get no tick line, only a number.
			if (i < tTickLaunchNum && i != 0) {
				g.line(iCircleXCenter, tStartY, iCircleXCenter, tEndY);

				Log.i("Order", "Ticks RotateDegree : " + tRotateDegree);
			}
			g.rotateLabel(iCircleXCenter, tNumStartY + 10, tStrText,
					tRotateDegree);

			tCanvas.restore();
			// The next angle is rebuilt from the index rather than added to the previous one: -135
			// + (i+1)·270·interval/total; with a total of 100 and interval 10 each step is 27
			// degrees, so i=0 leads to -108.
			tRotateDegree = -135;
			tRotateDegree += ((i + 1) * 270 * gInterval) / gTotalValue;
			Log.i("Order", "Ticks Chart RotateDegree : " + tRotateDegree
					+ " Interval : " + gInterval + " TotalValue : "
					+ gTotalValue);
			// The label value advances by the interval truncated to an int, so an interval of 2.5
			// makes labels step by 2 while their angles step by 2.5 units.
			tIntTextValue += (int) gInterval;
		}
	}

	/**
	 * 顏色扇形
	 * */
	private void drawColorSector(IGraphics3D g) {
		// Sectors are laid end to end from 315 over 270 degrees in total; spans of 30, 40 and 30
		// out of 100 take 81, 108 and 81 degrees and end at 585.
		float tStartAngle = 315;
		// The band thickness is a fifth of the horizontal radius and is stored for
		// drawTicksAndNumber to use.
		int tPaintWidth = iXRadius / 5;

		gColorSectorH = tPaintWidth;

		Paint tPaint = new Paint();
		tPaint.setAntiAlias(true);
		tPaint.setStyle(Paint.Style.STROKE);
		tPaint.setStrokeWidth(tPaintWidth);

		// gSectorRect gets this same object, so the inset applied next is also what
		// drawTicksAndNumber reads.
		Rectangle tRect = getCircleRect().copy();
		gSectorRect = tRect;// 取得目前矩形...為了繪製刻度好參考
		// A 30 dp inset on each side makes the arc rectangle 60 dp narrower and shorter than the
		// circle.
		tRect.x = tRect.x
				+ CustomTool.DpToPix(((TChart) chart.getParent()).gContext, 30);
		tRect.y = tRect.y
				+ CustomTool.DpToPix(((TChart) chart.getParent()).gContext, 30);
		tRect.width -= CustomTool
				.DpToPix(((TChart) chart.getParent()).gContext, 60);
		tRect.height -= CustomTool
				.DpToPix(((TChart) chart.getParent()).gContext, 60);

		g.getPen().setPaint(tPaint);
		// The custom Paint stays on the pen only while the arcs are drawn; it is switched off
		// after the loop so later drawing uses the normal pen.
		g.getPen().setIsUseCustom(true);
		g.getPen().setVisible(true);
		g.getPen()
				.setWidth(
						CustomTool.DpToPix(
								((TChart) chart.getParent()).gContext, 30));
		for (int i = 0; i < gSectorNum; i++) {
			float tDurAngle = 270f * gSectorDataArr[i] / gTotalValue;
			Color tColor;
			// Colors are taken by sector index from the default or the caller's list.
			if (gColorList == null)
				tColor = Color.ColorList[i];
			else
				tColor = gColorList.get(i);
			g.getPen().setColor(tColor);
			g.arc(tRect, tStartAngle, tDurAngle);
			tStartAngle += tDurAngle;
		}
		g.getPen().setIsUseCustom(false);

	}

	private void drawCircularGaugeBack(IGraphics3D g) {
		if (gCircularGaugeBackImg == null) {
			String tStr = "com/talverex/teechart/styles/icons/dashboard_back.png";

			InputStream tIs;
			try {
				tIs = ((TChart) getChart().getParent()).getContext()
						.getClassLoader().getResourceAsStream(tStr);
				if (tIs != null) {
					gCircularGaugeBackImg = new com.talverex.teechart.drawing.Image(
							tIs);
					tIs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// The background image fills the whole circle rectangle.
		g.draw(getCircleRect(), gCircularGaugeBackImg, false);

	}

	/**
	 * 繪製前景外框
	 * */
	private void drawCircularGaugeOutFrame(IGraphics3D g) {
		if (gOutFramImg == null) {
			String tStr = "com/talverex/teechart/styles/icons/dashboard_outframe.png";
			InputStream tIs;
			try {
				tIs = ((TChart) getChart().getParent()).getContext()
						.getClassLoader().getResourceAsStream(tStr);
				gOutFramImg = new com.talverex.teechart.drawing.Image(tIs);
				tIs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// The frame image fills the same circle rectangle as the background, drawn last so it
		// covers the edge.
		g.draw(getCircleRect(), gOutFramImg, false);
	}

	private void drawNGauge(Graphics3D g) {
		if ((nGauge != null) && nGauge.getVisible()) {
			// With auto value on, the numeric gauge shows this gauge's value; bounds are computed
			// again on every draw.
			if (getAutoValueNumericGauge()) {
				nGauge.setValue(getValue());
			}
			nGauge.setCustomBounds(calcNGaugeBounds());
			nGauge.draw(g);
		}
	}

	private void drawLGauge(Graphics3D g) {
		if ((lGauge != null) && lGauge.getVisible()) {
			// Same pattern as drawNGauge, for the linear sub-gauge.
			if (getAutoValueLinearGauge()) {
				lGauge.setValue(getValue());
			}
			lGauge.setCustomBounds(calcLGaugeBounds());
			lGauge.draw(g);
		}
	}

	@Override
	public void prepareForGallery(boolean isEnabled) {
		// Gallery preview: axis hidden, a small center and thin hand, hand at full length, red
		// line thicker and a fixed value of 70.
		super.prepareForGallery(isEnabled);
		getAxis().setVisible(false);
		// Hand settings
		getCenter().setVertSize(3);
		center.setHorizSize(3);
		getHand().setHorizSize(2);

		handDistance = 100;
		getRedLine().setVertSize(5);
		setValue(70);
	}

	private void drawFrame() {
		// The frame draws on the raw circle rectangle, not on the shrunk face.
		if (frame.getVisible()) {
			frame.draw(rCircleRect);
		}
	}

	public LinearGauge getLinearGauge() {
		// First call builds the sub-gauge with hidden axis lines, title, red and green lines,
		// frame and face brush, and narrows this gauge's sweep to 280 degrees.
		if (lGauge == null) {
			setTotalAngle(280);
			Axis axisH = new Axis();
			axisH.setHorizontal(true);
			axisH.getAxisPen().setVisible(false);
			Axis axisV = new Axis();
			axisV.setHorizontal(false);
			axisV.getAxisPen().setVisible(false);

			lGauge = new LinearGauge(getChart());
			lGauge.setHorizontalAxis(HorizontalAxis.CUSTOM);
			lGauge.setVerticalAxis(VerticalAxis.CUSTOM);
			lGauge.setHorizontal(false);
			lGauge.setVisible(false);
			lGauge.setCustomHorizAxis(axisH);
			lGauge.setCustomVertAxis(axisV);
			lGauge.getAxis().getTitle().setVisible(false);
			lGauge.getAxis().getLabels().getFont().setSize(8);
			lGauge.getAxis()
					.getLabels()
					.getFont()
					.setColor(
							CustomGauge.getGaugePaletteColor(16,
									lGauge.getGaugeColorPalette()));
			lGauge.getAxis().setIncrement(20);
			lGauge.getRedLine().setVisible(false);
			lGauge.getGreenLine().setVisible(false);
			lGauge.getFrame().setVisible(false);
			lGauge.getFaceBrush().setVisible(false);

			lGauge.getMaxValueIndicator().setVisible(false);

		}
		// Face brush and gradient are hidden on every call, including calls after the first.
		lGauge.getFaceBrush().getGradient().setVisible(false);
		lGauge.getFaceBrush().setVisible(false);
		return lGauge;
	}

	public NumericGauge getNumericGauge() {
		// Also narrows the sweep to 280; the numeric gauge is created without a chart and uses
		// horizontal and vertical axes of its own.
		if (nGauge == null) {
			setTotalAngle(280);
			Axis axisH = new Axis();
			axisH.setHorizontal(true);
			Axis axisV = new Axis();
			axisV.setHorizontal(false);

			nGauge = new NumericGauge(null);
			nGauge.setHorizontalAxis(HorizontalAxis.CUSTOM);
			nGauge.setCustomHorizAxis(axisH);
			nGauge.setVerticalAxis(VerticalAxis.CUSTOM);
			nGauge.setCustomVertAxis(axisV);
			nGauge.setHorizontal(true);
			nGauge.getValueMarker().getShape().getFont().setSize(10);
			nGauge.getValueMarker().setTextAlign(StringAlignment.FAR);
		}
		return nGauge;
	}

	public void setNumericGauge(NumericGauge value) {
		nGauge = value;
	}

	public void setLinearGauge(LinearGauge value) {
		lGauge = value;
	}

	public boolean getAutoValueNumericGauge() {
		return autoValNGauge;
	}

	public void setAutoValueNumericGauge(boolean value) {
		autoValNGauge = value;
	}

	public boolean getAutoValueLinearGauge() {
		return autoValLGauge;
	}

	public void setAutoValueLinearGauge(boolean value) {
		autoValLGauge = value;
	}

	public boolean getAutoPositionLinearGauge() {
		return autoPosLGauge;
	}

	public void setAutoPositionLinearGauge(boolean value) {
		autoPosLGauge = value;
	}

	public boolean getAutoPositionNumericGauge() {
		return autoPosNGauge;
	}

	public void setAutoPositionNumericGauge(boolean value) {
		autoPosNGauge = value;
	}

	public int getDisplayTotalAngle() {
		return displayTotalAngle;
	}

	public void setDisplayTotalAngle(int value) {
		// setIntegerProperty stores the new value, which is also passed to the frame so the frame
		// shape follows the visible wedge.
		displayTotalAngle = setIntegerProperty(displayTotalAngle, value);
		getFrame().setTotalAngle(displayTotalAngle);
	}

	public int getDisplayRotationAngle() {
		return displayRotationAngle;
	}

	public void setDisplayRotationAngle(int value) {
		displayRotationAngle = setIntegerProperty(displayRotationAngle, value);
		getFrame().setRotationAngle(displayRotationAngle);
	}

	private void drawFace(Graphics3D g) {
		PointDouble RectCenter = new PointDouble();
		// A partial face is a closed polygon: center, one point per whole degree from the rotation
		// angle to rotation plus total, inclusive, then center again; 270 degrees from 0 gives 273
		// vertices.
		if (displayTotalAngle < 360) {
			iPoints.clear();
			RectCenter = getFrame().getRectCenter(iNewRectangle);
			iPoints.add(RectCenter);
			for (int i = displayRotationAngle; i <= (displayTotalAngle + displayRotationAngle); i++) {
				iPoints.add(g.pointFromEllipse(iNewRectangle, i, 0));
			}
			iPoints.add(RectCenter);

			// The first and last arc points are stored in the frame as InnerBandPoints[2] and [3],
			// where doInnerBand picks them up as the ends of its band.
			getFrame().InnerBandPoints[2] = (PointDouble) iPoints.get(1);
			getFrame().InnerBandPoints[3] = (PointDouble) (iPoints
					.get(iPoints.size() - 2));

			PointDouble[] p = new PointDouble[iPoints.size()];
			iPoints.toArray(p);
			g.polygon(p);
		} else {
			g.ellipse(iNewRectangle);
		}

		// doFillToSemiCircle clears iPoints, so the face polygon must be built before it is
		// called.
		doFillToSemiCircle(g);
		drawColorLines(g);
	}

	protected void drawColorLines(Graphics3D g) {
		int tmp;
		Rectangle tmpR;

		if (gGaugeSeriesPointer != null) {
			for (int i = 0; i < gGaugeSeriesPointer.size(); i++) {
				tmpR = iNewRectangle.copy();
				// Each band sits inside the face by a fifth of the smaller radius plus room for
				// labels; with a radius of 100 and rotated labels 12 px high the rectangle shrinks
				// by 32 px per side.
				tmp = (int) (Math.round(Math.min(getXRadius(), getYRadius())
						/ 5.0)) * -1;
				if (getAxis().getLabels().getVisible()) {
					if (getRotateLabels()) {
						tmp -= g.fontTextHeight(getAxis().getLabels()
								.getFont());
					} else {
						tmp -= g.textWidth(getAxis().getLabels().getFont(),
								String.valueOf(maximum));
					}
				}
				tmpR.inflate(tmp, tmp);

				// Each parameter range is clamped to [minimum, maximum] before calcValue turns it
				// into angles.
				double tGreenLineStartValue = Math.max(minimum,
						((Double) gParameter.get(i).get("StartValue")).doubleValue());

				double tGreenLineEndValue = Math.min(maximum,
						((Double) gParameter.get(i).get("EndValue")).doubleValue());

				gGaugeSeriesPointer.get(i).drawColorLine(g,
						calcValue(tGreenLineStartValue),
						calcValue(tGreenLineEndValue), tmpR, false);
			}
		}

		if (getRedLine().getVisible()) {
			tmpR = iNewRectangle.copy();
			tmp = (int) (Math.round(Math.min(getXRadius(), getYRadius()) / 5.0)) * -1;
			if (getAxis().getLabels().getVisible()) {
				if (getRotateLabels()) {
					tmp -= g.fontTextHeight(getAxis().getLabels()
							.getFont());
				} else {
					tmp -= g.textWidth(getAxis().getLabels().getFont(),
							String.valueOf(getMaximum()));
				}
			}
			tmpR.inflate(tmp, tmp);
			// The clamped values are written back into the red-line fields, so later reads return
			// the clamped range.
			redLineStartValue = Math.max(minimum, redLineStartValue);
			redLineEndValue = Math.min(maximum, redLineEndValue);
			redLine.drawColorLine(g, calcValue(redLineStartValue),
					calcValue(redLineEndValue), tmpR, false);
		}

		if (getGreenLine().getVisible()) {

			tmpR = iNewRectangle.copy();
			tmp = (int) (Math.round(Math.min(getXRadius(), getYRadius()) / 5.0)) * -1;
			if (getAxis().getLabels().getVisible()) {
				if (getRotateLabels()) {
					tmp -= g.fontTextHeight(getAxis().getLabels()
							.getFont());
				} else {
					tmp -= g.textWidth(getAxis().getLabels().getFont(),
							String.valueOf(maximum));
				}
			}
			tmpR.inflate(tmp, tmp);
			// Clamped and written back the same way as the red line.
			greenLineStartValue = Math.max(minimum, greenLineStartValue);
			greenLineEndValue = Math.min(maximum, greenLineEndValue);
			greenLine.drawColorLine(g, calcValue(greenLineStartValue),
					calcValue(greenLineEndValue), tmpR, false);
		}
	}

	protected void setValues() {
		iCenter.x = getCircleXCenter();
		iCenter.y = getCircleYCenter();
		// Example: minimum 0, maximum 100 and totalAngle 300 give range 100, start angle 30 plus
		// the rotation, and 3 degrees per unit; equal minimum and maximum make iAngleInc infinite.
		iRange = maximum - minimum;
		iStartAngle = calcStartAngle();
		iAngleInc = (float) totalAngle / (float) iRange;
	}

	protected double calcAngleFromLength(Point Point1, double Length) {

		double radius, tmpX, tmpY, tmp;

		if (getCircled()) {
			// A circled gauge uses half the face width as radius; otherwise the distance from the
			// center to the given point.
			radius = (iNewRectangle.width / 2);
		} else {
			tmpX = Math.abs(iCenter.x - Point1.x);
			tmpY = Math.abs(iCenter.y - Point1.y);
			radius = Math.sqrt(tmpX * tmpX + tmpY * tmpY);
		}

		// Returns radians for the angle at the center spanned by a chord of the given length: a
		// radius of 100 and a length of 100 give acos(0.5), about 1.047; a length over twice the
		// radius gives NaN.
		tmp = 2 * radius * radius;
		// Rule of cosines: c^2 = a^2 + b^2 - 2 * a * b * cos(A)
		return Math.acos((tmp - (Length * Length)) / tmp);
	}

	protected Point calcPoint(double angle, Point center, double radiusX,
			double radiusY) {
		Point result = new Point(0, 0);
		double tmpSin = Math.sin(angle);
		double tmpCos = Math.cos(angle);
		// Subtracting cosine and sine makes angle 0 point left and π/2 point up; angle 0 on a 100
		// px radius gives x = center.x - 100.
		result.x = center.x - Utils.round(radiusX * tmpCos);
		result.y = center.y - Utils.round(radiusY * tmpSin);
		return result;
	}

	protected void drawAxisTick(Graphics3D g, Point inner, Point innerPlus,
			Point innerMinus, Point outer, Point outerPlus, Point outerMinus) {
		// Passes the tapered tick's six points to the tick pointer for drawing.
		getTicks().draw(g, inner, innerPlus, innerMinus, outer, outerPlus,
				outerMinus);
	}

	protected void drawAxisMinorTick(Graphics3D g, Point Inner, Point Outer) {
		// Minor ticks are plain lines, so the four side points are zero placeholders.
		getMinorTicks().draw(g, Inner, new Point(0, 0), new Point(0, 0), Outer,
				new Point(0, 0), new Point(0, 0));
	}

	protected void drawAxis(Graphics3D g) {
		if ((getAxis() != null) && getAxis().getVisible()) {

			// The axis line is hidden; only ticks, labels and title are drawn.
			getAxis().getAxisPen().setVisible(false);

			Point P3, P4, P3Plus, P3Minus, P4Plus, P4Minus;

			double tmpXRad, tmpYRad;
			int tmpFontH;
			double tmpAngle;
			double tmpAngle2;
			double tmpWidth;
			double tmpStep = getAxis().getIncrement();

			// An axis increment of 0 falls back to a step of 10 so the tick loop can advance.
			if (tmpStep == 0) {
				tmpStep = 10;
			}
			// 繪製刻度標題
			if (getAxis().getTitle().getVisible()
					&& (getAxis().getTitle().getCaption().length() > 0)) {
				g.setFont(getAxis().getTitle().getFont());
				float width = g.textWidth(getAxis().getTitle().getCaption());
				float height = g.getFontHeight();
				// The title is centered at a point left of center, a fifth of the face width from
				// it.
				int x = (int) (iCenter.x - Math.round(iNewRectangle.width / 2
						/ 2.5 + width / 2));
				int y = iCenter.y - Math.round(height / 2);
				g.textOut(x, y, getAxis().getTitle().getCaption());
			}

			if (getAxis().getTicks().getVisible()
					|| getAxis().getLabels().getVisible()) {
				getAxis().getTicks().setLength(getTicks().getVertSize());
				getAxis().getTicks().assign(getTicks().getPen());
				g.setFont(getAxis().getLabels().getFont());
				g.setPen(getTicks().getPen());

				// Ticks run inward from the face edge by the tick length, which is copied from the
				// tick pointer's vertical size.
				tmpXRad = (iNewRectangle.width / 2)
						- getAxis().getTicks().getLength();
				tmpYRad = (iNewRectangle.height / 2)
						- getAxis().getTicks().getLength();

				tmpFontH = g.getFontHeight();

				if ((iRange != 0) && (tmpStep != 0)) {

					double tmpValue = 0.0;
					do {
						// Example with start 30, total 300 and range 100: value 0 gives -60
						// degrees (lower left) and value 100 gives 240 degrees (lower right),
						// leaving the gap at the bottom.
						tmpAngle = iStartAngle - 90 + ((totalAngle) * tmpValue)
								/ iRange;
						double tmp = Math.PI / 180 * tmpAngle;
						P3 = calcPoint(tmp, iCenter, tmpXRad, tmpYRad);

						P4 = calcPoint(tmp, iCenter, iNewRectangle.width / 2,
								iNewRectangle.height / 2);

						double tmp2;

						// The plus and minus points sit 0.1·horizSize degrees to each side at the
						// inner end and 0.2·horizSize at the outer end, so the tick is wider at
						// the rim.
						tmp2 = Math.PI / 180
								* (tmpAngle + getTicks().getHorizSize() * 0.1);
						P3Plus = calcPoint(tmp2, iCenter, tmpXRad, tmpYRad);

						tmp2 = Math.PI / 180
								* (tmpAngle - getTicks().getHorizSize() * 0.1);
						P3Minus = calcPoint(tmp2, iCenter, tmpXRad, tmpYRad);

						tmp2 = Math.PI / 180
								* (tmpAngle + getTicks().getHorizSize() * 0.2);
						P4Plus = calcPoint(tmp2, iCenter,
								iNewRectangle.getWidth() / 2.0,
								iNewRectangle.getHeight() / 2.0);

						tmp2 = Math.PI / 180
								* (tmpAngle - getTicks().getHorizSize() * 0.2);
						P4Minus = calcPoint(tmp2, iCenter,
								iNewRectangle.getWidth() / 2.0,
								iNewRectangle.height / 2);

						drawAxisTick(g, P3, P3Plus, P3Minus, P4, P4Plus, P4Minus);
						boolean tmpDraw = true;
						if (getAxis().getLabels().getVisible()) {

							DecimalFormat valuesDecimal = new DecimalFormat(
									getAxis().getLabels().getValueFormat());

							// Labels show minimum plus the offset, formatted with the axis value
							// format, and the axis label resolver may replace the text.
							String s = valuesDecimal.format(getMinimum()
									+ tmpValue);

							s = chart.getParent().getAxisLabelResolver()
									.getLabel(getAxis(), this, -1, s);

							tmpWidth = g.textWidth(s);

							if (getRotateLabels()) {

								// Half the angle the label width spans, so a rotated label is
								// centered on its tick.
								tmpAngle2 = calcAngleFromLength(P4,
										tmpWidth) / 2;

								if (getLabelsInside()) {
									P3 = calcPoint(tmp - tmpAngle2, iCenter,
											tmpXRad - tmpFontH / 4, tmpYRad
													- tmpFontH / 4);
								} else {
									P3 = calcPoint(tmp - tmpAngle2, iCenter,
											iNewRectangle.width / 2
													+ tmpFontH,
											iNewRectangle.height / 2
													+ tmpFontH);
								}

								int tmpX = P3.x;
								int tmpY = P3.y;

								if (tmpDraw) {
									g.rotateLabel(tmpX, tmpY, s,
											90 - tmpAngle);
								}

							} else {
								if (getLabelsInside()) {
									P3 = calcPoint(tmp, iCenter, tmpXRad
											- (tmpFontH / 2), tmpYRad
											- (tmpFontH / 2));

									double tmpAngle3;
									tmpAngle3 = tmpAngle - 90;
									if (tmpAngle3 < 0) {
										tmpAngle3 = tmpAngle3 * -1.0;

									}

									// Inside labels are raised by a share of the font height that
									// grows with the tick's distance from 90 degrees.
									P3.y = (int) (P3.y - (Math
											.round(tmpFontH
													* (1.0 / 180 * tmpAngle3))));

								} else {
									P3 = calcPoint(tmp, iCenter,
											iNewRectangle.width / 2
													+ tmpFontH,
											iNewRectangle.height / 2
													+ tmpFontH);
								}
								// The angle is folded into 0..180 and the label is moved left by
								// that share of its width: 240 folds to 120, a shift of two thirds
								// of the width.
								double tmpAngle3 = tmpAngle;

								if (tmpAngle3 > 180.0) {

									tmpAngle3 = (tmpAngle3 - 180.0);
									tmpAngle3 = 180 - tmpAngle3;
								}

								if (tmpAngle3 < 0) {
									tmpAngle3 = tmpAngle3 * -1;
								}

								P3.x = (int) (P3.x - (Math
										.round((1.0 / 180) * tmpAngle3
												* tmpWidth)));


								int x = P3.x;
								int y = P3.y;
								if (tmpDraw) {
									g.textOut(P3.x, P3.y, s);
								}
							}
						}

						// A partial circle also draws a tick at value equal to the range; a full
						// 360 stops before it because it would land on the first tick, so range
						// 100 and step 10 give 11 or 10 ticks.
						tmpValue = tmpValue + tmpStep;

					} while ((tmpValue <= iRange && totalAngle < 360) || (tmpValue < iRange && totalAngle >= 360));
				}
			}

			// Minor ticks need a nonzero range, visible minor ticks and a positive count.
			if ((iRange != 0) && getAxis().getMinorTicks().getVisible()
					&& (getAxis().getMinorTickCount() > 0)) {
				getAxis().getMinorTicks()
						.setLength(getMinorTicks().getVertSize());
				getAxis().getMinorTicks().assign(getMinorTicks().getPen());
				g.setPen(getMinorTicks().getPen());

				tmpXRad = (iNewRectangle.width / 2)
						- getAxis().getMinorTicks().getLength()
						- getMinorTickDistance();

				tmpYRad = (iNewRectangle.height / 2)
						- getAxis().getMinorTicks().getLength()
						- getMinorTickDistance();

				if (tmpStep != 0) {
					// Each major step is split into count+1 parts: step 10 with 4 minor ticks
					// places them at 2, 4, 6 and 8.
					double tmpStep2 = tmpStep / (getAxis().getMinorTickCount() + 1);
					double tmpValue = 0.0;
					do {
						for (int t = 1; t <= getAxis().getMinorTickCount(); t++) {
							tmpAngle = iStartAngle
									- 90
									+ ((tmpValue + (t * tmpStep2))
											* (totalAngle) / iRange);
							double tmp = Math.PI / 180 * tmpAngle;
							P3 = calcPoint(tmp, iCenter, tmpXRad, tmpYRad);

							P4 = calcPoint(
									tmp,
									iCenter,
									(iNewRectangle.width / 2 - getMinorTickDistance()),
									(iNewRectangle.height / 2 - getMinorTickDistance()));
							drawAxisMinorTick(g, P3, P4);

						}
						// Minor ticks stop once the next major step would pass the range, so none
						// are drawn after the last major tick.
						tmpValue = tmpValue + tmpStep;
					} while (tmpValue <= iRange - tmpStep);
				}
			}
		}
	}

	protected float calcSweepAngle() {
		return (float) totalAngle;
	}

	private int calcStartAngle() {
		// Centers the unused gap: a 300-degree sweep leaves 60, so the scale starts at 30 plus the
		// rotation angle.
		int tmp = 360 - Utils.round(totalAngle);
		return Utils.round(tmp / 2.0) + getRotationAngle();
	}

	private Graphics3D prepareGraphics(ChartPen pen, ChartBrush brush) {
		// Returns the chart's shared graphics object with its pen and brush replaced, so a caller
		// that changes the brush afterwards restores it itself.
		Graphics3D result = (Graphics3D) chart.getGraphics3D();
		result.setPen(pen);
		result.setBrush(brush);
		return result;
	}

	protected int calcValue(double value) {
		// Example with minimum 0, start 30 and 3 degrees per unit: value 50 gives 50·3 + 30 = 180.
		double result = value - minimum;
		result = result * iAngleInc;
		return Utils.round(result + iStartAngle);
	}

	private int calcDistance(int distance) {
		int round;
		// Treats distance as a percentage of half the smaller half-size: a 200×200 face makes each
		// percent worth 1, so 80 gives 40; zero or negative gives 0.
		if (distance > 0) {
			double minRadius = Math.min(iNewRectangle.width / 2,
					iNewRectangle.height / 2) / 100.0;
			round = Utils.round(distance * minRadius / 2.0);
		} else {
			round = 0;
		}
		return round;
	}

	private Rectangle calcLGaugeBounds() {
		Rectangle result;
		// Auto bounds put the linear gauge below the center: 2/7 of the face width when
		// horizontal, 2/9 and starting higher when vertical, both ending at height/2.25 below
		// center.
		if (autoPosLGauge) {
			if (lGauge.getHorizontal()) {
				result = Rectangle.fromLTRB(iCenter.x - iNewRectangle.width / 7,
						iCenter.y + iNewRectangle.height / 3, iCenter.x
								+ iNewRectangle.width / 7, iCenter.y
								+ Utils.round(iNewRectangle.height / 2.25));
			} else {
				result = Rectangle.fromLTRB(iCenter.x - iNewRectangle.width / 9,
						iCenter.y + iNewRectangle.height / 6, iCenter.x
								+ iNewRectangle.width / 9, iCenter.y
								+ Utils.round(iNewRectangle.height / 2.25));
			}
		} else {
			result = lGauge.getCustomBounds();
		}
		return result;
	}

	public Rectangle getCustomBounds() {
		return customBounds;
	}

	public void setCustomBounds(Rectangle value) {
		customBounds = value;
	}

	private Rectangle calcNGaugeBounds() {
		Rectangle result;
		if (autoPosNGauge) {
			// Auto bounds match the horizontal linear-gauge box below the center.
			result = Rectangle.fromLTRB(iCenter.x - iNewRectangle.width / 7,
					iCenter.y + iNewRectangle.height / 3, iCenter.x
							+ iNewRectangle.width / 7, iCenter.y
							+ Utils.round(iNewRectangle.height / 2.25));
		} else {
			result = nGauge.getCustomBounds();
		}
		return result;
	}

	protected void calcOrigRectangle() {
		// A copy is taken so shrinking by the frame width leaves the circle rectangle unchanged.
		iNewRectangle = getCircleRect().copy();

		if (getFrame().getVisible()) {
			iNewRectangle.inflate(-getFrame().calcWidth(iNewRectangle),
					-getFrame().calcWidth(iNewRectangle));
		}
	}

	private void doFillToSemiCircle(Graphics3D g) {
		int R1;
		Rectangle R;
		PointDouble RectCenter;
		boolean oldVisible;
		Color oldColor;
		int startAngle, endAngle, sweep;

		// Only a visible hand on a partial face gets the gap fill behind its center.
		if (getHand().getVisible()) {
			if (displayTotalAngle < 360) {

				if (getCenter().getVisible()) {
					R1 = Math.max(getCenter().getVertSize(),
							getCenter().getHorizSize());
				} else {
					R1 = 0;
				}
				R1 += getCenter().getShadow().getVisible() ? (Math.max(
						getCenter().getShadow().getHeight(),
						getCenter().getShadow().getWidth()))
						: 0;
				// Fill radius: the larger of twice the hand-offset distance and the center size
				// plus shadow, times 1.3; a center of 16, no shadow and an offset distance of 15
				// give max(30, 16)·1.3 = 39.
				R1 = (int) Math.round(Math.max(
						calcDistance(getHandOffset()) * 2, R1) * 1.3);
				R = Rectangle.fromLTRB(iCenter.x - R1, iCenter.y - R1, iCenter.x
						+ R1, iCenter.y + R1);

				iPoints.clear();
				RectCenter = getFrame().getRectCenter(R);
				iPoints.add(RectCenter);

				startAngle = displayRotationAngle;
				endAngle = displayTotalAngle + displayRotationAngle;
				// The fill covers the angles the face leaves out: 270 degrees from 0 gives a sweep
				// of 90, from 270 to 360.
				sweep = 360 - (endAngle - startAngle);

				for (int i = endAngle; i <= endAngle + sweep; i++) {
					iPoints.add(g.pointFromCircle(R, i));
				}
				iPoints.add(RectCenter);

				// The gradient is switched off so the gap fills in the gradient's start color;
				// brush color and gradient are put back afterwards.
				oldVisible = g.getBrush().getGradientVisible();
				g.getBrush().getGradient().setVisible(false);
				oldColor = g.getBrush().getColor();
				if (oldVisible) {
					g.getBrush()
							.setColor(
									g.getBrush().getGradient().getStartColor());
				}
				PointDouble[] p = new PointDouble[iPoints.size()];
				iPoints.toArray(p);
				g.polygon(p);
				g.getBrush().setColor(oldColor);
				g.getBrush().getGradient().setVisible(oldVisible);

				// The frame bands are drawn inner to outer; each enlarges the shared rectangle R
				// in place for the next one.
				if (fillToSemiCircle && getFrame().getVisible()) {
					doInnerBand(g, R, RectCenter);
					doMiddleBand(g, R, RectCenter);
					doOuterBand(g, R, RectCenter);
				}
			}
		}

	}

	private void doInnerBand(Graphics3D g, Rectangle R, PointDouble RectCenter) {

		double angle1, angle2, angle3, angle4, P3_P4, i;
		boolean straight;
		int width, height;

		Color oldColor;
		boolean oldVisible;
		Graphics3D d1;
		iPoints.clear();

		// R is changed in place: -1 now, then +width, -width and +width again, so doMiddleBand
		// starts from a rectangle width-1 larger per side.
		R.inflate(-1, -1);

		// Tangent angles below 0 are moved into 0..360 so the arc loop from angle1 to angle2 runs
		// upward.
		angle1 = drawTangent(g, getFrame().InnerBandPoints[3], R, true);
		if (angle1 < 0) {
			angle1 += 360;
		}

		angle2 = drawTangent(g, getFrame().InnerBandPoints[2], R, false);
		if (angle2 < 0) {
			angle2 += 360;
		}

		// The band polygon runs from one frame point along the inner arc in 0.1-degree steps, then
		// back along the outer arc to the other frame point.
		iPoints.add(getFrame().InnerBandPoints[3]);
		i = angle1;
		while (i <= angle2) {
			iPoints.add(g.pointFromCircle(R, i));
			i += 0.1;
		}
		iPoints.add(getFrame().InnerBandPoints[2]);

		P3_P4 = getFrame().BandRadius[2];

		// Band thickness: the frame's band radius minus half the face width, rounded.
		width = (int) Math.round(P3_P4 - (iNewRectangle.width / 2.0));
		height = width;
		R.inflate(width, height);

		angle3 = drawTangent(g, getFrame().InnerBandPoints[1], R, true);
		if (angle3 < 0) {
			angle3 += 360;
		}
		angle4 = drawTangent(g, getFrame().InnerBandPoints[0], R, false);
		if (angle4 < 0) {
			angle4 += 360;
		}

		iPoints.add(getFrame().InnerBandPoints[0]);
		i = angle4;
		while (i >= angle3) {
			iPoints.add(g.pointFromCircle(R, i));
			i -= 0.1;
		}
		iPoints.add(getFrame().InnerBandPoints[1]);

		d1 = prepareGraphics(getNonVisiblePen(), getFrame().getInnerBand());
		PointDouble[] p = new PointDouble[iPoints.size()];
		iPoints.toArray(p);
		d1.polygon(p);
		R.inflate(-width, -height);
		// When both angle pairs are reversed, the fill becomes a thin strip through the center
		// offset by half a pixel; otherwise it becomes two triangles from each frame point through
		// the center to its tangent point.
		straight = (angle1 > angle2) && (angle3 > angle4);

		iPoints.clear();
		d1 = prepareGraphics(getNonVisiblePen(), getFaceBrush());
		oldVisible = d1.getBrush().getGradientVisible();
		d1.getBrush().getGradient().setVisible(false);
		oldColor = d1.getBrush().getColor();
		if (oldVisible) {
			d1.getBrush().setColor(d1.getBrush().getGradient().getStartColor());
		}
		// The pen takes the brush color and is shown so the fill has no seam, then hidden again at
		// the end.
		d1.getPen().setColor(d1.getBrush().getColor());
		d1.getPen().setWidth(1);
		d1.getPen().setVisible(true);

		if (straight) {
			iPoints.add(Utils.offsetPoint(getFrame().InnerBandPoints[3], 0, 0.5));
			iPoints.add(Utils.offsetPoint(getFrame().InnerBandPoints[3], 0, -0.5));
			iPoints.add(RectCenter);
			iPoints.add(Utils.offsetPoint(getFrame().InnerBandPoints[2], 0, -0.5));
			iPoints.add(Utils.offsetPoint(getFrame().InnerBandPoints[2], 0, 0.5));
			p = new PointDouble[iPoints.size()];
			iPoints.toArray(p);
			d1.polygon(p);

		} else {
			iPoints.add(getFrame().InnerBandPoints[3]);
			iPoints.add(RectCenter);
			iPoints.add(d1.pointFromCircle(R, angle1));

			PointDouble[] p1 = new PointDouble[iPoints.size()];
			iPoints.toArray(p1);
			d1.polygon(p1);
			iPoints.clear();
			iPoints.add(getFrame().InnerBandPoints[2]);
			iPoints.add(RectCenter);
			iPoints.add(d1.pointFromCircle(R, angle2));
			p1 = new PointDouble[iPoints.size()];
			iPoints.toArray(p1);
			d1.polygon(p1);
		}

		R.inflate(width, height);
		d1.getPen().setVisible(false);
		d1.getBrush().setColor(oldColor);
		d1.getBrush().getGradient().setVisible(oldVisible);
	}

	private void doMiddleBand(Graphics3D g, Rectangle R, PointDouble RectCenter) {
		double angle1, angle2, P3_P4, i;
		boolean straight;
		int width, height;

		iPoints.clear();

		// Same layout as the inner band, starting from the rectangle doInnerBand left behind; a
		// reversed angle pair moves the end points half a pixel instead of using them as they are.
		R.inflate(-1, -1);

		angle1 = drawTangent(g, getFrame().MiddleBandPoints[3], R, true);
		if (angle1 < 0) {
			angle1 += 360;
		}

		angle2 = drawTangent(g, getFrame().MiddleBandPoints[2], R, false);
		if (angle2 < 0) {
			angle2 += 360;
		}

		straight = angle1 > angle2;
		if (straight) {
			iPoints.add(Utils.offsetPoint(getFrame().MiddleBandPoints[3], 0,
					-0.5));
		} else {
			iPoints.add(getFrame().MiddleBandPoints[3]);
		}

		i = angle1;
		while (i <= angle2) {
			iPoints.add(g.pointFromCircle(R, i));
			i += 0.1;
		}

		if (straight) {
			iPoints.add(Utils.offsetPoint(getFrame().MiddleBandPoints[2], 0, -0.5));
		} else {
			iPoints.add(getFrame().MiddleBandPoints[2]);
		}

		// Thickness is the gap between band radii 1 and 2.
		P3_P4 = getFrame().BandRadius[1] - getFrame().BandRadius[2];
		width = (int) Math.round(P3_P4);
		height = width;
		R.inflate(width, height);

		angle1 = drawTangent(g, getFrame().MiddleBandPoints[1], R, true);
		if (angle1 < 0) {
			angle1 += 360;
		}
		angle2 = drawTangent(g, getFrame().MiddleBandPoints[0], R, false);
		if (angle2 < 0) {
			angle2 += 360;
		}

		straight = angle1 > angle2;
		if (straight) {
			iPoints.add(Utils.offsetPoint(getFrame().MiddleBandPoints[0], 0, 0.5));
		} else {
			iPoints.add(getFrame().MiddleBandPoints[0]);
		}
		i = angle2;
		while (i >= angle1) {
			iPoints.add(g.pointFromCircle(R, i));
			i -= 0.1;
		}
		if (straight) {
			iPoints.add(Utils.offsetPoint(getFrame().MiddleBandPoints[1], 0, 0.5));
		} else {
			iPoints.add(getFrame().MiddleBandPoints[1]);
		}
		Graphics3D d = prepareGraphics(getNonVisiblePen(),
				getFrame().getMiddleBand());

		PointDouble[] p = new PointDouble[iPoints.size()];
		iPoints.toArray(p);
		d.polygon(p);

	}

	private void doOuterBand(Graphics3D g, Rectangle R, PointDouble RectCenter) {
		double angle1, angle2, P3_P4, i;
		iPoints.clear();

		// Same layout again, with thickness taken from band radii 0 and 1.
		R.inflate(-1, -1);

		angle1 = drawTangent(g, getFrame().OuterBandPoints[3], R, true);
		if (angle1 < 0) {
			angle1 += 360;
		}

		angle2 = drawTangent(g, getFrame().OuterBandPoints[2], R, false);
		if (angle2 < 0) {
			angle2 += 360;
		}

		iPoints.add(getFrame().OuterBandPoints[3]);
		i = angle1;
		while (i <= angle2) {
			iPoints.add(g.pointFromCircle(R, i));
			i += 0.1;
		}

		iPoints.add(getFrame().OuterBandPoints[2]);

		P3_P4 = getFrame().BandRadius[0] - getFrame().BandRadius[1];
		int width = (int) Math.round(P3_P4);
		int height = width;
		R.inflate(width, height);

		angle1 = drawTangent(g, getFrame().OuterBandPoints[1], R, true);
		if (angle1 < 0) {
			angle1 += 360;
		}
		angle2 = drawTangent(g, getFrame().OuterBandPoints[0], R, false);
		if (angle2 < 0) {
			angle2 += 360;
		}

		iPoints.add(getFrame().OuterBandPoints[0]);
		i = angle2;
		while (i >= angle1) {
			iPoints.add(g.pointFromCircle(R, i));
			i -= 0.1;
		}
		iPoints.add(getFrame().OuterBandPoints[1]);

		Graphics3D d = prepareGraphics(getNonVisiblePen(),
				getFrame().getOuterBand());
		PointDouble[] p = new PointDouble[iPoints.size()];
		iPoints.toArray(p);
		d.polygon(p);
	}

	private double drawTangent(Graphics3D G, PointDouble From,
			Rectangle Circle, boolean RightSide) {

		double result, radius, hypotenuse;
		double adjacent, opposite, innerAngle, outerAngle, tangent;
		Point Center;
		int x;
		int y;

		// Returns the angle in degrees of the tangent point seen from the given outside point: the
		// direction of the point plus or minus acos(radius/distance). A circle at the origin with
		// radius 50 and a point at (100, 0) gives 60 on the right side and -60 on the left; a
		// point inside the circle gives NaN.
		Point p = Graphics3D.rectCenter(Circle);
		x = p.x;
		y = p.y;
		Center = new Point(x, y);

		radius = Circle.width / 2;

		adjacent = From.y - Center.y;
		opposite = From.x - Center.x;

		double tmp = (Utils.sqr(opposite) + Utils.sqr(adjacent));
		hypotenuse = Math.sqrt(tmp);

		innerAngle = Math.acos(radius / hypotenuse);
		innerAngle = Utils.rad2Deg(innerAngle);

		outerAngle = Math.acos(opposite / hypotenuse);
		outerAngle = Utils.rad2Deg(outerAngle);

		tangent = Math.sqrt(Utils.sqr(hypotenuse) - Utils.sqr(radius));

		// Screen y grows downward, so a point below the center has its direction mirrored to 360
		// minus the angle.
		if (From.y > Center.y) {
			outerAngle = 360 - outerAngle;
		}
		if (RightSide) {
			result = outerAngle + innerAngle;
		} else {
			result = outerAngle - innerAngle;
		}

		return result;
	}

	private void drawHand(Graphics3D g) {
		Point p;
		int x, y;
		int i, j;
		float angle;

		try {
			if (getHand().getVisible()) {
				// The hand angle comes from calcValue; the transform rotates by 360 minus it
				// around the circle center.
				angle = calcValue((float) getValue());
				drawCenterShadow(g);
				x = getCircleXCenter();
				y = getCircleYCenter();
				p = new Point(x, y);
				g.rotateTransform(p, 360 - angle);

				// The hand length is recomputed from handDistance on every draw, overriding any
				// vertical size set on the pointer.
				hand.setVertSize(calcDistance(handDistance));
				GaugeSeriesPointer hand = this.hand;
				x = p.x;
				i = p.y + this.hand.getVertSize() - calcDistance(handOffset);
				j = this.hand.getHorizSize();
				hand.drawShadow(g, angle, x, i, j,
						calcDistance(handOffset) + this.hand.getVertSize(),
						this.hand.getGaugePointerStyle());

				this.hand.draw(g, false, p.x, p.y + this.hand.getVertSize()
						- calcDistance(handOffset), this.hand.getHorizSize(),
						this.hand.getVertSize() + calcDistance(handOffset),
						this.hand.getBrush().getColor(),
						this.hand.getGaugePointerStyle());

			}
		} finally {
			// The rotation is undone even if drawing throws, so the end point and center drawn
			// next are not rotated.
			g.resetTransform();
		}

		drawEnd(g);
		drawCenter(g);
	}

	private ChartPen getNonVisiblePen() {
		// Hidden on every call, so a caller that shows it for one shape still gets it hidden here
		// next time.
		nonVisiblePen.setVisible(false);
		return nonVisiblePen;
	}

	private void drawCenterShadow(Graphics3D g) {
		if (getCenter().getVisible()) {
			center.drawShadow(g, 0, getCircleXCenter(), getCircleYCenter(),
					center.getHorizSize(), center.getVertSize(),
					center.getGaugePointerStyle());
		}

	}

	protected void drawCenter(Graphics3D g) {
		if (getCenter().getVisible()) {
			center.draw(g, false, getCircleXCenter(), getCircleYCenter(),
					center.getHorizSize(), center.getVertSize(), center
							.getBrush().getColor(), center
							.getGaugePointerStyle());
		}
	}

	private void drawEnd(Graphics3D g) {
		if (getEndPoint().getVisible()) {
			// The end point sits below the center by twice the hand size plus the offset distance.
			endPoint.draw(getCircleXCenter(), getCircleYCenter()
					+ hand.getVertSize() * 2 + calcDistance(handOffset),
					endPoint.getBrush().getColor(), endPoint.getStyle());
		}
	}

	@SuppressWarnings("unused")
	private int sizePointer(SeriesPointer APointer) {
		int result;
		if (APointer.getVisible()) {
			// Size in pixels: twice the vertical size plus the pen width when the pen is visible;
			// a hidden pointer counts as 0.
			result = (APointer.getVertSize() * 2);
			if (APointer.getPen().getVisible()) {
				result += APointer.getPen().getWidth();
			}
		} else {
			result = 0;
		}
		return result;
	}

	protected void onValueChanged() {
	}

	@Override
	public String getDescription() {
		return Language.getString("GalleryCircularGauge");
	}

	public int getHandOffset() {
		return handOffset;
	}

	public void setHandOffset(int value) {
		if (handOffset != value) {
			handOffset = value;
			invalidate();
		}
	}

	public Color[] getGaugeColorPalette() {
		// A null or empty palette falls back to the chart's graphics palette, which needs the
		// chart to be set.
		if ((gaugeColorPalette == null) || (gaugeColorPalette.length == 0)) {
			gaugeColorPalette = chart.getGraphics3D().getColorPalette();
		}
		return gaugeColorPalette;
	}

	public void setGaugeColorPalette(Color[] value) {
		gaugeColorPalette = value;
		getFrame().setGaugeColorPalette(gaugeColorPalette);

		// Ticks, minor ticks and the end point keep the colors from the palette they were built
		// with.
		redLine = null;
		greenLine = null;
		hand = null;
		center = null;
		faceBrush = null;
		invalidate();
	}

	public double getGreenLineEndValue() {
		return greenLineEndValue;
	}

	public void setGreenLineEndValue(double value) {
		if (greenLineEndValue != value) {
			greenLineEndValue = value;
			invalidate();
		}
	}

	public double getGreenLineStartValue() {
		return greenLineStartValue;
	}

	public void setGreenLineStartValue(double value) {
		if (greenLineStartValue != value) {
			greenLineStartValue = value;
			invalidate();
		}
	}

	public double getRedLineEndValue() {
		return redLineEndValue;
	}

	public void setRedLineEndValue(double value) {
		if (redLineEndValue != value) {
			redLineEndValue = value;
			invalidate();
		}
	}

	public double getRedLineStartValue() {
		return redLineStartValue;
	}

	public void setRedLineStartValue(double value) {

		if (redLineStartValue != value) {
			redLineStartValue = value;
			invalidate();
		}
	}

	public GaugeSeriesPointer getRedLine() {
		// Built on first access with colors from the current palette; setGaugeColorPalette clears
		// it so the next access rebuilds it.
		if (redLine == null) {
			redLine = new GaugeSeriesPointer(chart, this);
			redLine.setGaugePointerStyle(GaugePointerStyles.COLORLINE);
			redLine.setVertSize(3);
			redLine.getBrush().setVisible(true);
			redLine.getBrush().setColor(Color.BLACK);

			redLine.getGradient().setVisible(true);
			redLine.getGradient().setStartColor(
					CustomGauge.getGaugePaletteColor(6,
							getGaugeColorPalette()));
			redLine.getGradient().setMiddleColor(
					CustomGauge.getGaugePaletteColor(7,
							getGaugeColorPalette()));
			redLine.getGradient().setEndColor(
					CustomGauge.getGaugePaletteColor(8,
							getGaugeColorPalette()));
		}
		return redLine;
	}

	public void setRedLine(GaugeSeriesPointer value) {
		redLine = value;
	}

	public GaugeSeriesPointer getGreenLine() {

		if (greenLine == null) {
			// Built like the red line, with its own palette entries.
			greenLine = new GaugeSeriesPointer(chart, this);
			greenLine.setGaugePointerStyle(GaugePointerStyles.COLORLINE);
			greenLine.setVertSize(3);
			greenLine.getBrush().setVisible(true);
			greenLine.getBrush().setColor(Color.BLACK);

			greenLine.getGradient().setVisible(true);
			greenLine.getGradient().setStartColor(
					CustomGauge.getGaugePaletteColor(9,
							getGaugeColorPalette()));
			greenLine.getGradient().setMiddleColor(
					CustomGauge.getGaugePaletteColor(10,
							getGaugeColorPalette()));
			greenLine.getGradient().setEndColor(
					CustomGauge.getGaugePaletteColor(11,
							getGaugeColorPalette()));
		}
		return greenLine;
	}

	public void setGreenLine(GaugeSeriesPointer value) {
		greenLine = value;
	}

	public GaugeSeriesPointer getMinorTicks() {

		if (minorTicks == null) {
			// Transparent fill with a one-pixel pointer; only the pen color comes from the
			// palette.
			minorTicks = new GaugeSeriesPointer(chart, this);
			minorTicks.setGaugePointerStyle(GaugePointerStyles.MINORTICK);
			minorTicks.setColor(Color.TRANSPARENT);

			minorTicks.setVertSize(1);
			minorTicks.setHorizSize(1);
			minorTicks.getPen().setColor(
					CustomGauge.getGaugePaletteColor(23,
							getGaugeColorPalette()));
		}
		return minorTicks;
	}

	public void setMinorTicks(GaugeSeriesPointer value) {
		minorTicks = value;
	}

	public GaugeSeriesPointer getTicks() {
		if (ticks == null) {
			ticks = new GaugeSeriesPointer(chart, this);
			ticks.setGaugePointerStyle(GaugePointerStyles.TICK);
			ticks.setColor(Color.TRANSPARENT);

			// A vertical size of 12 becomes the axis tick length in drawAxis.
			ticks.setVertSize(12);
			ticks.getPen().setColor(
					CustomGauge.getGaugePaletteColor(22, getGaugeColorPalette()));
		}
		return ticks;
	}

	public void setTicks(GaugeSeriesPointer value) {
		ticks = value;
	}

	public CFrame getFrame() {
		// Built with the palette current at first access.
		if (frame == null) {
			frame = new CFrame(chart, getGaugeColorPalette());
		}
		return frame;
	}

	public void setFrame(CFrame value) {
		frame = value;
	}

	public boolean getRotateLabels() {
		return rotateLabels;
	}

	public void setRotateLabels(boolean value) {
		if (rotateLabels != value) {
			rotateLabels = value;
			invalidate();
		}
	}

	public GaugeSeriesPointer getHand() {
		if (hand == null) {
			hand = new GaugeSeriesPointer(chart, this);
			// The second setStartColor call replaces the first, so the gradient keeps the later
			// start color.
			hand.setVisible(true);
			hand.setGaugePointerStyle(GaugePointerStyles.HAND);
			hand.setHorizSize(5);
			hand.setVertSize(handDistance);
			hand.getBrush().setVisible(true);
			hand.getBrush().setDefaultVisible(true);
			hand.getBrush().setColor(Color.BLACK);
			hand.getGradient().setDirection(GradientDirection.HORIZONTAL);
			hand.getShadow().setColor(Color.BLACK);
			hand.getPen().setColor(
					CustomGauge.getGaugePaletteColor(12, getGaugeColorPalette()));
			hand.getPen().setVisible(false);
			hand.getPen().setWidth(1);

			hand.getGradient().setVisible(true);
			hand.getGradient().setStartColor(
					CustomGauge.getGaugePaletteColor(13,
							getGaugeColorPalette()));
			hand.getGradient().setStartColor(
					CustomGauge.getGaugePaletteColor(14,
							getGaugeColorPalette()));
			hand.getGradient().setEndColor(
					CustomGauge.getGaugePaletteColor(15, getGaugeColorPalette()));
			hand.getShadow().setTransparency(70);
		}
		return hand;
	}

	public void setHand(GaugeSeriesPointer value) {
		hand = value;
	}

	public ChartBrush getFaceBrush() {
		if (faceBrush == null) {
			// The radial offsets are taken from iNewRectangle when the brush is first built, so
			// later size changes do not move them until the brush is rebuilt.
			faceBrush = new ChartBrush(chart, true);

			faceBrush.setVisible(true);
			faceBrush.setSolid(true);
			faceBrush.setTransparency(0);

			faceBrush.getGradient().setVisible(true);
			faceBrush.getGradient().setStartColor(
					CustomGauge.getGaugePaletteColor(4, getGaugeColorPalette()));
			faceBrush.getGradient().setEndColor(
					CustomGauge.getGaugePaletteColor(5, getGaugeColorPalette()));

			faceBrush.getGradient().setVisible(true);
			faceBrush.getGradient().setDirection(GradientDirection.RADIAL);
			faceBrush.getGradient().setRadialX(
					-Math.round(iNewRectangle.width / 5));
			faceBrush.getGradient().setRadialY(
					-Math.round(iNewRectangle.height / 7));

		}
		return faceBrush;
	}

	public void setFaceBrush(ChartBrush value) {
		faceBrush = value;
	}

	public boolean getFillToSemiCircle() {
		return fillToSemiCircle;
	}

	public void setFillToSemiCircle(boolean value) {
		// Only the frame flag and the field change; no repaint is requested here.
		getFrame().ExtendInner = value;
		fillToSemiCircle = value;
	}

	public int getMinorTickDistance() {
		return minorTickDistance;
	}

	public void setMinorTickDistance(int value) {
		if (minorTickDistance != value) {
			minorTickDistance = value;
			invalidate();
		}
	}

	public double getMinimum() {
		return minimum;
	}

	public void setMinimum(double value) {
		if (minimum != value) {
			// Any change repaints; no check keeps minimum below maximum.
			minimum = value;
			Math.max(minimum, value);
			invalidate();
		}
	}

	public double getMaximum() {
		return maximum;
	}

	public void setMaximum(double value) {
		if (maximum != value) {
			maximum = value;
			Math.min(maximum, value);
			invalidate();
		}
	}

	public double getTotalAngle() {
		return totalAngle;
	}

	public void setTotalAngle(double value) {
		if (totalAngle != value) {
			totalAngle = value;
			invalidate();
		}
	}

	public double getValue() {
		// If the series has been emptied, a 0 value is added back before the first slot is read.
		if (getCount() == 0) {
			add(0);
		}
		return mandatory.value[0];
	}

	public void setValue(double value) {
		if (getValue() != value) {
			// Writes the slot directly and repaints only when the value changed.
			mandatory.value[0] = value;

			invalidate();
		}
	}

	public boolean getLabelsInside() {
		return labelsInside;
	}

	public void setLabelsInside(boolean value) {
		if (labelsInside != value) {
			labelsInside = value;
			invalidate();
		}
	}

	public boolean getLabelsVisible() {
		return labelsVisible;
	}

	public void setLabelsVisible(boolean value) {
		if (labelsVisible != value) {
			labelsVisible = value;
			invalidate();
		}
	}

	public Axis getAxis() {
		// The gauge draws its scale on the series' vertical axis.
		return getVertAxis();
	}

	public GaugeSeriesPointer getCenter() {
		if (center == null) {
			center = new GaugeSeriesPointer(chart, this);
			center.getBrush().setSolid(true);
			center.setVisible(true);
			center.setGaugePointerStyle(GaugePointerStyles.CENTER);
			center.setHorizSize(16);
			center.setVertSize(16);
			center.getPen().setColor(
					CustomGauge.getGaugePaletteColor(16,
							getGaugeColorPalette()));
			center.getPen().setVisible(false);
			center.getPen().setWidth(2);
			center.getBrush().setVisible(true);
			center.getBrush().setColor(Color.BLACK);

			center.getShadow().setColor(Color.BLACK);

			center.getGradient().setVisible(true);
			center.getGradient().setStartColor(
					CustomGauge.getGaugePaletteColor(17,
							getGaugeColorPalette()));
			center.getGradient().setMiddleColor(
					CustomGauge.getGaugePaletteColor(18,
							getGaugeColorPalette()));
			center.getGradient().setEndColor(
					CustomGauge.getGaugePaletteColor(19,
							getGaugeColorPalette()));
			// getCenter returns the pointer just built, since the field is no longer null at this
			// point.
			center.setColor(getCenter().getGradient().getStartColor());
			center.getShadow().setTransparency(70);
		}
		return center;
	}

	public void setCenter(GaugeSeriesPointer value) {
		center = value;
	}

	public SeriesPointer getEndPoint() {
		if (endPoint == null) {
			endPoint = new SeriesPointer(chart, this);
			endPoint.setVisible(false);
			endPoint.getBrush().setSolid(true);
			endPoint.setColor(Color.WHITE);
			endPoint.setStyle(PointerStyle.CIRCLE);
			endPoint.setHorizSize(3);
			endPoint.setVertSize(3);
			endPoint.getGradient().setVisible(false);
		}
		return endPoint;
	}

	public void setEndPoint(SeriesPointer value) {
		endPoint = value;
	}

	public int getHandDistance() {
		return handDistance;
	}

	public void setHandDistance(int value) {
		if (handDistance != value) {
			// Changing the distance requests a repaint; drawHand reads it again when it draws.
			handDistance = value;
			invalidate();
			Utils.round(10.0);
		}
	}

	public static double truncate(double x) {
		// Cuts toward zero to two decimals through a long: 3.14159 becomes 3.14 and -2.789 becomes
		// -2.78.
		long y = (long) (x * 100L);
		double z = y / 100.0;
		return z;
	}
}
