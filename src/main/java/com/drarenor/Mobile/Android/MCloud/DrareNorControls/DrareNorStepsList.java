/*
 * Draws a horizontal step indicator: a colored bar behind a row of circular nodes, a row of step
 * labels, and a note, all built from DrareNorStepsListData. SetValue rebuilds gItems from the data
 * table's rows or from the fallback item list. When the model asks for a redraw, it removes the
 * old views and calls DrawStepList, which builds the node row and the label row from gItems. A
 * node's color comes either from its status index or, when the model is not in trigger mode and a
 * selected step is set, from its position relative to that step. With trigger mode on, touching a
 * node stores its 1-based position in the "Target" attribute.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.ControlData.DrareNorStepsListData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrareNorStepsList extends DrareNorControl
{
    private Context gContext = null;
    private FrameLayout gFrameLayout = null;
    /**
     * Key is the step position, and the value is {text, status, value}. The status is an index
     * into GetItemColor(). Drawing reads keys 0..size()-1, so keys must be contiguous from 0.
     * SetValue clears this map before refilling it.
     */
    private HashMap<Integer, String[]> gItems = null;
    private int gExcuteStep = -1;

    /**
     * Holds the list seen by the previous SetValue. SetValue compares against it by reference to
     * decide whether the data table has changed.
     */
    private List<ItemModel> gPreDataTableItemList = null;
    private HashMap<Integer, String> gPreStepHash = null;

    public DrareNorStepsList(Context pContext)
    {
        super(pContext);

        gContext = pContext;
        Initialize();
    }

    private void Initialize()
    {
        gControlData = new DrareNorStepsListData();
        gItems = new HashMap<>();
    }

    /**
     * DrawStepList appends its views to this control. SetValue removes the existing views before
     * it redraws.
     */
    public void Render()
    {
        //直式排版
        DrawStepList();
    }

    private void DrawStepList()
    {
        //整體佈局容器
        LinearLayout tLinearLayout = new LinearLayout(gContext);
        LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tLinearLayout.setOrientation(LinearLayout.VERTICAL);

        gFrameLayout = new FrameLayout(gContext);
        // This 20-px-high frame overlays the bar and the node row. Its height matches the nodes'
        // 20-px height.
        FrameLayout.LayoutParams tLineViewRowParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 20, 1);

        //line的佈景
        View tLineView = new View(gContext);
        tLineView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5));
        tLineView.setBackgroundColor(Color.parseColor(((DrareNorStepsListData)gControlData).GetBarColor()));

        //rowId rowParams Line設定位置
        FrameLayout.LayoutParams tLineViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5, 1);
        tLineViewParams.gravity = Gravity.CENTER;

        // Each side margin is half of one step's column width, taken as the display width divided
        // by the step count. This makes the bar run from the first node's center to the last
        // node's center. For example, 1080 px and 4 steps gives 1080/4/2 = 135 px on each side.
        // The size check avoids dividing by zero when there are no steps.
        if(gItems.size()!=0)
        {
            tLineViewParams.setMargins(SizeCalculator.GetDisplayWidth(gContext)/gItems.size()/2,0,
                    SizeCalculator.GetDisplayWidth(gContext)/gItems.size()/2,0);
        }

        //Line加入容器裡
        gFrameLayout.addView(tLineView, tLineViewParams);

        //步驟清單的佈景
        TableLayout tTableView = CreateStepList();
        FrameLayout.LayoutParams tNodeViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

        //加入容器裡
        gFrameLayout.addView(tTableView, tNodeViewParams);

        tLinearLayout.addView(gFrameLayout,tLineViewRowParams);

        //加入結點清單文字
        TableLayout tNodeTextView =	CreateNodeTextLine();
        LinearLayout.LayoutParams tNodeTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
        tNodeTextLayoutParams.setMargins(0,10,0,0);
        tLinearLayout.addView(tNodeTextView,tNodeTextLayoutParams);

        //加入Note文字
        TextView tTxView = new TextView(gContext);
        tTxView.setText(((DrareNorStepsListData)gControlData).GetNote());
        tTxView.setTextSize(20);
        tTxView.setGravity(Gravity.CENTER);
        tTxView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams tNoteLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
        tNoteLayoutParams.setMargins(0,10,0,0);
        tLinearLayout.addView(tTxView,tNoteLayoutParams);

        tLinearLayout.setPadding(0,10,0,10);

        this.addView(tLinearLayout,tLayoutParams);
    }

    private TableLayout CreateStepList()
    {
        TableLayout tTableLayout = new TableLayout(gContext);
        TableLayout.LayoutParams tDataRowParams =
                new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        TableRow tTableRow = new TableRow(gContext);
        tTableLayout.addView(tTableRow, tDataRowParams);
        boolean tNotFinishStep = false;
        for (int j = 0; j < gItems.size(); j++)
        {
            //控制圖形顏色
            final Paint tPaint = new Paint();

            //若Attribute Trigger為False 且 Attribute SelectedStep有值，則會自動去染色
            if(!((DrareNorStepsListData)gControlData).IsTrigger() &&
                    !((DrareNorStepsListData)gControlData).GetSelectedStep().equals(""))
            {
                //Selected的點染成Finish的顏色
                if(gItems.get(j)[2].toString().equals(
                        ((DrareNorStepsListData)gControlData).GetSelectedStep()
                ))
                {
                    tPaint.setColor(Color.parseColor(((DrareNorStepsListData)gControlData).GetItemColor()[1]));
                    tNotFinishStep = true;
                }
                else
                {
                    if(!tNotFinishStep)
                        tPaint.setColor(Color.parseColor(((DrareNorStepsListData)gControlData).GetItemColor()[2]));
                    else
                        tPaint.setColor(Color.parseColor(((DrareNorStepsListData)gControlData).GetItemColor()[0]));
                }

            }else
            {
                //圖形顏色，如同步驟狀態顏色
                tPaint.setColor(Color.parseColor(((DrareNorStepsListData)gControlData).GetItemColor()[Integer.parseInt(gItems.get(j)[1])]));
            }

            //圖形
            ImageView tImgNode = new ImageView(gContext)
            {
                @Override
                protected void onDraw(Canvas pCanvas)
                {
                    super.onDraw(pCanvas);
                    // A circle of radius 10 is drawn at the view's center with this node's own
                    // captured Paint.
                    pCanvas.drawCircle(getWidth()/2,getHeight()/2,10,tPaint);
                }
            };

            tImgNode.setBackgroundColor(Color.TRANSPARENT);

            //圖形Tag 用來之後判別Index
            tImgNode.setTag(""+(j+1));

            //圖形LayoutParams
            tImgNode.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,20,Gravity.CENTER));

            //圖形LayoutParams
            TableRow.LayoutParams tImgNodeRowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,20,1);

            //圖形點選事件，判斷觸發讓系統提交Trigger
            tImgNode.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    //判斷為狀態為Touch時，依照距離判斷是否觸碰到圖形上
                    if(((int)ev.getX()) >  (v.getWidth() / 2 - 10) && ((int)ev.getX()) < (v.getWidth() / 2 + 10) &&
                            ((DrareNorStepsListData)gControlData).IsTrigger())
                    {
                        ((DrareNorStepsListData)gControlData).GetTriggerService();
                        ((DrareNorStepsListData)gControlData).SetAttribute("Target",v.getTag().toString());

                    }

                    return false;
                }
            });


            // Every node uses weight 1, so the nodes share the row equally and line up with the
            // equal-weight labels below.
            tImgNodeRowParams.gravity = Gravity.CENTER;

            //圖形加入TableRow
            tTableRow.addView(tImgNode, tImgNodeRowParams);
        }

        return tTableLayout;
    }

    private TableLayout CreateNodeTextLine()
    {
        TableLayout tTableLayout = new TableLayout(gContext);
        TableLayout.LayoutParams tDataRowParams =
                new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TableRow tTableRow = new TableRow(gContext);
        tTableLayout.addView(tTableRow, tDataRowParams);

        for(int k = 0 ; k < gItems.size() ; k++)
        {
            String[] tItemInfo = gItems.get(k);

            TextView tTextView = new TextView(gContext);
            tTextView.setText(tItemInfo[0]);
            tTextView.setTextSize(20);
            tTextView.setTextColor(Color.BLACK);
            // Each label's height is one thirtieth of the display height; for example, 1920/30 =
            // 64 px.
            tTextView.setLayoutParams(
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            (SizeCalculator.GetDisplayHeight(gContext)/30))
            );

            tTextView.setGravity(Gravity.CENTER);
            TableRow.LayoutParams tTextRowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,1);
            tTableRow.addView(tTextView,tTextRowParams);
        }

        return tTableLayout;
    }

    @Override
    public void SetValue()
    {

        final DrareNorStepsListData tData = (DrareNorStepsListData) gControlData;

        List<ItemModel> tItemList;

        //預設為有更新DataTable
        boolean tIsUpdateDataTable = true;

        if(tData.GetDataTableSource() != null)
        {
            tItemList = tData.GetDataTableSource().GetRowItemList();
        }else
        {
            tItemList = new ArrayList<>();
        }

        HashMap<Integer, String> tStepStatus = ((DrareNorStepsListData)gControlData).GetStepStatus();

        if(gPreStepHash == tStepStatus)
        {
        }

        gPreStepHash = tStepStatus;

        //DataTable是否有更新，利用list比較記憶體位置，若位置相同，代表沒有更新
        if(gPreDataTableItemList == tItemList)
        {
            tIsUpdateDataTable = false;
        }

        //若DataTable裡面沒有資料，則去抓ItemModel資料，若ItemModel資料也無，則就都無資料，顯示空白
        if(tItemList.size() == 0)
        {
            if(tData.GetDataItems() != null)
                tItemList = tData.GetDataItems();
        }
        gPreDataTableItemList = tItemList;
        // gItems is cleared first so that keys from a longer previous list cannot survive.
        gItems.clear();

        // When the model is not in trigger mode, no step is selected, and there are no items,
        // gItems is left empty.
        if ((!((DrareNorStepsListData)gControlData).IsTrigger() && ((DrareNorStepsListData)gControlData).GetSelectedStep().equals("")) && tItemList.size() == 0)
        {
        }else
        {
            // tStepOrder advances only when an item is stored, which keeps the gItems keys
            // contiguous from 0.
            int tStepOrder = 0;
            for (int i = 0 ; i < tItemList.size() ; i++)
            {
                ItemModel tItem = tItemList.get(i);
                HashMap<String, String> tHMap = tItem.GetColumnsHashMap();

                //是步驟詳細子Model，改成搜尋ItemList
                if (tHMap.containsKey("Value"))
                {

                    String[] tNodeInfo = new String[] {"", "0"};

                    if (tHMap.containsKey("Text") && tHMap.containsKey("Finish"))
                    {
                        try
                        {
                            String tStepKey = tHMap.get("Finish");
                            if (tStepKey != null && !tStepKey.equals(""))
                            {
                                boolean tIsUpdateStepStatus;
                                // This flag is true exactly when the data table is unchanged,
                                // which selects the step-status map below.
                                if(tIsUpdateDataTable == false)
                                    tIsUpdateStepStatus = true;
                                else
                                    tIsUpdateStepStatus = false;

                                //DataTable沒有更新時從StepStatus取得狀態，否則使用ItemList的Finish
                                if(tIsUpdateStepStatus == false)
                                    tNodeInfo = new String[] {tHMap.get("Text"), tHMap.get("Finish"), tHMap.get("Value")};
                                else
                                {
                                    String tStepKey1 = tStepStatus.get(tStepOrder);
                                    tNodeInfo = new String[] {tHMap.get("Text"), tStepKey1 , tHMap.get("Value")};
                                }
                            }
                            else//若沒有則從StepStatus去補回來
                            {
                                String tStepKey1 = tStepStatus.get(tStepOrder);
                                tNodeInfo = new String[] {tHMap.get("Text"), tStepKey1 , tHMap.get("Value")};
                            }
                            gItems.put(tStepOrder, tNodeInfo);
                            tStepOrder ++;
                        }
                        catch (Exception e)
                        {
                            tNodeInfo = new String[] {tHMap.get("Text"), "0"};
                        }

                    }
                }
                else
                {
                    // Plain items need non-empty Value, Finish and Text, and are keyed by their
                    // step order.
                    if(!tItem.Value.equals("") && !tItem.Finish.equals("") && !tItem.Text.equals(""))
                    {
                        // The Finish value becomes the status index, and CreateStepList parses it
                        // as an integer.
                        String[] tNodeInfo = new String[]{tItem.Text,tItem.Finish,tItem.Value};
                        gItems.put(tStepOrder, tNodeInfo);
                        tStepOrder ++;
                    }
                }
            }
        }

        // The views are rebuilt only when the model requests it. Otherwise the refilled gItems
        // appear on the next draw.
        if (((DrareNorStepsListData)gControlData).NeedRedraw())
        {
            removeAllViewsInLayout();
            removeAllViews();

            DrawStepList();
        }
    }

    public void onDestroy()
    {
        super.onDestroy();
    }
}
