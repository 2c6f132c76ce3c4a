/*
 * Control with two vertical panels stacked in gPanel, a prompt with a button that opens
 * DrareNorTreeRender and an inline TreeViewBody. Initialize creates the panels and attaches
 * gPanel, Render fills them, and SetValue picks which panel is visible from ExistMoreView.
 * SetValue then pushes the data to the inline body when a data source exists. The body shares this
 * control's TreeViewData, so attributes set on the control are what the body renders. The button
 * hands the current data source to the activity, which builds its own separate body from it.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.ControlData.TreeViewData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

/**
 * Holds two panels, and SetValue shows exactly one. One has a prompt and a button that opens
 * DrareNorTreeRender; the other shows the tree inline.
 */
public class DrareNorTreeView extends DrareNorControl
{
    /**
     * Intent extra key; DrareNorTreeRender reads the source back under the same key with
     * getParcelable.
     */
    public static final String             DataTableSource = "DATATABLESOURCE";
    
    private LinearLayout        gExistViewPanel = null;
    private LinearLayout        gNonViewPanel   = null;

    /**
     * Shares gControlData with this control instead of holding a copy.
     */
    private TreeViewBody        gTreeViewBody   = null;
    private LinearLayout        gPanel          = null;
    /**
     * Passed to the inline body only during SetValue, so set it before SetValue runs.
     */
    private OnClickListener     gEventHandler   = null;

    public DrareNorTreeView(Context context)
    {
        super(context);
        Initialize();
    }

    private void Initialize()
    {
        this.gControlData = new TreeViewData();

        gExistViewPanel = new LinearLayout(gContext);
        gExistViewPanel.setOrientation(LinearLayout.VERTICAL);

        gNonViewPanel = new LinearLayout(gContext);
        gNonViewPanel.setOrientation(LinearLayout.VERTICAL);

        gTreeViewBody = new TreeViewBody(gContext, (TreeViewData)gControlData);

        gPanel = new LinearLayout(gContext);

        RelativeLayout.LayoutParams tParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        gPanel.setLayoutParams(tParam);
        gPanel.setOrientation(LinearLayout.VERTICAL);

        // Only gPanel is attached here; Render fills it, and calling Render twice would re-add
        // views that already have parents.
        this.addView(gPanel);
    }

    @Override
    public void Render()
    {
        LinearLayout.LayoutParams tParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // setMargins takes pixels, so the 8 is not scaled for screen density.
        tParam.setMargins(8, 8, 8, 8);

        gPanel.addView(gExistViewPanel, tParam);

        LinearLayout.LayoutParams tParam1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        tParam1.setMargins(8, 8, 8, 8);

        gPanel.addView(gNonViewPanel, tParam1);

        TableLayout tTBView = new TableLayout(gContext);
        gExistViewPanel.addView(tTBView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TableRow tRow = new TableRow(gContext);

        tTBView.addView(tRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // Both columns stretch so the prompt text and the button share the row width.
        tTBView.setColumnStretchable(0, true);
        tTBView.setColumnStretchable(1, true);
        tTBView.setColumnCollapsed(0, false);
        tTBView.setColumnCollapsed(1, false);

        TextView tTxtView = new TextView(gContext);

        tTxtView.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "TreeView_LookTreeView")));
        tTxtView.setGravity(Gravity.CENTER_HORIZONTAL);

        tRow.addView(tTxtView, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Button tBtnGoTo = new Button(gContext);
        tBtnGoTo.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "TreeView_Look")));
        tBtnGoTo.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent tIntent = new Intent();
                tIntent.setClass(gContext, DrareNorTreeRender.class);
                // Reads the source at click time, so the activity gets the latest data rather than
                // the data present when Render ran.
                tIntent.putExtra(DataTableSource, ((TreeViewData)gControlData).GetDataTableSource());

                gContext.startActivity(tIntent);
            }
        });

        tRow.addView(tBtnGoTo, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        gNonViewPanel.addView(gTreeViewBody, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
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
        gEventHandler = l;
    }

    @Override
    public void SetValue()
    {
        // True shows only the prompt-and-button panel; false shows only the inline tree.
        if (((TreeViewData)gControlData).ExistMoreView())
        {
            gExistViewPanel.setVisibility(View.VISIBLE);
            gNonViewPanel.setVisibility(View.GONE);
        }
        else
        {
            gExistViewPanel.setVisibility(View.GONE);
            gNonViewPanel.setVisibility(View.VISIBLE);
        }
        
        // With no data source, the inline body is neither updated nor given the listener.
        if (((TreeViewData)gControlData).GetDataTableSource() != null)
        {
            gTreeViewBody.setOnClickListener(gEventHandler);
            gTreeViewBody.SetValue();
        }
    }
}
