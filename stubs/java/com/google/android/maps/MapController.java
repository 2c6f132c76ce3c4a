// Stand-in for Google Maps v1 (com.google.android.maps, an SDK add-on): not served by any registry.
package com.google.android.maps;

/** Moves and zooms its MapView (no animation: the view jumps). */
public class MapController
{
	private final MapView gMapView;

	MapController(MapView pMapView)
	{
		gMapView = pMapView;
	}

	public int setZoom(int pZoomLevel)
	{
		gMapView.SetZoom(pZoomLevel);
		return gMapView.GetZoom();
	}

	public void animateTo(GeoPoint pPoint)
	{
		gMapView.SetCenter(pPoint);
	}
}
