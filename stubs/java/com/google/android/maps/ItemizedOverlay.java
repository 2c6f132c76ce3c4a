// Stand-in for Google Maps v1 (com.google.android.maps, an SDK add-on): not served by any registry.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An overlay of markers. Subclasses hold the items; populate() reads them through size() and
 * createItem(), and a tap on a marker is passed to onTap(index).
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{
	private final Drawable gDefaultMarker;
	private final ArrayList<Item> gItems = new ArrayList<Item>();
	private int gLastFocusedIndex = -1;

	public ItemizedOverlay(Drawable pDefaultMarker)
	{
		gDefaultMarker = pDefaultMarker;
	}

	protected abstract Item createItem(int pIndex);

	public abstract int size();

	protected final void populate()
	{
		gItems.clear();
		int tSize = size();
		for (int i = 0; i < tSize; i++)
		{
			gItems.add(createItem(i));
		}
	}

	protected void setLastFocusedIndex(int pIndex)
	{
		gLastFocusedIndex = pIndex;
	}

	protected boolean onTap(int pIndex)
	{
		return false;
	}

	@Override
	public boolean onTap(GeoPoint pPoint, MapView pMapView)
	{
		Projection tProjection = pMapView.getProjection();
		Point tTap = tProjection.toPixels(pPoint, null);
		Point tItemPt = new Point();
		// The last drawn item lies on top, so it is tested first.
		for (int i = gItems.size() - 1; i >= 0; i--)
		{
			Item tItem = gItems.get(i);
			Drawable tMarker = tItem.GetMarker() != null ? tItem.GetMarker() : gDefaultMarker;
			if (tMarker == null || tItem.getPoint() == null)
				continue;
			tProjection.toPixels(tItem.getPoint(), tItemPt);
			Rect tBounds = tMarker.getBounds();
			if (tBounds.contains(tTap.x - tItemPt.x, tTap.y - tItemPt.y))
			{
				gLastFocusedIndex = i;
				return onTap(i);
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas pCanvas, MapView pMapView, boolean pShadow)
	{
		if (pShadow)
			return;
		Projection tProjection = pMapView.getProjection();
		Point tPt = new Point();
		for (Item tItem : gItems)
		{
			Drawable tMarker = tItem.GetMarker() != null ? tItem.GetMarker() : gDefaultMarker;
			if (tMarker == null || tItem.getPoint() == null)
				continue;
			tProjection.toPixels(tItem.getPoint(), tPt);
			pCanvas.save();
			pCanvas.translate(tPt.x, tPt.y);
			tMarker.draw(pCanvas);
			pCanvas.restore();
		}
	}
}
