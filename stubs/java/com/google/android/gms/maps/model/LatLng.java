// Stand-in for Google Maps v2 (com.google.android.gms.maps, Play services): not served by any registry.
package com.google.android.gms.maps.model;

/** A point in degrees. */
public final class LatLng
{
	public final double latitude;
	public final double longitude;

	public LatLng(double pLatitude, double pLongitude)
	{
		latitude = pLatitude;
		longitude = pLongitude;
	}

	@Override
	public String toString()
	{
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
