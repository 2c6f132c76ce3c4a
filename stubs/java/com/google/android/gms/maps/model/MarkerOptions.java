// Stand-in for Google Maps v2 (com.google.android.gms.maps, Play services): not served by any registry.
package com.google.android.gms.maps.model;

/** What a marker is made from. */
public final class MarkerOptions
{
	private LatLng gPosition = null;
	private String gTitle = null;

	public MarkerOptions position(LatLng pPosition)
	{
		gPosition = pPosition;
		return this;
	}

	public MarkerOptions title(String pTitle)
	{
		gTitle = pTitle;
		return this;
	}

	public LatLng getPosition()
	{
		return gPosition;
	}

	public String getTitle()
	{
		return gTitle;
	}
}
