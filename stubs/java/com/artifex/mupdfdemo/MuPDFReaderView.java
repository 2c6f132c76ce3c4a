// Stand-in for MuPDF's Android viewer (com.artifex.mupdfdemo): native library, not served by any registry; MuPDFCore gives the pages.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one page of its adapter at a time; a tap on the right half turns to the next page, on
 * the left half to the previous one.
 */
public class MuPDFReaderView extends AdapterView<Adapter>
{
	private Adapter gAdapter = null;
	private int gIndex = 0;
	private View gPageView = null;
	private int gPageViewIndex = -1;

	public MuPDFReaderView(Context pContext)
	{
		super(pContext);
	}

	@Override
	public Adapter getAdapter()
	{
		return gAdapter;
	}

	@Override
	public void setAdapter(Adapter pAdapter)
	{
		gAdapter = pAdapter;
		gIndex = 0;
		gPageViewIndex = -1;
		requestLayout();
	}

	@Override
	public View getSelectedView()
	{
		return gPageView;
	}

	@Override
	public void setSelection(int pPosition)
	{
		setDisplayedViewIndex(pPosition);
	}

	public void setDisplayedViewIndex(int pIndex)
	{
		if (gAdapter != null && pIndex >= 0 && pIndex < gAdapter.getCount())
		{
			gIndex = pIndex;
			requestLayout();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int pWidthSpec, int pHeightSpec)
	{
		super.onMeasure(pWidthSpec, pHeightSpec);
		if (gAdapter != null && gAdapter.getCount() > 0 && gPageViewIndex != gIndex)
		{
			View tOld = gPageView;
			removeAllViewsInLayout();
			gPageView = gAdapter.getView(gIndex, tOld, this);
			gPageViewIndex = gIndex;
			addViewInLayout(gPageView, 0, generateDefaultLayoutParams(), true);
		}
		if (gPageView != null)
		{
			gPageView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
		}
	}

	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
	{
		super.onLayout(pChanged, pLeft, pTop, pRight, pBottom);
		if (gPageView != null)
			gPageView.layout(0, 0, gPageView.getMeasuredWidth(), gPageView.getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent)
	{
		if (pEvent.getAction() == MotionEvent.ACTION_UP)
		{
			setDisplayedViewIndex(pEvent.getX() > getWidth() / 2f ? gIndex + 1 : gIndex - 1);
		}
		return true;
	}
}
