package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * GridView that is as tall as all its rows, so it never scrolls itself and can sit inside a
 * scrolling page or a menu page.
 */
public class UnScrollGridView extends GridView
{
	/**
	 * The panel this grid is placed in.
	 */
	public LinearLayout OuterLayout = null;

	public UnScrollGridView(Context pContext)
	{
		super(pContext);
	}

	@Override
	protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec)
	{
		// AT_MOST with the largest size makes the grid measure every row.
		super.onMeasure(pWidthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
