// Stand-in for Google Maps v1 (com.google.android.maps, an SDK add-on): not served by any registry.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view without map tiles: it keeps a centre and zoom, projects points with Web Mercator
 * (256 px tiles), draws its overlays in list order, offers taps to them (top first) and places
 * children at the map points of their LayoutParams.
 */
public class MapView extends ViewGroup
{
	public static class LayoutParams extends ViewGroup.LayoutParams
	{
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int pWidth, int pHeight, GeoPoint pPoint, int pAlignment)
		{
			super(pWidth, pHeight);
			point = pPoint;
			alignment = pAlignment;
		}
	}

	private final List<Overlay> gOverlays = new ArrayList<Overlay>();
	private final MapController gController = new MapController(this);
	private final MercatorProjection gProjection = new MercatorProjection();
	private GeoPoint gCenter = new GeoPoint(0, 0);
	private int gZoom = 1;
	private boolean gStreetView = false;

	public MapView(Context pContext, AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
		setWillNotDraw(false);
	}

	public MapController getController()
	{
		return gController;
	}

	public List<Overlay> getOverlays()
	{
		return gOverlays;
	}

	public Projection getProjection()
	{
		return gProjection;
	}

	public void setStreetView(boolean pOn)
	{
		gStreetView = pOn;
	}

	void SetZoom(int pZoom)
	{
		gZoom = Math.max(1, Math.min(21, pZoom));
		requestLayout();
		postInvalidate();
	}

	int GetZoom()
	{
		return gZoom;
	}

	void SetCenter(GeoPoint pCenter)
	{
		gCenter = pCenter;
		requestLayout();
		postInvalidate();
	}

	@Override
	protected void onMeasure(int pWidthSpec, int pHeightSpec)
	{
		measureChildren(pWidthSpec, pHeightSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), pWidthSpec),
				getDefaultSize(getSuggestedMinimumHeight(), pHeightSpec));
	}

	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View tChild = getChildAt(i);
			if (tChild.getVisibility() == GONE)
				continue;
			int tW = tChild.getMeasuredWidth();
			int tH = tChild.getMeasuredHeight();
			int tX = 0;
			int tY = 0;
			if (tChild.getLayoutParams() instanceof LayoutParams)
			{
				LayoutParams tLp = (LayoutParams) tChild.getLayoutParams();
				tX = tLp.x;
				tY = tLp.y;
				if (tLp.point != null)
				{
					Point tPt = gProjection.toPixels(tLp.point, null);
					tX += tPt.x;
					tY += tPt.y;
				}
				int tHorizontal = tLp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
				int tVertical = tLp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
				if (tHorizontal == Gravity.CENTER_HORIZONTAL)
					tX -= tW / 2;
				else if (tHorizontal == Gravity.RIGHT)
					tX -= tW;
				if (tVertical == Gravity.CENTER_VERTICAL)
					tY -= tH / 2;
				else if (tVertical == Gravity.BOTTOM)
					tY -= tH;
			}
			tChild.layout(tX, tY, tX + tW, tY + tH);
		}
	}

	@Override
	protected void dispatchDraw(Canvas pCanvas)
	{
		long tWhen = System.currentTimeMillis();
		for (Overlay tOverlay : new ArrayList<Overlay>(gOverlays))
		{
			tOverlay.draw(pCanvas, this, true, tWhen);
			tOverlay.draw(pCanvas, this, false, tWhen);
		}
		super.dispatchDraw(pCanvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent)
	{
		super.onTouchEvent(pEvent);
		if (pEvent.getAction() == MotionEvent.ACTION_UP)
		{
			GeoPoint tPoint = gProjection.fromPixels((int) pEvent.getX(), (int) pEvent.getY());
			ArrayList<Overlay> tOverlays = new ArrayList<Overlay>(gOverlays);
			for (int i = tOverlays.size() - 1; i >= 0; i--)
			{
				if (tOverlays.get(i).onTap(tPoint, this))
					break;
			}
		}
		return true;
	}

	private class MercatorProjection implements Projection
	{
		private double WorldSize()
		{
			return 256.0 * (1 << gZoom);
		}

		private double WorldX(double pLongitude)
		{
			return (pLongitude + 180.0) / 360.0 * WorldSize();
		}

		private double WorldY(double pLatitude)
		{
			double tSin = Math.sin(Math.toRadians(pLatitude));
			return (0.5 - Math.log((1 + tSin) / (1 - tSin)) / (4 * Math.PI)) * WorldSize();
		}

		@Override
		public Point toPixels(GeoPoint pIn, Point pOut)
		{
			Point tOut = pOut != null ? pOut : new Point();
			double tX = WorldX(pIn.getLongitudeE6() / 1E6) - WorldX(gCenter.getLongitudeE6() / 1E6) + getWidth() / 2.0;
			double tY = WorldY(pIn.getLatitudeE6() / 1E6) - WorldY(gCenter.getLatitudeE6() / 1E6) + getHeight() / 2.0;
			tOut.set((int) Math.round(tX), (int) Math.round(tY));
			return tOut;
		}

		GeoPoint fromPixels(int pX, int pY)
		{
			double tWorldX = WorldX(gCenter.getLongitudeE6() / 1E6) + pX - getWidth() / 2.0;
			double tWorldY = WorldY(gCenter.getLatitudeE6() / 1E6) + pY - getHeight() / 2.0;
			double tLongitude = tWorldX / WorldSize() * 360.0 - 180.0;
			double tN = Math.PI * (1 - 2 * tWorldY / WorldSize());
			double tLatitude = Math.toDegrees(Math.atan(Math.sinh(tN)));
			return new GeoPoint((int) Math.round(tLatitude * 1E6), (int) Math.round(tLongitude * 1E6));
		}
	}
}
