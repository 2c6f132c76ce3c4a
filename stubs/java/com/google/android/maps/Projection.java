// Stand-in for Google Maps v1 (com.google.android.maps, an SDK add-on): not served by any registry.
package com.google.android.maps;

import android.graphics.Point;

/** Turns map points into screen pixels of a MapView. */
public interface Projection
{
	Point toPixels(GeoPoint pIn, Point pOut);
}
