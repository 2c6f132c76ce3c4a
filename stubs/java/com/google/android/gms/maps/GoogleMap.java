// Stand-in for Google Maps v2 (com.google.android.gms.maps, Play services): not served by any registry.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles. It keeps the markers and polylines added to it (getMarkers/getPolylines
 * let a caller read them) and the last camera move; a shown info window is a TextView with the
 * marker's title in the MapFragment's view, and clicking it calls the info window listener.
 */
public final class GoogleMap
{
	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick(Marker pMarker);
	}

	private final List<Marker> gMarkers = new ArrayList<Marker>();
	private final List<PolylineOptions> gPolylines = new ArrayList<PolylineOptions>();
	private OnInfoWindowClickListener gInfoWindowClickListener = null;
	private boolean gMyLocationEnabled = false;
	private CameraUpdate gCamera = null;
	private ViewGroup gView = null;
	private TextView gInfoWindow = null;

	GoogleMap()
	{
	}

	void SetView(ViewGroup pView)
	{
		gView = pView;
	}

	public void setMyLocationEnabled(boolean pEnabled)
	{
		gMyLocationEnabled = pEnabled;
	}

	public void animateCamera(CameraUpdate pUpdate)
	{
		gCamera = pUpdate;
	}

	public void addPolyline(PolylineOptions pOptions)
	{
		gPolylines.add(pOptions);
	}

	public Marker addMarker(MarkerOptions pOptions)
	{
		final Marker[] tMarker = new Marker[1];
		tMarker[0] = new Marker(pOptions, new Runnable()
		{
			@Override
			public void run()
			{
				ShowInfoWindow(tMarker[0]);
			}
		});
		gMarkers.add(tMarker[0]);
		return tMarker[0];
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener pListener)
	{
		gInfoWindowClickListener = pListener;
	}

	/** Stand-in only: the markers added so far. */
	public List<Marker> getMarkers()
	{
		return gMarkers;
	}

	/** Stand-in only: the polylines added so far. */
	public List<PolylineOptions> getPolylines()
	{
		return gPolylines;
	}

	private void ShowInfoWindow(final Marker pMarker)
	{
		if (gView == null)
			return;
		if (gInfoWindow == null)
		{
			gInfoWindow = new TextView(gView.getContext());
			gView.addView(gInfoWindow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		gInfoWindow.setText(pMarker.getTitle());
		gInfoWindow.setVisibility(View.VISIBLE);
		gInfoWindow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View pView)
			{
				if (gInfoWindowClickListener != null)
					gInfoWindowClickListener.onInfoWindowClick(pMarker);
			}
		});
	}
}
