package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * ExpandableListView nested as a row of a tree: it is as tall as all its visible rows, so the outer
 * list scrolls instead of it.
 */
public class InnerLevelExpanListView extends ExpandableListView
{
	public InnerLevelExpanListView(Context pContext)
	{
		super(pContext);
	}

	/**
	 * Called with the visible row count after each expand or collapse. The height comes from
	 * measuring those rows, so this only lays the list out again.
	 */
	public void SetRows(int pRows)
	{
		requestLayout();
	}

	@Override
	protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec)
	{
		// AT_MOST with the largest size makes the list measure every visible row.
		super.onMeasure(pWidthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
