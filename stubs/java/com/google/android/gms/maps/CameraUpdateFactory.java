// Stand-in for Google Maps v2 (com.google.android.gms.maps, Play services): not served by any registry.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory
{
	private CameraUpdateFactory()
	{
	}

	public static CameraUpdate newLatLngZoom(LatLng pTarget, float pZoom)
	{
		return new CameraUpdate(pTarget, pZoom);
	}
}
