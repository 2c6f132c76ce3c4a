/*
 * Draws every stored RoutePathEntity on a MapView. Each gets a star bitmap at its end point and
 * semi-transparent red segments joining consecutive coordinates of its route list. Entities enter
 * through AddRoutePath, which drops null or incomplete ones. draw re-checks each entity on every
 * frame, since Clear may have emptied it in the meantime. Nothing is drawn in the shadow pass, and
 * the base Overlay draw result is returned in both passes.
 */
package com.drarenor.Mobile.Android.MCloud.Location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;

/**
 * Overlay of GoogleMap showing the route paths 
 * 
 */
public class RoutePathOverlay extends Overlay
{
	private Context gContext = null;
	private Paint gPaint = null;
	private ArrayList<RoutePathEntity> gRPEntityList = null;
	
	public RoutePathOverlay(Context pContext)
	{
		super();
		
		gContext = pContext;
		gPaint = new Paint();
        gPaint.setAntiAlias(true);
        gRPEntityList = new ArrayList<RoutePathEntity>();
    }

	@Override
	public boolean onTap(GeoPoint p, MapView mapView)
	{
		return super.onTap(p, mapView);
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) 
	{

		Projection projection = mapView.getProjection();
	        
		if( shadow == false )
		{
			Paint paint;
			Point mLatLongPoint = null;
			Point mGeoPoint = null;

			// The Paint is recreated if null and reused across frames, with its color and alpha
			// set again before each use.
			if( gPaint == null )
			{
				gPaint = new Paint();
		        gPaint.setAntiAlias(true);
			}

			paint = gPaint;
			mLatLongPoint = new Point();
			mGeoPoint = new Point();
			
			if( gRPEntityList != null )
			{
				for(int i=0 ; i<gRPEntityList.size() ; i++)
				{
					if( gRPEntityList.get(i).CheckCorrectData() )
					{
						projection.toPixels( gRPEntityList.get(i).GetEndPoint(), mGeoPoint );
						paint.setColor( Color.BLUE );

			            // The bitmap is decoded on every draw and placed 20 pixels left of and
			            // above the projected end point.
			            Bitmap tBmp = BitmapFactory.decodeResource(gContext.getResources(), android.R.drawable.star_big_on);
						canvas.drawBitmap( tBmp, (float) mGeoPoint.x - 20 , (float) mGeoPoint.y - 20, paint );
						
						String[] tPathes = gRPEntityList.get(i).GetRouteList();
						String[] tLItems;
						String[] tItems;
	
						// setAlpha must follow setColor, because setColor replaces the alpha as
						// well. 120 out of 255 is just under half opacity.
						paint.setColor( Color.RED );
						paint.setAntiAlias(true);
						paint.setStrokeWidth(3);
						paint.setAlpha(120);
						for( int j=0 ; j<tPathes.length ; j++ )
						{
							// Each step draws from entry j-1 to entry j, so n entries give n-1
							// segments and a single entry draws nothing.
							if( j == 0 )
								continue;
							
							tLItems = tPathes[j-1].split(",");
							tItems = tPathes[j].split(",");
							
							// Entries are lng,lat,alt, so index 1 is the latitude: 121.5,25.25,0
							// becomes GeoPoint(25250000, 121500000).
							projection.toPixels( new GeoPoint( (int)( Double.parseDouble(tLItems[1]) * 1E6 ), (int)( Double.parseDouble(tLItems[0]) * 1E6 ) ), mLatLongPoint );
							projection.toPixels( new GeoPoint( (int)( Double.parseDouble(tItems[1]) * 1E6 ), (int)( Double.parseDouble(tItems[0]) * 1E6 ) ), mGeoPoint );
							
							canvas.drawLine(mLatLongPoint.x, mLatLongPoint.y, mGeoPoint.x, mGeoPoint.y, paint);
						}
					}
				}
			}
		}
	 
		return super.draw(canvas, mapView, shadow, when);
	}
	
	public void AddRoutePath(RoutePathEntity pRPEntity)
	{
		do
		{
			// Rejected entities are dropped silently. MapHandler passes null when no route was
			// found.
			if( pRPEntity == null )
				break;
			
			if( !pRPEntity.CheckCorrectData() )
				break;
			
			if( gRPEntityList == null )
				gRPEntityList = new ArrayList<RoutePathEntity>();
			
			gRPEntityList.add( pRPEntity );
			
		}while( false );
	}
	
	public void ClearAllRoutePath()
	{
		// Removes every route, so the next draw shows none.
		gRPEntityList.clear();
	}
	
}
