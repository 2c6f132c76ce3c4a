// Stand-in for Google Maps v1 (com.google.android.maps, an SDK add-on): not served by any registry.
package com.google.android.maps;

import android.app.Activity;

/** The activity that hosts a MapView. */
public abstract class MapActivity extends Activity
{
	protected abstract boolean isRouteDisplayed();
}
