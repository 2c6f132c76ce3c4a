/*
 * Moves a marker point by point across the chart's series when the user drags horizontally below
 * the bottom axis. On its first draw it records the pixel x of every point of each Bar or Line
 * series, saves the series' original colours and highlights the first point. Each later draw
 * paints a grey base line under the scroll bar rectangle, places the icon at the current point's x
 * and, for a plain Line series, draws a vertical guide. Drag events reach mouseMove through
 * mouseEvent; once the pointer is more than 50 pixels from the icon, mouseMove takes one step
 * forward or back, restores the old point's colour, highlights the new one, updates the bottom
 * axis label array, notifies the listener and requests a repaint. Each repaint re-arms drag
 * handling, so at most one step is taken per redraw.
 */
package com.talverex.teechart.tools;

import android.graphics.Paint;
import android.util.TypedValue;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axis.Axes;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.ColorList;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.SeriesCollection;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * State shared between draws and drag events lives in fields; gCurInnerStep stays within
 * 1..gInnerStepLimit, where the limit is the point count of the first recorded position list.
 */
public class BottomScrollTool extends Tool {

    ///选择上一个还是下一个 true为下一个

    private boolean gScrollWay = true;

    ///是否为单数据序列
    private boolean gIsSingleSeries = true;

    ///x坐标点集合  例如有n个序列组成，第一集合为序列中第一个对象坐标点集合
    private ArrayList gTempList = new ArrayList();

    ///当前圆中心点X坐标
    public int gSeriesXCenter;

    ///当前圆中心点Y坐标
    public int gSeriesYValue;

    ///对象数量记录
    private int gInnerStepLimit;

    ///当前对象数量 singleSeries中代表当前ValueIndex
    /// 最小值为1
    public int  gCurInnerStep = 0;

    ///鼠标左键
    private int button = 1;

    /**
     * The chart, series collection, axes and graphics are cached once in the constructor and used
     * by every draw and drag step.
     */
    private TChart gTChart;
    private SeriesCollection gSeriesColl;
    private Axes axes;
    private IGraphics3D g;
    /**
     * True after an event with ID 3 and false after one with ID 4; move events are passed to
     * mouseMove only while it is true.
     */
    private boolean dragging;

    //////////////////////////////////////////////////////////////////////
    /////////第一次拖动构成条件
    ///是否已经初始化,用于标记是否有绘制过，以此来标记是否有更改过Series Colors
    public boolean gIsInitialize;

    ///最开始拖动时x值  默认为最初x中心值，记录一次后取消记录
    private int gDragFirstValue = 0;

    ///当前拖动x值 用于计算差值
    private int gDragValue = 0;

    ///差值
    public int gDragDist;

    ///是否记录
    private boolean gIsRecord = true;
    //////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////
    ///序列单序列时预留颜色存储
    private ColorList gColorList;
    private Color gColor;
    /**
     * Highlight colour for the current point when there is a single series.
     */
    private Color gShowColor = Color.ColorList[15];

    ///序列多序列时
    ///预留颜色记录
    private Color[] gColorArr;
    private Color[] gMultiSeriesColorArr;
    ///改变颜色后记录
    private Color[] gMultiSeriesShowColorArr;
    //////////////////////////////////////////////////////////////////////

    private int gUpMargin = 15;

    /**
     * Only one listener is held, so adding another replaces the previous one.
     */
    private  CustomScrollChangeListener gCusScrollChange = null;

    //添加事件接口
    public void addScrollChangeListener(CustomScrollChangeListener pListener)
    {
        gCusScrollChange = pListener;
    }

    //事件接口
    public static interface CustomScrollChangeListener
    {
         /**
          * Receives the drag event after its index has been set to the new zero-based step.
          */
         void ScrollChange(FrameworkMouseEvent e);
    }

    //复合图标类型  mix_LineBar
    private String gComplexStr = null;

    //自定义资源图片
    private Image gImage = null;



    public BottomScrollTool(IBaseChart pChart)
    {
        super(pChart);

        // The parent is cast to TChart, so the chart must be hosted in one; its context is later
        // used to load the icon and to read display metrics.
        gTChart = (TChart)pChart.getParent();

        gSeriesColl = pChart.getSeries();

        axes = pChart.getAxes();

        g =  pChart.getGraphics3D();
    }

    @Override
    protected double setDoubleProperty(double variable, double value) {
        return super.setDoubleProperty(variable, value);
    }

    @Override
    public Cursor mouseEvent(FrameworkMouseEvent e, Cursor c)
    {
        // IDs 5 and 29 forward to mouseMove only while dragging, ID 3 starts dragging, ID 4 stops
        // it, and the cursor is returned unchanged.
        if ( e.getID() != 4)
                switch ( e.getID()) {
                    case 5:
                    case 29:
                    if ( dragging )
                        mouseMove(e);
                    break;
                    case 3:
                    e.getButton();
                    dragging = true;
                }
        else
            dragging = false;
        return c;
    }

    //判断是否是单序列
    private boolean IsSingleSeries()
    {
        // An empty collection also counts as a single series.
        gIsSingleSeries =  gSeriesColl.size() > 1 ? false : true;

        return gIsSingleSeries;
    }

    //存储每一个对象坐标 按照motive进行分类
    //多序列中，存储对象分类为线集合，bar集合
    private void calcSeriesXCenter()
    {
        // A list is appended to gTempList only for series matching a branch, so list positions
        // need not match series positions. This must run once per successful setup; draw
        // guards it with gIsInitialize. The list is cleared first, so a repeated first draw
        // starts fresh.
        gTempList.clear();
        // A Bar series is skipped whenever a complex mode string is set, and a series that is
        // neither Bar nor Line adds no list, so in Mix_LineBar mode only Line series contribute
        // positions.
        for(int i = 0; i < gSeriesColl.size(); i++)
        {
            Series tSeries = gSeriesColl.getSeries(i);

            ////////////////////////////////////////
            ///创建Series对象点集合列表
            ArrayList tList = new ArrayList();
            ////////////////////////////////////////

            if(gComplexStr != null && gComplexStr.equals("Mix_LineBar") && tSeries instanceof Line)
            {
                ///Mix_LineBar类型处理
               calcLineXPos(tList,tSeries);
            }
            else if(tSeries instanceof  Bar && gComplexStr == null)
            {
                ///对当前对象进行分类处理  motive为bar
                calcBarXPos(tList,tSeries);
            }
            else if(tSeries instanceof Line)
            {
                ///对当前对象进行分类处理  motive为Line
                calcLineXPos(tList,tSeries);
            }

        }
    }

    ///存储Bar坐标信息
    private void calcBarXPos(ArrayList tList,Series pSeries)
    {
        Bar tBar = (Bar)pSeries;

        //获取点数量
        int tCount = tBar.getCount();

        for(int j = 0; j < tCount; j++)
        {
            Rectangle tRectangle =  tBar.getCalcBarBounds(j);

            int tSeriesX = tRectangle.x;

            int tSeriesWidth = tRectangle.width;

            // Stores the bar's horizontal centre; for example, x 100 and width 30 give 30 / 2 +
            // 100 = 115, with integer division dropping any odd half.
            tList.add(tSeriesWidth / 2 + tSeriesX);
        }

        gTempList.add(tList);
    }

    ///存储Line坐标信息
    private void calcLineXPos(ArrayList tList, Series pSeries)
    {
        Line line = (Line)pSeries;

        int tFirst = pSeries.getFirstVisible();
        int tLast = pSeries.getLastVisible();

        // Only visible points are recorded, so list index 0 is the first visible point and not
        // point 0 when the series is scrolled.
        for(int t = tFirst; t <= tLast; t++)
        {
            tList.add(pSeries.calcXPos(t));
        }

        gTempList.add(tList);
    }

    ///存储圆XPos坐标信息
    private void calcCircleXPos(int pIndex, Series pSeries)
    {
        int tCount = gTempList.size();

        // The step is one-based, so step 1 reads index 0; an empty gTempList leaves gSeriesXCenter
        // unchanged.
        if(gTempList.size() == 1)
        {
                    ArrayList tList = (ArrayList)gTempList.get(0);

                    gSeriesXCenter = (Integer)tList.get(pIndex-1);
        }
        else if(gTempList.size() > 1)
        {
                    // For a Bar series the centres at this step are averaged over all lists,
                    // placing the icon in the middle of the bar group; for example, 110 and 130
                    // give 240 / 2 = 120. Every list needs at least pIndex entries, or get throws.
                    if(pSeries instanceof  Bar)
                    {
                        gSeriesXCenter = 0;

                        for(int i =0; i<tCount; i++)
                        {
                                  ArrayList tList = (ArrayList)gTempList.get(i);

                                  gSeriesXCenter +=   (Integer)tList.get(pIndex-1);
                        }

                        gSeriesXCenter = gSeriesXCenter / tCount;
                    }
                    else if(pSeries instanceof Line)
                    {
                        // A Line series uses only the first recorded list.
                        ArrayList tList = (ArrayList)gTempList.get(0);

                        gSeriesXCenter = (Integer)tList.get(pIndex-1);
                    }
        }
    }

    private void drawCircle(int pSeriesCenter, int pSeriesYValue)
    {

        int x = pSeriesCenter;
        int y = pSeriesYValue;

        // Moves the point 15 pixels left and up so that it becomes the top-left corner of the icon
        // box.
        x = x - 15;
        y = y - 15;

        Paint tPaint = g.getPen().getPaint();
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The default icon is loaded from the class path only while gImage is null, so once it is
        // set it is reused on every later draw.
        if(gImage == null)  ///使用默认图标
        {
        try {
                 String tStr = "com/talverex/teechart/styles/icons/chart_bottom_scroll_icon.png";

                 InputStream tIs = gTChart.getContext().getClassLoader().getResourceAsStream(tStr);

                 gImage = new Image(tIs);

                 tIs.close();

             } catch (IOException e) {
                e.printStackTrace();
           }
        }

        // The icon side is 20 density-independent pixels, converted to screen pixels with the
        // display metrics.
        int tValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,gTChart.gContext.getResources().getDisplayMetrics());

        g.draw(new Rectangle(x, y,tValue,  tValue), gImage, false);
    }

    private void drawScrollBaseLine()
    {
        //画滚动条矩形
        Rectangle tScrollRect =  getChart().getScrollBarRect();

        // (y + height + y) / 2 is the scroll bar rectangle's vertical middle; for example, y 400
        // and height 40 give 840 / 2 = 420, and the margin of 15 then moves it to 435.
        int tYMiddle = (tScrollRect.y + tScrollRect.height +tScrollRect.y )/2;

        Point[] tPoint =  axes.getBottom().axisDraw.drawTicksAndGrid.getScrollLinePoint();

        tYMiddle = tYMiddle +  gUpMargin;

        // Both end points get the same y, so the base line is horizontal; their x values come from
        // the bottom axis.
        tPoint[0].y = tYMiddle;
        tPoint[1].y = tYMiddle;

        g.getPen().setWidth(5);
        g.getPen().setColor( new Color(Color.rgb( 208,208, 208)));

        g.line(tPoint[0], tPoint[1]);

        // drawCircle reads this value, so draw must call this method before placing the icon.
        gSeriesYValue = tPoint[0].y;
    }

    private void drawHorLine(int pX)
    {
        Point[] tPoints =  axes.getLeft().axisDraw.getAxisPoints();

        g.getPen().setColor(Color.BLUE);
        g.getPen().setWidth(1);

        // Draws a one-pixel blue vertical line at the marker's x, spanning the y values of the
        // left axis end points.
        g.verticalLine(gSeriesXCenter, tPoints[0].y,tPoints[1].y, tPoints[1].y);
    }

    public void draw()
    {
        try
        {
            //画轴下方基线
            drawScrollBaseLine();

            // The last series drives the icon position and the choice of guide line; it is null
            // when the chart has no series.
            Series tSeries = gSeriesColl.size() > 0 ? gSeriesColl.getSeries(gSeriesColl.size() - 1) : null;

            //第一次初始化，保存初始系列颜色，并且当前对象数量为0
           if(!gIsInitialize)
           {
               // If no position list is recorded, get(0) below throws, the catch prints the error
               // and gIsInitialize stays false, so setup runs again on the next draw.
               calcSeriesXCenter();

               gCurInnerStep = 1;
              // The first list's length bounds the step for every series.
              gInnerStepLimit = ((ArrayList)gTempList.get(0)).size() ;

              // With several series, each one keeps its brush colour for later restoring, and its
              // point 0 is recoloured with a fully opaque copy (alpha 255) that also serves as
              // that series' highlight.
              if(gSeriesColl.size() > 1)
              {
                  ////////////////////////////////////////////////////////////////////////////
                  gMultiSeriesShowColorArr = new Color[gSeriesColl.size()];
                  gMultiSeriesColorArr = new Color[gSeriesColl.size()];
                  ////////////////////////////////////////////////////////////////////////////

                  for(int i =0; i < gSeriesColl.size(); i++)
                  {
                      if(gComplexStr!= null && gComplexStr.equals("Mix_LineBar"))
                      {
                          tSeries = gSeriesColl.getSeries(i);

                          gMultiSeriesColorArr[i] = gSeriesColl.getSeries(i).getBrush().getColor();

                          gMultiSeriesShowColorArr[i] = Color.fromArgb(255, gMultiSeriesColorArr[i]) ;

                          tSeries.getColors().setColor(0, gMultiSeriesShowColorArr[i]);
                      }
                      else
                      {
                          tSeries = gSeriesColl.getSeries(i);

                          gMultiSeriesColorArr[i] = gSeriesColl.getSeries(i).getBrush().getColor();

                          gMultiSeriesShowColorArr[i] = Color.fromArgb(255, gMultiSeriesColorArr[i]) ;

                          tSeries.getColors().setColor(0, gMultiSeriesShowColorArr[i]);
                      }
                  }
              }
              else if(gSeriesColl.size() == 1)
              {
                     tSeries = gSeriesColl.getSeries(0);
                     // A single series remembers the colour that point 0 will need back: the brush
                     // colour when getColorEach is true, otherwise the value colour of point 0;
                     // only a Bar has point 0 painted with gShowColor.
                     gColor  = (tSeries.getColorEach()) ? tSeries.getBrush().getColor(): tSeries.getValueColor(0) ;

                     if(tSeries instanceof  Bar)
                        tSeries.getColors().setColor(0, gShowColor);
              }
           }

            //获取x中心值
            if(tSeries != null)
                calcCircleXPos(gCurInnerStep, tSeries);

            //画圆形
            drawCircle(gSeriesXCenter, gSeriesYValue);

            //Line主从算法
            if(tSeries != null && tSeries instanceof Line && gComplexStr == null)
            {
              // Only a plain Line series, with no complex mode set, gets the vertical guide.
              drawHorLine(gSeriesXCenter);
            }

            // Re-arms mouseMove, which disables itself after each step, so a drag takes effect at
            // most once per repaint.
            gIsRecord = true;

           //重绘Chart
           if(!gIsInitialize)
           {
               // The first setup recolours points, so one extra repaint is requested; the flag is
               // set only afterwards, so any exception before this point leaves setup to run
               // again.
               chart.getParent().refreshControl();
               gIsInitialize = true;
           }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void mouseMove(FrameworkMouseEvent e)
    {
         // After a step, moves are ignored until the next draw sets gIsRecord again.
         if(gIsRecord)
         {
              boolean tIsScroll = true;

              // A zero origin means none is set yet. The first move stores the icon centre, not
              // the pointer x, as the origin, so distance is measured from the icon; for example,
              // an icon at 200 and a later pointer at 260 give 60, past the threshold, which is a
              // step forward.
              if(gDragFirstValue == 0)
              {
                 gDragFirstValue = gSeriesXCenter;
                 gDragValue = e.getX();
              }
              else
              {
                  gDragValue =  e.getX();
                  gDragDist = gDragValue - gDragFirstValue;
              }

              // A forward drag at the last step, or a backward drag at step 1, is blocked, which
              // keeps the step within 1..gInnerStepLimit.
              if(gDragDist > 50)
              {
                  if(gCurInnerStep ==gInnerStepLimit)
                    tIsScroll = false;

                  gScrollWay  = true;
              }

              if (gDragDist < -50)
              {
                  if(gCurInnerStep ==1)
                      tIsScroll = false;

                  gScrollWay = false;
              }

              if(tIsScroll)
              {
                  if (Math.abs(gDragDist) > 50 )
                  {
                      // Step 0 can only occur before the first draw sets step 1; a large drag then
                      // simply moves to step 1.
                      if(gCurInnerStep == 0)
                      {
                          gCurInnerStep++ ;
                      }
                      else if(gCurInnerStep>0)
                      {
                          if(gScrollWay)
                          {
                              gCurInnerStep++;

                              // Going past the limit wraps to 1, and going below 1 clamps to 1.
                              if(gCurInnerStep> gInnerStepLimit)
                              {
                                  gCurInnerStep = 1;
                              }


                          }
                          else
                          {
                              gCurInnerStep--;

                              if(gCurInnerStep==0)
                              {
                                  gCurInnerStep = 1;
                              }
                          }
                      }

                      // Cancels further chart mouse handling for this event, then clears the
                      // origin and distance so the next step measures from the icon's new
                      // position.
                      chart.setCancelMouse(true);

                      //拖动值清零
                      gDragFirstValue = 0;
                      gDragDist = 0;

                      gIsRecord = false;

                      ////////////////////////////////////////////////////////////////////////////////////////////////////////
                      ///绘图
                      try
                      {
                          //逻辑算法待修改为当前序列
                          //取第一个序列构成算法
                          if(gSeriesColl.size() > 0 && gSeriesColl.getSeries(0) instanceof Bar || gComplexStr != null && gComplexStr.equals("Mix_LineBar"))
                          {
                            // Recolouring happens when the first series is a Bar or in Mix_LineBar
                            // mode (&& binds before ||); several series use the per-series arrays,
                            // while a single series uses gColor.
                            if(gSeriesColl.size() > 1)
                                multiSeriesBarMoveLogic();
                            else
                                barMoveLogic(gSeriesColl.getSeries(0));
                          }

                           // The label array and the listener get the zero-based index of the new
                           // step.
                           e.index = gCurInnerStep - 1;


                        int[] tTemp =  gTChart.getAxes().getBottom().axisDraw.getShowLableArr();

                          // From index 1 up, the last slot of the bottom axis label array is set
                          // to this index unless the index already appears anywhere in the array,
                          // in which case that slot is set to 0; index 0 leaves the array
                          // untouched.
                          if(e.index > 0)
                            {
                                boolean tHasValue = false;

                                for(int i=0;i<tTemp.length;i++)
                                {
                                    if(tTemp[i] ==e.index)
                                    {
                                        tHasValue =true ;
                                    }
                                }

                                if(!tHasValue)
                                tTemp[tTemp.length-1] = e.index;
                                else
                                 tTemp[tTemp.length-1] = 0;
                            }

                          gTChart.getAxes().getBottom().axisDraw.setShowLableArr(tTemp);

                          //回调函数
                          if(gCusScrollChange != null)
                              gCusScrollChange.ScrollChange(e);

                          // The repaint calls draw, which moves the icon to the new step and
                          // re-arms recording.
                          chart.getParent().refreshControl();
                      }
                      catch (Exception ex)
                      {
                          ex.printStackTrace();
                      }


                  }
              }

         }
    }

    /**
     * Runs after the step has changed: going forward, the previously highlighted index is step -
     * 2; going back, it is step. For example, forward from step 2 to 3 restores index 1 and
     * highlights index 2, and back from 3 to 2 restores index 2 and highlights index 1.
     */
    private void barMoveLogic(Series pSeries) throws Exception
    {
         if(gScrollWay)
         {
             // Without per-point colours, the colour saved for the new point is the brush colour;
             // with them, it is read from the list before the highlight overwrites that entry.
             if(!pSeries.getColorEach())
             {
                 gColorList =  pSeries.getColors();
                 //颜色恢复
                 gColorList.setColor(gCurInnerStep-2, gColor);

                 //保存当前颜色
                 gColor = pSeries.getBrush().getColor();

                 //设置显示颜色
                 gColorList.setColor(gCurInnerStep-1,gShowColor);

                 pSeries.setColors(gColorList);
             }
             else
             {
                 gColorList = pSeries.getColors();
                 //颜色恢复
                 gColorList.setColor(gCurInnerStep-2, gColor);

                 //保存当前颜色
                 gColor = gColorList.getColor(gCurInnerStep-1);

                 //设置显示颜色
                 gColorList.setColor(gCurInnerStep-1,gShowColor);

                 pSeries.setColors(gColorList);
             }
         }
         else
         {
             if(!pSeries.getColorEach())
             {

                 gColorList =   pSeries.getColors();

                 gColorList.setColor(gCurInnerStep, gColor);

                 gColor = pSeries.getBrush().getColor();

                 gColorList.setColor(gCurInnerStep-1,gShowColor);

                 pSeries.setColors(gColorList);
             }
             else
             {
                 gColorList =   pSeries.getColors();

                 gColorList.setColor(gCurInnerStep, gColor);

                 gColor = gColorList.getColor(gCurInnerStep-1);

                 gColorList.setColor(gCurInnerStep-1,gShowColor);

                 pSeries.setColors(gColorList);
             }
         }
    }

    /**
     * Applies barMoveLogic's index rules to every series, each restoring its own saved colour and
     * highlighting with its own opaque copy; the saved colour is always the brush colour.
     */
    private void multiSeriesBarMoveLogic() throws Exception
    {
        Series tSeries;

        if(gScrollWay)
        {
             for(int i =0; i < gSeriesColl.size(); i++)
             {
                   tSeries = gSeriesColl.getSeries(i);

                   gColorList =  tSeries.getColors();

                   //颜色恢复
                   gColorList.setColor(gCurInnerStep-2, gMultiSeriesColorArr[i]);

                   //保存当前颜色
                   gMultiSeriesColorArr[i] = tSeries.getBrush().getColor();

                   //设置显示颜色
                   gColorList.setColor(gCurInnerStep - 1, gMultiSeriesShowColorArr[i]);

                   tSeries.setColors(gColorList);
             }
        }
        else
        {
            for(int i =0; i < gSeriesColl.size(); i++)
            {
                tSeries = gSeriesColl.getSeries(i);

                gColorList =   tSeries.getColors();

                gColorList.setColor(gCurInnerStep, gMultiSeriesColorArr[i]);

                gMultiSeriesColorArr[i] = tSeries.getBrush().getColor();

                gColorList.setColor(gCurInnerStep-1, gMultiSeriesShowColorArr[i]);

                tSeries.setColors(gColorList);
            }
        }
    }

    /**
     * Only the value Mix_LineBar changes behaviour; set it before the first draw, because
     * positions and colours are recorded once at that point.
     */
    public void setComplexTyle(String pStr)
    {
        gComplexStr  = pStr;
    }
}
