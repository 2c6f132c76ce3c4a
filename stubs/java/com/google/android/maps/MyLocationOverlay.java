// Stand-in for Google Maps v1 (com.google.android.maps, an SDK add-on): not served by any registry.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The user's position from the platform LocationManager (last known location, then updates of
 * every enabled provider). Runnables given to runOnFirstFix run on a new thread once a fix exists.
 * The compass is not modelled.
 */
public class MyLocationOverlay extends Overlay implements LocationListener
{
	private final Context gContext;
	private final MapView gMapView;
	private final ArrayList<Runnable> gFirstFixRunnables = new ArrayList<Runnable>();
	private GeoPoint gMyLocation = null;

	public MyLocationOverlay(Context pContext, MapView pMapView)
	{
		gContext = pContext;
		gMapView = pMapView;
	}

	public boolean enableMyLocation()
	{
		LocationManager tManager = (LocationManager) gContext.getSystemService(Context.LOCATION_SERVICE);
		if (tManager == null)
			return false;
		boolean tEnabled = false;
		for (String tProvider : tManager.getProviders(true))
		{
			try
			{
				Location tLast = tManager.getLastKnownLocation(tProvider);
				if (tLast != null && gMyLocation == null)
					onLocationChanged(tLast);
				tManager.requestLocationUpdates(tProvider, 1000, 0, this);
				tEnabled = true;
			}
			catch (SecurityException e)
			{
				// no location permission: this provider gives no fix
			}
		}
		return tEnabled;
	}

	public void disableMyLocation()
	{
		LocationManager tManager = (LocationManager) gContext.getSystemService(Context.LOCATION_SERVICE);
		if (tManager != null)
			tManager.removeUpdates(this);
	}

	public boolean enableCompass()
	{
		return false;
	}

	public void disableCompass()
	{
	}

	public synchronized GeoPoint getMyLocation()
	{
		return gMyLocation;
	}

	public synchronized boolean runOnFirstFix(Runnable pRunnable)
	{
		if (gMyLocation != null)
		{
			new Thread(pRunnable).start();
			return true;
		}
		gFirstFixRunnables.add(pRunnable);
		return false;
	}

	@Override
	public void onLocationChanged(Location pLocation)
	{
		ArrayList<Runnable> tToRun = new ArrayList<Runnable>();
		synchronized (this)
		{
			boolean tFirst = gMyLocation == null;
			gMyLocation = new GeoPoint((int) (pLocation.getLatitude() * 1E6), (int) (pLocation.getLongitude() * 1E6));
			if (tFirst)
			{
				tToRun.addAll(gFirstFixRunnables);
				gFirstFixRunnables.clear();
			}
		}
		for (Runnable tRunnable : tToRun)
		{
			new Thread(tRunnable).start();
		}
		gMapView.postInvalidate();
	}

	@Override
	public void onStatusChanged(String pProvider, int pStatus, Bundle pExtras)
	{
	}

	@Override
	public void onProviderEnabled(String pProvider)
	{
	}

	@Override
	public void onProviderDisabled(String pProvider)
	{
	}

	@Override
	public void draw(Canvas pCanvas, MapView pMapView, boolean pShadow)
	{
		GeoPoint tLocation = getMyLocation();
		if (pShadow || tLocation == null)
			return;
		Point tPt = pMapView.getProjection().toPixels(tLocation, null);
		Paint tPaint = new Paint();
		tPaint.setAntiAlias(true);
		tPaint.setColor(Color.BLUE);
		pCanvas.drawCircle(tPt.x, tPt.y, 8, tPaint);
	}
}
