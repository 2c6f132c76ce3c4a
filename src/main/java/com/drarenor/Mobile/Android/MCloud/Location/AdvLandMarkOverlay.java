/*
 * Keeps a list of map markers on a Google Maps overlay, each keyed by a string identifier, and
 * forwards marker taps to a callback the caller supplies. ItemizedOverlay reads the markers
 * through size and createItem. Every change to the list is therefore followed by populate to
 * rebuild the overlay's copy, after the last focused index is cleared so no stale position
 * survives. Adding an item whose identifier is already present replaces the old one, and each new
 * marker's image is loaded asynchronously from the item's data.
 */
package com.drarenor.Mobile.Android.MCloud.Location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncOverlayItemSetMarker;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class AdvLandMarkOverlay extends ItemizedOverlay<AdvLandMarkOverlay.AdvOverlayItem>
{
	/**
	 * Callback set by SetOnTopAction; it receives the tapped position, the item and the item's
	 * point.
	 */
	public abstract static class onTapEventAction
	{
		public abstract void ProcTapAction(int pIndex,AdvOverlayItem pItem,GeoPoint pGeoPt);
	}
	
	private Context gContext = null;
	private MapView gMapView = null;
	/**
	 * Backing list read by size and createItem; its order is the overlay's item order.
	 */
	private List<AdvOverlayItem> gItems = new ArrayList<AdvOverlayItem>();
	
	private onTapEventAction gTapEventAction = null;
	
	public class AdvOverlayItem extends OverlayItem
	{
		private String gIdentify = "";
		public Object DataObj = null;
		
		public AdvOverlayItem(String pIdentify,GeoPoint point,String title,String snippet,Object pDataObj)
		{
			super(point,title,snippet);
			
			gIdentify = pIdentify;
			DataObj = pDataObj;
		}
		
		public String GetIdenfify()
		{
			return gIdentify;
		}
		
		/**
		 * Equality rests on the identifier alone, so indexOf and GetIndex find an item by
		 * identifier even when it is a different instance.
		 */
		@Override
		public boolean equals(Object o)
		{
			boolean tBoolSame = false;
			
			if(o instanceof AdvOverlayItem)
			{
				if(gIdentify.equals(((AdvOverlayItem)o).GetIdenfify()))
					tBoolSame = true;
			}
			
			return tBoolSame;
		}
	}
	
	public AdvLandMarkOverlay(Context pContext,Drawable defaultMarker,MapView pMapView)
	{
		super(defaultMarker);
		
		gContext = pContext;
		gMapView = pMapView;
		// populate runs on the empty list so the base overlay starts consistent before any item is
		// added.
		populate();
	}
	
	@Override
	protected AdvOverlayItem createItem(int i)
	{
		return(gItems.get(i));
	}
	
	@Override
	public int size()
	{
		return(gItems.size());
	}
	
	@Override
	protected boolean onTap(int index)
	{
		if(gTapEventAction != null)
		{
			AdvOverlayItem tItem = gItems.get(index); 
			
			GeoPoint tGeoPt = tItem.getPoint();
			gTapEventAction.ProcTapAction(index,tItem,tGeoPt);
		}
		
		// Returns true so the tap counts as handled, with or without a callback.
		return(true);
	}
	
	public void AddOverlayItem(String pIdentify,GeoPoint pGeoPt,String pTitle,String pDescription,Object pDataObj)
	{
		// The lookup trims each stored identifier but not the argument, so an argument with
		// surrounding spaces finds no match and no replacement happens.
		AdvOverlayItem tItem = CheckExist(pIdentify);
		
		if(tItem != null)
		{
			int tIdx = gItems.indexOf(tItem);
			
			RemoveOverlayItem(tIdx);
		}
		
		tItem = new AdvOverlayItem(pIdentify,pGeoPt,pTitle,pDescription,pDataObj);
		
		// The data object must be an ItemModel whose columns include ImgUri, since the marker
		// image is fetched from that URI after the item is added; on a 720-pixel-wide display the
		// marker is 36 by 36.
		gItems.add(tItem);
		
		// Marker size is a twentieth of the display width
		new AsyncOverlayItemSetMarker(tItem,((ItemModel)pDataObj).GetColumnsHashMap().get("ImgUri").trim(),SizeCalculator.GetDisplayWidth(gContext) / 20,SizeCalculator.GetDisplayWidth(gContext) / 20,gMapView).execute();
		
		setLastFocusedIndex(-1);
		
		populate();
	}
	
	/**
	 * pIndex must be a valid list position; AddOverlayItem passes the index of the item being
	 * replaced.
	 */
	public void RemoveOverlayItem(int pIndex)
	{
		gItems.remove(pIndex);
		setLastFocusedIndex(-1);
		
		populate();
	}
	
	public void ClearAllOverlayItem()
	{
		gItems.clear();
		setLastFocusedIndex(-1);
		
		populate();
	}
	
	public int GetIndex(AdvOverlayItem pAdvOverlayItem)
	{
		return gItems.indexOf(pAdvOverlayItem);
	}
		
	public AdvOverlayItem CheckExist(AdvOverlayItem pOverlayItem)
	{
		String tIdentify = pOverlayItem.GetIdenfify();
		
		return CheckExist(tIdentify);
	}
	
	public AdvOverlayItem CheckExist(String pIdentify)
	{
		AdvOverlayItem tOverlayItem = null; 
		
		if((gItems != null))
		{
			for(AdvOverlayItem tItem : gItems)
			{
				if(tItem.GetIdenfify().trim().equals(pIdentify))
				{
					tOverlayItem = tItem;
					break;
				}
			}
		}
		
		return tOverlayItem;
	}
	
	public void SetOnTopAction(onTapEventAction pOnTabAction)
	{
		gTapEventAction = pOnTabAction;
	}
	
	/**
	 * Matches identifiers exactly, without the trimming CheckExist does, then runs the same path
	 * as a user tap, including the callback.
	 */
	public void PerformItemTapping(String pIdentify)
	{
		int tIdx = -1;
		
		if((gItems != null))
		{
			for(int ii=0 ; ii<gItems.size() ; ii++)
			{
				AdvOverlayItem tItem = gItems.get(ii);
				
				if(tItem.GetIdenfify().equals(pIdentify))
				{
					tIdx = ii;
					break;
				}
			}
			
			if(tIdx != -1)
				onTap(tIdx);
		}
	}
	
	/**
	 * Only the non-shadow pass is drawn, so markers appear without shadows.
	 */
	public void draw(Canvas canvas,MapView mapView,boolean shadow)
	{
		if(!shadow)
		{
			super.draw(canvas, mapView, shadow);
		}
	}
}
