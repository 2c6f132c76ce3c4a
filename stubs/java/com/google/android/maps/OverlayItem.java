// Stand-in for Google Maps v1 (com.google.android.maps, an SDK add-on): not served by any registry.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/** One marker of an ItemizedOverlay. */
public class OverlayItem
{
	private final GeoPoint gPoint;
	private final String gTitle;
	private final String gSnippet;
	private Drawable gMarker = null;

	public OverlayItem(GeoPoint pPoint, String pTitle, String pSnippet)
	{
		gPoint = pPoint;
		gTitle = pTitle;
		gSnippet = pSnippet;
	}

	public GeoPoint getPoint()
	{
		return gPoint;
	}

	public String getTitle()
	{
		return gTitle;
	}

	public String getSnippet()
	{
		return gSnippet;
	}

	/** The marker is drawn with its own bounds, relative to the item's point. */
	public void setMarker(Drawable pMarker)
	{
		gMarker = pMarker;
	}

	Drawable GetMarker()
	{
		return gMarker;
	}
}
