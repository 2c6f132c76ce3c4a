package com.drarenor.Mobile.Android.MCloud.Activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One circle per page of a ViewFlow; the filled circle follows the flow's scroll position.
 */
public class CircleFlowIndicator extends View implements FlowIndicator
{
	private ViewFlow gViewFlow = null;
	private float gRadius = 0;
	private int gScrollX = 0;
	private Paint gInactivePaint = null;
	private Paint gActivePaint = null;

	public CircleFlowIndicator(Context pContext)
	{
		super(pContext);
		gRadius = 4 * pContext.getResources().getDisplayMetrics().density;

		gInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gInactivePaint.setStyle(Paint.Style.FILL);
		gInactivePaint.setColor(Color.GRAY);

		gActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gActivePaint.setStyle(Paint.Style.FILL);
		gActivePaint.setColor(Color.WHITE);
	}

	@Override
	public void setViewFlow(ViewFlow pView)
	{
		gViewFlow = pView;
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int pH, int pV, int pOldH, int pOldV)
	{
		gScrollX = pH;
		invalidate();
	}

	@Override
	public void onSwitched(View pView, int pPosition)
	{
		invalidate();
	}

	private int GetPageCount()
	{
		return (gViewFlow == null || gViewFlow.getAdapter() == null) ? 0 : gViewFlow.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec)
	{
		// Circles are 2r wide with 2r spacing between them.
		int tCount = GetPageCount();
		int tWidth = (int) (getPaddingLeft() + getPaddingRight() + tCount * 2 * gRadius + Math.max(0, tCount - 1) * 2 * gRadius + 1);
		int tHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * gRadius + 1);
		setMeasuredDimension(resolveSize(tWidth, pWidthMeasureSpec), resolveSize(tHeight, pHeightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas pCanvas)
	{
		super.onDraw(pCanvas);
		int tCount = GetPageCount();
		float tStep = 4 * gRadius;
		float tLeft = getPaddingLeft() + gRadius;
		float tCenterY = getPaddingTop() + gRadius;

		for (int i = 0; i < tCount; i++)
		{
			pCanvas.drawCircle(tLeft + i * tStep, tCenterY, gRadius, gInactivePaint);
		}

		if (tCount > 0 && gViewFlow.getWidth() > 0)
		{
			// The scroll offset in pages, e.g. half way from page 0 to 1 puts the dot between them.
			float tPage = (float) gScrollX / gViewFlow.getWidth();
			pCanvas.drawCircle(tLeft + tPage * tStep, tCenterY, gRadius, gActivePaint);
		}
	}
}
