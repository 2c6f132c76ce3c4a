// Stand-in for Google Maps v1 (com.google.android.maps, an SDK add-on): not served by any registry.
package com.google.android.maps;

/** A point in microdegrees (degrees * 1E6). */
public class GeoPoint
{
	private final int gLatitudeE6;
	private final int gLongitudeE6;

	public GeoPoint(int pLatitudeE6, int pLongitudeE6)
	{
		gLatitudeE6 = pLatitudeE6;
		gLongitudeE6 = pLongitudeE6;
	}

	public int getLatitudeE6()
	{
		return gLatitudeE6;
	}

	public int getLongitudeE6()
	{
		return gLongitudeE6;
	}
}
