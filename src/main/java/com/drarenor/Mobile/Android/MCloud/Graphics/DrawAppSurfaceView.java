package com.drarenor.Mobile.Android.MCloud.Graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Finger drawing on a SurfaceView: the strokes are drawn onto the surface after each touch move,
 * once the surface exists.
 */
public class DrawAppSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private SurfaceHolder gHolder = null;
	private boolean gHasSurface = false;
	private Path gPath = new Path();
	private Paint gPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawAppSurfaceView(Context pContext)
	{
		super(pContext);
		gHolder = getHolder();
		gHolder.addCallback(this);
		gPaint.setColor(Color.BLACK);
		gPaint.setStyle(Paint.Style.STROKE);
		gPaint.setStrokeWidth(6);
		setFocusable(true);
	}

	public void surfaceCreated(SurfaceHolder pHolder)
	{
		gHasSurface = true;
		DrawSurface();
	}

	public void surfaceChanged(SurfaceHolder pHolder, int pFormat, int pWidth, int pHeight)
	{
		DrawSurface();
	}

	public void surfaceDestroyed(SurfaceHolder pHolder)
	{
		gHasSurface = false;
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
		DrawSurface();
		return true;
	}

	private void DrawSurface()
	{
		if (!gHasSurface)
			return;
		// Each lock must be paired with unlockCanvasAndPost for the frame to appear.
		Canvas tCanvas = gHolder.lockCanvas();
		if (tCanvas == null)
			return;
		tCanvas.drawColor(Color.WHITE);
		tCanvas.drawPath(gPath, gPaint);
		gHolder.unlockCanvasAndPost(tCanvas);
	}
}
