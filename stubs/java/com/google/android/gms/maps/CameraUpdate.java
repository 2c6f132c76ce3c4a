// Stand-in for Google Maps v2 (com.google.android.gms.maps, Play services): not served by any registry.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: where to look and at which zoom. */
public final class CameraUpdate
{
	final LatLng gTarget;
	final float gZoom;

	CameraUpdate(LatLng pTarget, float pZoom)
	{
		gTarget = pTarget;
		gZoom = pZoom;
	}
}
