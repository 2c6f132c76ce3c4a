// Stand-in for Google Maps v2 (com.google.android.gms.maps, Play services): not served by any registry.
package com.google.android.gms.maps;

public interface OnMapReadyCallback
{
	void onMapReady(GoogleMap pMap);
}
