package com.drarenor.Mobile.Android.MCloud.Activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * Program list whose rows can be moved: a long press hands the row's picture to startDrag, the
 * picture follows the finger, and on release the row moves to the drop position. The new order is
 * saved as the MenuSorting setting ("ProgramID§Product,..."), and the menu is built again with it
 * when it resumes.
 */
public class DragLongClickListView extends ListView
{
	private Bitmap gDragBitmap = null;
	private Paint gDragPaint = null;
	private int gDragSrcPosition = INVALID_POSITION;
	private int gDragOffsetY = 0;
	private int gDragY = 0;
	private boolean gIsTouchCancelled = false;

	public DragLongClickListView(Context pContext)
	{
		super(pContext);
		gDragPaint = new Paint();
		gDragPaint.setAlpha(180);
	}

	/**
	 * Starts dragging the row that the current touch went down on, drawn with pBitmap.
	 */
	public void startDrag(Bitmap pBitmap)
	{
		if (gDragSrcPosition == INVALID_POSITION)
			return;
		gDragBitmap = pBitmap;
		gIsTouchCancelled = false;
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent pEvent)
	{
		int tY = (int) pEvent.getY();

		if (gDragBitmap == null)
		{
			if (pEvent.getAction() == MotionEvent.ACTION_DOWN)
			{
				gDragSrcPosition = pointToPosition((int) pEvent.getX(), tY);
				gDragY = tY;
				if (gDragSrcPosition != INVALID_POSITION)
				{
					View tRow = getChildAt(gDragSrcPosition - getFirstVisiblePosition());
					gDragOffsetY = tY - tRow.getTop();
				}
			}
			return super.dispatchTouchEvent(pEvent);
		}

		// While dragging, the list's own press and scroll handling is cancelled once.
		if (!gIsTouchCancelled)
		{
			MotionEvent tCancel = MotionEvent.obtain(pEvent);
			tCancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(tCancel);
			tCancel.recycle();
			gIsTouchCancelled = true;
		}

		switch (pEvent.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				gDragY = tY;
				// Near the top or bottom edge the list scrolls along.
				if (tY < getHeight() / 6)
					smoothScrollBy(-getHeight() / 12, 50);
				else if (tY > getHeight() * 5 / 6)
					smoothScrollBy(getHeight() / 12, 50);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				Drop(tY);
				StopDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				StopDrag();
				break;
		}
		return true;
	}

	private void StopDrag()
	{
		gDragBitmap = null;
		gDragSrcPosition = INVALID_POSITION;
		invalidate();
	}

	@SuppressWarnings("unchecked")
	private void Drop(int pY)
	{
		if (!(getAdapter() instanceof ArrayAdapter) || getChildCount() == 0)
			return;

		int tTarget = pointToPosition(getWidth() / 2, pY);
		if (tTarget == INVALID_POSITION)
		{
			tTarget = (pY < getChildAt(0).getTop()) ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		if (tTarget == gDragSrcPosition)
			return;

		ArrayAdapter<Object> tAdapter = (ArrayAdapter<Object>) getAdapter();
		Object tItem = tAdapter.getItem(gDragSrcPosition);
		tAdapter.setNotifyOnChange(false);
		tAdapter.remove(tItem);
		tAdapter.insert(tItem, tTarget);
		tAdapter.notifyDataSetChanged();

		SaveMenuSorting(tAdapter);
	}

	private void SaveMenuSorting(ArrayAdapter<Object> pAdapter)
	{
		List<String> tSequence = new ArrayList<String>();
		for (int i = 0; i < pAdapter.getCount(); i++)
		{
			if (pAdapter.getItem(i) instanceof ItemModel)
			{
				ItemModel tModel = (ItemModel) pAdapter.getItem(i);
				tSequence.add(tModel.ID + "§" + tModel.Product);
			}
		}
		ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "MenuSorting",
				ConvertTool.CollectionAddDelimiterToString(tSequence, ","));
		// AppMenu builds its program list again when it resumes.
		Utility.NeedUpdateAppMenu = true;
	}

	@Override
	protected void dispatchDraw(Canvas pCanvas)
	{
		super.dispatchDraw(pCanvas);
		if (gDragBitmap != null)
		{
			pCanvas.drawBitmap(gDragBitmap, 0, gDragY - gDragOffsetY, gDragPaint);
		}
	}
}
