/*
 * Lets the user draw freehand strokes, optionally over a background bitmap, and exports them as a
 * bitmap or as PNG/JPEG bytes. A touch-down starts a new Path, each move appends a quadratic curve
 * and invalidates only the touched area, and a touch-up stores that Path with the current Paint as
 * a DrawEntity in gCurrentPath. onDraw rebuilds the Paint from the stored colour, width and eraser
 * flag, scales the background to fit the parent, then replays the stored strokes and the live
 * path. Touch handling and background drawing use the two layouts and the parent passed to the
 * third constructor.
 */
package com.drarenor.Mobile.Android.MCloud.Graphics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class EditPictureView extends View 
{
	private final String LOG_TAG = getClass().getSimpleName();

	// Constants //////////////////////////////////////////////////////////////
	private static final boolean DITHER_FLAG = true;
	private static final boolean GESTURE_RENDERING_ANTIALIAS = true;

	// Private ////////////////////////////////////////////////////////////////
	private float mSignatureWidth = 10;
	private int mSignatureColor = Color.YELLOW;
	// Set by ChangePaint and cleared by GoDraw, so each draw's new Paint keeps the eraser.
	private boolean gIsErasing = false;
	/**
	 * When false, dispatchTouchEvent ignores all touches, so no stroke can start.
	 */
	private boolean mCapturing = true;
	/**
	 * Background bitmap; null means strokes are drawn on an empty view and exported without a
	 * background.
	 */
	private Bitmap mSignature = null;
	private Paint mPaint = null;
	private Path mPath = null;
	private final Rect mInvalidRect = new Rect();
	/**
	 * Padding of 10 px on each side of every point in the dirty rectangle, which covers strokes up
	 * to 20 px wide.
	 */
	private int mInvalidateExtraBorder = 10;
	/**
	 * Last raw touch point; it becomes the control point of the next curve.
	 */
	private float mX;
	private float mY;
	/**
	 * End of the last segment added to mPath; the next dirty rectangle starts from here.
	 */
	private float mCurveEndX;
	private float mCurveEndY;
	/**
	 * When false and a background is set, onDraw shows only the background and getSignatureBitmap
	 * returns that bitmap itself.
	 */
	public boolean IsNeedBackgroundBitmap= true;
	

	/**
	 * Finished strokes in drawing order; GoBack removes the last one and clear removes all of
	 * them.
	 */
	private List<DrawEntity> gCurrentPath = new ArrayList<DrawEntity>();
	/**
	 * Set to 1 by GoBack; the next onDraw in the background branch replays only the stored strokes
	 * and then sets it back to 0.
	 */
	private int gIsReDraw = 0;

	private LinearLayout gColorLayout = null;
	private ViewGroup gParentView = null;
	private LinearLayout gLineLayout=null;
	// Constructors ///////////////////////////////////////////////////////////
	public EditPictureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public EditPictureView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * This is the only constructor that sets the option layouts and the parent; processEvent hides
	 * the layouts on touch-down, and onDraw sizes the background against the parent.
	 */
	public EditPictureView(Context context, LinearLayout pLineLayout,
			LinearLayout pColorLayout, ViewGroup pParent) {
		super(context);
		gColorLayout = pColorLayout;
		gLineLayout=pLineLayout;
		gParentView = pParent;
		init();
	}

	/**
	 * Set up the painting environment for the gesture.
	 */
	private void init()
	{
		setWillNotDraw(false);
		InitPaint(mSignatureColor, mSignatureWidth);
		InitPath();
	}

	private void InitPath() {
		mPath = new Path();
		mPath.reset();
	}

	private void InitPaint(int pColor, float pWidth) {
		mPaint = new Paint();
		mPaint.setAntiAlias(GESTURE_RENDERING_ANTIALIAS);
		mPaint.setColor(pColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(pWidth);
		mPaint.setDither(DITHER_FLAG);
	}

	/**
	 * Turns the current Paint into an eraser: DST_IN keeps the destination scaled by the source
	 * alpha, so with alpha 0 every pixel under the stroke becomes transparent.
	 */
	public void ChangePaint() {
		gIsErasing = true;
		mPaint.setAlpha(0);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPaint.setAntiAlias(true);
	}

	/**
	 * Undoes the last finished stroke (nothing is removed when the list is empty), drops the live
	 * path and requests a redraw of what remains.
	 */
	public void GoBack() {
		if (gCurrentPath.size() != 0) {
			gCurrentPath.remove(gCurrentPath.size() - 1);
		}
		gIsReDraw = 1;
		InitPath();
		invalidate();
	}

	/**
	 * Leaves eraser mode and fixes the pen at green, width 15, replacing values given earlier to
	 * setSignatureColor or setSignatureWidth.
	 */
	public void GoDraw() {
		gIsErasing = false;
		mSignatureColor = Color.GREEN;
		mSignatureWidth = 15;
		InitPaint(Color.GREEN, 15);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try {
			// A fresh Paint is built on every draw, so strokes already stored in gCurrentPath keep
			// their own Paint objects unchanged. It takes the pen that GoDraw or the setters chose,
			// and the eraser after ChangePaint.
			InitPaint(mSignatureColor, mSignatureWidth);
			if (gIsErasing) {
				ChangePaint();
			}
			if (mSignature != null) {
				double tWidth = mSignature.getWidth();
				double tHeight = mSignature.getHeight();

				// The scale is the smaller of the two ratios, so the bitmap fits the parent with
				// its aspect kept; for example, a 400x300 bitmap in an 800x900 parent gives 2.0
				// and 3.0, so 2.0 and an 800x600 result.
				double tWidthMultiplier = (float) gParentView.getWidth()/ tWidth;
				double tHeightMultiplier = (float) gParentView.getHeight() / tHeight;
				double tMultiplier = tWidthMultiplier > tHeightMultiplier ? tHeightMultiplier: tWidthMultiplier;
				int tNewWidth=(int) (mSignature.getWidth() * tMultiplier);
				int tNewHeight=(int) (mSignature.getHeight() * tMultiplier);

				// A null source rect means the whole bitmap; the destination is rounded up with
				// ceil while the layout size below is truncated, so the two can differ by one
				// pixel.
				canvas.drawBitmap(
						mSignature, 
						null, 
						new Rect(
								0, 
								0,
								(int) Math.ceil(mSignature.getWidth()* tMultiplier),
								(int) Math.ceil(mSignature.getHeight()* tMultiplier)), 
						null);

				// The view resizes itself to the scaled bitmap and centres in its parent, which
				// expects the parent to be a RelativeLayout.
				RelativeLayout.LayoutParams tPictureEditView=new RelativeLayout.LayoutParams(tNewWidth,tNewHeight);
				tPictureEditView.addRule(RelativeLayout.CENTER_IN_PARENT);
				this.setLayoutParams(tPictureEditView);

				if (IsNeedBackgroundBitmap) {
					// The normal case draws the strokes plus the live path; the gIsReDraw == 1
					// case leaves out the live path, which GoBack has just emptied.
					if (gIsReDraw == 0) {
						for (DrawEntity tEntity : gCurrentPath) {
							canvas.drawPath(tEntity.DrawPath, tEntity.DrawPaint);
						}
						canvas.drawPath(mPath, mPaint);

					}
					if (gIsReDraw == 1) {
						for (DrawEntity tEntity : gCurrentPath) {
							canvas.drawPath(tEntity.DrawPath, tEntity.DrawPaint);
						}
						gIsReDraw = 0;
					}
				}
			} else {
				// Without a background, gIsReDraw and IsNeedBackgroundBitmap are not consulted.
				for (DrawEntity tEntity : gCurrentPath) {
					canvas.drawPath(tEntity.DrawPath, tEntity.DrawPaint);
				}
				canvas.drawPath(mPath, mPaint);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * While capturing, every event is consumed, even one whose action processEvent ignores;
	 * otherwise false is returned without calling super, so the view's own touch handling never
	 * sees the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent pEvent)
	{
		// Make sure we should capture the gesture
		if (mCapturing)
		{
			processEvent(pEvent);
			LOG.d("View", "dispatchTouchEvent");
			return true;
		}

		return false;
	}

	// Event Handlers /////////////////////////////////////////////////////////
	private boolean processEvent(MotionEvent pEvent)
	{
		boolean tRsltBool = true;

		// getAction includes the pointer index for multi-touch events, so secondary-pointer downs
		// and ups fall to default and are ignored.
		switch (pEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				touchDown(pEvent);
				invalidate();
				
				// Any touch-down hides both option panels if either one is showing.
				if(gLineLayout.getVisibility() ==View.VISIBLE || gColorLayout.getVisibility() == View.VISIBLE)
				{
					gLineLayout.setVisibility(View.GONE);
					gColorLayout.setVisibility(View.GONE);
				}
				
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				Rect tInvalidRect = touchMove(pEvent);
				if (tInvalidRect != null)
				{
					invalidate(tInvalidRect);
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				touchUp(pEvent, false);
				// Stores references, not copies, of the live Path and Paint; touchDown and onDraw
				// later replace those fields with new objects.
				gCurrentPath.add(new DrawEntity(mPath, mPaint));
				invalidate();
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				// A cancelled stroke is not stored; it stays visible as the live path until the
				// next touch-down replaces it.
				touchUp(pEvent, true);
				invalidate();
				break;
			}
			default:
			{
				tRsltBool = false;
				break;
			}
		}

		return tRsltBool;
	}

	private void touchUp(MotionEvent pEvent, boolean pIsCancel)
	{
		
	}

	/**
	 * Appends a quadratic curve whose control point is the previous touch and whose end is the
	 * midpoint to the new touch; for example, previous (10,10) and new (30,20) give an end of
	 * (20,15). It returns the shared mInvalidRect, so the result is never null.
	 */
	private Rect touchMove(MotionEvent pEvent)
	{
		final float tEventX = pEvent.getX();
		final float tEventY = pEvent.getY();
		final float tPrevX = mX;
		final float tPrevY = mY;

		final float tLastPathX = mCurveEndX;
		final float tLastPathY = mCurveEndY;

		final Rect tInvalidateRect = mInvalidRect;
		final int tInvalidateExtraBorder = mInvalidateExtraBorder;
		// The dirty area is the union of 10 px boxes around the last curve end, the control point
		// and the new end; after a touch-down at (10,10) and a move to (30,20) it is
		// (0,0)-(30,25).
		tInvalidateRect.set(
				(int) tLastPathX - tInvalidateExtraBorder, 
				(int) tLastPathY - tInvalidateExtraBorder, 
				(int) tLastPathX + tInvalidateExtraBorder, 
				(int) tLastPathY + tInvalidateExtraBorder);

		final float tControlPointX = (tEventX + tPrevX) / 2;
		final float tControlPointY = (tEventY + tPrevY) / 2;

		mCurveEndX = tControlPointX;
		mCurveEndY = tControlPointY;
		mPath.quadTo(tPrevX, tPrevY, tControlPointX, tControlPointY);

		// invalidate the affect area
		tInvalidateRect.union(
				(int) tPrevX - tInvalidateExtraBorder, 
				(int) tPrevY - tInvalidateExtraBorder,
				(int) tPrevX + tInvalidateExtraBorder, 
				(int) tPrevY + tInvalidateExtraBorder);
		tInvalidateRect.union(
				(int) tControlPointX - tInvalidateExtraBorder,
				(int) tControlPointY - tInvalidateExtraBorder,
				(int) tControlPointX + tInvalidateExtraBorder,
				(int) tControlPointY + tInvalidateExtraBorder);

		mX = tEventX;
		mY = tEventY;

		return tInvalidateRect;
	}

	private void touchDown(MotionEvent pEvent)
	{
		final float x = pEvent.getX();
		final float y = pEvent.getY();

		mX = x;
		mY = y;

		// A fresh Path for each stroke keeps the previous stroke's Path in gCurrentPath intact.
		InitPath();
		mPath.moveTo(x, y);

		final int tInvalidateExtraBorder = mInvalidateExtraBorder;
		mInvalidRect.set(
				(int) x - tInvalidateExtraBorder, 
				(int) y - tInvalidateExtraBorder,
				(int) x + tInvalidateExtraBorder, 
				(int) y + tInvalidateExtraBorder);

		// The first curve starts at the touch-down point.
		mCurveEndX = x;
		mCurveEndY = y;
	}

	// Public Methods /////////////////////////////////////////////////////////
	public void clear()
	{
		mSignature = null;
		gCurrentPath.clear();
		mPath.rewind();
		invalidate();
	}

	public boolean isCapturing()
	{
		return mCapturing;
	}

	public void setIsCapturing(boolean pIsCapturing)
	{
		mCapturing = pIsCapturing;
	}

	public void setSignatureBitmap(Bitmap pSignature)
	{
		mSignature = pSignature;
		invalidate();
	}

	/**
	 * With a background and IsNeedBackgroundBitmap, this returns a new view-sized bitmap holding
	 * only the stored strokes. With a background otherwise, it returns the background itself.
	 * Without a background, it returns null when both the live path and the stored list are empty,
	 * and otherwise the stored strokes. createBitmap throws if the view has zero width or height.
	 */
	public Bitmap getSignatureBitmap()
	{
		Bitmap tBitmap = null;

		if (mSignature != null) {

			// Add path
			if (IsNeedBackgroundBitmap) {
				tBitmap = Bitmap.createBitmap(getWidth(), getHeight(),Bitmap.Config.ARGB_8888);
				Canvas tC = new Canvas(tBitmap);

				if (gCurrentPath.size() > 0) {
					for (DrawEntity tEntity : gCurrentPath) {
						tC.drawPath(tEntity.DrawPath, tEntity.DrawPaint);
					}
				}
			} else {
				tBitmap = mSignature;
			}

		} else {

			// Draw a bitmap using the recorded paths
			if (!mPath.isEmpty() || gCurrentPath.size() > 0) {
				tBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(tBitmap);

				if (gCurrentPath != null) {
					for (DrawEntity tEntity : gCurrentPath) {
						c.drawPath(tEntity.DrawPath, tEntity.DrawPaint);
					}
				}
			}
		}

		return tBitmap;
	}

	public void setSignatureWidth(float pSignatureWidth)
	{
		mSignatureWidth = pSignatureWidth;
		mPaint.setStrokeWidth(mSignatureWidth);
		invalidate();
	}

	/**
	 * Reads the current Paint, which onDraw rebuilds from mSignatureWidth.
	 */
	public float getSignatureWidth()
	{
		return mPaint.getStrokeWidth();
	}

	/**
	 * The colour is only stored; it takes effect when the next onDraw rebuilds the Paint, and no
	 * redraw is requested here.
	 */
	public void setSignatureColor(int pSignatureColor)
	{
		mSignatureColor = pSignatureColor;
	}

	/**
	 * Returns null when no stroke has been finished, even if a background is set; PNG is lossless,
	 * so the quality value 0 is ignored.
	 */
	public byte[] getSignaturePNG()
	{
		return gCurrentPath.size() == 0 ? null : getSignatureBytes(Bitmap.CompressFormat.PNG, 0);
	}

	/**
	 * There is no stroke check here, so null comes only from getSignatureBitmap; pQuality is the
	 * JPEG 0-100 quality.
	 */
	public byte[] getSignatureJPEG(int pQuality)
	{
		return getSignatureBytes(Bitmap.CompressFormat.JPEG, pQuality);
	}

	private byte[] getSignatureBytes(Bitmap.CompressFormat pFormat, int pQuality)
	{
		LOG.d(LOG_TAG, "getSignatureBytes() path is empty: " + mPath.isEmpty());
		Bitmap tBitmap = getSignatureBitmap();
		byte[] tRsltByte;

		if (tBitmap == null)
		{
			tRsltByte = null;
		}
		else
		{
			ByteArrayOutputStream tBAStream = new ByteArrayOutputStream();
			getSignatureBitmap().compress(pFormat, pQuality, tBAStream);
			tRsltByte = tBAStream.toByteArray();
		}

		return tRsltByte;
	}

	/**
	 * Returns the view's own list, not a copy, so changes made by the caller alter what onDraw
	 * replays.
	 */
	public List<DrawEntity> getCurrentPath() {
		return gCurrentPath;
	}

	/**
	 * One finished stroke: the Path and the Paint it was drawn with, both held by reference.
	 */
	public class DrawEntity {
		public Path DrawPath = null;
		public Paint DrawPaint = null;

		public DrawEntity(Path pPath, Paint pPaint) {
			DrawPath = pPath;
			DrawPaint = pPaint;
		}
	}
}
