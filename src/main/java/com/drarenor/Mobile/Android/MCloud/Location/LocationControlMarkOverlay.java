package com.drarenor.Mobile.Android.MCloud.Location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;

import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Markers built from ItemModels; each marker keeps its ItemModel, and marker images are loaded in
 * the background.
 */
public class LocationControlMarkOverlay extends ItemizedOverlay<OverlayItem> {
		private Context gContext=null;
		public List<OverlayItem> gItems =null;		
		String gXMLContent="";
		String gProgramID="";
		String gProduct="";
		HashMap<OverlayItem,ItemModel> gItemModels=null;//紀錄OverlayItem為key,ItemModel為value的對應關係
		
		private MapView gMapView=null;
		Handler gHandler=null;

		public LocationControlMarkOverlay( Context pContext,Drawable defaultMarker ) {
			super(defaultMarker);
			
			gItemModels=new HashMap<OverlayItem, ItemModel>();
			gContext=pContext;
			gItems = new ArrayList<OverlayItem>();
			populate();
		}
		
		/**
		 * The MapView and Handler are needed by AddALLOverlayItems, RemoveAllOverlayItem and the
		 * image task; the two-argument constructor leaves them null.
		 */
		public LocationControlMarkOverlay( Context pContext,Drawable pDefaultMarker,MapView pMapView,Handler pHandler ) {
			this(pContext,pDefaultMarker);
			
			gMapView=pMapView;
			gHandler=pHandler;
		}

		@Override
		protected OverlayItem createItem(int index) {
			return gItems.get(index);
		}

		@Override
		public int size() {
			return gItems.size();
		}

		public void AddALLOverlayItems(List<ItemModel> pItems){
			gMapView.postInvalidate();
			// Focus is cleared before the list changes so the overlay holds no index into the old
			// list.
			setLastFocusedIndex(-1);

			for(int i=0;i<pItems.size();i++){
				
				// Each model must carry Latitude, Longitude, Title, Address and ImgUri as strings;
				// degrees become microdegrees, e.g. "24.5" gives 24500000.
				int tLatitude=(int)(Double.valueOf(pItems.get(i).GetColumnsHashMap().get("Latitude"))*1E6);
				int tLongitude=(int)(Double.valueOf(pItems.get(i).GetColumnsHashMap().get("Longitude"))*1E6);
				String tTitle=pItems.get(i).GetColumnsHashMap().get("Title").trim();
				String tAddress=pItems.get(i).GetColumnsHashMap().get("Address").trim();
				String tImgUri=pItems.get(i).GetColumnsHashMap().get("ImgUri").trim();
				
				OverlayItem tOverlayItem=new OverlayItem(new GeoPoint(tLatitude,tLongitude),tTitle,tAddress);				
				gMapView.postInvalidate();
				setLastFocusedIndex(-1);
				gItems.add(tOverlayItem);
				
				//針對這些Item Model 加入HashMap Value
				gItemModels.put(tOverlayItem, pItems.get(i));
				
				//針對每個Item啟動非同步抓ImageURL						
				if(tImgUri!=null && !tImgUri.equals(""))
					new AsyncOverlayItemSetMarker(tOverlayItem,tImgUri,SizeCalculator.GetDisplayWidth(gContext)/20,SizeCalculator.GetDisplayWidth(gContext)/20).execute();
			}
			
			//refresh
			populate();	
			
			gHandler.sendEmptyMessage(1);
			
			gHandler.sendEmptyMessage(0);
		}		

		public void RemoveOverlayItem(int pIndex) {
			gItems.remove(pIndex);
			
			//refresh
			populate();
		}	
		
		public void RemoveAllOverlayItem() {
			// Clears only when there is something to clear.
			if (gItems.size()>0) {
					gMapView.invalidate();	
					setLastFocusedIndex(-1);	
					gItems.clear();
					populate();				
			}
		}
		
		@Override
		public void draw(android.graphics.Canvas canvas, MapView mapView,boolean shadow) {
		  // Only the non-shadow pass is drawn, so markers have no shadow; errors from drawing are
		  // swallowed.
		  if (!shadow) {
		      try {
		          super.draw(canvas, mapView, shadow);
		      } catch (Exception e) {    }
		  }
		}	
		
		public class AsyncOverlayItemSetMarker extends AsyncTask<Void, Void, Void> {

			private OverlayItem gOverlayItem=null;
			private String gImgUri="";
			private Bitmap gImgBitmap=null;
			private int gWidth=0;
			private int gHeight=0;
			
			public AsyncOverlayItemSetMarker(OverlayItem pOverlayItem,String pImgUri,int pWidth,int pHeight){
				gImgUri=pImgUri;
				gOverlayItem=pOverlayItem;
				gWidth=pWidth;
				gHeight=pHeight;
			}
			
			@Override
			protected Void doInBackground(Void... params) {

				if(gOverlayItem!=null && gImgUri!=null){
					boolean tIsEmpty=gImgUri.equals("");
					try{
						// Only URIs containing "http" are downloaded; others keep the default
						// marker.
						if(!tIsEmpty && gImgUri.contains("http")){
							URL gImageURL = new URL( gImgUri );
							HttpRequest httpRequest = new HttpRequest( gImageURL ); 
							httpRequest.setMethod( HttpRequest.HttpMethod.GET );							
							HttpClient httpClient = new HttpClient();
							HttpResponse httpResponse = httpClient.send( httpRequest );	
							byte[] tImageData=httpResponse.getContent();//取資料						

							//取圖片長寬尺寸資料，不解出圖片
							BitmapFactory.Options options = new BitmapFactory. Options();
							// Reads only the dimensions; no pixels are decoded here.
							options.inJustDecodeBounds = true;
							options.inSampleSize=1;
							gImgBitmap = BitmapFactory.decodeByteArray(tImageData, 0,tImageData.length, options);
							int tWidth=options.outWidth;
							int tHeight=options.outHeight;
							int i=1;
							// Halves while both halves stay at or above the target; with a 36 px
							// target, 400x300 halves three times, giving a sample size of 8.
							while ((tWidth / 2 >= gWidth) && (tHeight / 2 >= gHeight)) {   
							      tWidth /= 2;   
							      tHeight /= 2;   
							      i *= 2;  						     
							}
							
							//解圖片
			                BitmapFactory.Options tOp = new BitmapFactory.Options();  
			                tOp.inSampleSize = i;  
			                gImgBitmap= BitmapFactory.decodeByteArray( tImageData, 0, tImageData.length,tOp);  							        					        

						}
					}
					catch(Exception ex){}
				}
				
			return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {				
				// Runs on the UI thread; the marker is replaced only if decoding produced a
				// bitmap.
				if(gImgBitmap!=null){

					Drawable tDrawable = new BitmapDrawable(gImgBitmap);
					tDrawable.setBounds(0, 0,tDrawable.getIntrinsicWidth(),tDrawable.getIntrinsicHeight());
					
					gOverlayItem.setMarker(tDrawable);
					populate();	
					
					gMapView.postInvalidate();
				}
				
				cancel(true);
			}
		}	
		
		//將某個OverlayItem取它的ItemModel資料		
		public ItemModel GetItemModel(OverlayItem pOverlayItem)
		{
			// Null for any item not added through AddALLOverlayItems.
			return gItemModels.get(pOverlayItem);
		}				
	}
