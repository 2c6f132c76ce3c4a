/*
 * Runs one of four map-screen jobs in the background, picked by the first argument passed to
 * execute. INITIAL parses a layout XML, finds the location control, waits for a GPS fix and
 * requests landmark data. CLASSTAB repeats that request for a chosen category tab. CALLWORK builds
 * an intent for a Render screen from locally stored program XML, and SEARCH builds an intent for a
 * selection list. doInBackground leaves its results in fields (gLBSControl, gProdToMCloud,
 * gIntent), and onPostExecute reads them on the UI thread to build tabs, draw markers or start an
 * activity before it resets the state.
 */
package com.drarenor.Mobile.Android.MCloud.AsyncTasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.TabHost;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Activities.LBSControlActivity;
import com.drarenor.Mobile.Android.MCloud.Activities.Render;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorLocationControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorSelectionView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ViewsValueFeeder;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.Listener.DataSetClickEventHandler;
import com.drarenor.Mobile.Android.MCloud.Location.AdvLandMarkOverlay;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ControlFormUpdater;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.LayoutManager;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AsyncLBSView extends AsyncTask<Object, String, String>  {
	
	public static Object gLock = new Object();
	/**
	 * Selects the job doInBackground runs; NONE is the value restored after onPostExecute
	 * finishes.
	 */
	public enum EnumLBSActState
	{
		NONE ,
		INITIAL,
		CLASSTAB,
		CALLWORK,
		SEARCH
	}
	
	/**
	 * Overwritten by params[0] in doInBackground, so the state a constructor sets only matters if
	 * no job is run.
	 */
	private EnumLBSActState gState = EnumLBSActState.NONE;
	private Context gContext = null;
	private ProgressDialog gProgressDialog = null;
	private TabHost gTabHost = null;
	private MapView gMapView = null;
	private MyLocationOverlay gMyLayer = null;
	private AdvLandMarkOverlay gMarkLayer = null;
	private String gLayoutXml = null;
	private EventConvert gEventConvert = null;
	private DrareNorLocationControl gLBSControl = null; 
	/**
	 * Reply XML returned by TransToServer; ReDrawLandMarkInfos parses it into map markers, and it
	 * stays null when no request succeeded.
	 */
	private String gProdToMCloud = null;
	private String gProduct = null;
	private String gProgramID = null;
	/**
	 * Built in the background by CALLWORK or SEARCH, started in onPostExecute, then cleared; it
	 * stays null when no target was found.
	 */
	private Intent gIntent = null;
	private NavigateControl gNaviCtl = null;
	
	/**
	 * Leaves the map view, overlays and navigation control null, which suits CALLWORK: it is the
	 * only job that reads none of those fields.
	 */
	public AsyncLBSView(Context pContext,EventConvert pEventConvert)
	{
		gContext = pContext;
		gEventConvert = pEventConvert;
	}
	
	/**
	 * Leaves gTabHost null, so SetupTabHostClasses does nothing for tasks built this way.
	 */
	public AsyncLBSView(Context pContext,EventConvert pEventConvert,MyLocationOverlay pMyLayer,AdvLandMarkOverlay pMarkLayer,MapView pMapView,NavigateControl pNaviCtl)
	{
		gContext = pContext;
		gEventConvert = pEventConvert;
		gMyLayer = pMyLayer;
		gMarkLayer = pMarkLayer;
		gMapView = pMapView;
		gNaviCtl = pNaviCtl;
	}
	
	public AsyncLBSView(Context pContext,MapView pMapView,
						MapController pMapCtler,MyLocationOverlay pMyLayer,AdvLandMarkOverlay pMarkLayer,
						TabHost p_MapTabHost,EventConvert pEventConvert,NavigateControl pNaviCtl)
	{
		gContext = pContext;
		gMapView = pMapView;
		gMyLayer = pMyLayer;
		gMarkLayer = pMarkLayer;
		gTabHost = p_MapTabHost;
		gEventConvert = pEventConvert;
		gNaviCtl = pNaviCtl;
		gState = EnumLBSActState.INITIAL;

	}

	@Override
    protected void onPreExecute()
	{
    	// Blocking progress dialog shown on the UI thread before the background work starts;
    	// onPostExecute dismisses it.
    	gProgressDialog = ProgressDialog.show(gContext, "訊息", "請稍候...");         	
    	super.onPreExecute();
    }
 
    @Override
    protected String  doInBackground(Object... params)  {
    	
    	String tResult = null;
    	
    	List<ItemModel> tItemList = new ArrayList<ItemModel>(); 
    	
    	gState = (EnumLBSActState)params[0];
    	
    	switch (gState)
    	{
	    	case INITIAL:
	    		
	    		gLayoutXml = (String)params[1];
	    		gProduct = (String)params[2];
	    		gProgramID =(String)params[3];

	    		// Must run first: it sets gLBSControl and the DrareNorHashMap that
	    		// ProcessBasicSetting and TransToServer read.
	    		ProcessLayoutXML();
	    		ProcessBasicSetting();
	    		break;
	    		
	    	case CLASSTAB:
	    		
	    		String tTabId = (String)params[1];	
	    		
	    		gProduct = (String)params[2];
	    		gProgramID =(String)params[3];
	    		
	    		gLBSControl = (DrareNorLocationControl)params[4];
	    		
	    		tItemList = gLBSControl.GetClassTypeList();
	    		
	    		for ( ItemModel i: tItemList )
	    		{
	    			// Matches by reference or by equals, so a null tab ID matches an item whose ID
	    			// is also null.
	    			if (i.ID == tTabId || (i.ID != null && i.ID.equals(tTabId)))
	    			{					
	    				HashMap<String, Object> tDataHMap = new HashMap<String, Object>();
	    				
	    				// With no fix yet, the coordinates are empty and GeoLocation becomes ",".
	    				// Every matching item sends a request, and with duplicate IDs the last
	    				// reply overwrites gProdToMCloud.
	    				gLBSControl.SetAttribute("Value" , GetLocationInfomation(gMyLayer.getMyLocation(), "", "", "", tTabId));
	    				
	    				tDataHMap.put(gLBSControl.GetID(), (Object)gLBSControl.GetValue());
	    				gProdToMCloud = TransToServer("BasicSetting",tDataHMap);		    				
	    			}
	    		}
	    		break;
	    		 
	    	case CALLWORK:
	    		
	    		gLayoutXml = (String)params[1];
	    		gProduct = (String)params[2];
	    		gProgramID =(String)params[3];
	    		
	    		ItemModel tItem = (ItemModel)params[4];
	    		String pControlID = (String)params[5];
	    		
	    		ProcessCallWork(tItem,pControlID);
	    		break;
	    		
	    	case SEARCH:
	    		
	    		tTabId = (String)params[1];	
	    		
	    		gProduct = (String)params[2];
	    		gProgramID =(String)params[3];
	    		
	    		gLBSControl = (DrareNorLocationControl)params[4];
	    		
	    		// Product and program ID are written to the current user before the request is
	    		// built from that user's class data.
	    		IdentityContext.getCurrent().getUser().setProduct(gProduct);
	    		IdentityContext.getCurrent().getUser().setProgramId(gProgramID);

	    		tItemList = gLBSControl.GetClassTypeList();
	    		
	    		String tServiceName = "";
	    		String tM2PXmlStr = null;
	    		
	    		for ( ItemModel i: tItemList )
	    		{
	    			if (i.ID == tTabId || (i.ID != null && i.ID.equals(tTabId)))
	    			{					
	    				gLBSControl.SetAttribute("Value" , GetLocationInfomation(gMyLayer.getMyLocation(), "", "", "", tTabId));
	    				
	    				HashMap<String, Object> tDataHMap = new HashMap<String, Object>();
	    				tDataHMap.put(gLBSControl.GetID(), (Object)gLBSControl.GetValue());
	    				
	    				DataManager tDataManager = new DataManager();
	    				HashMap<String, Object> tUCHMap = IdentityContext.getCurrent().getUser().getUserClassData();
	    				
	    				// Product and ProgramID are added to the request only when both are
	    				// non-null.
	    				if (gProduct!=null && gProgramID!=null)
	    				{
	    					tUCHMap.put("Product", gProduct);	
	    					tUCHMap.put("ProgramID", gProgramID);
	    				}
	    				
	    				// The last event's web service name is the one used for the query
	    				for (DrareNorEnums.EnumDrareNorMobileEventType j :i.ItemEvents.keySet())
	    				{
	    					tServiceName = i.ItemEvents.get(j).WebServiceName;
	    					gEventConvert.GetDrareNorHashMap().CurrentServiceName = tServiceName;
	    				}
	    				
	    				tDataManager.setBasicInformation(tUCHMap, tServiceName,Utility.GetQueryCount());
	    				tDataManager.setControlsValue(tDataHMap, null);
					    				
	    				// Argument 1 yields the request as a String to hand to the selection view,
	    				// while TransToServer uses 0 and casts the result to a Document.
	    				tM2PXmlStr = (String)tDataManager.GetM2PInfo(1);
	    				// Stops at the first matching tab, unlike CLASSTAB, which sends a request
	    				// for every match.
	    				break;
	    			}
	    		}
	    		
	    		// These handlers are static on DrareNorSelectionView, so they must be set before
	    		// the selection view starts.
	    		Utility.OpenWinControl_ID = gLBSControl.GetID();

	    		DataSetClickEventHandler tDataSetClickListener = new DataSetClickEventHandler(gContext, gEventConvert.GetEventParamBridge());
	    		DrareNorSelectionView.EventHandler = tDataSetClickListener;		    		
	    		DrareNorSelectionView.SelectionHandler = gEventConvert.OpenWinSelectionListener;
	    		DrareNorSelectionView.DrareNorHashMap = gEventConvert.GetDrareNorHashMap();
	    		
	    		// If no tab matched, no intent is built and onPostExecute starts nothing, though
	    		// the static handlers above are still replaced.
	    		if (tM2PXmlStr != null)
	    		{
	    			gIntent = new Intent();
					gIntent.setClass(gContext,DrareNorSelectionView.class);
					gIntent.putExtra("MCloudToProductSV", tM2PXmlStr);
					gIntent.putExtra("TitleNameSV", gNaviCtl.GetTitleName());
					gIntent.putExtra("ServiceNameSV", tServiceName);
					gIntent.putExtra("AppProcFlowSV", gEventConvert.GetDrareNorHashMap().AppProFlowProcess);
					gIntent.putExtra("IsAllOfflineSV", gEventConvert.GetDrareNorHashMap().IsAllOffline);
	    		}
	  
	    		break;
    	}
    	
    	return tResult;
    }
    
    @Override
    protected void onPostExecute(String result)
    {

    	// Runs on the UI thread. For INITIAL the tabs are built before the markers are drawn, and
    	// the GPS prompt comes last.
    	switch (gState)
    	{
	    	case INITIAL:
	    		SetupTabHostClasses();
	    		ReDrawLandMarkInfos();
	    		CheckGPS();
				break;
	    		
	    	case CLASSTAB:
	    		ReDrawLandMarkInfos();
			    break;
	    			    		
	    	case CALLWORK:
	    		// CALLWORK opens the target screen without waiting for a result, while SEARCH uses
	    		// startActivityForResult with request code 0 so the hosting activity gets the
	    		// selection back.
	    		if (gIntent!=null)
	    		{
	    			((Activity)gContext).startActivity(gIntent);
	    		}
	    		break;
	    		
	    	case SEARCH:
	    		if (gIntent!=null)
	    		{
	    			((Activity)gContext).startActivityForResult(gIntent, 0);
	    		}
	    		break;
    	}
    	
    	
    	// Closes the dialog opened in onPreExecute; both UI-thread callbacks use the same field.
    	gProgressDialog.dismiss();
    	gProgressDialog = null;
    	
    	gIntent = null;
    	gState = EnumLBSActState.NONE;
    	super.onPostExecute(result);
    	this.cancel(true);
    }
    
    @Override
    protected void onProgressUpdate(String...values) 
    {
        super.onProgressUpdate(values);
        
        // values[0] is the program name published by ProcessLayoutXML, shown as the navigation
        // title.
        gNaviCtl.SetTitleName(values[0]);
    }
    
    @Override
    protected void onCancelled() 
    {
    	
    	super.onCancelled();
    }
    
    /**
     * Splits and builds the layout in a fixed order: split XML, page handlers, hash table, then
     * controls. The resulting hash map is stored on gEventConvert. Any exception is swallowed and
     * leaves gLBSControl null, which makes ProcessBasicSetting skip its request.
     */
    private void ProcessLayoutXML()
    {
    	try
		{
			Document tDoc = XmlParser.GetXMLStringToDocument(gLayoutXml);
			
			LayoutManager tLayoutManager = new LayoutManager(gContext,tDoc);										    			
			tLayoutManager.SetEventConvert(gEventConvert);
			tLayoutManager.SpliteLayoutXML();
			tLayoutManager.BuildPPDHandler();
			tLayoutManager.BuildHashTable();
			tLayoutManager.BuildPageControls();
			
			gEventConvert.SetDrareNorHashMap(tLayoutManager.GetDrareNorHashMap());
			
			DrareNorHashMap tDWHMap;
			
			if((tDWHMap = gEventConvert.GetDrareNorHashMap())!=null)
			{
				for (IView tIView : tDWHMap.GetDrareNorControlsHashMap().values())
				{
					// Takes the first location control in the map's iteration order and also hands
					// it to the hosting activity, so gContext must be an LBSControlActivity here.
					if (tIView instanceof DrareNorLocationControl)
					{
						gLBSControl = (DrareNorLocationControl)tIView;
						((LBSControlActivity)gContext).LBSControl = gLBSControl;
						break;
					}
				}
			}
			
			// Called from the background thread; onProgressUpdate applies the name on the UI
			// thread.
			publishProgress(tLayoutManager.GetProgramName());		    			
		}
		catch (Exception e)
		{
		}
    }
    
    /**
     * Sends the initial request using the first class type as its category, or "" when the control
     * has no class types.
     */
    private void ProcessBasicSetting()
    {
    	try
    	{    		    		
    		if (gLBSControl!=null)
    		{ 
    			String tClassType = "";
    			
				if (gLBSControl.GetClassTypeList().size()>0){
					tClassType = gLBSControl.GetClassTypeList().get(0).ID;
				}
				
				HashMap<String, Object> tDataHMap = new HashMap<String, Object>();						
				int tCounter = 0;
				
				GeoPoint tGPoint;
				
				// Poll for a location fix, sleeping 500 ms between tries, at most 20 times
				while( (tGPoint = gMyLayer.getMyLocation()) == null)
				{
					// Trace: tCounter is 0 on the first miss, so the check passes 20 times (0 to
					// 19), each followed by a 500 ms sleep; on the 21st miss it breaks. That is
					// about 10 seconds before continuing with a null point.
					if(tCounter++ >= 20)
						break;
					
					LOG.i("LBS", String.valueOf(tCounter));
					
					Thread.sleep(500);
				}
				
				// A null point leaves latitude and longitude empty, so the request still goes out
				// with GeoLocation ",".
				gLBSControl.SetAttribute("Value" , GetLocationInfomation(tGPoint, "", "", "", tClassType));
				tDataHMap.put(gLBSControl.GetID(), (Object)gLBSControl.GetValue());
				gProdToMCloud = TransToServer("BasicSetting",tDataHMap);
	    	}
		}
    	catch (Exception e)
    	{
		}
	}
    
    /**
     * Adds one tab per class type, tagged by the item ID and labelled with its text. All tabs
     * share the "pnlmapcontent" content view, and each tab's image is set through
     * ViewsValueFeeder.
     */
    private void SetupTabHostClasses()
    {
    	if (gTabHost!=null && gLBSControl!=null)
    	{
    		gTabHost.setup(); 	
    		
			for (int i=0;i<gLBSControl.GetClassTypeList().size();i++)
			{
				gTabHost.addTab(gTabHost.newTabSpec(gLBSControl.GetClassTypeList().get(i).ID)
						.setContent(ResourceWrapper.GetIDFromID(gContext,"pnlmapcontent"))
						.setIndicator(gLBSControl.GetClassTypeList().get(i).Text, 
          									gContext.getResources().getDrawable(ResourceWrapper.GetIDFromDrawable(gContext,"nopicture"))));
				
				gTabHost.getTabWidget().setBackgroundColor(ResourceWrapper.GetIDFromColor(gContext, "transparent"));
				
				// Child i of the tab widget is the tab just added, since tabs are appended in list
				// order.
				View tChild = gTabHost.getTabWidget().getChildAt(i);
				tChild.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_menu_button_selectmode"));
				
				ViewsValueFeeder tViewsValueFeeder = new ViewsValueFeeder();
				tViewsValueFeeder.SetTabHostImageAndText(gContext, tChild, gLBSControl.GetClassTypeList().get(i).Image, "");
			}
			
			// With two or more tabs, selects tab 1 and then tab 0, so tab 0 ends up selected after
			// a real switch; a single tab is never switched.
			if (gLBSControl.GetClassTypeList().size()>1){
				gTabHost.setCurrentTab(1);
				gTabHost.setCurrentTab(0);
			}
			
			gTabHost.setTag("finish");
    	}
	}
    
    /**
     * Returns a map with GeoLocation "lat,long", Address and Category. Null address or class type
     * become "". pLati and pLong are used only when pGPoint is null, and every caller passes "".
     */
    private Object GetLocationInfomation(GeoPoint pGPoint,String pLati,String pLong,String pAddress,String pClassType)
	{
		String tLati = pLati;
		String tLong = pLong;
		
		if (pGPoint!=null)
		{
			// Microdegrees to decimal degrees: 25033000 becomes 25033000 / 1E6 = "25.033".
			tLati = "" + (double) pGPoint.getLatitudeE6() /1E6;
			tLong = "" + (double) pGPoint.getLongitudeE6() / 1E6;
		}
		
		String tAddr;
		
		if (pAddress == null)
			tAddr = "";
		else
			tAddr = pAddress;
		
		String tCategory;
		
		if (pClassType == null)
			tCategory = "";
		else
			tCategory = pClassType;
		
		HashMap<String, Object> tHMap = new HashMap<String, Object>();
		tHMap.put("GeoLocation", tLati+","+tLong);
		tHMap.put("Address", tAddr);
		tHMap.put("Category", tCategory);
		
		return (Object)tHMap;
	}
    
    /**
     * Offline mode builds the reply locally through AppProcFlowManager. Otherwise, when the
     * network state is not "None", it sends the request with the configured timeout and returns
     * the reply as a string. It returns null when there is no network (a toast is shown) or when
     * the outer code throws.
     */
    private String TransToServer(String tServiceName,HashMap<String, Object> pDataHMap)
	{
		String tRsltP2M = null;
		
		boolean tIsAllOffline = false;
		
		try
		{			
			tIsAllOffline = gEventConvert.GetDrareNorHashMap().IsAllOffline;
			
			if(tIsAllOffline)
			{
				AppProcFlowManager tAPFMgr = new AppProcFlowManager(gEventConvert.GetDrareNorHashMap(),gContext,null);
				tRsltP2M = tAPFMgr.GetAPFProductToMCloudXML("", tServiceName, false);
			}
		else
		{
			// Utility.CurrentContext is checked here rather than gContext, so it must already be
			// set.
			if(!CurrentDevice.CheckNetworkState(Utility.CurrentContext).equals("None"))
			{
				DataManager tDataManager = new DataManager();		
				HashMap<String, Object> tUCHMap = IdentityContext.getCurrent().getUser().getUserClassData();
				
				if (gProduct!=null && gProgramID!=null)
    			{
					tUCHMap.put("Product", gProduct);	
					tUCHMap.put("ProgramID", gProgramID);
    			}
								
				tDataManager.setBasicInformation(tUCHMap, tServiceName,Utility.GetQueryCount());
				
				if (pDataHMap!=null)
					tDataManager.setControlsValue(pDataHMap, null);
				
				try
				{
					SiteContext tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
					
					// Argument 0 yields the request as a Document for the transact call.
					Document tM2PDoc = (Document)tDataManager.GetM2PInfo(0);
					LogContext.GetCurrent().Write("AsyncLBSView.TransToServer()", LogLevel.Debug, "Transact 送出請求" );
					Document tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc,gEventConvert.GetDrareNorHashMap().TransactionTimeOut);
					LogContext.GetCurrent().Write("AsyncLBSView.TransToServer()", LogLevel.Debug, "Transact 收到結果" );
					tRsltP2M = ConvertTool.ConvertDocumentToString(tResultDoc);
					
					DGWJSONObject tJSONObject = new DGWJSONObject();
					tJSONObject.SetCode("Success");
					tJSONObject.ProductToMCloud = tRsltP2M;
					
					// A reply wrapped in an "mmtransaction" envelope is reduced to its first
					// "payload" element; other replies are returned whole.
					if(tRsltP2M.contains("mmtransaction"))
					{
						DataTransferManager tDTM = new DataTransferManager(tRsltP2M);
						List<Element> tList = tDTM.GetSpecificTagValueList("payload");
						if(tList != null && tList.size() > 0)
						{
							// Replaces the result with the serialized payload element, whose code
							// is also copied onto the result object.
							tRsltP2M = XmlParser.elementToString(tList.get(0));
							tJSONObject.ProductToMCloud = tRsltP2M;
							
							String tCode = tDTM.GetMMTransactionTag("code");
							tJSONObject.SetCode(tCode);
						}
					}
					
					tRsltP2M = tJSONObject.ProductToMCloud;
				}
				catch (Exception ex)
				{
					LogContext.GetCurrent().Write("GetCompanySettingData-CompanySetting", LogLevel.Error, ex.getMessage());
				}
			}
			else
			{
				Utility.InvokeUIThreadToast(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgLimitedNetworkCapacity")), true);
			}
		}
		}
		catch (Exception e)
		{
		}
		
		return tRsltP2M;
	}
    
	/**
	 * Clears all markers first, so a null reply leaves the map empty. Otherwise it updates the
	 * location control from the reply element matching its ID and adds one marker per data item.
	 */
	private void ReDrawLandMarkInfos()
	{
		try
		{
			gMarkLayer.ClearAllOverlayItem();
			
			if (gProdToMCloud!=null)
			{
				DataTransferManager tDTM = new DataTransferManager(gProdToMCloud);
				
				LinkedHashMap<String,Element> tRCP = tDTM.GetResultControlProperty();
				
				Element tEle = tRCP.get(gLBSControl.GetID());
				ControlFormUpdater.UpdateControlValue(XmlParser.GetNCElementList(tEle), gLBSControl, null);
				
				List<ItemModel> tDatasInfoList = gLBSControl.GetDatasInfoList();
				
				for (ItemModel tItem : tDatasInfoList)
				{
					int tLatitude;
					int tLongitude;
					
					try
					{
					// Decimal degrees to microdegrees: "25.033" becomes 25033000. A missing or
					// unparsable column throws, and only that item is logged and skipped.
					tLatitude = (int) (Double.valueOf((tItem.GetColumnsHashMap().get("Latitude"))) * 1E6);
					tLongitude = (int) (Double.valueOf((tItem.GetColumnsHashMap().get("Longitude"))) * 1E6);
					String tTitle = tItem.GetColumnsHashMap().get("Title").trim();
					String tDescription = tItem.GetColumnsHashMap().get("Description").trim();
					// Joins the title and micro-coordinates with "§", for example
					// "Shop§25033000§121565000".
					String tIdentify = String.format("%s§%s§%s", tTitle,tLatitude,tLongitude);
					GeoPoint gGeoPt = new GeoPoint(tLatitude, tLongitude);
					gMarkLayer.AddOverlayItem(tIdentify, gGeoPt, tTitle, tDescription,tItem);
					}
					catch(Exception ex)
					{
						LogContext.GetCurrent().Write("AsyncLBSViewTask-ReDrawLandMarkInfos", LogLevel.Error, "加入圖資點時發生錯誤");
					}
				}								
			}
			
			// postInvalidate asks the map to redraw with the new markers and is also safe to call
			// off the UI thread.
			gMapView.postInvalidate();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Resolves the target product and program from the current program and the item's association
	 * name, then loads that program's layout XML from the local ProgramInfo table. The item's
	 * columns are passed along as MAP_DATA.
	 */
	private void ProcessCallWork(ItemModel pItem,String pControlID)
	{
		try
		{		
				String tTargetProgramID = Utility.GetMapParser().GetTargetProgramID(gProgramID, pItem.AssociationName, gProduct);
				String tTargetProduct = Utility.GetMapParser().GetTargetProductName(gProgramID, pItem.AssociationName, gProduct);
				
				String tLayoutXML = null;
			
				String tWhereCond = "trim(Product)=? AND trim(ProgramID)=?";
				// String.valueOf turns a null target into "null", so the query runs and just finds
				// no row instead of binding null.
				String[] tWhereArgs = new String[]{String.valueOf(tTargetProduct), String.valueOf(tTargetProgramID)};

				Cursor tCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("ProgramInfo", new String[]{"XMLContent"} , tWhereCond , tWhereArgs, null, null, null);
				
				CharSequence[][] tXML = ConvertTool.GetCursorItems(tCursor);
				
				// Row 0 holds the column names, row 1 the first result
				if (tXML!=null && tXML.length>=2)
				{
					tLayoutXML = tXML[1][0].toString();
				}
				
				StringBuilder tMapDataSB = new StringBuilder();
				
				HashMap<String,String> tColumnsHashMap = pItem.GetColumnsHashMap();
				
				// Encode columns as key€value pairs separated by ┼
				for (String i : tColumnsHashMap.keySet())
				{
					String tData = String.format("%s€%s┼", i,tColumnsHashMap.get(i));
					tMapDataSB.append(tData);
				}
				
				String tMapData =tMapDataSB.toString();
				
				// Drops the trailing separator, so {Title: "A", Latitude: "25.0"} gives
				// "Title€A┼Latitude€25.0", in the map's iteration order.
				if (tMapData.endsWith("┼")){
					tMapData = tMapData.substring(0,tMapData.length()-1);
				}
				
				// Without stored layout XML no intent is built, and onPostExecute starts nothing.
				if (tLayoutXML!=null)
				{
					gIntent = new Intent();
					gIntent.putExtra("XMLCONTENT",tLayoutXML);
					gIntent.putExtra("MAP_DATA",tMapData);
					gIntent.putExtra("MAP_ID",pControlID);
					gIntent.putExtra("PRODUCT",tTargetProduct);
					gIntent.putExtra("PROGRAMID",tTargetProgramID);
					gIntent.setClass(gContext, Render.class);
				}
		}
			catch (Exception e)
		{

		}
	}
	
	/**
	 * Runs on the UI thread after INITIAL; if there is still no fix, it offers to open the system
	 * location settings.
	 */
	private void CheckGPS()
	{
		if (gMyLayer.getMyLocation()==null)
		{
			AlertDialog.Builder tAlert = new AlertDialog.Builder(gContext).setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext,"LBSControl_CheckGPS")));		
			tAlert.setPositiveButton( gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext,"LBSControl_OK")),new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {		
						Intent tIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);			
			            gContext.startActivity(tIntent);			
				}
			});
			
			tAlert.show();
		}
	}
 
}
