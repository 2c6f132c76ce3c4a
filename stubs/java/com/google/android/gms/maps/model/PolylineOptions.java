// Stand-in for Google Maps v2 (com.google.android.gms.maps, Play services): not served by any registry.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line through points, with its width and colour. */
public final class PolylineOptions
{
	private final List<LatLng> gPoints = new ArrayList<LatLng>();
	private float gWidth = 10f;
	private int gColor = 0xff000000;

	public PolylineOptions addAll(Iterable<LatLng> pPoints)
	{
		for (LatLng tPoint : pPoints)
		{
			gPoints.add(tPoint);
		}
		return this;
	}

	public PolylineOptions width(float pWidth)
	{
		gWidth = pWidth;
		return this;
	}

	public PolylineOptions color(int pColor)
	{
		gColor = pColor;
		return this;
	}

	public List<LatLng> getPoints()
	{
		return gPoints;
	}

	public float getWidth()
	{
		return gWidth;
	}

	public int getColor()
	{
		return gColor;
	}
}
