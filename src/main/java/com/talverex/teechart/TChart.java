/*
 * Hosts a Chart model inside an Android View. Most getters and setters forward to the chart. On
 * each onDraw the Canvas is handed to a shared Graphics3DAndroid bridge, the drawing area is
 * fitted to a square, bar colors are reset around gCurrentIndex, and the chart is painted.
 * Afterwards the per-point center x positions are reported to an optional click handler. Touches
 * become FrameworkMouseEvents or pinch zoom steps. The chart calls back through the do... methods,
 * which fire events to listeners kept as class/listener pairs in listenerList.
 */
package com.talverex.teechart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talverex.teechart.android.Graphics3DAndroid;
import com.talverex.teechart.axis.Axes;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.axis.AxisLabelAdapter;
import com.talverex.teechart.axis.AxisLabelResolver;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.ChartEvent;
import com.talverex.teechart.events.ChartListener;
import com.talverex.teechart.events.ChartMotionListener;
import com.talverex.teechart.events.ChartMouseEvent;
import com.talverex.teechart.events.ChartMouseListener;
import com.talverex.teechart.events.ChartPaintListener;
import com.talverex.teechart.events.ChartPrintListener;
import com.talverex.teechart.events.EventListenerList;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.events.SeriesMouseEvent;
import com.talverex.teechart.events.SeriesMouseListener;
import com.talverex.teechart.exports.Exports;
import com.talverex.teechart.imports.Imports;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.legend.LegendAdapter;
import com.talverex.teechart.legend.LegendResolver;
import com.talverex.teechart.printer.Printer;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.SeriesCollection;
import com.talverex.teechart.tools.Tool;
import com.talverex.teechart.tools.ToolsCollection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * TChart is a View plugin. You can place it inside your layouts.
 */
public class TChart extends View implements IChart, android.view.View.OnTouchListener, ICustomInterface {

	/**
	 * Holds whatever SetCurrentSeriesType stores; GetCurrentSeriesType returns it unchanged, and
	 * it is null until set.
	 */
	private String gCurrentSeriesType = null;	//系列类型
	/**
	 * Working color for single-bar highlighting in InitChartColorList. It carries over from one
	 * loop pass to the next and from one draw to the next, starting from Color.ColorList[10].
	 */
	private Color StateColor; 

	/**
	 * Stores listeners as class/listener pairs. Every fire method walks these pairs from the end
	 * backwards, matches the class entry and casts the entry after it.
	 */
	private transient EventListenerList listenerList;

	/**
	 * Static, so it is shared by every TChart in the process. It is set true on ACTION_DOWN and
	 * false on ACTION_UP or ACTION_CANCEL of whichever chart was touched last.
	 */
	public static boolean IsTChart=false;

	/**
	 * Last point passed to mouseDragged or mouseMoved; it starts as a new Point.
	 */
	public Point mousePosition;

	private Chart chart;

	/**
	 * Finger spread from the previous two-pointer move. A value of 0 means there is no baseline
	 * yet, so the first pinch move only records a distance; ACTION_UP resets it to 0.
	 */
	private double zoomDistance;

	/**
	 * Created lazily by timerExec on the first call whose delay is not -1.
	 */
	private Handler timer;	//用于延时执行Runnable

	// 横向滚动条：监听事件
	private View.OnClickListener gClickHandler;
	// 横向滚动条：当前显示在图表中态的数据元素索引
	public int gCurrentIndex = 0;

	private Bitmap gPieFakeBitmap = null;

	/**
	 * Per-series colors rebuilt on each draw for multi-bar charts: the brush colors read, and the
	 * colors actually applied to the points.
	 */
	private Color[] gMultiSeriesShowColorArr;
	private Color[] gMultiSeriesColorArr;

	// AxisLabels can be translated by setting this value
	protected transient AxisLabelResolver axisLabelResolver;
	protected transient LegendResolver legendResolver;

	/**
	 * Optional veto hook consulted by doAllowScroll; while it is null every scroll stays allowed.
	 */
	protected Scrollable scrollable;

	/**
	 * Mode string compared against "Mix_LineBar" and "". It must stay non-null, because
	 * CalcSeriesUnitWidth calls equals on it directly.
	 */
	private String gComplexStr = "";

	public Context gContext;

	/**
	 * One bridge shared by onDraw, image, drawHorLine and any Chart attached through setChart.
	 * onDraw swaps the current Canvas into it before painting.
	 */
	private Graphics3DAndroid androidGraphics;


	//设置滚动条：横向滚动监听事件
	public void SetScrollValue(OnClickListener pClick) {
		// This listener receives a throwaway View after each onDraw; see the end of onDraw for its
		// tag contents.
		this.gClickHandler = pClick;
	}

	/**
	 * Shared stateless defaults, restored by removeLegendResolver and removeAxisLabelResolver.
	 */
	private static final transient LegendResolver defaultLegendResolver = new LegendAdapter();
	private static final transient AxisLabelResolver defaultAxisLabelResolver = new AxisLabelAdapter();


	/**
         * Adds a ChartListener to the chart. 
         * @param listener
         * Like
         * @see com.talverex.teechart.events.ChartListener, adding Listeners   
         */
	public void addChartListener(ChartListener listener)
	{
		listenerList.add(ChartListener.class, listener);
	}
	/**
	 * Remove a ChartListener from the chart
     * @param listener
         * @see com.talverex.teechart.events.ChartListener, reference of listener
         */
	public void removeChartListener(ChartListener listener)
	{
		listenerList.remove(ChartListener.class, listener);
	}
	/**
         * Adds a ChartMouseListener to the chart 
     * @param listener
         * @see com.talverex.teechart.events.ChartMouseListener, adding Listeners    
         */
	public void addChartMouseListener(ChartMouseListener listener)
	{
		listenerList.add(ChartMouseListener.class, listener);
	}
	/**
         * Removes a ChartMouseListener from the chart
     * @param listener
         * @see com.talverex.teechart.events.ChartMouseListener, reference of listener   
         */
	public void removeChartMouseListener(ChartMouseListener listener)
	{
		listenerList.remove(ChartMouseListener.class, listener);
	}

	public void addChartMotionListener(ChartMotionListener listener)
	{
		listenerList.add(ChartMotionListener.class, listener);
	}

	public void removeChartMotionListener(ChartMotionListener listener)
	{
		listenerList.remove(ChartMotionListener.class, listener);
	}

	/**
         * Adds a ChartPaintListener to the chart 
     * @param listener
         * @see com.talverex.teechart.events.ChartPaintListener, adding Listeners    
         */
	public void addChartPaintListener(ChartPaintListener listener)
	{
		listenerList.add(ChartPaintListener.class, listener);
	}

	public void removeChartPaintListener(ChartPaintListener listener)
	{
		listenerList.remove(ChartPaintListener.class, listener);
	}

	public void addChartPrintListener(ChartPrintListener listener)
	{
		listenerList.add(ChartPrintListener.class, listener);
	}

	public void removeChartPrintListener(ChartPrintListener listener)
	{
		listenerList.remove(ChartPrintListener.class, listener);
	}

	public void addSeriesMouseListener(SeriesMouseListener listener)
	{
		listenerList.add(SeriesMouseListener.class, listener);
	}

	public void removeSeriesMouseListener(SeriesMouseListener listener)
	{
		listenerList.remove(SeriesMouseListener.class, listener);
	}

        /**
         * Calls seriesClicked on every registered SeriesMouseListener, walking the pairs from last
         * to first.
         */
        protected void fireSeriesClick(SeriesMouseEvent seriesClickEvent)
        {
                Object[] listeners = listenerList.getListenerList();

                for (int i = listeners.length-2; i>=0; i-=2)
                {
                        if (listeners[i]==SeriesMouseListener.class) {
                                ((SeriesMouseListener)listeners[i+1]).seriesClicked(seriesClickEvent);
                        }
                }
        }

	/**
	 * Routes on the event source: a Series triggers seriesAdded, a Tool triggers toolAdded, and
	 * any other source reaches no listener.
	 */
	protected void fireChartAdded(ChartEvent e) {

		Object objT = e.getSource();

		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i]==ChartListener.class)
			{
				if (objT instanceof Series) {
					((ChartListener)listeners[i+1]).seriesAdded(e);
				} else if (objT instanceof Tool) {
					((ChartListener)listeners[i+1]).toolAdded(e);
				}
			}
		}
	}

	/**
	 * Returns true when at least one ChartMouseListener received a callback. Part value 1 goes to
	 * legendClicked, 3 to axesClicked, 4 through 7 to titleClicked and 8 to backgroundClicked. Any
	 * other value calls nothing and leaves the result false, so callers do not cancel the mouse.
	 */
	protected boolean fireChartClicked(ChartMouseEvent e) 
	{
		boolean tmpClicked = false;

		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i]==ChartMouseListener.class) {				

				switch (e.getClickedPart().getValue()) {
                                case 1:
                                        tmpClicked=true;
					((ChartMouseListener)listeners[i+1]).legendClicked(e);
					break;
                                case 3:
					tmpClicked=true;
					((ChartMouseListener)listeners[i+1]).axesClicked(e);
					break;
                                case 4:
					tmpClicked=true;
					((ChartMouseListener)listeners[i+1]).titleClicked(e);
					break;
                                case 5:
					tmpClicked=true;
					((ChartMouseListener)listeners[i+1]).titleClicked(e);
					break;
                                case 6:
					tmpClicked=true;
					((ChartMouseListener)listeners[i+1]).titleClicked(e);
					break;
                                case 7:
					tmpClicked=true;
					((ChartMouseListener)listeners[i+1]).titleClicked(e);
					break;
                                case 8:
					tmpClicked=true;
					((ChartMouseListener)listeners[i+1]).backgroundClicked(e);
					break;
				}
			}
		}

		return tmpClicked;		
	}

	/**
	 * The ID selects the callback. 54874546 comes from doScroll and calls scrolled, 54874548 from
	 * doZoomed calls zoomed, and 54874547 from doUnZoomed calls unzoomed; any other ID is dropped.
	 */
	protected void fireChartMotion(ChartEvent e) {
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i]==ChartMotionListener.class)
			{
				switch (e.getID()) {
				case 54874546:
					((ChartMotionListener)listeners[i+1]).scrolled(e);
					break;
				case 54874548:
					((ChartMotionListener)listeners[i+1]).zoomed(e);
					break;
				case 54874547:
					((ChartMotionListener)listeners[i+1]).unzoomed(e);
					break;
				}
			}
		}
	}

	/**
	 * Draw part 1 calls the chart callbacks, 2 the axes callback and 3 the series callbacks. ID
	 * 54874549 selects the "painting" variant and 54874550 the "painted" one. Part 2 has only a
	 * painting callback, so part 2 with 54874550 reaches nothing.
	 */
	protected void fireChartPaint(ChartDrawEvent e)
	{
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i]==ChartPaintListener.class)				
			{
				switch (e.getDrawPart()) {
				case 1:

					if (e.getID()==54874550) {
						((ChartPaintListener)listeners[i+1]).chartPainted(e);
					} else if (e.getID()==54874549) {
						((ChartPaintListener)listeners[i+1]).chartPainting(e);
					}

					break;
				case 2:

					if (e.getID()==54874549) {
						((ChartPaintListener)listeners[i+1]).axesPainting(e);
					}			

					break;					
				case 3:

					if (e.getID()==54874550) {
						((ChartPaintListener)listeners[i+1]).seriesPainted(e);
					} else if (e.getID()==54874549) {
						((ChartPaintListener)listeners[i+1]).seriesPainting(e);
					}	

					break;
				}
			}
		}
	}

	/**
	 * Calls chartPrinted on every print listener; doChartPrint fires it.
	 */
	protected void fireChartPrint(ChartDrawEvent ce) {

		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length-2; i>=0; i-=2) {

			if (listeners[i]==ChartPrintListener.class) {
				((ChartPrintListener)listeners[i+1]).chartPrinted(ce);
			}
		}
	}

	public TChart(Context context) {
		this(context, null);
		gContext = context;
	}
	public TChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		gContext = context;
	}

	/**
	 * Setup order matters. The listener list and resolvers exist before the Chart is built, the
	 * Graphics3DAndroid is made from the Chart, and getLegend delegates to chart, so it must come
	 * last. Registering this view as its own OnTouchListener sends all touches to onTouch.
	 */
	public TChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mousePosition = new Point();
		StateColor = Color.ColorList[10];
		listenerList = new EventListenerList();
		legendResolver=defaultLegendResolver;
		axisLabelResolver=defaultAxisLabelResolver;

		gContext = context;							//TChart的上下文

		Language.isDesignTime=isDesignTime();           //表示是否在设计时

		chart = new Chart(this);
		chart.setParent(this);

		//机理：chart(上下文)+Graphics3DAndroid(3D内容，TChart到画布的桥梁)
		androidGraphics = new Graphics3DAndroid(chart); 
		chart.setGraphics3D(androidGraphics);


		setOnTouchListener(this);                  //触屏事件

		getLegend().setUseMaxWidth(true);          //图例使用最大宽度
	}

        @SuppressWarnings("deprecation")
	public void paint() {
		Graphics3DAndroid g3d;

		//androidGraphics为空时新建一个Graphics3DAndroid
		if (androidGraphics==null) {
			g3d=new Graphics3DAndroid(this.chart);
		} else {
			g3d=androidGraphics;
		}

		chart.paint(g3d, getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// This must come first, because chart.paint below and drawHorLine inside
		// getChartUnitCenterWidthArr both draw through this canvas.
		androidGraphics.setGraphics(canvas);               //将画布交给Graphics3DAndroid

		//从画布的Canvas中获取绘图区域数据
		Rect rect = new Rect();
		getDrawingRect(rect);                              //取得绘图区域，下面要用这个值
		// Fits the chart into a square whose side is min(width, height). For an 800x600 rect, left
		// becomes (800-600)/2 = 100 and right becomes bottom + left = 700, a centered 600-wide
		// square. For 600x800, bottom becomes 600 and the square sits at the top. The arithmetic
		// reads bottom and right as sizes, which holds when the rect starts at 0,0.
		if (rect.width() > rect.height()) {
			rect.left = (rect.width() - rect.height()) / 2;
			rect.right = rect.bottom;
			rect.right += rect.left;
		} else if (rect.width() < rect.height()) {
			rect.bottom = rect.right;
		}

		// chartBounds is rewritten on every draw, so values from setWidth and setHeight last only
		// until the next onDraw.
		chart.chartBounds.x = rect.left;
		chart.chartBounds.y = rect.top;
		chart.chartBounds.width = rect.width();
		chart.chartBounds.height = rect.height();

		// 设置系列数据各点的颜色值
		InitChartColorList();

		//绘制图表
		chart.paint();

		//横向滚动条：监听TChart视图刷新后发送消息给横向滚动条
		if (gClickHandler != null) {
			View tView = new View(gContext);
			HashMap tHmap = new HashMap();
			tHmap.put("PositionArray", getChartUnitCenterWidthArr());
			tHmap.put("CurrentIndex", gCurrentIndex);//标识当前选定显示在图表中心点的data
			tView.setTag(tHmap);
			gClickHandler.onClick(tView);
		}

	}
	/**
	 * 标识显示在界面中心数据元素颜色区别于其余数据元素
	 */
	private void InitChartColorList() {
		// Runs on every draw before chart.paint and overwrites per-point colors. It does nothing
		// with no series or with a null color list on series 0, and it touches nothing unless
		// series 0 is a Bar.
		if (chart.getSeries().size() > 0 && chart.getSeries(0).getColors() != null) {

			// No.1 类型如果是单个Bar，则设置当前显示在图表中心的Bar为最深的颜色，其余则为浅色
			if (chart.getSeries().size() == 1 && chart.getSeries(0) instanceof Bar) {

				// Single bar: the point at gCurrentIndex gets the brush color at alpha 255, and
				// every other point gets alpha 125 of StateColor. Points before the current index
				// take StateColor as left by earlier passes or the previous draw, while points
				// after it take the brush color. An out-of-range gCurrentIndex dims all points.
				for (int i = 0; i < chart.getSeries(0).getCount(); i++) {
					if (i == gCurrentIndex) {
						StateColor = chart.getSeries(0).getBrush().getColor();
						StateColor = Color.fromArgb(255, StateColor);
						chart.getSeries(0).getColors().setColor(i, StateColor);
					} else {
						StateColor = Color.fromArgb(125, StateColor);
						chart.getSeries(0).getColors().setColor(i, StateColor);
					}
				}
			}
			// No.2 类型如果是多个Bar，则各系列的数据点使用该系列的颜色
			else if (chart.getSeries().size() > 1 && chart.getSeries(0) instanceof Bar) {
				// Arrays are rebuilt on each draw, sized to the series count. Every point of a
				// series gets one color: its brush color forced to alpha 255 in "Mix_LineBar"
				// mode, otherwise the brush color as it is. Only series 0 is checked for Bar.
				gMultiSeriesShowColorArr = new Color[chart.getSeries().size()];
				gMultiSeriesColorArr = new Color[chart.getSeries().size()];
				for (int i = 0; i < chart.getSeries().size(); i++) {
					Series tSeries;
					// 组合Bar中含有lineSeries的颜色进行调整
					if (gComplexStr != null && gComplexStr.equals("Mix_LineBar")) {
						tSeries = chart.getSeries().getSeries(i);
						gMultiSeriesColorArr[i] = chart.getSeries().getSeries(i).getBrush().getColor();					// 取得该系列原生颜色
						gMultiSeriesShowColorArr[i] = Color.fromArgb(255, gMultiSeriesColorArr[i]);	// 仅仅把其透明度设置为255
						for (int j = 0; j < tSeries.getCount(); j++) {
							tSeries.getColors().setColor(j, gMultiSeriesShowColorArr[i]);
						}
					} else {
						tSeries = chart.getSeries().getSeries(i);
						gMultiSeriesColorArr[i] = chart.getSeries().getSeries(i).getBrush().getColor();					// 取得该系列原生颜色
						gMultiSeriesShowColorArr[i] = gMultiSeriesColorArr[i];	// 保持原生颜色
						for (int j = 0; j < tSeries.getCount(); j++) {
							tSeries.getColors().setColor(j, gMultiSeriesShowColorArr[i]);
						}
					}
				}
			}
		}
	}

	/**
	 * Always returns a new Cursor(0); setCursor ignores its argument.
	 */
	public Cursor getTeeCursor() {
		return new Cursor(0);
	}

	/**
	 * The five hooks below fire paint events in before/after pairs: before uses 54874549 and after
	 * uses 54874550, with part 1 for the chart, 2 for the axes and 3 for the series.
	 */
	public void doBeforeDrawAxes() {
		fireChartPaint(new ChartDrawEvent(this, 54874549,
				2));
	}

	public void doAfterDrawSeries() {
		fireChartPaint(new ChartDrawEvent(this, 54874550,
				3));
	}

	public void doBeforeDrawSeries() {
		fireChartPaint(new ChartDrawEvent(this, 54874549,
				3));
	}

	public void doAfterDraw() {
		fireChartPaint(new ChartDrawEvent(this, 54874550,
				1));
	}

	public void doBeforeDraw() {
		fireChartPaint(new ChartDrawEvent(this, 54874549,
				1));
	}

	/**
	 * Wraps the click in a SeriesMouseEvent whose source is the series itself, carrying the point
	 * index; sender is unused.
	 */
	public void doClickSeries(Object sender, Series s, int valueIndex,
			FrameworkMouseEvent e) {

		fireSeriesClick(new SeriesMouseEvent(s,982383862,valueIndex,e));
	}

	/**
	 * Starts from allowed, and a registered Scrollable may change result in place. Its return
	 * value is ignored, so a veto must mutate the passed object.
	 */
	public void doAllowScroll(Axis a, double delta, ScrollResult result) {
	  result.allow=true;
	  if (scrollable!=null) {
	    scrollable.isScrollable(a, result);
	  }
	}

	public void setCursor(Cursor cursor) {}

	public void setOpaque(boolean value) {

	}

	public void setToolTip(ToolTip tooltip, String text) {
		tooltip.setText(text);
	}

	/**
	 * Marks the chart dirty and queues a redraw; Android then calls onDraw.
	 */
	public void refreshControl() {
		chart.isDirty = true;
		invalidate();
	}

	/**
	 * When a listener handles the title click, further mouse processing is cancelled. Zoom and
	 * panning are checked only while chart.iClicked is false, and it may already be true from an
	 * earlier step.
	 */
	public void checkTitle(Title aTitle, FrameworkMouseEvent e,
			ClickedParts c) {
		if (fireChartClicked(new ChartMouseEvent(aTitle,
			54874549, c, e))) {
			chart.cancelMouse = true;
			chart.iClicked = chart.cancelMouse;
		}

		if (!chart.iClicked) {
			chart.checkZoomPanning(e);
		}
	}

	/**
	 * Same cancel rule as checkTitle, but without falling through to zoom or panning.
	 */
	public void doClickLegend(Legend legend, FrameworkMouseEvent e) {
		if (fireChartClicked(new ChartMouseEvent(legend,
				54874549, ClickedParts.LEGEND, e))) {
			chart.cancelMouse = true;
			chart.iClicked = chart.cancelMouse;
		}
	}

	public void doScroll(Object sender) {
		fireChartMotion(new ChartEvent(sender, 54874546));	  
	}

	public void doZoomed(Object sender) {
		fireChartMotion(new ChartEvent(sender, 54874548));
	}

        public void doSetBuffered(boolean value)
        {
        }

	public void doUnZoomed(Object sender) {
		fireChartMotion(new ChartEvent(sender, 54874547));
	}

	public void doInvalidate() {
		refreshControl();
	}

	/**
	 * Returns the same Point, so view and screen coordinates are treated as identical.
	 */
	public Point pointToScreen(Point p)
	{
		return p;
	}


	public Chart getChart()
	{
		return chart;
	}

	/**
	 * Only sets cancelMouse on the chart.
	 */
	public void showEditor() {
		getChart().setCancelMouse(true);
	}

	/**
	 * Returns an empty string when chart is null; otherwise returns the header text.
	 */
	public String getText() {
		return (chart==null) ? "" : chart.getHeader().getText();
	}

	public void setText(String value) {
		if (chart!=null) {
			chart.getHeader().setText(value);
		}
	}

	public Panel getPanel() {
		return chart.getPanel();
	}

	public Printer getPrinter() {
		return chart.getPrinter();
	}

	public Page getPage() {
		return chart.getPage();
	}

	public Legend getLegend() {
		return chart.getLegend();
	}

	public Header getHeader() {
		return chart.getHeader();
	}

	public Header getSubHeader() {
		return chart.getSubHeader();
	}

	public Footer getFooter() {
		return chart.getFooter();
	}

	public Zoom getZoom() {
		return chart.getZoom();
	}

        public Scroll getPanning() {
                return chart.getPanning();
        }

	public Footer getSubFooter() {
		return chart.getSubFooter();
	}

	public Aspect getAspect() {
		return chart.getAspect();
	}

	public IGraphics3D getCanvas() {
		return getGraphics3D();
	}

	/**
	 * Stores the new graphics in the chart, then invalidates the graphics object itself rather
	 * than the view.
	 */
	public void setCanvas(Graphics3D value) {
		setGraphics3D(value);
		value.invalidate();
	}

	public IGraphics3D getGraphics3D() {
		return chart.getGraphics3D();
	}

	public void setGraphics3D(Graphics3D value) {
		chart.setGraphics3D(value);
	}

	public SeriesCollection getSeries() {
		return chart.getSeries();
	}

	public ToolsCollection getTools() {
		return chart.getTools();
	}

	public Walls getWalls() {
		return chart.getWalls();
	}

	public Axes getAxes() {
		return chart.getAxes();
	}

	public Exports getExport() {
		return chart.getExport();
	}

	public Imports getImport() {
		return chart.getImport();
	}

	public Series getSeries(int index) {
		return chart.getSeries(index);
	}

	public void setAxes(Axes axes) {
		chart.setAxes(axes);
	}

	public void setFooter(Footer footer) {
		chart.setFooter(footer);
	}

	public void setHeader(Header header) {
		chart.setHeader(header);
	}

	public void setLegend(Legend legend) {
		chart.setLegend(legend);
	}

	public void setSubFooter(Footer subFooter) {
		chart.setSubFooter(subFooter);
	}

	public void setSubHeader(Header subHeader) {
		chart.setSubHeader(subHeader);
	}

	public void setWalls(Walls walls) {
		chart.setWalls(walls);
	}

	public void setZoom(Zoom zoom) {
		chart.setZoom(zoom);
	}

	public void setSeries(int index, Series value) {
		chart.getSeries().setSeries(index, value);
	}

	public void setPanel(Panel panel) {
		chart.setPanel(panel);
	}

	public void setPage(Page page) {
		chart.setPage(page);
	}

	public void setPrinter(Printer printer) {
		chart.setPrinter(printer);
	}

	public void setPanning(Scroll panning) {
	  chart.setPanning(panning);
	}

	/**
	 * This overload takes the chart's own Color and sets the panel color, not the View background.
	 */
	public void setBackground(Color value)
	{
		chart.getPanel().setColor(value);
	}

	public void mouseDragged(FrameworkMouseEvent e) {
		mousePosition=e.getPoint();
	}

	public void mouseMoved(FrameworkMouseEvent e) {
		mousePosition=e.getPoint(); //给鼠标的位置赋值
	}

	/**
	 * Adds to the collection first, then fires seriesAdded with the passed series as source. It
	 * returns whatever the collection's add returns.
	 */
	public Series addSeries(Series s) {
		Series series = chart.getSeries().add(s);
		fireChartAdded(new ChartEvent(s, 54874545));
		return series;
	}

	public boolean getAutoRepaint() {
		return chart.getAutoRepaint();
	}

	public void setAutoRepaint(boolean value) {
		chart.setAutoRepaint(value);
	}

	public void setHeight(int value) {
		this.chart.chartBounds.height = value;
	}

	public void setWidth(int value) {
		this.chart.chartBounds.width = value;
	}

	/**
	 * Clears without firing any event or queuing a redraw.
	 */
	public void removeAllSeries() {
		chart.getSeries().clear();
	}

	public int getSeriesCount() {
		return chart.getSeries().size();
	}

	public void setScrollable(Scrollable scrollable) {
		this.scrollable=scrollable;
	}

	public void removeScrollable() {
		scrollable=null;
	}

	public Image getBackgroundImage() {
		return chart.getWalls().getBack().getImage();
	}

	/**
	 * Draws the back wall image unscaled at the top-left of the chart rectangle, and draws nothing
	 * when the image is null.
	 */
	public void doDrawImage(IGraphics3D g) {
		Image image = getBackgroundImage();

		if (image!=null) {
			g.draw(chart.getChartRect().x, chart.getChartRect().y, image);  //在图表区域左上角绘制背景图片
		}
	}

	/**
	 * Null is ignored. The replacement is bound to the existing bridge and to this view, so onDraw
	 * and touch handling keep working, and then a redraw is queued. Listeners and resolvers stay
	 * on this view.
	 */
	public void setChart(Chart value) {
		if (value != null) {
			chart = value;
			chart.setGraphics3D(androidGraphics);
			chart.setParent(this);
			invalidate();
		}
	}
	/**
	 * Set LegendResolver
	 */
	public void setLegendResolver(LegendResolver resolver) {
		this.legendResolver=resolver;
	}
	/**
	 * Set to default LegendResolver, LegendAdapter
	 */
	public void removeLegendResolver() {
		this.legendResolver=defaultLegendResolver;
	}

        @Override
	public LegendResolver getLegendResolver() {
		return legendResolver;
	}
	public void doChartPrint() {
		fireChartPrint(new ChartDrawEvent(this, 54874551,
				1));
	}

	/**
	 * Casts to Graphics3D, so it throws ClassCastException if the chart holds another IGraphics3D
	 * type.
	 */
	public Graphics3D checkGraphics() {
		Graphics3D result = (Graphics3D) getGraphics3D();
		return result;
	}

	/**
	 * Unlike title, legend and background clicks, an axis click sets only cancelMouse and leaves
	 * iClicked unchanged.
	 */
	public void doClickAxis(Axis a, FrameworkMouseEvent e) {
		if (fireChartClicked(new ChartMouseEvent(a,
				54874549, ClickedParts.AXIS, e))) {
			chart.cancelMouse = true;
		}
	}

        @Override
        public void checkBackground(Object sender, FrameworkMouseEvent e) {
                if (fireChartClicked(new ChartMouseEvent(sender, 54874549, ClickedParts.CHARTRECT, e))) {
                        chart.cancelMouse=true;
                        chart.iClicked = chart.cancelMouse;
                }
        }

        @Override
	public void setAxisLabelResolver(AxisLabelResolver resolver) {
		this.axisLabelResolver=resolver;
	}

        @Override
	public void removeAxisLabelResolver() {
		this.axisLabelResolver=defaultAxisLabelResolver;
	}

        @Override
	public AxisLabelResolver getAxisLabelResolver() {
		return this.axisLabelResolver;
	}

	private void prepareGraphics() {
	}

	/**
	 * cancelMouse is cleared first so that listeners can set it during this event, and nothing
	 * happens in a layout editor. ID 3 is press and 4 is release. ID 7 turns panning off and
	 * restores the original cursor.
	 */
	protected void processMouseEvent(FrameworkMouseEvent e) {

		chart.cancelMouse = false;

		if (!isDesignTime()) {

			prepareGraphics();

			// 3: 按下, 4: 松开, 7: 离开
			if (e.getID() == 3) {
				chart.mousePressed(e);

			} else if (e.getID() == 4) {
				chart.mouseReleased(e);               

			} else if (e.getID() == 7) {
				chart.getPanning().setActive(false);
				setCursor(chart.originalCursor);
			}
		}
	}

	/**
	 * Unlike processMouseEvent, this is not gated by design time. chart.mouseMoved returns the
	 * cursor wanted at the point, and null falls back to chart.originalCursor before the result
	 * goes to setSuperCursor.
	 */
	protected void processMouseMotionEvent(FrameworkMouseEvent e) {

		Cursor c;

		chart.cancelMouse = false;
		prepareGraphics();

		c = chart.mouseMoved(e);

		if (c == null) {
			if (chart.originalCursor == null) {
				setSuperCursor(null);
			}

			setSuperCursor(chart.originalCursor);

		} else {
			setSuperCursor(c);
		}
	}

	// This method is deliberately empty.
	private void setSuperCursor(Cursor c) {
	}

	/**
	 * Returns true as soon as one series has click events, and false when there are no series.
	 */
	public boolean checkClickSeries() {
		boolean result = false;

		for (int t = 0; t < getSeriesCount(); t++) {
			if (getSeries(t).hasClickEvents()) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Returns true when this view is shown in a layout editor.
	 */
	public boolean isDesignTime() {
		return isInEditMode();
	}

	/**
	 * Cancels any pending post of this same runnable, then reposts it after the given number of
	 * milliseconds; a time of -1 only cancels. The Handler binds to the calling thread's Looper,
	 * so the first posting call needs a thread that has one, such as the UI thread.
	 */
	public void timerExec(int time, Runnable runnable) {
		if (timer != null) {
			timer.removeCallbacks(runnable);
		}

		if (time != -1) {
			if (timer==null)
				timer = new Handler();
			timer.postDelayed(runnable, time);
		}
	}

	/**
	 * Only String content is copied and other types are ignored; this is the older text-only
	 * clipboard API.
	 */
	public void copyToClipboard(Object content) {
		android.text.ClipboardManager clip = (android.text.ClipboardManager) getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);

		if (content instanceof String) {
			clip.setText((String) content);
		}
	}

	public Chart xmlDecode(InputStream stream) {
		return null;
	}

	// This can be used for retrieving the TChart Graphics 
	public Object getGraphics() {
		return androidGraphics;
	}

	/**
	 * Gives the full display size from the window manager, not the view size, which
	 * getControlWidth and getControlHeight report.
	 */
	@SuppressWarnings("deprecation")
	public int getScreenHeight() {
		return getDisplay_2().getHeight();
	}

	@SuppressWarnings("deprecation")
	private Display getDisplay_2() {
		return ((WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	@SuppressWarnings("deprecation")
	public int getScreenWidth() {
		return getDisplay_2().getWidth();
	}

	public Object getControl() {
		return this;
	}

	public int getControlWidth() {
		return getWidth();
	}

	public int getControlHeight() {
		return getHeight();
	}

	/**
	 * Renders off screen by swapping a bitmap-backed Canvas into the shared bridge and painting at
	 * the requested size. The previous target is restored afterwards so the next onDraw still
	 * draws to the screen. If chart.paint throws, that restore step is not reached.
	 */
	public Image image(int Width, int Height) {

		Object old = androidGraphics.getGraphics();

		Image i = new Image(Width, Height);
		Canvas c = new Canvas(i.bitmap);

		androidGraphics.setGraphics(c);

		chart.paint(androidGraphics, Width, Height);

		androidGraphics.setGraphics(old);

		return i;
	}

	//触屏事件：按下、移动(拖动或双指缩放)、松开
	@Override  
    public boolean onTouch(View v, MotionEvent event) {  
		boolean handledHere = false;
		// ACTION_DOWN maps to press ID 3 and ACTION_UP to release ID 4, while moves become motion
		// ID 5 or pinch zoom. Only down, move and up return true.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			triggerEvent(event, 3);
			IsTChart=true; //标识触摸在TChart上开始
			handledHere = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			IsTChart=false;
			break;
			// 当放在的手指靠近或远离，则执行下面的语句  
		case MotionEvent.ACTION_MOVE:
			// In FULLCHART style, two fingers change the aspect zoom by 0.15 per pixel of spread
			// change, rounded, and switch on the 3D view. A spread going from 200 to 240 adds
			// round(6.0) = 6, and zoom never drops below 1.
			if (chart.getZoom().getZoomStyle()==Zoom.ZoomStyle.FULLCHART) {
				if (event.getPointerCount()>1) {
					// 便于监听多点触摸
					double newDistance = Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
					if (zoomDistance!=0 && newDistance != zoomDistance) {
						int zoom = chart.aspect.getZoom();

						zoom += Math.round(0.15 * (newDistance - zoomDistance));

						if (zoom < 1) {
							zoom = 1;
						}

						chart.aspect.setView3D(true);
						chart.aspect.setZoom(zoom);  
					}

					zoomDistance=newDistance;
				} else {
					// With one finger in this style, zoom is turned off, then the move is
					// forwarded as motion ID 5.
					chart.zoom.setActive(false);
					FrameworkMouseEvent e = new FrameworkMouseEvent(1, 0, 5,
							(int) event.getX(), (int) event.getY());

					processMouseMotionEvent(e);
				}
			} else if (event.getPointerCount()>1) { 
				// 便于监听多点触摸
				double newDistance = Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));

				// Other styles use 0.5 per pixel, truncated toward zero, without touching the 3D
				// view. A spread from 200 to 240 adds 20, and one from 240 to 235 adds (int)(-2.5)
				// = -2.
				if (zoomDistance!=0 && newDistance != zoomDistance) {
					int zoom = chart.aspect.getZoom();

					zoom += (int) (0.5 * (newDistance - zoomDistance));

					if (zoom < 1) {
						zoom = 1;
					}

					chart.aspect.setZoom(zoom);  
				}

				zoomDistance=newDistance; 

			} else {
				FrameworkMouseEvent e = new FrameworkMouseEvent(1, 0, 5,
						(int) event.getX(), (int) event.getY());

				processMouseMotionEvent(e);
			}
			
			handledHere = true; 
			break;  
		case MotionEvent.ACTION_UP:
			// Clearing the baseline keeps the next pinch from jumping by the spread difference
			// between two separate gestures.
			zoomDistance=0;

			triggerEvent(event, 4);
			IsTChart=false; //标识触摸离开TChart
			handledHere = true; 
			break;  
		// Lifting one finger keeps zoomDistance, so a later two-finger move is compared with the
		// spread from before the lift.
		case MotionEvent.ACTION_POINTER_UP: //多点触摸中某一手指松开时调用的
			break;  
		default:  
			break;  
		}  
		return handledHere;  
	}

	@Override
	public boolean onTrackballEvent(android.view.MotionEvent event) {
		// Trackball events take the same path as touches.
		return onTouch(this, event);
	}

	/**
	 * Builds a FrameworkMouseEvent with the given ID at the first pointer's position truncated to
	 * int, passing the 1 and 0 arguments as they are.
	 */
	private void triggerEvent(MotionEvent e, int type) {
		FrameworkMouseEvent me = new FrameworkMouseEvent(
				1, 0, type, (int) e.getX(),
				(int) e.getY());

		processMouseEvent(me);
	}

	public boolean invertedRotation() {
		return this.chart.invertedRotation;
	}

	/**
	 * Returns null when no context was stored.
	 */
	public Resources getResource() {
		return gContext != null ? gContext.getResources() : null;
	}

	/**
	 * 横向滚动条：设置图表中显示在中心点的data元素索引值
	 * @param pCurrentIndex
	 */
	public void setScrollBarCurrentIndex(int pCurrentIndex) {
		// Repaints only on an actual change. The index drives both the bar highlighting and the
		// scroll message in onDraw.
		if (this.gCurrentIndex != pCurrentIndex) {
			this.gCurrentIndex = pCurrentIndex;
			invalidate();
		}
	}
	//主要是用于结合折线图的混合单独处理
	public void setComplexStr(String pString) {
		this.gComplexStr = pString;
	}
	/**
	 * 统计各点的在视图中的中心点x坐标
	 */
	private int[] getChartUnitCenterWidthArr() {
		// Gathers one list of center x values per series, merges them into one array, and for a
		// Line at series 0 draws a blue reference line at the current point.
		ArrayList tTempList = new ArrayList();
		//单个资源点的统计范围
		CalcSeriesUnitWidth(tTempList);
		//最终资源点的统计范围
		int[] tIntArr = calcCircleXPos(tTempList);

		//折线图坐标参考线
		if (chart.getSeriesCount() > 0 && chart.getSeries(0) instanceof Line) {
			// The array starts at the first visible point; indexes outside it draw no marker.
			int tIndex = gCurrentIndex - chart.getSeries(0).getFirstVisible();
			if (tIntArr != null && tIndex >= 0 && tIndex < tIntArr.length) {
				drawHorLine(tIntArr[tIndex]);
			}
		}
		return tIntArr;
	}
	/**
	 * 计算各个数据点的实际中心宽度
	 * @param pList
	 */
	public void CalcSeriesUnitWidth(ArrayList pList) {
		// 取得系列集合中所有系列类
		SeriesCollection gSeriesColl = chart.getSeries();
		for (int j = 0; j < gSeriesColl.size(); j++) {
			// 取得系列类的引用
			Series tSeries = gSeriesColl.getSeries(j);
			// Operator precedence makes "Mix_LineBar" mode send every series, of any type, to
			// calcLineXPos. Otherwise Lines go there, and Bars are handled only when the mode is
			// the empty string.
			if (pList != null && tSeries != null && tSeries instanceof Line || gComplexStr.equals("Mix_LineBar")) {
				calcLineXPos(pList, tSeries);
			} else if (pList != null && tSeries instanceof Bar && "".equals(gComplexStr)) {
				calcBarXPos(pList, tSeries);
			}
		}
	}
	/**
	 * Produces one center per point, across all points rather than only the visible range. For
	 * example, x 100 with width 31 gives (200 + 31) / 2 = 115 by integer division.
	 */
	private void calcBarXPos(ArrayList pList, Series pSeries) {
		ArrayList tList = new ArrayList();
		Bar tBar = (Bar) pSeries;
		int tCount = tBar.getCount();
		int tSeriesX;
		int tSeriesWidth;
		for (int j = 0; j < tCount; j++) {
			Rectangle tRectangle = tBar.getCalcBarBounds(j);
			tSeriesX = tRectangle.x;
			tSeriesWidth = tRectangle.width;
			tList.add((tSeriesX*2+tSeriesWidth)/2);
		}
		pList.add(tList);
	}
	/**
	 * Covers only firstVisible through lastVisible inclusive, so list index 0 is the first visible
	 * point. An empty range adds an empty list.
	 */
	private void calcLineXPos(ArrayList pList, Series pSeries) {
		ArrayList tList = new ArrayList();
		int tFirst = pSeries.getFirstVisible();
		int tLast = pSeries.getLastVisible();
		for (int t = tFirst; t <= tLast; t++) {
			tList.add(pSeries.calcXPos(t));
		}
		pList.add(tList);
	}
	/**
	 * With no lists the result is null, and a single list is copied as it is.
	 */
	private int[] calcCircleXPos(ArrayList pListCollector) {
		int[] tChartPointXPos = null;
		
		int tCount = pListCollector.size();
		if (pListCollector.size() == 1) {
			ArrayList tList = (ArrayList) pListCollector.get(0);
			tChartPointXPos = new int[tList.size()];
			for (int i = 0; i < tList.size(); i++) {
				tChartPointXPos[i] = (Integer) tList.get(i);
			}
			return tChartPointXPos;
		} else if (pListCollector.size() > 1) {
			// With a Bar at series 0, each slot averages that index over all lists, dividing by
			// the list count even when a shorter list lacks the index. Lists [100, 200] and [110,
			// 210] give [105, 205], while [100, 200] and [110] give [105, 100]. With a Line at
			// series 0 only the first list is used, and any other type leaves zeros.
			tChartPointXPos = new int[((ArrayList) pListCollector.get(0)).size()];
			int tSeriesXCenter = 0;
			if (chart.getSeries(0) instanceof Bar) {
				// 求各数据点下的各系列的数据平均宽度
				for (int i = 0; i < ((ArrayList) pListCollector.get(0)).size(); i++) {
					for (int j = 0; j < pListCollector.size(); j++) {
						ArrayList tList = (ArrayList) pListCollector.get(j);
						if (i < tList.size()) {
							tSeriesXCenter += (Integer) (tList.get(i));
						}
					}
					tSeriesXCenter /= tCount;
					tChartPointXPos[i] = tSeriesXCenter;
					tSeriesXCenter = 0;
				}
			} else if (chart.getSeries(0) instanceof Line) {
				ArrayList tList = (ArrayList) pListCollector.get(0);
				tChartPointXPos = new int[tList.size()];
				for (int i = 0; i < tList.size(); i++) {
					tChartPointXPos[i] = (Integer) tList.get(i);
				}
			}
		}
		return tChartPointXPos;
	}
	/**
	 * 中心点参考线
	 * @param pCenter
	 */
	private void drawHorLine(int pCenter) {
		Point[] tPoints = chart.getAxes().getLeft().axisDraw.getAxisPoints();
		androidGraphics.getPen().setColor(Color.BLUE);
		androidGraphics.getPen().setWidth(1);
		androidGraphics.verticalLine(pCenter, tPoints[0].y, tPoints[1].y, tPoints[1].y);

	}
	
	
	// 自定义滚动条使用的方法

	@Override
	public int GetCustomCurrentIndex() {
		// Returns the same index that setScrollBarCurrentIndex sets and onDraw reports.
		return gCurrentIndex;
	}

	@Override
	public String GetCurrentSeriesType() {
		return gCurrentSeriesType;
	}
	
	public void SetCurrentSeriesType(String pString) {
		gCurrentSeriesType = pString;
	}

	@Override
	public Bitmap GetTempCanvasBitmap() {
		return null;
	}
	/**
	 * Supplied through setScrollable. doAllowScroll ignores the return value, so implementations
	 * must change the passed ScrollResult to refuse a scroll.
	 */
	public interface Scrollable {
		public ScrollResult isScrollable(Axis a, ScrollResult result); 
	}
}
