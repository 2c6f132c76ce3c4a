/*
 * Shows a map activity with the device's position, a star marker layer and a route layer. It draws
 * a route from the current fix to a target point passed in the launching Intent. onCreate inflates
 * the layout, wires up the MapView, reads the target and adds the overlays. The route is fetched
 * only once MyLocationOverlay reports its first fix. gLock serializes that first-fix work with
 * overlay setup, and onPause and onResume switch the location and compass updates off and on.
 * Pressing back asks for confirmation before finishing with RESULT_OK.
 */
package com.drarenor.Mobile.Android.MCloud.Location;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.util.List;

public class MapHandler extends MapActivity 
{
	/**
	 * The latitude and longitude extras are read with getInt, so callers put microdegree ints, for
	 * example 25.033 degrees as 25033000.
	 */
	public static final String MAP_ADDRESS = "Address";
	public static final String MAP_GEOLAT = "GeoPointLat";
	public static final String MAP_GEOLON = "GeoPointLon";

	private MapView gMapView = null;
	private MapController gMapController = null;
	private MapManager gMapMgr = null;
	private MyLocationOverlay gMyLayer = null;
	private LandMarkOverlay gMarkLayer = null;
	private RoutePathOverlay gRoutePathLayer = null;

	private GeoPoint gTargetGeoPt = null;
	/**
	 * Held by onCreate around setupMap and by the first-fix runnable. The runnable is registered
	 * before gRoutePathLayer is created, so the lock keeps Initialize from running before that
	 * layer is assigned.
	 */
	public Object gLock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(ResourceWrapper.GetIDFromLayout(this, "mapview" ));
    	RegisterViews();
    	
    	synchronized( gLock )
    	{
    		setupMap();
    	}
    }
    
    @Override
    protected boolean isRouteDisplayed()
    {
    	// MapActivity requires this answer. The route here is painted by RoutePathOverlay.
    	return false;
    }
    
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
    }
    
    //=========================================================================//
    
    private void RegisterViews()
    {
    	gMapView = (MapView)findViewById(ResourceWrapper.GetIDFromID(this, "map"));
    	
    	// touch listener that does not consume the events
    	gMapView.setOnTouchListener(new View.OnTouchListener()
        {
            // Returning false leaves the event unconsumed, so the MapView still handles panning
            // and zooming.
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
    	
    	gMapController = gMapView.getController();
    	
    	gMapMgr = new MapManager(this);
    	
    	try
    	{
    		// If the Intent has no extras, getExtras returns null and the exception is swallowed.
    		// gTargetGeoPt then stays null and no route is requested. A bundle without these keys
    		// gives 0 from getInt, which puts the target at 0,0.
    		int tGeoLat = getIntent().getExtras().getInt(MAP_GEOLAT);
    		int tGeoLon = getIntent().getExtras().getInt(MAP_GEOLON);
    		gTargetGeoPt = new GeoPoint(tGeoLat, tGeoLon);
    	}
    	catch (Exception exx) 
    	{

		}
    }

    //=========================================================================//

    private void setupMap() 
    {
    	List<Overlay> overlays = gMapView.getOverlays();

    	// My location layer
    	gMyLayer = new MyLocationOverlay(this, gMapView);
	    // Runs once a location fix exists. It centres and zooms on that fix and then builds the
	    // route, which needs getMyLocation to be non-null.
	    gMyLayer.runOnFirstFix(new Runnable() 
	    {
	    	public void run()
	    	{
	    		synchronized (gLock) 
	    		{
					gMapView.setStreetView(true);
					gMapController.setZoom(17);
					gMapController.animateTo(gMyLayer.getMyLocation());
					
					Initialize();
	    		}
			}
		});
	    
	    // Overlays draw in list order, so the route lines are painted over the position layer and
	    // the markers.
	    overlays.add(gMyLayer);

	    // marker layer
        Drawable tPin = getResources().getDrawable(android.R.drawable.btn_star_big_on);
        // A Drawable has empty bounds until set, so its minimum size is applied before the marker
        // overlay uses it.
        tPin.setBounds(0, 0, tPin.getMinimumWidth(), tPin.getMinimumHeight());
        gMarkLayer = new LandMarkOverlay(this, tPin);
        overlays.add(gMarkLayer);
        
        gRoutePathLayer = new RoutePathOverlay(this);
        overlays.add(gRoutePathLayer);
    }

    //=========================================================================//
    
    private void Initialize()
    {
    	InitialRoutePathes();
    
        // postInvalidate works from any thread, which suits its caller, the first-fix runnable.
        gMapView.postInvalidate();
    }
    
    private void InitialRoutePathes()
    {
    	RoutePathEntity tRPEntity = null;
    	do
    	{
    		// With no target the fetch is skipped. Any failure in the blocking network request
    		// also leaves tRPEntity null, which AddRoutePath ignores, so the map shows no route.
    		if( gTargetGeoPt == null )
    			break;
    		
            // SOP-1: Add current geopoint and route path informations
    		try
    		{
    			// Get route path
    			tRPEntity = gMapMgr.GetRoutePathByGeoPoint( gMyLayer.getMyLocation(), gTargetGeoPt );
    		}
    		catch (Exception exx) 
    		{
			}
    		
    	}while( false );
    	
    	// SOP-2: Add route path informations
    	gRoutePathLayer.AddRoutePath( tRPEntity );
    }
    
    //=========================================================================//
    
    @Override
    protected void onPause() 
    {
        super.onPause();
        // Stops location and compass updates while the activity is hidden. onResume turns them on
        // again; on the first resume this starts the fix that triggers runOnFirstFix.
        gMyLayer.disableMyLocation();
        gMyLayer.disableCompass();
    }  

    @Override
    protected void onResume()
    {
        super.onResume();
        gMyLayer.enableMyLocation();
        gMyLayer.enableCompass();
    }

    //=========================================================================//

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean bKeyHandler;
    	
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
            	// Back is consumed by returning true, and only the dialog's positive button
            	// finishes the activity. The negative button just dismisses the dialog.
            	new AlertDialog.Builder(this)
                .setTitle(getResources().getString(ResourceWrapper.GetIDFromString(this, "MapHandler_Msg")))
                .setMessage(getResources().getString(ResourceWrapper.GetIDFromString(this, "MapHandler_LeaveSure")))
                .setPositiveButton(ResourceWrapper.GetIDFromString(this, "msgOptionOK"), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            MapHandler.this.setResult(RESULT_OK);
                            MapHandler.this.finish();
                        }
                    }
                )
                .setNegativeButton(ResourceWrapper.GetIDFromString(this, "msgOptionCancel"), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                })
                .show();
                
                bKeyHandler = true;
                break;
            }
            default:
            {
            	// Other keys keep the default handling.
            	bKeyHandler = super.onKeyDown(keyCode, event);
            }
        }
        
        return bKeyHandler;
    }
    
}
