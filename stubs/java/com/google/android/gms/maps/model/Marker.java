// Stand-in for Google Maps v2 (com.google.android.gms.maps, Play services): not served by any registry.
package com.google.android.gms.maps.model;

/** A marker on a GoogleMap; the map makes it with what to do when its info window is shown. */
public final class Marker
{
	private final LatLng gPosition;
	private final String gTitle;
	private final Runnable gShowInfoWindow;

	public Marker(MarkerOptions pOptions, Runnable pShowInfoWindow)
	{
		gPosition = pOptions.getPosition();
		gTitle = pOptions.getTitle();
		gShowInfoWindow = pShowInfoWindow;
	}

	public LatLng getPosition()
	{
		return gPosition;
	}

	public String getTitle()
	{
		return gTitle;
	}

	public void showInfoWindow()
	{
		gShowInfoWindow.run();
	}
}
