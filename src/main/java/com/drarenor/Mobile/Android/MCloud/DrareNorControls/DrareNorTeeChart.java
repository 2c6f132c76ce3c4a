/*
 * Builds a chart view on top of the TeeChart TChart widget and adds three overlays: a bottom
 * scroll bar with a draggable pointer for Line, Bar, Mix_LineBar and Area charts, a rotatable pie
 * snapshot for Pie charts, and an animated needle for Dashboard gauges. A caller picks a type with
 * InitTeeChart (or ClearChartData, which calls it), creates series with CreateSeries and sets axes
 * with SetMaxMin. Callbacks from TChart then drive the overlays. Both the scroll pointer and the
 * pie rotation report the chosen item through the abstract InvokeSelected, where -2 means a
 * refresh rather than an item. Pie rotation shares several fields between the touch handler and
 * its helpers: the current value order, the original order, the per-slice rotation angles and the
 * per-slice sector widths, and these must stay index-aligned.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;
import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axis.AxisLabelItem;
import com.talverex.teechart.axis.AxisLabels;
import com.talverex.teechart.axis.AxisLabelsItems;
import com.talverex.teechart.axis.AxisTitle;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.SeriesMouseAdapter;
import com.talverex.teechart.events.SeriesMouseEvent;
import com.talverex.teechart.legend.LegendAlignment;
import com.talverex.teechart.legend.LegendStyle;
import com.talverex.teechart.styles.Area;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.CircularGauge;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Pie;
import com.talverex.teechart.styles.Radar;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 此类为封装好的报表控件视图类，继承RelativeLayout;
 * 目前，此类自定义控件支持报表的以下类型：
 * 1.饼状图；
 * 2.雷达图；
 * 3.Line图；
 * 4.面积图；
 * 5.类仪表盘；
 * 6.BarChart图；
 * 7.线柱混合图（Mix_LineBar）；
 */
@SuppressLint("ViewConstructor")
public abstract class DrareNorTeeChart extends RelativeLayout {
    /**
     * 自定义报表控件类型，枚举
     */
    public enum EnumChartType {Radar, Line, Dashboard, Bar, Pie, Mix_LineBar, Area}

    /**
     * Display metrics of the default display, filled at the end of Initialize; public, so
     * subclasses and callers can read density and size from it.
     */
    public DisplayMetrics DM;
    // 报表在本意中核心类com.talverex.teechart.TChart
    private TChart                  gTChart                     = null;
    /**
     * Bottom scroll bar below the chart; InitTeeChart shows it for Line, Bar, Mix_LineBar and Area
     * and hides it for Pie, Dashboard and Radar.
     */
    private BottomScrollView        gScroll                     = null;
    private ChartRotateView         gChartRotateView            = null;
    private ChartDashboardPointView gDashboardPointView         = null;
    private Context                 gContext                    = null;
    /**
     * X pixel positions of the bottom-axis items, taken from the tag of the view TChart passes to
     * the scroll callback; LocatePointer snaps the pointer to these and uses their index as the
     * selected item.
     */
    private int[]                   gXAxis_Position             = null;
    /**
     * Angular width in degrees of each pie slice in the current display order, rebuilt by
     * SetRotateSector; the rotation searches walk it starting from slice 0.
     */
    private List<Float>             gDurSector                  = null;
    private int                     gScreenWidth                = 0;
    /**
     * Snapshot image of the drawn pie, delivered by the pie callback and drawn rotated by FakePie
     * while the user drags; ClearChartData resets it to null so the previous chart's image is not
     * drawn.
     */
    private Bitmap                  gImgPieBitmap               = null;
    private float                   gTempXPosition              = 0;
    private float                   gTempYPosition              = 0;
    /**
     * Touch angle in whole degrees, in the -180..180 range of atan2, recorded at ACTION_DOWN;
     * moves and drags are measured relative to it.
     */
    private int                     gDegreeRecord               = 0;
    /**
     * Rotation angle last applied to the pie series, taken from gPieDegreeList for the chosen
     * slice; callers can save and restore it with GetCurrentRotateDegree and
     * SetCurrentRotateDegree.
     */
    private int                     gCurrentDegree              = 0;
    /**
     * Copy of the pie values in their original order, made in SetPieValueList; indexOf on it maps
     * a slice back to its original position after gPieValueList has been reordered.
     */
    private List<Double>            gPieValueCompareList        = null;
    /**
     * Pie values in the order currently shown, starting from the selected slice; reordered
     * together with gPieDegreeList after each selection so the two stay index-aligned.
     */
    private List<Double>            gPieValueList               = null;
    /**
     * Per-slice rotation angles, index-aligned with gPieValueList; GetAllSliceRotateDegree shows
     * how such angles are derived from the values.
     */
    private List<Integer>           gPieDegreeList              = null;
    /**
     * Dashboard section list passed to CreateSeries: a list of maps, each read by key EndValue as
     * a Double in GetDashBoardPointSecotorIndex.
     */
    private Object                  gObject                     = null;
    private EnumChartType           gCurrentChartType           = EnumChartType.Line;
    //是否需要在报表创建完毕后调用InvokeSelected(-2);
    public boolean                  gCheckIsNeedToCallRefresh   = false;
    /**
     * True until the first scroll callback from TChart; that first call fires InvokeSelected(-2)
     * and, for Line, Bar and Mix_LineBar, sizes the bar at index 0 instead of the reported index.
     */
    public boolean                  gIsSimpleDataAreaRefresh    = true;
    /*********************************************************************************************
     * <p>
     * 说明：点击报表项时，调用此委托，使水平滚动条定位到所点击的项；
     *********************************************************************************************
     */
    private SeriesMouseAdapter gSeriesClickHandler = new SeriesMouseAdapter() {
        @Override
        public void seriesClicked(SeriesMouseEvent pEvent) {
            // Clicking a bar, line or area point moves the chart's scroll index to that point;
            // attached in CreateSeries and removed in ClearChartData.
            gTChart.setScrollBarCurrentIndex(pEvent.getValueIndex());
        }
    };

    /**
     * 构造函数，实例化
     *
     * @param pContext
     */
    public DrareNorTeeChart(Context pContext) {
        super(pContext);
        this.gContext = pContext;
        // Initialize reads gContext, so the field must be set first; the context must be an
        // Activity, because Initialize casts it to reach the window manager.
        Initialize();
    }

    /*********************************************************************************************
     * <p>
     * 说明：声明TChart控件以及一些必要属性是否显示的设置；
     *********************************************************************************************
     */
    private void Initialize() {
        // 宽度填满父控件，高度自适应
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // 获取屏幕宽度
        DisplayMetrics tDisplay = new DisplayMetrics();
        ((Activity) gContext).getWindowManager().getDefaultDisplay()
                .getMetrics(tDisplay);
        // Screen width in pixels drives most sizes in this view: chart height, track thickness
        // (width/50), pointer size (width/15), pointer centring (width/30) and the gap above the
        // scroll bar (width/40).
        gScreenWidth = tDisplay.widthPixels;

        // Inner panel that stacks the chart, the pie rotation overlay and the dashboard needle in
        // the same place; the scroll bar is laid out BELOW it by id, so it needs an id.
        RelativeLayout tRltPanel = new RelativeLayout(gContext);
        tRltPanel.setId(203365);
        RelativeLayout.LayoutParams tRltPanelParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tRltPanelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(tRltPanel);
        // 实例化TeeChart控件
        gTChart = new TChart(gContext);
        // TChart calls this with a view whose tag is a HashMap holding PositionArray (an int[] of
        // item x positions) and, optionally, CurrentIndex, which defaults to 0 here.
        gTChart.SetScrollValue(new OnClickListener() {

            @Override
            public void onClick(View pView) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> tHMap = (HashMap<String, Object>) pView.getTag();
                // 通过View传递TeeSeriesView中横坐标的值
                gXAxis_Position = (int[]) tHMap.get("PositionArray");
                int tIndex = 0;
                if(tHMap.containsKey("CurrentIndex"))
                    tIndex = (Integer) tHMap.get("CurrentIndex");
                // 这里取到的是Scroll的长度
                Point[] tPoint = gTChart.getAxes().getBottom().axisDraw.drawTicksAndGrid.getScrollLinePoint();
                LOG.i("Test", "Index : " + tIndex);
                // The first callback sends the -2 refresh to the subclass and clears the flag;
                // every later callback resizes the bar from the scroll line's two end points and
                // places the pointer on the reported index.
                if (gIsSimpleDataAreaRefresh) {
                    InvokeSelected(-2);
                    gIsSimpleDataAreaRefresh = false;
                    if (gCurrentChartType == EnumChartType.Line
                            || gCurrentChartType == EnumChartType.Bar
                            || gCurrentChartType == EnumChartType.Mix_LineBar) {
                        int tCount = 0;
                        // Only these three types size the bar on the first callback, and always at
                        // item 0; for Area the first callback does no sizing.
                        gScroll.SetScrollSize(tPoint[0].x, tPoint[1].x, tCount);
                    }
                } else {
                    // tPoint[0].x and tPoint[1].x are the left and right ends of the axis scroll
                    // line; SetScrollSize uses them as the track's left margin and its right end.
                    gScroll.SetScrollSize(tPoint[0].x, tPoint[1].x, tIndex);
                }
            }
        });
        // 初始化Chart，在使用前需要赋值
        RelativeLayout.LayoutParams tTChartLprams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, gScreenWidth);
        // The chart is as tall as the screen is wide, and the rotation overlay below reuses this
        // same params object.
        tTChartLprams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gTChart.setId(206657);
        tRltPanel.addView(gTChart, tTChartLprams);
        // 初始化旋转View，在TChart添加完之后
        gChartRotateView = new ChartRotateView(gContext);
        gChartRotateView.setOnTouchListener(gChartRotateViewTouchHandler);
        gChartRotateView.setVisibility(View.GONE);
        tRltPanel.addView(gChartRotateView, tTChartLprams);
        // 初始化类仪表盘指针的view
        gDashboardPointView = new ChartDashboardPointView(gContext);
        gDashboardPointView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The needle overlay first fills the panel; RotatePoint later shrinks it to a square the
        // size of the gauge circle.
        tRltPanel.addView(gDashboardPointView, tParam);
        gDashboardPointView.setVisibility(View.GONE);
        // 需要在图的下方显示滚动条，就自己写一个view吧
        gScroll = new BottomScrollView(gContext);
        // Drags the pointer with the finger and snaps it to the nearest item on release;
        // TChart.IsTChart is held true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and
        // every event is consumed.
        gScroll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View pView, MotionEvent pEvent) {
                switch (pEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        gScroll.MovePointer((int) pEvent.getX());
                        TChart.IsTChart = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        gScroll.MovePointer((int) pEvent.getX());
                        break;
                    case MotionEvent.ACTION_UP:
                        // 移动完成定位一下，因为鼠标移出自己所选的时候也认为移动完成了
                        gScroll.LocatePointer((int) pEvent.getX());
                        TChart.IsTChart = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        TChart.IsTChart = false;
                        break;
                }
                return true;
            }
        });
        LayoutParams tScrollParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tScrollParam.addRule(RelativeLayout.BELOW, tRltPanel.getId());
        // Top gap of one fortieth of the screen width, e.g. 27 px on a 1080 px screen.
        tScrollParam.setMargins(0, gScreenWidth / 40, 0, 0);
        addView(gScroll, tScrollParam);


        DM = new DisplayMetrics();
        ((Activity) gContext).getWindowManager().getDefaultDisplay().getMetrics(DM);
    }

    /**
     * 适配各种报表之间公共属性的初始化；<br>
     * 同时，将各种报表特殊部分的属性也加入方法中；
     *
     * @param pCurrentType -----------------当前传入的报表类型；<br>
     */
    public void InitTeeChart(EnumChartType pCurrentType) {

        // Stored so the scroll callback can tell which chart types size the bar on their first
        // call.
        gCurrentChartType = pCurrentType;
        gTChart.getAspect().setView3D(false);//true:3D, false:2D；
        gTChart.getFooter().setVisible(false);
        gTChart.getSubFooter().setVisible(false);
        gTChart.getSubHeader().setVisible(false);
        gTChart.getHeader().setVisible(false);
        gTChart.getLegend().setTopLeftPos(0);
        gTChart.setBackground(Color.TRANSPARENT);

        // 需要适配的添加Legend的位置,底部居中位置
        int tXLength = SizeCalculator.GetDisplayWidth(gContext);
        int tYLength = SizeCalculator.GetDisplayHeight(gContext);
        // Integer division comes first, so the legend gets 80% of the width rounded down to a
        // multiple of 8: a width of 1080 gives 864.
        tXLength = (tXLength / 10) * 8;
        // Legend的基本属性，其背景，显不显示，其字体，其大小
        gTChart.getLegend().setVisible(true);
        gTChart.getLegend().getFont().setSize(DpToPix(COMPLEX_UNIT_SP, 13));
        gTChart.getLegend().setTextSymbolGap(5);
        gTChart.getLegend().setWidth(tXLength);
        gTChart.getLegend().setHeight(tYLength / 20);
        gTChart.getLegend().setAutoSize(true);
        // 不显示Legend阴影
        gTChart.getLegend().getShadow().setVisible(false);
        // 设置图表背景3D属性，我们就不添加了
        gTChart.getChart().getWalls().setVisible(false);
        //设置chart与坐标刻度间的左、右、下margin,报表混合图（MixChart）,此设置不能太大或太小;
        gTChart.getPanel().setMarginRight(5);
        gTChart.getPanel().setMarginLeft(5);
        gTChart.getPanel().setMarginBottom(2);
        // 去掉报表控件左侧close竖线；
        gTChart.getAxes().getLeft().getAxisPen().setVisible(false);
        //设置该报表的类型，饼状图为"Pie"，其余为空字符串
        String tCurrentSeriesType = "";
        // The type decides which overlay is visible: the scroll bar for Bar, Line, Mix_LineBar and
        // Area, the rotation view for Pie, the needle view for Dashboard, and none for Radar. Area
        // sets no legend alignment, so it keeps whatever alignment was set before.
        if ((pCurrentType == EnumChartType.Bar)
                || (pCurrentType == EnumChartType.Line)
                || (pCurrentType == EnumChartType.Mix_LineBar)) {
            gTChart.getLegend().setLegendStyle(LegendStyle.AUTO);
            gTChart.getLegend().setAlignment(LegendAlignment.TOP);
            gTChart.getLegend().setVertSpacing(5);
            gScroll.setVisibility(View.VISIBLE);
            gChartRotateView.setVisibility(View.GONE);
            gDashboardPointView.setVisibility(View.GONE);
            if (pCurrentType == EnumChartType.Bar) {
                gTChart.setBackground(Color.WHITE);// 设置白色背景；
            }
        } else if (pCurrentType == EnumChartType.Area) {
            gTChart.getLegend().setLegendStyle(LegendStyle.AUTO);
            gTChart.getLegend().setVertSpacing(5);
            gScroll.setVisibility(View.VISIBLE);
            gChartRotateView.setVisibility(View.GONE);
            gDashboardPointView.setVisibility(View.GONE);
        } else if (pCurrentType == EnumChartType.Dashboard) {
            gScroll.setVisibility(View.GONE);
            gChartRotateView.setVisibility(View.GONE);
            gDashboardPointView.setVisibility(View.VISIBLE);
        } else if (pCurrentType == EnumChartType.Pie) {
            gScroll.setVisibility(View.GONE);
            gDashboardPointView.setVisibility(View.GONE);
            // Only Pie passes a non-empty name to SetCurrentSeriesType; every other type passes an
            // empty string.
            tCurrentSeriesType = "Pie";
            gTChart.getAspect().setView3D(false);
            gTChart.getLegend().setLegendStyle(LegendStyle.VALUES);
            gTChart.getLegend().setAlignment(LegendAlignment.BOTTOM);// 底部居中；
            gTChart.getAspect().setOrthogonal(true);
            gTChart.setBackground(Color.WHITE);// 设置白底；
            gTChart.getPanel().getBrush().setColor(Color.TRANSPARENT);// 设置区域无背景;
            gTChart.getChart().getHeader().setVisible(false);
            gTChart.getChart().getLegend().setVisible(false);// 显示不显示legend
            gTChart.getPanel().setVisible(false);// 不显示面板;
            gTChart.getLegend().setVertSpacing(0);
            gChartRotateView.setVisibility(View.VISIBLE);
        } else if (pCurrentType == EnumChartType.Radar) {
            // Radar alone calls InitCustomUseProperty on the chart, before its legend setup.
            gTChart.getChart().InitCustomUseProperty();
            gTChart.getLegend().setLegendStyle(LegendStyle.AUTO);
            gTChart.getLegend().setAlignment(LegendAlignment.BOTTOM);
            gTChart.getLegend().setVertSpacing(5);
            gScroll.setVisibility(View.GONE);
            gChartRotateView.setVisibility(View.GONE);
            gDashboardPointView.setVisibility(View.GONE);
        }
        gTChart.SetCurrentSeriesType(tCurrentSeriesType);
    }

    /**
     * 设置左侧、底部坐标轴的标题、最大值、最小值、递增值<br>
     *
     * @param CurrentType      ---------------当前报表的类型<br>
     * @param pValueAxisTitle  --------------左侧坐标标题；<br>
     * @param pDimAxisTitle    --------------底部坐标标题;<br>
     * @param pMax             ---------------左侧坐标最大值;<br>
     * @param pMin             ---------------左侧坐标最小值;<br>
     * @param pInterval        ---------------左侧坐标步长;<br>
     * @param pShowValueAxis
     */
    public void SetMaxMin(EnumChartType CurrentType, String pValueAxisTitle,
                          String pDimAxisTitle, double pMax, double pMin, double pInterval,
                          String[] pLeftLabelArr, boolean pShowValueAxis) {
        int tTitleSize = 0;// 坐标标题字体大小；
        int tLabelLeftSize = 0;// 左侧刻度值字体大小；
        int tLabelBottomSize = 0;// 底部刻度值字体大小；

        // Font sizes: Bar and Radar use 10sp for titles and both label sets; Line and Mix_LineBar
        // use 10sp titles and left labels with 8sp bottom labels; Pie, Area and Dashboard leave
        // all three at 0.
        if (!((CurrentType == EnumChartType.Bar)
                || (CurrentType == EnumChartType.Radar))) {
            if ((CurrentType == EnumChartType.Line)
                    || (CurrentType == EnumChartType.Mix_LineBar)) {// 折线图Line上字体大小要求比较统一
                tTitleSize = DpToPix(COMPLEX_UNIT_SP, 10);
                tLabelLeftSize = DpToPix(COMPLEX_UNIT_SP, 10);
                tLabelBottomSize = DpToPix(COMPLEX_UNIT_SP, 8);
            }
        } else {
            tTitleSize = DpToPix(COMPLEX_UNIT_SP, 10);
            tLabelLeftSize = DpToPix(COMPLEX_UNIT_SP, 10);
            tLabelBottomSize = DpToPix(COMPLEX_UNIT_SP, 10);
        }
        // 左侧坐标标题;
        AxisTitle tTitleLeft = gTChart.getAxes().getLeft().getTitle();
        tTitleLeft.setAutoSize(true);
        tTitleLeft.getFont().setSize(tTitleSize);
        tTitleLeft.getFont().setBold(true);
        tTitleLeft.getFont().setColor(Color.fromArgb(0, 126, 202));
        tTitleLeft.setCaption(pValueAxisTitle);// 为左侧坐标标题赋值；
        // 设置左侧的坐标基本属性和左侧坐标值字体，其它默认
        AxisLabels tLableLeft = gTChart.getAxes().getLeft().getLabels();
        // The axis range is set before the label items are built; setVertAxis appends to the
        // existing item list, which ClearChartData empties.
        gTChart.getAxes().getLeft().setMinMax(pMin, pMax);
        tLableLeft.setVisible(pShowValueAxis);
        setVertAxis(tLableLeft.getItems(), pMax, pMin, pInterval, pLeftLabelArr, tLabelLeftSize);// 为左侧坐标赋值
        // 底部坐标标题;
        AxisTitle tTitleBottom = gTChart.getAxes().getBottom().getTitle();
        tTitleBottom.setAutoSize(true);
        tTitleBottom.getFont().setSize(tTitleSize);
        tTitleBottom.getFont().setBold(true);
        tTitleBottom.getFont().setColor(Color.fromArgb(0, 126, 202));
        tTitleBottom.setCaption(pDimAxisTitle);// 为底部坐标标题赋值；
        // 设置底部的小刻度标签和总基本属性
        AxisLabels tLableBottom = gTChart.getAxes().getBottom().getLabels();
        tLableBottom.setPen(null);
        tLableBottom.getFont().setSize(tLabelBottomSize);
        tLableBottom.getFont().setBold(true);

        // Needs series 0 to exist with at least one label; a first label longer than three
        // characters tilts all bottom labels by 45 degrees, so Monday tilts them and Mon does not.
        if (gTChart.getSeries(0).getLabels().getString(0).length() > 3) {// 底部标签过长时倾斜45度显示；
            tLableBottom.setAngle(45);
        }
        // 由于在很多报表中，底部的刻度网格是不显示的，所以这里将底边坐标的网格显示特意写为取消；
        gTChart.getAxes().getBottom().getGrid().visible = false;
    }

    /*********************************************************************************************
     * <p>
     * 说明：将配置文件或者后台接收的数据转换成左侧坐标的刻度标签；
     * @param pItems-------左侧刻度值接收标识；
     * @param pMax----------左侧坐标的最大值；
     * @param pMin----------左侧坐标的最小值；
     * @param pIncrementValue----------刻度的间隔值；
     * @param pStrArr--------------------刻度值的字符串；
     * @param pTextSize-----------------字体的大小；
     *********************************************************************************************
     */
    private void setVertAxis(AxisLabelsItems pItems, double pMax, double pMin, double pIncrementValue, String[] pStrArr, int pTextSize) {
        // Builds left-axis label items in one of two modes. With no string array, numeric labels
        // run from pMin upward in steps of pIncrementValue, and one more is added at pMax. With an
        // array, pStrArr[0] labels pMax, pStrArr[1] labels pMin, and pStrArr[i + 1] labels the
        // value pMin + i * pIncrementValue.
        int tLaunchNum = 1;// 需要分割的总值，可能可以去掉
        int tNumberSplit = 6;// 需要分割的数字位置；
        int tStrSplit = 4;// 底部需要分割的位置；
        String tNote = "..";// 提示符，用作文字被截断后的标记；
        if (pStrArr == null) {
            if (pMax > pMin) {
                // Example: pMin 0, pMax 100 and step 25 give labels 0, 25, 50 and 75 here and 100
                // from the shared line below; the step must be positive for this loop to end.
                for (int i = 0; pMin + i * pIncrementValue < pMax; i++) {
                    AddToLabelItem(pItems, pMin + i * pIncrementValue, null, tNumberSplit, tNote, pTextSize);
                }
            } else if (pMax == pMin && pIncrementValue > 0) {
                // Flat range with a positive step: one label one step above the value, then the
                // value itself from the shared line below.
                AddToLabelItem(pItems, pMax + 1 * pIncrementValue, null, tNumberSplit, tNote, pTextSize);
            } else {
                // Reached when pMax is below pMin, or when they are equal with a non-positive
                // step: label pMin here, then pMax below.
                AddToLabelItem(pItems, pMin, null, tNumberSplit, tNote, pTextSize);
            }
            AddToLabelItem(pItems, pMax, null, tNumberSplit, tNote, pTextSize);
        } else {
            if (pMax > pMin) {
                double d = pMax - pMin;
                tLaunchNum = pStrArr.length;
                // Intermediate labels run from i = 1 up to the array length minus 2; with five
                // strings, i = 1..3 put pStrArr[2..4] at pMin plus one, two and three steps.
                for (int i = 1; i + 1 < tLaunchNum; i++) {
                    double tAddValue = pMin + i * pIncrementValue;
                    AddToLabelItem(pItems, tAddValue, pStrArr[i + 1], tStrSplit, tNote, pTextSize);
                }
            } else if (pMax == pMin && pIncrementValue > 0) {
                // Flat range with a positive step: the max label is raised one step, so the axis
                // gets two distinct values.
                pMax += pIncrementValue;
            }
            // Max and min labels are added last and always take the first two strings, so pStrArr
            // needs at least two entries.
            AddToLabelItem(pItems, pMax, pStrArr[0], tStrSplit, tNote, pTextSize);
            AddToLabelItem(pItems, pMin, pStrArr[1], tStrSplit, tNote, pTextSize);
        }
    }

    /*********************************************************************************************
     * <p>
     * 说明：将所需数据，数值与样式增加至数组容器中；
     * @param pItems---------AxisLabelsItems接口；
     * @param pValue----------数组中的double类型值；
     * @param pString---------数组中的String类型值；
     * @param tNumberSplit-----------截取字符串的长度标识；
     * @param tNote-------------------当字符串截取至最大范围时，所添加的符号；
     * @param pTextSize--------字符串的大小；
     *********************************************************************************************
     */
    private void AddToLabelItem(AxisLabelsItems pItems, double pValue,
                                String pString, int tNumberSplit, String tNote, int pTextSize) {
        String tTemp;// 用来存储需要显示的标签
        // Numeric labels start from Double.toString, which switches to E notation for very large
        // or very small magnitudes. The code expands that to plain digits, drops a trailing .0 and
        // passes the result through DrareNorDecimalField. Text labels are used as given. Both
        // kinds are then cut to tNumberSplit characters followed by tNote.
        if (pString == null) {
            tTemp = String.valueOf(pValue);
            // 处理科学计数法，例如1.5E4 == 15000 ,1.03E2的问题
            if (tTemp.contains("E-")) {
                tTemp = new BigDecimal(tTemp).toPlainString();
            } else if (tTemp.contains("E")) {
                // Positive exponent: the point is moved by hand. 1.5E7 has one decimal digit
                // against power 7, so the digits 15 get six zeros: 15000000. 1.234567891E8 has
                // nine decimal digits, so the point goes back in after 1 + 8 digits: 123456789.1.
                int tPower = Integer.parseInt(
                        tTemp.substring(tTemp.indexOf("E") + 1));
                tTemp = tTemp.substring(0, tTemp.indexOf("E"));

                int tSpotIdx = tTemp.indexOf(".");
                int tDecimalLength = tTemp.length() - tSpotIdx - 1;
                tTemp = tTemp.replace(".", "");

                if (tDecimalLength < tPower) {
                    int tDiff = tPower - tDecimalLength;
                    for (int i = 0; i < tDiff; i++)
                        tTemp += "0";
                } else tTemp = tTemp.substring(0, tSpotIdx + tPower) + "." + tTemp.substring(tSpotIdx + tPower);
                // When the decimal digits equal the power, the point lands at the very end, e.g.
                // 123456789. here, and the dot is removed.
                if (tTemp.endsWith("."))
                    tTemp = tTemp.substring(0, tTemp.length() - 1);
            }
            // Whole numbers lose the .0 that Double.toString adds, e.g. 25.0 becomes 25.
            if(tTemp.endsWith(".0"))
                tTemp = tTemp.substring(0, tTemp.indexOf("."));

            // The formatter is configured with the given spec string, and its output replaces
            // tTemp before the length check.
            DrareNorDecimalField tDecimalField = new DrareNorDecimalField();
            tDecimalField.SetDecimalField("decimal:T::Null");
            tTemp = tDecimalField.DecimalFieldFormat(tTemp, "decimal");

            // A decimal point does not count toward the limit: a number may show 7 characters when
            // it contains a dot and 6 when it does not.
            if(tTemp.contains("."))
                tNumberSplit ++;
        } else {
            tTemp = pString;
        }
        // Example: 1234567 with limit 6 becomes 123456 followed by tNote; text labels are cut at
        // 4, so Revenue becomes Reve followed by tNote.
        if (tTemp.length() > tNumberSplit)// Label长度大于最大长度，截取
        {
            tTemp = tTemp.substring(0, tNumberSplit) + tNote;
        }
        // The numeric value, not the text, decides where the label sits on the axis; size and bold
        // go to the item just added, which is the last in the list.
        pItems.add(pValue, tTemp);
        // 设置Label中字体大小
        pItems.get(pItems.size() - 1).getFont().setSize(pTextSize);
        pItems.get(pItems.size() - 1).getFont().setBold(true);
    }

    /*********************************************************************************************
     * <p>
     * 说明：控制底部显示的刻度，调用此方法前需要先创建bottom label和series；
     * @param pList---------类型为List<Integer>,刻度的出现的位置顺序等；
     * @param pIsShowSelected--------类型为boolean；
     *********************************************************************************************
     */
    public void setDimenTitleIntervalList(List<Integer> pList, boolean pIsShowSelected) {
        // A null list leaves the bottom-axis label selection unchanged; the bottom labels and the
        // series must already exist.
        if (pList != null) {
            gTChart.getAxes().getBottom().axisDraw.setShowLableList(pList, pIsShowSelected);
        }
    }
    /**
     * 新建继承后的报表类：
     *                 Line;
     *                 Bar;
     *                 类仪表盘（CircularGauge）-----------------Dashboard;
     *                 饼状图（Pie）-----------------------------Pie;
     *                 面积图（Area）-------------------------------Area;
     *                 雷达图-----------------------------Radar;
     * @param pType-------------------------报表的类型；
     * @param pObject-----------------------------不同报表特殊之处所需属性或对象；
     * @return
     */
    public Series CreateSeries(EnumChartType pType, Object pObject) {
        // Each series is built on gTChart's chart. Bar, Line and Area also get the click handler
        // that moves the scroll index, while Pie, Radar and Dashboard do not.
        Series series = null;
        switch (pType) {
            case Bar:
                series = new Bar(gTChart.getChart(), true);
                series.addSeriesMouseListener(gSeriesClickHandler);
                break;
            case Line:
                series = new Line(gTChart.getChart());
                series.addSeriesMouseListener(gSeriesClickHandler);
                break;
            case Dashboard:
                // pObject must be the list of gauge sections; it is also kept in gObject for
                // GetDashBoardPointSecotorIndex.
                series = new CircularGauge(gTChart.getChart(),
                        (ArrayList<HashMap<String, Object>>) pObject);
                gObject = pObject;
                break;
            case Pie:
                // The pie is circled, its marks are hidden, and the localised ChartControl_Total
                // string is passed to SetShowTextFromOutSide.
                series = new Pie(gTChart.getChart());
                // 设置饼是否按圆环填满
                ((Pie) series).setCircled(true);
                // 设置是否显示外部标签，默认显示
                ((Pie) series).getMarks().setVisible(false);
                ((Pie) series).SetShowTextFromOutSide(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChartControl_Total")));
                break;
            case Area:
                series = new Area(gTChart.getChart());
                series.addSeriesMouseListener(gSeriesClickHandler);
                break;
            case Radar:
                series = new Radar(gTChart.getChart());
                break;
        }
        return series;
    }

    /*********************************************************************************************
     * <p>
     * 说明：设置是否显示Legend；
     * @param pBoolean---------------true:显示;
     *********************************************************************************************
     */
    public void SetLegendVisibility(boolean pBoolean) {
        gTChart.getLegend().setVisible(pBoolean);
        // Makes the next InitChartView, which runs after the pie finishes drawing, call
        // InvokeSelected(-2) once and then clear this flag.
        gCheckIsNeedToCallRefresh = true;
    }

    /*********************************************************************************************
     * <p>
     * 说明：显示与设置报表控件Footer的内容；
     * @param pFooter Footer的内容;
     *********************************************************************************************
     */
    public void SetFooter(String pFooter) {
        // Null or empty text returns before anything changes; the footer's visibility is not
        // touched here, and InitTeeChart hides the footer.
        if (!((pFooter != null) && (!pFooter.equals("")))) {
            return; //检测传入值是否正确，不正确直接返回；否则执行语句，设置Footer；
        }
        gTChart.getFooter().setText(pFooter);
        gTChart.getFooter().getFont().setSize(16);
        gTChart.getFooter().getFont().setColor(Color.BLACK);
    }

    /*********************************************************************************************
     * <p>
     * 说明：是否显示报表控件中距离坐标轴的网格线；
     * @param pBoolean-----------true:报表网格线显示；false：不显示报表网格线；
     *********************************************************************************************
     */
    public void ChangeAxesGridLineVisibility(boolean pBoolean) {
        // Only the bottom axis grid is toggled; SetMaxMin turns that same grid off again, so this
        // has effect only when called after SetMaxMin.
        gTChart.getAxes().getBottom().getGrid().visible = pBoolean;
    }

    /*********************************************************************************************
     * <p>
     * 说明：线柱混合图的报表类型设置------------为了识别单纯的线图和柱图；
     *********************************************************************************************
     */
    public void SetMix_LineBarType() {
        // Marks the chart as mixed line/bar through setComplexStr; InitTeeChart does not do this,
        // so it is a separate call for Mix_LineBar.
        gTChart.setComplexStr("Mix_LineBar");
    }

    /*********************************************************************************************
     * <p>
     * 说明：将指定单位的值根据手机大小与分辨率转换成PX值；
     *********************************************************************************************
     */
    public int DpToPix(int pUnit, int pDp) {
        // Converts through the platform's TypedValue with this context's display metrics and
        // truncates toward zero: 13sp at a scaled density of 2.75 is 35.75 and is returned as 35.
        int tValue = (int) TypedValue.applyDimension(pUnit, pDp, gContext
                .getResources().getDisplayMetrics());
        return tValue;
    }

    /*********************************************************************************************
     * <p>
     * 说明：调整图形中所有元素，包括值，边框，和下方预览条的显示位置，同时刷新报表，扫清
     * 上一次报表视图中的所有可见或不可见的元素；
     * @param pChartType------需要在清空数据后，重新初始化Chart，所以此参数必须传过来；
     *********************************************************************************************
     */
    public void ClearChartData(EnumChartType pChartType) {
        // Removes everything tied to the previous chart before InitTeeChart sets up pChartType:
        // series, animation, resolvers, the click listener, scroll state and both axes' label
        // items (setVertAxis would otherwise append to the old ones). It also resets the left grid
        // colour to gray.
        gTChart.removeAllSeries();
        gTChart.clearAnimation();
        gTChart.removeAxisLabelResolver();
        gTChart.getAxes().getLeft().getGrid().setColor(Color.GRAY);
        gTChart.removeSeriesMouseListener(gSeriesClickHandler);
        gTChart.removeLegendResolver();
        gTChart.removeScrollable();
        gTChart.getAxes().getLeft().getLabels().getItems().clear();
        gTChart.getAxes().getBottom().getLabels().getItems().clear();
        // Dropping the pie snapshot keeps FakePie from drawing the previous chart until the new
        // pie callback delivers a fresh image.
        gImgPieBitmap = null;
        gTChart.gCurrentIndex = 0;
        // The scroll index is reset before re-initialising, so the new chart starts at item 0.
        InitTeeChart(pChartType);
    }

    /*********************************************************************************************
     * <p>
     * 说明：根据饼图的圆形区域调整旋转视图的大小和位置；
     *********************************************************************************************
     */
    public void InitChartView() {
        // Fits the rotation overlay over the pie circle: 5 units larger than the circle in each
        // direction and shifted up and left by half that, matching the offset FakePie uses when it
        // draws the bitmap. Series 0 must be a Pie.
        int tWidth = ((Pie) gTChart.getSeries(0)).getCircleWidth() + DpToPix(COMPLEX_UNIT_DIP, 5);
        int tHeigth = ((Pie) gTChart.getSeries(0)).getCircleHeight() + DpToPix(COMPLEX_UNIT_SP, 5);
        RelativeLayout.LayoutParams tChartRotParams = new RelativeLayout.LayoutParams(tWidth, tHeigth);
        tChartRotParams.setMargins(
                ((Pie) gTChart.getSeries(0)).getCircleRect().x - DpToPix(COMPLEX_UNIT_SP, 5) / 2,
                ((Pie) gTChart.getSeries(0)).getCircleRect().y - DpToPix(COMPLEX_UNIT_SP, 5) / 2, 0, 0);
        gChartRotateView.setLayoutParams(tChartRotParams);
        gChartRotateView.invalidate();
        // SetInnerValue adds or hides the fake pie and rebuilds gDurSector from gPieValueList.
        gChartRotateView.SetInnerValue();
        if (gCheckIsNeedToCallRefresh) {
            InvokeSelected(-2);
            gCheckIsNeedToCallRefresh = false;
        }
    }

    /**
     * Runs when the pie series finishes drawing and hands over a bitmap of it; the bitmap is
     * stored before InitChartView, so FakePie can draw it during the next drag.
     */
    private Pie.TeeChartPieCallBack gTeePieCallback = new Pie.TeeChartPieCallBack() {
        @Override
        public void PieRunFinishCallBack(Bitmap pPieBitmap) {
            gImgPieBitmap = pPieBitmap;
            InitChartView();
        }
    };
    /**
     * Rotates the pie by touch. DOWN shows FakePie and records the start point and angle, and MOVE
     * turns the snapshot by the change in angle. UP tells apart a tap (under 10 px in both
     * directions and under 200 ms), a still long press (ignored) and a drag. For a tap or a drag
     * it finds the slice to bring forward, rotates the real series to it and reorders the shared
     * lists.
     */
    private OnTouchListener gChartRotateViewTouchHandler = new OnTouchListener() {

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View pView, MotionEvent pEvent) {
            float tXValue;
            double tDegree;
            int tPieMoveDegree;
            switch (pEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The snapshot is shown for the whole gesture; the real series is rotated only
                    // on release.
                    gChartRotateView.FakePie.SetIsVisible(true);
                    gChartRotateView.FakePie.setVisibility(View.VISIBLE);

                    gTempXPosition = pEvent.getX();
                    gTempYPosition = pEvent.getY();

                    // Angle of the touch around the overlay centre; screen y grows downward, so
                    // positive angles run clockwise from the right.
                    tXValue = pEvent.getX() - (gChartRotateView.FakePie.getWidth() / 2);
                    tDegree = Math.atan2(pEvent.getY() - (gChartRotateView.FakePie.getHeight() / 2), tXValue);// tDegree是返回的弧度值,其范围为[-PI,PI]
                    gDegreeRecord = (int) (tDegree * 180 / Math.PI);// 点击后初始化饼状度数
                    TChart.IsTChart = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    tXValue = pEvent.getX() - (pView.getWidth() / 2);
                    tDegree = Math.atan2(pEvent.getY() - (pView.getHeight() / 2), tXValue);// tDegree是返回的弧度值,其范围为[-PI,PI]
                    // Turn since DOWN, e.g. starting at 10 degrees and now at 40 turns the
                    // snapshot 30 degrees.
                    tPieMoveDegree = (int) ((tDegree * 180 / Math.PI) - gDegreeRecord);
                    gChartRotateView.FakePie.SetRotateDegree(tPieMoveDegree);
                    break;
                case MotionEvent.ACTION_UP:
                    // Tap: the absolute angle of the touch, plus 90, picks the slice under the
                    // finger.
                    if ((Math.abs(pEvent.getX() - gTempXPosition) < 10)
                            && (Math.abs(pEvent.getY() - gTempYPosition) < 10)
                            && Math.abs(pEvent.getDownTime() - pEvent.getEventTime()) < 200) {
                        tXValue = pEvent.getX() - (pView.getWidth() / 2);
                        tDegree = Math.atan2(pEvent.getY() - (pView.getHeight() / 2), tXValue);// tDegree是返回的弧度值,其范围为[-PI,PI]
                        tPieMoveDegree = (int) (tDegree * 180 / Math.PI);
                        gChartRotateView.FakePie.SetRotateDegree(tPieMoveDegree);
                        // Returns the slice centre, the leftover angle and the 1-based slice
                        // number; only the number, at index 2, is used below.
                        List<Float> tCalcDegreeList = CalcRoataeDegree2(tPieMoveDegree, 90);
                        gChartRotateView.FakePie.gControl = false;
                        ((Pie) gTChart.getChart().getSeries(0)).SetTeeChartPieCallback(gTeePieCallback);
                        // The series rotation is the stored angle of the chosen slice in the
                        // current order, which is why gPieDegreeList must stay aligned with
                        // gPieValueList.
                        gCurrentDegree = Math.round(gPieDegreeList.get(tCalcDegreeList.get(2).intValue() - 1));
                        ((Pie) gTChart.getChart().getSeries(0)).setRotationAngle(gCurrentDegree);
                        // Maps the chosen slice back to its original position: with four values
                        // and the chosen one at original index 2, tValue is 4 - 2 = 2 and
                        // InvokeSelected gets 1; original index 0 gives 4 and then 3. Equal values
                        // resolve to the first match.
                        int tValue = gPieValueCompareList.size() - gPieValueCompareList.indexOf(gPieValueList.get(tCalcDegreeList.get(2).intValue() - 1));// 饼图距离初始状态向右移动的个数；
                        if(tValue == gPieValueCompareList.size()) {
                            tValue = gPieValueCompareList.size();// 饼图距离初始状态向右移动的个数；
                        }
                        // Both lists are rotated so the chosen slice comes first, keeping them
                        // aligned; gDurSector is then rebuilt from the new order.
                        gPieDegreeList = SortValueSectorPositive(gPieDegreeList, tCalcDegreeList.get(2).intValue());// tCalcDegreeList.get(2)获取的既为当前显示的数据项；
                        gPieValueList = SortValueSectorPositive(gPieValueList, tCalcDegreeList.get(2).intValue());// tCalcDegreeList.get(2)获取的既为当前显示的数据项；
                        InvokeSelected(tValue -1);
                        SetRotateSector(gPieValueList);
                        gTChart.setVisibility(View.VISIBLE);
                    } else if ((Math.abs(pEvent.getX() - gTempXPosition) < 10)
                            && (Math.abs(pEvent.getY() - gTempYPosition) < 10)
                            && Math.abs(pEvent.getDownTime() - pEvent.getEventTime()) > 200) {
                        ;// 不作处理
                    } else {
                        // Drag: uses the turn since DOWN, as MOVE does.
                        tXValue = pEvent.getX() - (pView.getWidth() / 2);
                        tDegree = Math.atan2(pEvent.getY() - (pView.getHeight() / 2), tXValue);// tDegree是返回的弧度值,其范围为[-PI,PI]
                        tPieMoveDegree = (int) ((tDegree * 180 / Math.PI) - gDegreeRecord);
                        gChartRotateView.FakePie.SetRotateDegree(tPieMoveDegree);
                        // Unlike the tap path, no offset is added, and CalcRoataeDegree measures a
                        // positive turn as 360 minus the angle.
                        List<Float> tCalcDegreeList = CalcRoataeDegree(tPieMoveDegree, 0);
                        ((Pie) gTChart.getChart().getSeries(0)).SetTeeChartPieCallback(gTeePieCallback);
                        gChartRotateView.FakePie.gControl = false;// 利用FakePie的参数，来控制其图像的是否显示；
                        gCurrentDegree = Math.round(gPieDegreeList.get(tCalcDegreeList.get(2).intValue() - 1));
                        ((Pie) gTChart.getChart().getSeries(0)).setRotationAngle(gCurrentDegree);
                        // The first result is 0 only when the turn stayed within half of the
                        // current first slice, or when no sector widths exist; then no slice
                        // changes and the chart is only redrawn.
                        if (tCalcDegreeList.get(0).intValue() != 0) {
                            int tValue = gPieValueCompareList.size() - gPieValueCompareList.indexOf(gPieValueList.get(tCalcDegreeList.get(2).intValue() - 1));// 饼图距离初始状态向右移动的个数；
                            if(tValue == gPieValueCompareList.size()) {
                                tValue = gPieValueCompareList.size();
                            }
                            LOG.i("Test", "tValue :" + tValue);
                            LOG.i("Test", "tValue2 " + tCalcDegreeList.get(2).intValue());
                            gPieDegreeList = SortValueSectorPositive(gPieDegreeList, tCalcDegreeList.get(2).intValue());
                            gPieValueList = SortValueSectorPositive(gPieValueList, tCalcDegreeList.get(2).intValue());
                            InvokeSelected(tValue -1);
                            SetRotateSector(gPieValueList);
                        } else {
                            gTChart.doInvalidate();// 刷新当前chart
                        }
                    }
                    // Hides FakePie from its next draw on, now that the real series has been
                    // rotated.
                    gChartRotateView.FakePie.SetIsVisible(false);
                    TChart.IsTChart = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    TChart.IsTChart = false;
                    break;
            }
            return true;
        }
    };
    /**
     * Finds which slice an absolute angle points at. The angle is wrapped once into 0..360. Within
     * half of slice 0 on either side, the result is slice 1 with centre 0. Otherwise widths are
     * added up from the middle of slice 0 until the range holding the angle is found. Returns
     * [slice centre, angle minus centre, 1-based slice number]. Widths 90, 90, 180 and input 0 +
     * 90: 90 lies in 45..135, giving [90, 0, 2].
     */
    private List<Float> CalcRoataeDegree2(float pDegree, float pAddDegree) {
        List<Float> tResult = new ArrayList<Float>();
        float tTempDegree = 0;
        int tNumber = 0;
        float tNeedRotateDegree = 0;
        if (gDurSector != null) {
            float tRemainder = pDegree + pAddDegree;
            if(tRemainder < 0)tRemainder = 360 + tRemainder;
            if (Math.abs(pDegree + pAddDegree) < (gDurSector.get(0) / 2)) {
                tNeedRotateDegree = 0 - (pDegree + pAddDegree);
            } else {
                tTempDegree = gDurSector.get(0) / 2;
                // Bounds are strict: an angle exactly on a boundary matches no slice, so the slice
                // number stays 0 (returned as 1) and the centre holds the running total.
                for (int i = 1; i < gDurSector.size(); i++) {
                    if ((tRemainder > tTempDegree) && (tRemainder < (tTempDegree + gDurSector.get(i)))) {
                        tTempDegree = tTempDegree + (gDurSector.get(i) / 2);
                        tNumber = i;
                        break;
                    }
                    tTempDegree = tTempDegree + gDurSector.get(i);
                }
                tNeedRotateDegree = tRemainder - tTempDegree;
            }
        }
        tResult.add(tTempDegree);
        tResult.add(tNeedRotateDegree);
        tResult.add((float) tNumber + 1);
        return tResult;
    }
    /**
     * The same search for a relative drag turn: a positive turn is measured as 360 minus the
     * angle, and a negative turn by its absolute value. With widths 90, 90, 180, a turn of -100
     * looks at 100, inside 45..135, giving [90, 10, 2]; a turn of +100 looks at 260, inside
     * 135..315, giving [225, 35, 3]. With no widths it returns [0, 0, 1].
     */
    private List<Float> CalcRoataeDegree(float pDegree, float pAddDegree) {
        List<Float> tResult = new ArrayList<Float>();
        float tTempDegree = 0;
        int tNumber = 0;
        float tNeedRotateDegree = 0;// 需要旋转的值
        if (gDurSector != null) {
            if ((pDegree + pAddDegree) > 0) {
                if (Math.abs(pDegree + pAddDegree) < (gDurSector.get(0) / 2)) {
                    tNeedRotateDegree = 0 - (pDegree + pAddDegree);
                } else {
                    float tRemainder = 360 - (pDegree + pAddDegree);
                    tTempDegree = gDurSector.get(0) / 2;
                    for (int i = 1; i < gDurSector.size(); i++) {
                        if ((tRemainder > tTempDegree) && (tRemainder < (tTempDegree + gDurSector.get(i)))) {
                            tTempDegree = tTempDegree + (gDurSector.get(i) / 2);
                            tNumber = i;
                            break;
                        }
                        tTempDegree = tTempDegree + gDurSector.get(i);
                    }
                    tNeedRotateDegree = tRemainder - tTempDegree;
                }
            } else {
                float tRemainder = Math.abs(pDegree + pAddDegree);
                if (Math.abs(pDegree + pAddDegree) < (gDurSector.get(0) / 2)) {
                    tNeedRotateDegree = 0 - (pDegree + pAddDegree);
                } else {
                    tTempDegree = gDurSector.get(0) / 2;
                    for (int i = 1; i < gDurSector.size(); i++) {
                        if ((tRemainder > tTempDegree) && (tRemainder < (tTempDegree + gDurSector.get(i)))) {
                            tTempDegree = tTempDegree + (gDurSector.get(i) / 2);
                            tNumber = i;
                            break;
                        }
                        tTempDegree = tTempDegree + gDurSector.get(i);
                    }
                    tNeedRotateDegree = tRemainder - tTempDegree;
                }
            }
        }
        tResult.add(tTempDegree);
        tResult.add(tNeedRotateDegree);
        tResult.add((float) tNumber + 1);
        return tResult;
    }

    /*********************************************************************************************
     * <p>
     * 说明：根据饼状图的数值计算每个扇形所占的角度，存入gDurSector；
     * @param pList------------接收来自饼状图的数值；
     *********************************************************************************************
     */
    public void SetRotateSector(List pList) {
        // Converts values to degrees: value / sum * 100 * 3.6 is value / sum * 360, so 1, 1, 2
        // give 90, 90, 180. A null list keeps the old widths, and the list must be an ArrayList of
        // Double because of the cast.
        if (pList != null) {
            ArrayList<Double> tList = (ArrayList<Double>) pList;
            double tSum = 0;
            for (int i = 0; i < tList.size(); i++) {
                tSum = tSum + tList.get(i);
            }
            gDurSector = new ArrayList<Float>();
            for (int i = 0; i < tList.size(); i++) {
                float tValue = (float) (tList.get(i) / tSum * 100 * 3.6);
                gDurSector.add(tValue);
            }
        }
    }

    /*********************************************************************************************
     * <p>
     * 说明：为视图旋转类控制可见性和相对应的委托；
     * @param pSeries:=======================需要控制的chart报表；
     * @param pIsFirst：适配饼状图，不要第一次刷新数据时就显示出报表；
     *********************************************************************************************
     */
    public void SetCurrentSeriesEvent(Series pSeries, boolean pIsFirst) {
        // Only Pie series are wired up: the draw-finished callback is set, and pIsFirst goes to
        // IsCloseFakePie so a later SetInnerValue hides the fake pie once. Other series are
        // ignored.
        if (pSeries != null) {
            if (pSeries instanceof Pie) {
                ((Pie) pSeries).SetTeeChartPieCallback(gTeePieCallback);
                gChartRotateView.IsCloseFakePie = pIsFirst;
            }
        }
    }

    /**************************饼状图专用方法--begin*******************************/
    /*********************************************************************************************
     * <p>
     * 说明：获取当前饼状中的值所对应的扇形值，方便旋转控制；
     * @param pValueList========饼状中的所要显示的值；
     * @param pDegreeList=======有饼状中的值所转换的扇形值的列表；
     *********************************************************************************************
     */
    public void SetPieValueList(List pValueList, List pDegreeList) {
        // gPieValueList keeps the caller's list object, while the compare list is a separate copy;
        // reordering assigns new lists, so the original order used by indexOf stays as it was.
        gPieValueList = pValueList;
        gPieValueCompareList = new ArrayList<Double>(pValueList);
        gPieDegreeList = pDegreeList;
    }

    /*********************************************************************************************
     * <p>
     * 说明：为当前饼状图设置当前的旋转角度；
     * @param pDegree=============需要保存的旋转角度值；
     *********************************************************************************************
     */
    public void SetCurrentRotateDegree(int pDegree) {
        gCurrentDegree = pDegree;
    }

    /*********************************************************************************************
     * <p>
     * 说明：为当前饼状图获取旋转角度值（保存当前的饼状旋转角度）；
     * @return gCurrentDegree------当前的旋转角度；
     *********************************************************************************************
     */
    public int GetCurrentRotateDegree() {
        return gCurrentDegree;
    }

    /*********************************************************************************************
     * <p>
     * 说明：根据选择项的不同，将饼状对应的下标切片项放在一开始的位置；
     * @param pList--------------------------饼状图所对应的数值项列表；
     * @param pSelectDimenNum--------------想调整为饼状图第一项的下标值；
     * @return tSortValueList--------------调整位置后的数值项列表；
     *********************************************************************************************
     */
    public List SortValueSector(List pList, int pSelectDimenNum) {
        // Puts the 1-based item first and then walks backwards, wrapping from the end: [a, b, c,
        // d] with 3 gives [c, b, a, d], and with 1 gives [a, d, c, b]. Zero or a negative number
        // counts as 1.
        List tSortValueList = new ArrayList<Integer>();
        if (pSelectDimenNum == 0 || pSelectDimenNum < 0)
            pSelectDimenNum = 1;
        int tTempValue = pSelectDimenNum - 1;
        int tTempValueAfter = pList.size() - 1;
        for (int i = 0; i < pList.size(); i++) {
            if (i == 0) {
                tSortValueList.add(pList.get(tTempValue));
            } else if (tTempValue >= 1) {
                tTempValue--;
                tSortValueList.add(pList.get(tTempValue));
            } else if (tTempValueAfter > pSelectDimenNum - 1) {
                tSortValueList.add(pList.get(tTempValueAfter));
                tTempValueAfter--;
            }
        }
        return tSortValueList;
    }

    /*********************************************************************************************
     * <p>
     * 说明：根据选择项的不同，将饼状对应的下标切片项放在一开始的位置；
     * @param pList--------------------------饼状图所对应的数值项列表；
     * @param pSelectDimenNum--------------想调整为饼状图第一项的下标值；
     * @return tSortValueList--------------调整位置后的数值项列表；
     *********************************************************************************************
     */
    public List SortValueSectorPositive(List pList, int pSelectDimenNum) {
        // Rotates forwards so the 1-based item leads and the rest follow in order, wrapping to the
        // start: [a, b, c, d] with 3 gives [c, d, a, b]. pSelectDimenNum must be in 1..size.
        List tSortValueList = new ArrayList<Integer>();
        int tTempValue = 0;
        int tTempValueAfter = pSelectDimenNum - 1;
        for (int i = 0; i < pList.size(); i++) {
            if (i == 0) {
                tSortValueList.add(pList.get(pSelectDimenNum - 1));
            } else if (tTempValueAfter < pList.size() - 1) {
                tTempValueAfter++;
                tSortValueList.add(pList.get(tTempValueAfter));
            } else if (tTempValue < pSelectDimenNum - 1) {
                tSortValueList.add(pList.get(tTempValue));
                tTempValue++;
            }
        }
        return tSortValueList;
    }

    /*********************************************************************************************
     * <p>
     * 说明：分析报表进入初始状态时，如何控制饼状旋转角度；
     * @param pYValueList------------用于旋转的列表；
     * @param pSum------------------所有数值的总和；
     * @param pDisplayIndex----------点击chart中哪一项的下标；
     *********************************************************************************************
     */
    public int CalcRotateForInitAssign(ValueList pYValueList, double pSum, int pDisplayIndex) {
        // Returns the angle that brings the middle of item pDisplayIndex (1-based, with 0 treated
        // as 1) to the reference position. It adds the full widths of the earlier slices and half
        // the chosen slice, subtracts 90, and returns 360 minus that, rounded. Values 1, 1, 2 with
        // index 2: 90 + 45 - 90 = 45, so the result is 315.
        float tDegree = 0;
        if (pDisplayIndex == 0)
            pDisplayIndex = 1;
        for (int i = 0; i < pDisplayIndex; i++) {
            if (i == (pDisplayIndex - 1)) {
                tDegree = (float) (tDegree + ((pYValueList.getValue(i) / pSum) * 100 * 3.6 / 2)) - 90;
            } else {
                tDegree = (float) (tDegree + ((pYValueList.getValue(i) / pSum) * 100 * 3.6));
            }
        }
        return Math.round(360 - tDegree);
        // Math.round：用于处理当tDegree非整形
    }

    /*********************************************************************************************
     * <p>
     * 说明：推送TChart控件；
     *********************************************************************************************
     */
    public TChart GetTChart() {
        return gTChart;
    }

    /**
     * Share of item pIndex in series 0, as a percentage of the series total, e.g. 30 of 120 gives
     * 25.0.
     */
    public double GetSeriesPercent(int pIndex) {
        ValueList vyValues = this.gTChart.getChart().getSeries(0).getYValues();
        double tSum = vyValues.getTotal();
        double tPercent = (vyValues.getValue(pIndex) / tSum) * 100;
        return tPercent;
    }

    /**
     * Returns the live pie list for the key, creating an empty one on first request so that writes
     * to it are seen by this class; any other key gets a new empty list that is not kept.
     */
    public List GetCurrentTeeChartNecessaryList(String pStr) {
        List tList;
        if (pStr.equals("ValueList")) {
            if (gPieValueList == null)
                gPieValueList = new ArrayList<Double>();
            tList = gPieValueList;
        } else if (pStr.equals("DegreeList")) {
            if (gPieDegreeList == null)
                gPieDegreeList = new ArrayList<Integer>();
            tList = gPieDegreeList;
        } else {
            tList = new ArrayList<Double>();
        }
        return tList;
    }

    /**
     * Restores saved lists, e.g. ones rebuilt by GetNecessaryListFromString, and rebuilds the
     * sector widths; gPieValueCompareList stays as SetPieValueList left it.
     */
    public void SetReCoverValueList(List pValueList, List pDegreeList) {
        gPieValueList = pValueList;
        gPieDegreeList = pDegreeList;
        if (pValueList != null) {
            SetRotateSector(gPieValueList);
        }
    }

    /**
     * Joins items with § and adds no trailing separator, so [1.0, 2.0] gives 1.0§2.0; a list with
     * fewer than two items gives an empty string.
     */
    public String GetValueListToString(List pList) {
        String tStr = "";
        if (pList != null && pList.size() > 1) {
            for (int i = 0; i < pList.size() - 1; i++) {
                tStr = tStr + pList.get(i).toString() + '§';
                tStr.replace(" ", "");
            }
            tStr = tStr + pList.get(pList.size() - 1);
        }
        return tStr;
    }

    /**
     * Reverses GetValueListToString: splits on §, strips spaces and parses each piece as a Double
     * for ValueList or an Integer for DegreeList. Any other type gives an empty list, and a piece
     * that is not a number throws NumberFormatException.
     */
    public List GetNecessaryListFromString(String pStr, String pType) {
        String[] tArr = pStr.split("§");
        List tList = new ArrayList();
        if (pType.equals("ValueList")) {
            for (int i = 0; i < tArr.length; i++) {
                tArr[i] = tArr[i].replace(" ", "");// 取消字符串中的空格；
                tList.add(Double.valueOf(tArr[i]));
            }
        } else if (pType.equals("DegreeList")) {
            for (int i = 0; i < tArr.length; i++) {
                tArr[i] = tArr[i].replace(" ", "");// 取消字符串中的空格；
                tList.add(Math.round(Integer.valueOf(tArr[i])));
            }
        }
        return tList;
    }

    /**
     * Applies the CalcRotateForInitAssign formula to every slice, giving the rotation angle for
     * each slice as the selection; values 1, 1, 2 give 405, 315 and 180. Values are read through
     * toString, so any numeric type works, and the running total is reset after each slice.
     */
    public List GetAllSliceRotateDegree(List pYValueList, double tSum) {
        float tDegree = 0;
        List tPieRotateDegreeList = new ArrayList<Integer>();
        for (int j = 0; j < pYValueList.size(); j++) {
            int tSeclectDimenNum = j + 1;
            for (int i = 0; i < tSeclectDimenNum; i++) {
                if (i == (tSeclectDimenNum - 1)) {
                    tDegree = (float) (tDegree
                            + ((Float.valueOf(pYValueList.get(i).toString()) / tSum) * 100 * 3.6 / 2)) - 90;
                } else {
                    tDegree = (float) (tDegree
                            + ((Float.valueOf(pYValueList.get(i).toString()) / tSum) * 100 * 3.6));
                }
            }
            tPieRotateDegreeList.add(Math.round(360 - tDegree));
            // Math.round：用于处理当tDegree非整形
            tDegree = 0;
        }
        return tPieRotateDegreeList;
    }

    /**************************饼状图专用方法--end*******************************/

    /*********************************************************************************************
     * <p>
     * 说明：根据目标值，找到类仪表盘中第一个结束值大于目标值的区段下标；
     * @param pTarget--------目标值；
     * @return tIndex--------区段下标；
     *********************************************************************************************
     */
    public int GetDashBoardPointSecotorIndex(int pTarget) {
        // gObject must hold the dashboard section list from CreateSeries, and each EndValue is
        // rounded before comparing. End values 30, 60, 100 with target 45 give 1; a target of 100
        // or more matches none and also gives 0.
        ArrayList<HashMap<String, Object>> tList = (ArrayList<HashMap<String, Object>>) gObject;
        int tIndex = 0;
        for (int i = 0; i < tList.size(); i++) {
            if (Math.round((Double) tList.get(i).get("EndValue")) > pTarget) {
                tIndex = i;
                break;
            }
        }
        return tIndex;
    }

    /*********************************************************************************************
     * <p>
     * 说明：将字符串数组倒序；
     *********************************************************************************************
     */
    public String[] SortArrOrder(String[] pArr) {
        // Returns a new reversed copy and leaves pArr unchanged.
        String[] tArr = new String[pArr.length];
        for (int i = 0; i < tArr.length; i++) {
            tArr[i] = pArr[pArr.length - 1 - i];
        }
        return tArr;
    }

    /*********************************************************************************************
     * <p>
     * 说明：将字符串数组以§连接成一个字符串；
     *********************************************************************************************
     */
    public String CombineArrDataToString(String[] pArr) {
        // Joins with § and then cuts the final separator: [a, b] gives a§b. The array needs at
        // least one element for that final substring.
        String tStr = "";
        for (String tItem : pArr) {
            tStr = tStr + tItem + "§";
        }
        return tStr.substring(0, tStr.length() - 1);
    }

    /*********************************************************************************************
     * <p>
     * 说明：将列表倒序；
     *********************************************************************************************
     */
    public List SortListOrder(List pList) {
        // Returns a new reversed copy; null gives an empty list.
        List tList = new ArrayList();
        if (pList != null) {
            for (int i = 0; i < pList.size(); i++) {
                tList.add(pList.get(pList.size() - 1 - i));
            }
        }
        return tList;
    }

    /*********************************************************************************************
     * <p>
     * 说明：为类仪表盘指针设置计算所需的数值；
     *********************************************************************************************
     */
    public void SetDashboardNesseryData(double pTotalValue, double pMinValue, float pTargetValue) {
        // Must run before RotatePoint, whose animation is computed from these values.
        gDashboardPointView.SetNecessaryData(pTotalValue, pMinValue, pTargetValue);
    }

    /*********************************************************************************************
     * <p>
     * 说明：调整类仪表盘指针视图的大小，并开始指针旋转动画；
     *********************************************************************************************
     */
    public void RotatePoint() {
        // Series 0 must be a CircularGauge: the needle overlay becomes a square as wide as the
        // gauge circle, centred in the panel, and then the needle animation starts.
        RelativeLayout.LayoutParams tRltParams = new RelativeLayout.LayoutParams(
                ((CircularGauge) gTChart.getSeries(0)).getCircleWidth(),
                ((CircularGauge) gTChart.getSeries(0)).getCircleWidth());
        tRltParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gDashboardPointView.setGravity(Gravity.CENTER);
        gDashboardPointView.setLayoutParams(tRltParams);
        gDashboardPointView.invalidate();
        gDashboardPointView.SetRotateAnimation();
    }

    /**
     * 选中报表中某一项时调用，需要在子类中实现<br>
     */
    protected abstract void InvokeSelected(int pIndex);

    /**
     * 说明：自定义报表下方显示条；<br>
     */
    private class BottomScrollView extends RelativeLayout {

        /**
         * The bar is the track stretched between the ends of the axis scroll line; the pointer is
         * a square marker, one fifteenth of the screen width, moved along it.
         */
        private View gBar = null;
        private View gPointer = null;

        public BottomScrollView(Context pContext) {
            super(pContext);

            Initialize();
        }

        private void Initialize() {
            gBar = new View(gContext);
            SetBackGroundDrawable(gBar, "chart_bottom_scroll_bar.png");// 底部预览条形图；
            // The track is one fiftieth of the screen width tall and vertically centred, e.g. 21
            // px on a 1080 px screen.
            RelativeLayout.LayoutParams tParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, gScreenWidth / 50);

            tParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(gBar, tParams);

            gPointer = new View(gContext);
            SetBackGroundDrawable(gPointer, "chart_bottom_scroll_icon.png");// 底部预览条的指针；
            tParams = new LayoutParams(gScreenWidth / 15, gScreenWidth / 15);

            tParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(gPointer, tParams);
        }

        /**
         * Looks the image up by name among the app's drawables first. When that gives id 0, it
         * reads the file from the chart library's icon folder through the class loader of the
         * TChart that holds the chart. A missing stream leaves the view's background unchanged,
         * and an IOException is ignored.
         */
        private void SetBackGroundDrawable(View pView, String pName) {
            int tResourceId = gContext.getResources().getIdentifier(pName,
                    "drawable", gContext.getPackageName());

            if (tResourceId == 0) {
                // 从TChart.jar文件中加载图片资源
                try {
                    String tStr = "com/talverex/teechart/styles/icons/" + pName;
                    InputStream tIs = ((TChart) gTChart.getChart().getParent())
                            .getContext().getClassLoader()
                            .getResourceAsStream(tStr);
                    if (tIs != null) {
                        pView.setBackgroundDrawable(new BitmapDrawable(tIs));
                        // The stream is closed only after BitmapDrawable has decoded it.
                        tIs.close();
                    }
                } catch (IOException e) {
                }
            } else {
                pView.setBackgroundResource(tResourceId);
            }
        }

        /**
         * Places the pointer by its left margin from this view's left edge, with negative input
         * treated as 0; a new square params object, width/15 on each side, is built on every call.
         */
        private void MovePointer(int pMarginLeft) {
            // 滑到最左侧时左边距可能为负数，所以在这里进行容错处理
            int pLeft = 0;
            if (pMarginLeft >= 0) {
                pLeft = pMarginLeft;
            }
            LayoutParams tLp = new LayoutParams(new ViewGroup.MarginLayoutParams(
                    gScreenWidth / 15, gScreenWidth / 15));
            tLp.addRule(RelativeLayout.CENTER_VERTICAL);
            tLp.setMargins(getLeft() + pLeft, 0, 0, 0);
            gPointer.setLayoutParams(tLp);// 底部预览条的指针；
        }

        /**
         * Snaps to the nearest item x position, moves the pointer there, sets the chart's scroll
         * index and reports the index through InvokeSelected. With no positions it only moves to 0
         * and resets the index, without calling InvokeSelected.
         */
        private void LocatePointer(int pPosition) {
            if (gXAxis_Position == null || gXAxis_Position.length == 0) {
                // 没有要显示的x轴，游标移到最左侧
                MovePointer(0);
                gTChart.setScrollBarCurrentIndex(0);

                return;
            }

            if (gXAxis_Position[0] >= pPosition) {
                // Subtracting width/30, half the pointer size, centres the pointer on the item: on
                // a 1080 px screen the 72 px pointer starts 36 px left of it.
                MovePointer(gXAxis_Position[0] - gScreenWidth / 30);
                gTChart.setScrollBarCurrentIndex(0);
                InvokeSelected(0);
                return;
            } else if (gXAxis_Position[gXAxis_Position.length - 1] > pPosition) {
                for (int i = 0; i < gXAxis_Position.length - 1; i++) {
                    if (gXAxis_Position[i] <= pPosition
                            && gXAxis_Position[i + 1] > pPosition) {
                        // Ties go left: with positions 100 and 200, a touch at 150 picks the item
                        // at 100 and a touch at 160 picks the one at 200.
                        if ((pPosition - gXAxis_Position[i]) <= (gXAxis_Position[i + 1] - pPosition)) {
                            MovePointer(gXAxis_Position[i]
                                    - gScreenWidth / 30);
                            gTChart.setScrollBarCurrentIndex(i);
                            InvokeSelected(i);

                            return;
                        } else {
                            MovePointer(gXAxis_Position[i + 1]
                                    - gScreenWidth / 30);
                            gTChart.setScrollBarCurrentIndex(i + 1);
                            InvokeSelected(i + 1);

                            return;
                        }
                    }
                }
            } else {
                // At or beyond the last position, the last item is chosen.
                MovePointer(gXAxis_Position[gXAxis_Position.length - 1]
                        - gScreenWidth / 30);
                gTChart.setScrollBarCurrentIndex(gXAxis_Position.length - 1);
                InvokeSelected(gXAxis_Position.length - 1);

                return;
            }
        }

        /**
         * 底部预览条滑动时的长度；
         *
         * @param pLeft---------左边界与控件的左边界距离；
         * @param pRight--------右边界与控件的左边界距离；
         * @param pIndex-------左边界与第一个index的位置对齐；
         */
        public void SetScrollSize(int pLeft, int pRight, int pIndex) {
            // The track spans pLeft to pRight, offset by this view's left edge; the pointer is
            // then placed on item pIndex, which must be a valid index into gXAxis_Position.
            LayoutParams tLp = new LayoutParams(
                    new ViewGroup.MarginLayoutParams(pRight - pLeft, gScreenWidth
                            / 50));
            tLp.addRule(RelativeLayout.CENTER_VERTICAL);
            tLp.setMargins(getLeft() + pLeft, 0, 0, 0);
            gBar.setLayoutParams(tLp);

            if (gXAxis_Position != null && gXAxis_Position.length > 0) {
                LocatePointer(gXAxis_Position[pIndex]);
            } else {
                LocatePointer(0);
            }
        }
    }

    /*********************************************************************************************
     * <p>
     * 说明：图形的内部，负责只在报表内部实现自定义旋转饼的类；
     *********************************************************************************************
     */
    @SuppressLint("NewApi")
    private class ChartRotateView extends RelativeLayout {
        /**
         * FakePie is the rotatable snapshot of the pie drawn while dragging, and BackGround is the
         * mask view above it; both are added to this view only on the first SetInnerValue.
         */
        FakePie FakePie = null;

        View BackGround = null;

        /**
         * True until the first SetInnerValue adds the two child views.
         */
        public boolean IsFirst = true;

        /**
         * When set, a SetInnerValue after the first one hides the fake pie once and clears the
         * flag; SetCurrentSeriesEvent sets it from pIsFirst.
         */
        public boolean IsCloseFakePie = true;

        public ChartRotateView(Context context) {
            super(context);
            Initialize();
        }

        private void Initialize() {
            FakePie = new FakePie(gContext);
            LayoutParams tFakePieParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            FakePie.setLayoutParams(tFakePieParams);
            FakePie.setPadding(2, 2, 2, 2);

            BackGround = new View(gContext);
            BackGround.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "piemask"));
            LayoutParams tParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            tParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            BackGround.setLayoutParams(tParams);
        }

        /**
         * Refreshes both children, makes them visible and rebuilds the sector widths; on the first
         * call it adds them and leaves the fake pie hidden until a touch shows it.
         */
        private void SetInnerValue() {
            FakePie.invalidate();
            BackGround.invalidate();
            FakePie.setVisibility(View.VISIBLE);
            BackGround.setVisibility(View.VISIBLE);
            SetRotateSector(gPieValueList);
            if (IsFirst) {
                gChartRotateView.addView(FakePie);
                gChartRotateView.addView(BackGround);
                IsFirst = false;
                FakePie.setVisibility(View.INVISIBLE);
            } else if (IsCloseFakePie) {
                // Later calls hide the fake pie only when SetCurrentSeriesEvent asked for it;
                // otherwise it stays visible.
                FakePie.setVisibility(View.INVISIBLE);
                IsCloseFakePie = false;
            }
        }

        public void SetFakeViewAnim(Animation pAnimation) {
            if (pAnimation != null) {
                FakePie.startAnimation(pAnimation);
            }
        }

        public Point GetFakeViewCenterPoint() {
            return new Point((FakePie.getLeft() + FakePie.getWidth()) / 2,
                    (FakePie.getTop() + FakePie.getHeight()) / 2);
        }

        public void SetFakeViewInvisible() {
            FakePie.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Draws gImgPieBitmap rotated about its centre by the last SetRotateDegree value, and resets
     * the angle to 0 after each draw, so each turn must be set again. gControl false skips one
     * bitmap draw and then sets itself back; gIsVisible decides the visibility after each draw.
     */
    @SuppressLint("NewApi")
    private class FakePie extends View {
        private int gRotateDegree = 0;

        private boolean gIsVisible = true; // 依赖于Down事件控制；

        private boolean gControl = true; // 依赖于Up事件控制；

        public FakePie(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (gImgPieBitmap != null) {
                if (gControl) {
                    canvas.save();
                    canvas.rotate(gRotateDegree, getWidth() / 2, getHeight() / 2);
                    // Offset by half of 5 dp, matching the margin InitChartView subtracts, so the
                    // bitmap lines up with the real pie underneath.
                    canvas.drawBitmap(gImgPieBitmap, DpToPix(
                            COMPLEX_UNIT_DIP, 5) / 2, DpToPix(
                            COMPLEX_UNIT_DIP, 5) / 2, new Paint());
                    super.onDraw(canvas);
                    canvas.restore();
                    gRotateDegree = 0;
                } else {// 在ACTION_UP时，或者探测出不需要Bitmap而直接刷新时走这部分；
                    // The touch handler sets gControl false on release so the old snapshot is not
                    // drawn over the rotated series; it is reset here so the next draw shows the
                    // bitmap again.
                    gControl = true;
                    canvas.save();
                    canvas.rotate(gRotateDegree, getWidth() / 2, getHeight() / 2);
                    canvas.restore();
                    gRotateDegree = 0;
                }
            } else {
                super.onDraw(canvas);
            }
            // Visibility follows gIsVisible, which the touch handler sets true on ACTION_DOWN and
            // false on ACTION_UP.
            if (!gIsVisible) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
        }

        /**
         * invalidate schedules onDraw, which uses the angle and then clears it.
         */
        public void SetRotateDegree(int pDegree) {
            gRotateDegree = pDegree;
            invalidate();
        }

        public void SetIsVisible(boolean pType) {
            gIsVisible = pType;
        }
    }

    /*********************************************************************************************
     * <p>
     * 说明：类仪表盘中显示指针图片的view，内含一个CustomImageView；
     *********************************************************************************************
     */
    private class ChartDashboardPointView extends RelativeLayout {
        /**
         * The needle image, added to this view once, on the first AdjustPointView.
         */
        private CustomImageView tPointView = null;

        public boolean IsFirst = true;

        /**
         * After SetNecessaryData this holds the range, the total minus the minimum, not the raw
         * total.
         */
        public double TotalValue = 0;

        public float TargetValue = 0;

        public double MinValue = 0;

        public ChartDashboardPointView(Context context) {
            super(context);
            Initialize();
        }

        private void Initialize() {
            tPointView = new CustomImageView(gContext);
            // 注册自定义CustomImageView中源于ResourceWrapper类中的资源文件；
            tPointView.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "dashboard_pointer"));
            LayoutParams tParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tPointView.setLayoutParams(tParams);
        }

        /**
         * 通过类仪表盘中，赋予特殊变量，为后方计算指针准备数值；
         *
         * @param pTotalValue
         * @param pMinValue
         * @param pTargetValue
         */
        private void SetNecessaryData(double pTotalValue, double pMinValue,
                                      float pTargetValue) {
            TotalValue = pTotalValue;
            MinValue = pMinValue;
            TargetValue = pTargetValue;
            // Example: a total of 120 and a minimum of 20 give a range of 100.
            TotalValue = TotalValue - MinValue;
        }

        /*********************************************************************************************
         * <p>
         * 说明：会在SetRotateAnimation中调用，需要等待chart完成后，控制指针的大小和位置；
         *********************************************************************************************
         */
        private void AdjustPointView() {
            if (IsFirst) {
                // The needle is sized from the gauge circle: with a 500 px circle it is 50 px wide
                // and 200 px tall, and a bottom margin of 165 px (82.5% of its height) lifts it
                // above the centre.
                int tHeight = ((CircularGauge) gTChart.getSeries(0)).getCircleWidth() * 40 / 100;
                LayoutParams tRltParams = new LayoutParams(10 * ((CircularGauge) gTChart.getSeries(0)).getCircleWidth() / 100, tHeight);
                tRltParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                tRltParams.setMargins(0, 0, 0, (int) Math.round((float) tHeight * 825.0 / 1000.0));
                tPointView.setLayoutParams(tRltParams);
                tPointView.requestLayout();
                tPointView.invalidate();
                addView(tPointView);
                IsFirst = false;
            }
        }

        /*********************************************************************************************
         * <p>
         * 说明：此处为指针动画，根据目标值计算指针旋转的角度；
         *********************************************************************************************
         */
        public void SetRotateAnimation() {
            // tRotateDegree 为TargetValue所占的旋转角度，TargetValue所占最大值为TotalValue
            float tRotateDegree = (float) (270 / TotalValue * (TargetValue - MinValue));
            // The needle sweeps 270 degrees, from -135 to +135: angle = 270 / range * (target -
            // minimum) - 135. Range 100, minimum 20 and target 70 give 135 - 135 = 0, pointing
            // straight up. A result whose magnitude is over 135 becomes +135, whatever its sign.
            tRotateDegree = tRotateDegree - 135;
            if (Math.abs(tRotateDegree) > 135)
                tRotateDegree = 135;
            // The pivot is at the horizontal centre and 90% of the way down the needle image, so
            // the needle turns about its base.
            RotateAnimation tAnimation = new RotateAnimation(-135, tRotateDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.9f);
            // 参数依次为起始角度、结束角度、中心点X、中心点Y
            tAnimation.setFillBefore(true);
            // Filling before and after keeps the needle at -135 before the 2.5 s sweep and at the
            // final angle after it.
            tAnimation.setFillAfter(true);
            tAnimation.setDuration(2500);
            tAnimation.setRepeatCount(0);

            // 首次调用时调整指针视图
            if (gDashboardPointView.IsFirst) {
                gDashboardPointView.AdjustPointView();
            }
            // Saved on the image view so its onMeasure can reattach the animation after a layout
            // pass.
            tPointView.ImageAnimation = tAnimation;
            tPointView.setAnimation(tAnimation);
            tAnimation.startNow();
        }
    }

    /*********************************************************************************************
     * <p>
     * 说明：自定义旋转指针图形，在测量时重新设置所保存的动画；
     *********************************************************************************************
     */
    public class CustomImageView extends ImageView {
        public Animation ImageAnimation = null;

        public CustomImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec); // resize的动作是在measure中进行的，所以如果在设定layoutParam的情况下，对自定义view进行操作，在draw中调用就滞后了；
            // Reattaching after every measure keeps the needle's animation on the view when its
            // layout params change.
            if (ImageAnimation != null) {
                setAnimation(ImageAnimation);
            }
        }
    }
}
