/*
 * Shows the ButtonListMenuData items as a grid of buttons. Initialize places a vertical panel in
 * this control. Render sets the grid's column count and widths from the screen width and adds the
 * grid to the panel. SetValue builds a ButtonListAdapter over the item list and attaches it,
 * passing the click and long-click listeners, so both must be set before it runs.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Android.MCloud.ControlData.ButtonListMenuData;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DrareNorButtonListMenu extends DrareNorControl
{

	/**
	 * Stored for the adapter instead of being registered on this view.
	 */
	private View.OnClickListener gEventListener = null;
	public View.OnLongClickListener  gLongClickListener = null;

	/**
	 * Public so callers can set it before Render, which uses it for both the column count and the
	 * column width.
	 */
	public int RepeatColumns = 3;
	public EnumButtonListType ButtonType = EnumButtonListType.Button;

	private LinearLayout gPanel = null;

	private ButtonListAdapter gDataSourceAdpter = null;

    private UnScrollGridView gGridView = null;

    @Override
    public void Render()
    {
		LinearLayout.LayoutParams tLinearParams = null;

		// The control fills the width, wraps its height, and keeps a 10 px top margin.
		tLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tLinearParams.setMargins(0, 10, 0, 0);

		this.setLayoutParams(tLinearParams);

		// configure the grid
		gGridView.setNumColumns(this.RepeatColumns);

        // column width follows the screen width
        int tScreenSize = ((WindowManager) gContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 20;
                
        // Each column gets an equal share of the screen width minus 20 px; for example, 1080 px
        // and 3 columns give 1060/3 = 353 px. STRETCH_COLUMN_WIDTH then widens the columns to fill
        // any space left over.
        gGridView.setColumnWidth(tScreenSize / RepeatColumns);
        
        gGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		tLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		gPanel.addView(gGridView, tLinearParams);
    }

	/**
	 * @return the item views of the adapter, or null before SetValue
	 */
	public HashMap<Integer, View> GetItemsHashMap()
	{
		// Returns null until SetValue has created an adapter.
		return (gDataSourceAdpter == null) ? null : gDataSourceAdpter.GetItemsHashMap();
	}

	/**
	 * DrareNorButtonListMenu
	 *
	 * @param context
	 */
	public DrareNorButtonListMenu(Context context)
	{
		super(context);
		Initialize();
	}

	/**
	 * Creates the child views.
	 */
	private void Initialize()
	{
		gControlData = new ButtonListMenuData();
        
        gGridView = new UnScrollGridView(gContext);
                
		gPanel = new LinearLayout(gContext);
		gPanel.setOrientation(LinearLayout.VERTICAL);

		this.addView(gPanel, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // The grid is given the panel it sits in.
        gGridView.OuterLayout = gPanel;
	}


	/**
	 * check the required field has value
	 */
	@Override
	public boolean CheckRequiredField()
	{
		return true;
	}


	/**
	 * set from enable
	 */
	@Override
	public void SetEnable(boolean  pEnable)
	{
		super.SetEnable(pEnable);

		// Applies the state to this view as well as through the base class.
		this.setEnabled(pEnable);
	}




	@Override
    public void setOnClickListener(View.OnClickListener l)
    {
		gEventListener = l;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public Element GetElementInfo(Document pDocument) {
		// Contributes no element to the document.
		return null;
	}

	@Override
    public void SetValue()
    {
		ButtonListMenuData tData = (ButtonListMenuData)gControlData;

        gDataSourceAdpter = null;
        // A new adapter is built on every call, so item views from an earlier call are dropped.
        // Listeners set after this call do not reach the adapter until SetValue runs again.
        gDataSourceAdpter = new ButtonListAdapter(gContext, tData.GetItemList(), this.ButtonType, gEventListener, gLongClickListener);
        gGridView.setAdapter(gDataSourceAdpter);

        if (gDataSourceAdpter != null)
        {
            gDataSourceAdpter.SetEventListener(gEventListener);
        }
	}
}
