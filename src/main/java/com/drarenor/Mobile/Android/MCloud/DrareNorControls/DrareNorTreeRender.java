/*
 * Activity that, on creation, builds a TreeViewBody over a new TreeViewData and fills it from the
 * intent's parcelable data source. It then shows the body inside a white full-screen container.
 * Initialize must run before Render, because Render attaches the body Initialize created.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarenor.Mobile.Android.MCloud.ControlData.TreeViewData;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

/**
 * Full-screen activity that shows a tree body. DrareNorTreeView starts it with the data source
 * under the DrareNorTreeView.DataTableSource key.
 */
public class DrareNorTreeRender extends Activity
{
    private TreeViewBody   gTreeViewBody  = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Initialize();
        Render();
    }

    private void Initialize()
    {
        TreeViewData tData = new TreeViewData();
        // The body reads from tData, so setting the attribute afterwards still reaches it.
        gTreeViewBody = new TreeViewBody(this, tData);
        
        try
        {
            // If the intent has no extras, getExtras returns null; the exception is caught below
            // and the body stays empty.
            DataTableSource tDTSrc = (DataTableSource)getIntent().getExtras().getParcelable(DrareNorTreeView.DataTableSource);

            if (tDTSrc != null)
            {
                tData.SetAttribute("Value", tDTSrc);
                gTreeViewBody.SetValue();
            }
        }
        catch (Exception ex)
        {
            // Uses a fixed message when the exception has none.
            LogContext.GetCurrent().Write("Initialize", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), ex);
        }
    }

    private void Render()
    {
        LinearLayout tContainer = new LinearLayout(this);

        tContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        tContainer.setBackgroundColor(Color.WHITE);

        this.setContentView(tContainer);

        // Added after setContentView, so the container is already the activity's content.
        tContainer.addView(gTreeViewBody, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }
}
