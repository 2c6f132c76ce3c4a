package com.drarenor.Mobile.Android.MCloud.Location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers the user places; tapping one shows its snippet and offers to delete it.
 */
public class LandMarkOverlay extends ItemizedOverlay<OverlayItem> {
		private Context gContext=null;
		private List<OverlayItem> gItems = new ArrayList<OverlayItem>();

		public LandMarkOverlay( Context pContext,Drawable defaultMarker ) {
			super(defaultMarker);
			
			gContext=pContext;
			
			// populate() must follow every change to gItems so the overlay re-reads size() and
			// createItem(); here it runs on the empty list.
			populate();
		}

		@Override
		protected OverlayItem createItem(int index) {
			return gItems.get(index);
		}

		@Override
		public int size() {
			return gItems.size();
		}

		@Override
		protected boolean onTap(final int index) {
			//point Info
			Toast.makeText(gContext,
					gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext,"LandMark_HereIs"))
					+ gItems.get(index).getSnippet(), Toast.LENGTH_SHORT)
					.show();
			
			//request delete point?
			new AlertDialog.Builder(gContext) 
			.setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext,"LandMark_Hint"))) 
			.setMessage(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext,"LandMark_Delete"))) 
			.setPositiveButton(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext,"LandMark_Yes")), 
			  new DialogInterface.OnClickListener() { 
			  public void onClick(DialogInterface dialog, int which){
				  // Removes by the position captured at tap time.
				  RemoveOverlayItem(index);
			  }
			  }) 
			 .setNegativeButton(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext,"LandMark_No")), 
			  new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which){
			  }
			  }) 
			 .show(); 
			
			// True marks the tap as handled.
			return true;
		}

		public void AddOverlayItem(GeoPoint pGeoPt,String pTitle,String pDescription){
			gItems.add(new OverlayItem(pGeoPt,pTitle,pDescription));
			
			//refresh
			populate();
		}
		
		public void RemoveOverlayItem(int pIndex) {
			gItems.remove(pIndex);
			setLastFocusedIndex(-1);
			
			//refresh
			populate();
		}
	}
