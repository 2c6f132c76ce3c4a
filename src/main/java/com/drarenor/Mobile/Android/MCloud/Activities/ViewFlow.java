package com.drarenor.Mobile.Android.MCloud.Activities;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal pager over an Adapter: every page is one full-width child, one page shows at a time,
 * and a fling or a drag past half a page switches to the neighbouring page. Pages are built once,
 * in position order, when the adapter is set. The indicator hears every scroll and page switch.
 */
public class ViewFlow extends AdapterView<Adapter>
{
	/**
	 * Told which page is shown after each switch.
	 */
	public interface ViewSwitchListener
	{
		void onSwitched(View pView, int pPosition);
	}

	private static final int SNAP_VELOCITY = 600;

	private Adapter gAdapter = null;
	private FlowIndicator gIndicator = null;
	private Scroller gScroller = null;
	private VelocityTracker gVelocityTracker = null;
	private int gTouchSlop = 0;
	private int gCurrentPage = 0;
	private int gNextPage = -1;
	private boolean gIsDragging = false;
	private float gLastMotionX = 0;

	public ViewFlow(Context pContext)
	{
		super(pContext);
		gScroller = new Scroller(pContext);
		gTouchSlop = ViewConfiguration.get(pContext).getScaledTouchSlop();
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
		removeAllViewsInLayout();
		gCurrentPage = 0;
		if (gAdapter != null)
		{
			for (int i = 0; i < gAdapter.getCount(); i++)
			{
				View tPage = gAdapter.getView(i, null, this);
				ViewGroup.LayoutParams tParams = tPage.getLayoutParams();
				if (tParams == null)
				{
					tParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(tPage, -1, tParams, true);
			}
		}
		scrollTo(0, 0);
		requestLayout();
	}

	public void setFlowIndicator(FlowIndicator pIndicator)
	{
		gIndicator = pIndicator;
		gIndicator.setViewFlow(this);
		gIndicator.onSwitched(getSelectedView(), gCurrentPage);
	}

	@Override
	public View getSelectedView()
	{
		return gCurrentPage < getChildCount() ? getChildAt(gCurrentPage) : null;
	}

	@Override
	public void setSelection(int pPosition)
	{
		if (pPosition < 0 || pPosition >= getChildCount())
			return;
		gScroller.forceFinished(true);
		gCurrentPage = pPosition;
		scrollTo(pPosition * getWidth(), 0);
		NotifySwitched();
	}

	@Override
	protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec)
	{
		super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
		int tWidth = MeasureSpec.getSize(pWidthMeasureSpec);
		int tChildWidthSpec = MeasureSpec.makeMeasureSpec(tWidth, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).measure(tChildWidthSpec, pHeightMeasureSpec);
		}
		setMeasuredDimension(tWidth, MeasureSpec.getSize(pHeightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
	{
		int tLeft = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View tChild = getChildAt(i);
			tChild.layout(tLeft, 0, tLeft + tChild.getMeasuredWidth(), tChild.getMeasuredHeight());
			tLeft += tChild.getMeasuredWidth();
		}
	}

	@Override
	protected void onSizeChanged(int pWidth, int pHeight, int pOldWidth, int pOldHeight)
	{
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		scrollTo(gCurrentPage * pWidth, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent pEvent)
	{
		switch (pEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				gLastMotionX = pEvent.getX();
				// A touch during a running snap takes the page over at once.
				gIsDragging = !gScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(pEvent.getX() - gLastMotionX) > gTouchSlop)
				{
					gIsDragging = true;
					gLastMotionX = pEvent.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				gIsDragging = false;
				break;
		}
		return gIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent)
	{
		if (gVelocityTracker == null)
		{
			gVelocityTracker = VelocityTracker.obtain();
		}
		gVelocityTracker.addMovement(pEvent);

		switch (pEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (!gScroller.isFinished())
				{
					gScroller.abortAnimation();
				}
				gLastMotionX = pEvent.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				int tDeltaX = (int) (gLastMotionX - pEvent.getX());
				gLastMotionX = pEvent.getX();
				int tMaxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
				int tNewScroll = Math.max(0, Math.min(tMaxScroll, getScrollX() + tDeltaX));
				scrollTo(tNewScroll, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				gVelocityTracker.computeCurrentVelocity(1000);
				int tVelocityX = (int) gVelocityTracker.getXVelocity();
				if (tVelocityX > SNAP_VELOCITY && gCurrentPage > 0)
				{
					SnapToPage(gCurrentPage - 1);
				}
				else if (tVelocityX < -SNAP_VELOCITY && gCurrentPage < getChildCount() - 1)
				{
					SnapToPage(gCurrentPage + 1);
				}
				else if (getWidth() > 0)
				{
					SnapToPage((getScrollX() + getWidth() / 2) / getWidth());
				}
				gVelocityTracker.recycle();
				gVelocityTracker = null;
				gIsDragging = false;
				break;
		}
		return true;
	}

	private void SnapToPage(int pPage)
	{
		int tPage = Math.max(0, Math.min(pPage, getChildCount() - 1));
		gNextPage = tPage;
		int tDelta = tPage * getWidth() - getScrollX();
		// A full page takes 500 ms, a shorter way proportionally less.
		gScroller.startScroll(getScrollX(), 0, tDelta, 0, Math.abs(tDelta) * 500 / Math.max(1, getWidth()));
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		if (gScroller.computeScrollOffset())
		{
			scrollTo(gScroller.getCurrX(), gScroller.getCurrY());
			postInvalidate();
		}
		else if (gNextPage != -1)
		{
			boolean tChanged = gNextPage != gCurrentPage;
			gCurrentPage = gNextPage;
			gNextPage = -1;
			if (tChanged)
			{
				NotifySwitched();
			}
		}
	}

	@Override
	protected void onScrollChanged(int pH, int pV, int pOldH, int pOldV)
	{
		super.onScrollChanged(pH, pV, pOldH, pOldV);
		if (gIndicator != null)
		{
			gIndicator.onScrolled(pH, pV, pOldH, pOldV);
		}
	}

	private void NotifySwitched()
	{
		if (gIndicator != null)
		{
			gIndicator.onSwitched(getSelectedView(), gCurrentPage);
		}
	}
}
