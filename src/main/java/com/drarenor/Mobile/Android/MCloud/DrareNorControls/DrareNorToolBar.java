/*
 * Toolbar control that builds one image button per item in its ToolBarData list and lays the
 * visible, enabled ones out in a single table row. When there are more than five such buttons, the
 * row shows the first four plus a "more" button, and that button opens a QuickAction popup listing
 * the rest. SetValue rebuilds every button, and each button's own SetValue writes its state back
 * to the matching item model and re-runs AddBtn. Call setOnClickListener before SetValue, because
 * only buttons built after it get the press handler. Render attaches the table layout to this
 * view.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.drarenor.Mobile.Android.MCloud.ControlData.ToolBarData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class DrareNorToolBar extends DrareNorControl
{
    private TableLayout       gTableLayout   = null;

    /**
     * Keys are the item indexes 0..n-1 that SetValue assigns; AddBtn, FindIdxByView and the popup
     * handler all look buttons up by these integers.
     */
    private LinkedHashMap<Integer,IView>        gBtnViews      = null;                 // 按鈕陣列
    /**
     * AddBtn replaces this on every layout, so an instance held from earlier goes stale.
     */
    public QuickAction        gQuickAct      = null;
    private OnClickListener   gEventListener = null;
    /**
     * Read once at construction; every cell height is this width divided by 6.
     */
    private int               gWidth         = -1;

    public DrareNorToolBar(Context pContext)
    {
        super(pContext);
        Initialize();
    }

    public DrareNorToolBar(Context pContext, AttributeSet pAttrs)
    {
        super(pContext, pAttrs);
        Initialize();
    }

    private void Initialize()
    {
        // The casts to ToolBarData elsewhere in this class rely on this assignment.
        this.gControlData = new ToolBarData();

        gWidth = SizeCalculator.GetDisplayWidth(gContext);
        gTableLayout = new TableLayout(gContext);
        gBtnViews = new LinkedHashMap<Integer,IView>();
        gQuickAct = new QuickAction(gContext);

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.SetID("DrareNorTabbar");
        this.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorToolBar);
    }

    @Override
    public void Render()
    {
        // Call Render only once, because adding gTableLayout a second time throws while it already
        // has a parent.
        this.setBackgroundColor(Color.WHITE);
        
        this.addView(gTableLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void SetEnable(boolean pEnable)
    {
        super.SetEnable(pEnable);

        setEnabled(pEnable);
    }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        // Stored instead of being attached to the toolbar itself; BuildButotn and the popup
        // handler forward button clicks to it.
        gEventListener = l;
    }

    private void AddBtn()
    {
        // Row capacity; past this count the last cell becomes the "more" button.
        final int BtnMaxCount = 5;

        //清除舊的views
        for (int i = 0; i < gTableLayout.getChildCount(); i++)
        {
            TableRow tRowLayout = (TableRow) gTableLayout.getChildAt(i);
            tRowLayout.removeAllViews();
        }

        // Rows are emptied before being dropped so their buttons lose their parent and can be
        // added to the new row.
        gTableLayout.removeAllViews();

        // A fresh popup keeps items from earlier layouts from piling up.
        gQuickAct = new QuickAction(gContext);

        final TableRow tRow = new TableRow(gContext);

        List<IView> tListBtns = new ArrayList<IView>();

        for (int i = 0; i < gBtnViews.size(); i++)
        {
            DrareNorImageButton tIV = (DrareNorImageButton) gBtnViews.get(i);

            // Hidden or disabled buttons appear in neither the row nor the popup.
            if (tIV.GetVisible() && tIV.GetEnable()) tListBtns.add(tIV);
        }

        // Example with 7 qualifying buttons: MultiBtn is true, tCount is 4, and buttons 0 to 3
        // fill the row. With exactly 5 buttons, MultiBtn is false and all five are shown.
        final boolean MultiBtn = tListBtns.size() > BtnMaxCount;

        int tCount = MultiBtn ? BtnMaxCount - 1 : tListBtns.size();

        for (int i = 0; i < tCount; i++)
        {
            DrareNorImageButton tIV = (DrareNorImageButton) tListBtns.get(i);

            tIV.SetToolBarStyle(gWidth);
            // A width of 0 with weight 1 splits the row width equally among the cells.
            tRow.addView(tIV, new TableRow.LayoutParams(0, gWidth / 6, 1.0f));
        }

        if (MultiBtn)
        {
            DrareNorImageButton tIV = new DrareNorImageButton(gContext);

            tIV.SetVisible(true);
            tIV.SetEnable(true);
            tIV.SetAttribute("ImageUrl", "more.png"); 
            tIV.SetAttribute("Text", gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "BtnList_More")));
            tIV.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_tapbar_pressstatus"));
            tIV.setOnClickListener(new OnClickListener()
            {
               @Override
               public void onClick(View pView)
                {
                   gQuickAct.show(pView);
                }
            });
            tIV.Render();
            tIV.SetValue();
            tIV.SetToolBarStyle(gWidth);

            tRow.addView(tIV, new TableRow.LayoutParams(0, gWidth / 6, 1.0f));

            // Starts at list index 4, the first button left out of the row; in the 7-button
            // example, items 4, 5 and 6 go to the popup.
            for (int i = BtnMaxCount - 1; i < tListBtns.size(); i++)
            {
                DrareNorImageButton tIV1 = (DrareNorImageButton) tListBtns.get(i);
                // The action id is the button's key in gBtnViews, which the popup handler uses to
                // find the button again.
                ActionItem tActionItem = new ActionItem(FindIdxByView(tIV1), tIV1.GetTextView().getText().toString());

                gQuickAct.addActionItem(tActionItem);
            }

            gQuickAct.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
            {

                @Override
                public void onItemClick(QuickAction pSource, int pPos, int pActionId)
                {
                    // Popup clicks go straight to gEventListener, without the press-background
                    // changes that BuildButotn's handler makes.
                    if (gBtnViews != null && gBtnViews.containsKey(pActionId))
                    {
                        DrareNorImageButton tIV = (DrareNorImageButton) gBtnViews.get(pActionId);
                        
                        if (tIV.GetEnable() && tIV.GetVisible())
                        {
                            gEventListener.onClick(tIV);
                        }
                    }
                }

            });
        }

        gTableLayout.addView(tRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Linear scan comparing with equals; returns the map key of the first match, or -1 when the
     * view is not in the map.
     */
    private Integer FindIdxByView(IView pView)
    {
        for (int i = 0; i < gBtnViews.size(); i++)
        {
            if (pView.equals(gBtnViews.get(i))) return i;
        }

        return -1;
    }

    private DrareNorImageButton BuildButotn(ItemModel pItem)
    {
        // The anonymous subclass makes every later SetValue on this button sync its item model and
        // redo the toolbar layout.
        DrareNorImageButton tBtn = new DrareNorImageButton(gContext)
        {
            @Override
            public void SetValue()
            {
                super.SetValue();
                UpdateItemModelList(this);
            }
        };

        if (gEventListener != null)
        {
            tBtn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View pView)
                {
                    // Clears the pressed look from all buttons before marking only the clicked one
                    // as pressed.
                    for (int i = 0; i < gBtnViews.size(); i++)
                    {
                        ((DrareNorImageButton)gBtnViews.get(i)).setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_tapbar_pressstatus"));
                        ((DrareNorImageButton)gBtnViews.get(i)).IsPress = false;
                    }
                    
                    ((DrareNorImageButton) pView).setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "shape_tapbar_pressed"));
                    ((DrareNorImageButton) pView).IsPress = true;
                    
                    gEventListener.onClick(pView);
                }
            });
        }

        tBtn.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorImageButton);

        tBtn.SetID(pItem.ID);

        tBtn.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_tapbar_pressstatus"));
        tBtn.XMLContent = pItem.XMLContent;
        tBtn.SetAttribute("ImageUrl", pItem.Image);
        tBtn.SetAttribute("Text", pItem.Text);
        tBtn.SetVisible(pItem.Visible);
        tBtn.SetEnable(pItem.Enable);
        tBtn.Product = pItem.Product;
        tBtn.IsButtonListChild = true;
        tBtn.Render();
        // This already runs UpdateItemModelList and AddBtn using the buttons mapped so far; this
        // button is not in gBtnViews yet.
        tBtn.SetValue();
        tBtn.SetToolBarStyle(gWidth);

        return tBtn;
    }

    private void UpdateItemModelList(DrareNorImageButton tBtn)
    {
        // Matches by ID, so every item that shares the button's ID is overwritten.
        for (ItemModel tItemMode : ((ToolBarData)gControlData).GetItemList())
        {
            if (tBtn.GetID().equals(tItemMode.ID))
            {
                tItemMode.Visible = tBtn.GetVisible();
                tItemMode.Text = tBtn.GetTextView().getText().toString();
                tItemMode.Image = tBtn.GetImageResource();
                tItemMode.Enable = tBtn.GetEnable();
            }
        }

        AddBtn();
    }

    public LinkedHashMap<Integer, IView> GetItemsHashMap()
    {
        // Returns the live map, so callers see and affect later rebuilds.
        return gBtnViews;
    }

    @Override
    public void SetValue()
    {
        // A null or empty item list returns early and leaves the existing buttons and layout in
        // place.
        if (((ToolBarData)gControlData).GetItemList() == null || ((ToolBarData)gControlData).GetItemList().size() <= 0) return;

        gBtnViews.clear();

        for (int tIdx = 0; tIdx < ((ToolBarData)gControlData).GetItemList().size(); tIdx++)
        {
            ItemModel tItemMdl = ((ToolBarData)gControlData).GetItemList().get(tIdx);
            DrareNorImageButton tIV = BuildButotn(tItemMdl);

            gBtnViews.put(tIdx, tIV);
        }

        // The final layout pass, run once every button is in the map.
        AddBtn();
    }
}
