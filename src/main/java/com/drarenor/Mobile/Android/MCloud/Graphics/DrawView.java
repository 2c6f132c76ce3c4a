package com.drarenor.Mobile.Android.MCloud.Graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Plain finger-drawing view: every touch stroke is added to one path that is drawn in blue.
 */
public class DrawView extends View
{
	private Path gPath = new Path();
	private Paint gPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawView(Context pContext)
	{
		super(pContext);
		gPaint.setColor(Color.BLUE);
		gPaint.setStyle(Paint.Style.STROKE);
		gPaint.setStrokeWidth(6);
		setFocusable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent)
	{
		switch (pEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				gPath.moveTo(pEvent.getX(), pEvent.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				gPath.lineTo(pEvent.getX(), pEvent.getY());
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas pCanvas)
	{
		pCanvas.drawColor(Color.WHITE);
		pCanvas.drawPath(gPath, gPaint);
	}
}
