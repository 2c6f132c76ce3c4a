// Stand-in for Google Maps v1 (com.google.android.maps, an SDK add-on): not served by any registry.
package com.google.android.maps;

import android.graphics.Canvas;

/** A layer drawn over a MapView; MapView draws its overlays in list order and offers them taps. */
public abstract class Overlay
{
	public Overlay()
	{
	}

	public void draw(Canvas pCanvas, MapView pMapView, boolean pShadow)
	{
	}

	public boolean draw(Canvas pCanvas, MapView pMapView, boolean pShadow, long pWhen)
	{
		draw(pCanvas, pMapView, pShadow);
		return false;
	}

	public boolean onTap(GeoPoint pPoint, MapView pMapView)
	{
		return false;
	}
}
