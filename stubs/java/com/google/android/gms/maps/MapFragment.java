// Stand-in for Google Maps v2 (com.google.android.gms.maps, Play services): not served by any registry.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A platform fragment holding one GoogleMap; getMapAsync hands it over on the main thread. */
public class MapFragment extends Fragment
{
	private final GoogleMap gMap = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState)
	{
		FrameLayout tView = new FrameLayout(pInflater.getContext());
		gMap.SetView(tView);
		return tView;
	}

	public void getMapAsync(final OnMapReadyCallback pCallback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				pCallback.onMapReady(gMap);
			}
		});
	}
}
