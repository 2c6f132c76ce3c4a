/*
 * Holds one route for drawing: start and end GeoPoints, an optional list of relay points and the
 * raw route coordinate strings. The constructor copies the points, the list and the array, so
 * later changes to the caller's list or array do not reach the entity. Clear drops everything,
 * after which CheckCorrectData reports false and RoutePathOverlay skips the entry.
 */
package com.drarenor.Mobile.Android.MCloud.Location;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地圖途經點資訊實體
 * 
 */
public class RoutePathEntity 
{
	private GeoPoint gGPStart = null;
	private GeoPoint gGPEnd = null;
	private ArrayList<GeoPoint> gRelayList = null;
	private String[] gRouteArray = null;
	
	public RoutePathEntity(GeoPoint pStart, GeoPoint pEnd, List<GeoPoint> pRelayList, String[] pList)
	{
		super();
		
		// pStart and pEnd must be non-null, because reading their E6 values would throw otherwise.
		gGPStart = new GeoPoint( pStart.getLatitudeE6(), pStart.getLongitudeE6() );
		gGPEnd = new GeoPoint( pEnd.getLatitudeE6(), pEnd.getLongitudeE6() );
		
		if( pRelayList != null )
		{
			gRelayList = new ArrayList<GeoPoint>(pRelayList);
		}
		else
			gRelayList = null;
		
		gRouteArray = pList!=null? pList.clone() : null;
	}
	
	/**
	 * 清除物件裡面所有資訊
	 * 
	 */
	public void Clear()
	{
		gGPStart = null;
		gGPEnd = null;
		gRelayList = null;
		gRouteArray =null;
	}
	
	/**
	 * 確認資訊是否正確
	 * 
	 * 
	 */
	public boolean CheckCorrectData()
	{
		// The relay list is not required here; MapManager passes null for it.
		return ( gGPStart != null && gGPEnd != null && gRouteArray != null );
	}
	
	/**
	 * 傳回起始的GeoPoint
	 * 
	 * @return 起始的GeoPoint
	 */
	public GeoPoint GetStartPoint()
	{
		return gGPStart;
	}
	
	/**
	 * 傳回結束的GeoPoint
	 * 
	 * @return 結束的GeoPoint
	 */
	public GeoPoint GetEndPoint()
	{
		return gGPEnd;
	}
	
	public ArrayList<GeoPoint> GetRelayList()
	{
		return gRelayList;
	}
	
	public String[] GetRouteList()
	{
		return gRouteArray;
	}
	
	@Override
	public boolean equals(Object o)
	{
		RoutePathEntity tObj = (RoutePathEntity)o;
		return ( gGPStart == tObj.GetStartPoint() && gGPEnd == tObj.GetEndPoint() && gRelayList == tObj.GetRelayList() );
	}
}
