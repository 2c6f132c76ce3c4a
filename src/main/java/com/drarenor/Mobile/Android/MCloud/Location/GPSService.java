package com.drarenor.Mobile.Android.MCloud.Location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.Toast;

import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpException;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.google.android.maps.GeoPoint;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** GPS/Google Map function */
public class GPSService{
	/** LocationGPS instance */
	private LocationGPS gGPSHandler=null;

	/** request used to report location */
	private HttpRequest _httpRequest=null;
	
	private Context gContext=null;
	
	/** current location */
	private Location gCLocation=null;
	
	/** is gps service running */
	private boolean gIsRunning=false;
	
	/** when true, received locations are reported to the server */
	public boolean IsNeedReport=false;
	
	/**
	 * @return the gIsRunning
	 */
	public boolean IsRunning()
	{
		return gIsRunning;
	}

	/**
	 * Construct method
	 */
	public GPSService(){
		
		// The report request is prepared only when a report URL is configured; a malformed URL is
		// ignored and leaves _httpRequest unset.
		if(IdentityContext.getCurrent().getMiddleware().getGpsReportUrl()!=null)
		{
			try {
				URL url = new URL(IdentityContext.getCurrent().getMiddleware().getGpsReportUrl());
				_httpRequest = new HttpRequest(url);
				_httpRequest.setMethod(HttpRequest.HttpMethod.GET);
			}
			catch (MalformedURLException e)
			{
			}
		}
		
		gGPSHandler=new LocationGPS();	
	}
	
	/** Implement result */
	private LocationGPS.LocationResult gLocationResult=new LocationGPS.LocationResult(){
		// Stores every location it receives, even null, so GetLocation and CallGoogleMapAPI see
		// the latest value.
		@Override
		public void GotLocation(Location pLocation) {
			try{
				gCLocation = pLocation;				
				// Reports only when the device has a network, the location is non-null and
				// IsNeedReport is set.
				if(!(CurrentDevice.CheckNetworkState(Utility.CurrentContext).equals("None")) && (pLocation!=null) && IsNeedReport){							
					String tParam=BuildSendGPSData(pLocation);
					HashMap<String, String> tParameters=new HashMap<String, String>();
					tParameters.put("GPS", tParam);
					// Each report is a new request carrying this location's GPS parameter.
					URL url = new URL(Utility.getHttpGetUrl(IdentityContext.getCurrent().getMiddleware().getGpsReportUrl(),tParameters));
					_httpRequest = new HttpRequest(url);
					_httpRequest.setMethod(HttpRequest.HttpMethod.GET);
					
					HttpClient httpClient = new HttpClient();
					httpClient.setRetry( 3 );
					httpClient.setTimeout( 20000 );
					HttpResponse httpResponse = httpClient.send(_httpRequest);
					
		    		byte[]	response = httpResponse.getContent();
		    		String tResult=new String(response,"UTF-8"); 
		    		LogContext.GetCurrent().Write("GPSService.GotLocation",LogLevel.Debug,tResult);									
				}
		    }
			catch (Exception ex)
			{
				// Any failure here, network or parsing, is logged and swallowed, so the location
				// callback never throws.
				LogContext.GetCurrent().Write("GPSService.LocationResult",LogLevel.Error,ex.getMessage(),ex);
			}
		}};
	
	/**
	 * Get  Current Location (Lat,Long)
	 * @return
	 */
	public Location GetLocation()
	{
		// Asks for a fresh fix, but returns whatever the callback has stored so far.
		gGPSHandler.GetCurrentLocation();
		if(gCLocation==null)
		{
			// With no fix yet, a 0,0 "network" location is returned instead of null, so callers
			// never get null.
			gCLocation=new Location("network");
			gCLocation.setLatitude(0d);
			gCLocation.setLongitude(0d);
			
			LogContext.GetCurrent().Write("GPSService - GetLocation()",LogLevel.Debug,"gLocation return null");
		}
					
		return gCLocation;	
	}
	
	/**
	 * Start GPS Service
	 * @param pTarget
	 * @param pInterval
	 */
	public boolean StartGPSService(Context pTarget,DateTimeInterval pInterval){
		
		// The callback is always registered; background reporting is scheduled only when the
		// interval is enabled, and the return value tells whether it was.
		boolean tResult=false;
		
		// gContext is set only here; the toasts and the Geocoder below need it.
		gContext=pTarget;
		
		gGPSHandler.RegisterGetLocation(pTarget,gLocationResult);
		
		//判斷是否啟動背景傳送GPS
		if(pInterval.IsEnableWork()){
			gGPSHandler.DateTimeInterval=pInterval;
			gGPSHandler.IntervalValue=pInterval.IntervalValue();
			gGPSHandler.StartSchedule();
			gIsRunning=true;
			tResult=true;
		}
		else{
			gIsRunning=false;
		}
		
		return tResult;
	}

	/**
	 * Stop GPS Service
	 */
	public void StopGPSService(){
		gGPSHandler.DispostUpdate();
	}

	/**
	 * Build Json String from location
	 * @param pLocation
	 * @return
	 */
	private String BuildSendGPSData(Location pLocation) {
		// Returns an empty string if anything below fails.
		String tResult="";		
		try {		
			HashMap<String, Object> tControls=new HashMap<String, Object>();
			
			//組Lat,Lng
			tControls.put("GeoLocation", String.format("%s,%s", 
					pLocation.getLatitude(),pLocation.getLongitude()));							
			
			//取device id(phone no)
			if(Utility.GetDeviceInfo().GetSIMSerialID()!=null)
				tControls.put("DevicePhone", Utility.GetDeviceInfo().GetSIMSerialID());
			else
				tControls.put("DevicePhone", 
				ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence,Category.System,"DeviceId"));
			
			//取現在時間
			tControls.put("GeoLocationTime",
					new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()));
							
			//取user class data no programid
			HashMap<String, Object> tUserClass = IdentityContext.getCurrent().getUser().getUserClassData();							
			tUserClass.put("ProgramID", "");
			
			DataManager tDTMgr=new DataManager();
			tDTMgr.setBasicInformation(tUserClass, "ReportLocation",Utility.GetQueryCount());
			tDTMgr.setControlsValue(tControls, null);		
			// The DataManager output is XML; it is sent as JSON in the "GPS" parameter.
			String tMCloud2Product=(String)tDTMgr.GetM2PInfo(1);
			String tJson = ConvertTool.XMLToJSON(tMCloud2Product);				  				
			tResult=tJson;
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("BuildSendGPSData",LogLevel.Error,(ex.getMessage()==null?"ex.getMessage() is null":ex.getMessage()),ex);
		}
		return tResult;
	}
	
	/**
	 *  Generate Google Map URL
	 * @param pAddress
	 * @return Url
	 */
	public String CallGoogleMapAPI(String pAddress) {
		// Returns a directions URL from the current location to the geocoded address, or "Fail".
		String tResult="";
		gGPSHandler.GetCurrentLocation();
		if(gCLocation!=null && !(CurrentDevice.CheckNetworkState(Utility.CurrentContext).equals("None"))){
		double tLatitude=0,tLongitude=0;		
			tLatitude = gCLocation.getLatitude();
			tLongitude = gCLocation.getLongitude();			
			tResult="Fail";
			try {					
				JSONObject tJSon = getLocationInfo(pAddress); 
				if(tJSon==null){
					Toast.makeText(gContext,
							gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext,"GPSService_TryAnotherKey")), 
								Toast.LENGTH_SHORT).show();
					tResult="Fail";
				}
				else{
					GeoPoint tGPt = getLatLong(tJSon);
					// Converts microdegrees back to degrees, e.g. 25033000 / 1000000 gives 25.033.
					tResult=String.format("http://maps.google.com/maps?f=d&saddr=%s,%s&daddr=%s,%s&hl=en", 
										String.valueOf(tLatitude).trim(),
										String.valueOf(tLongitude).trim(),
										String.valueOf(((double) tGPt.getLatitudeE6() / 1000000)).trim(), 
										String.valueOf(((double) tGPt.getLongitudeE6() / 1000000)).trim());					
				}
				
			} catch (Exception e) {
				
			}		
		}
		else{
			Toast.makeText(gContext,
				gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext,"GPSService_PlsGetInternet")), 
					Toast.LENGTH_SHORT).show();
			tResult="Fail";
		}
		return tResult;
	}

	/**
	 * GeoCode
	 * Get Address to GeoPoint
	 * @param pValue
	 * @return
	 * @throws Exception 
	 */
	public Address GetAddressToPoint(String pValue) throws Exception
	{
		Address tPoint=null;
		// Returns null without a context. Up to five matches are asked for but only the first is
		// used; an empty list throws on get(0), and the catch turns that into null.
		if(gContext!=null){

			Geocoder geocoder = new Geocoder(gContext);
			List<Address> tAddressList = null;
			
			try { 
				//使用Android Geocoder
				tAddressList =  geocoder.getFromLocationName(pValue, 5);
				if(tAddressList==null)
					tPoint=null;
				else
				{
					Address tLocation = tAddressList.get(0);
					tPoint=tLocation;
	
				}	
			}catch(Exception exp){
			}
		}
		
		return tPoint;
	}	
	
	/**
	 * Get location info by HttpRequest
	 * @param address
	 * @return JSONObject
	 */
	public JSONObject getLocationInfo(String address) {	
		
		// Never returns null: on any failure the empty object is returned. Only spaces in the
		// address are escaped.
		JSONObject jsonObject = new JSONObject();
		try {
			String tAddress=address.replaceAll(" ", "%20");	
			//Response in JSON Format
			URL url = new URL(String.format( "%s/maps/api/geocode/json?address=%s&sensor=false", System.getProperty("maps.server", "https://maps.google.com"), tAddress));
			HttpRequest gGPSLocation = new HttpRequest( url ); 
			gGPSLocation.setHeader( "Content-Type", "application/x-www-form-urlencoded");
			gGPSLocation.setHeader( "Connection", "Close" );
			gGPSLocation.setMethod( HttpRequest.HttpMethod.POST );						
			HttpClient client = new HttpClient();
			HttpResponse response = client.send( gGPSLocation );					
			//Read content in the response
			String jSonResult = new String(response.getContent(),"UTF-8");	
			//Format input string to JSON Object
			jsonObject = new JSONObject(jSonResult);				
		} catch (HttpException e) {
		} catch (Exception e) {
		}
	
		return jsonObject;
	}	 
	
	/**
	 * Read location information from JSONObject
	 * @param jsonObject
	 * @return GeoPoint
	 */
	public GeoPoint getLatLong(JSONObject jsonObject) {

		// Both values stay 0 if any part of the path is missing, giving a 0,0 point.
		Double lon = new Double(0);
		Double lat = new Double(0);
 
		try {
 
			lon = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
			    .getJSONObject("geometry").getJSONObject("location")
			    .getDouble("lng");
 
			lat = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
			    .getJSONObject("geometry").getJSONObject("location")
			    .getDouble("lat");
 
		} catch (Exception e) {
		}
 
		// Degrees become microdegrees, truncated toward zero, e.g. 121.5654 becomes 121565400.
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
	}
	
	/**
	 * Result is "lat,lng§address" with U+00A7 as separator. Online it uses the first geocoding
	 * result; offline it uses the device fix followed by "§ ". It stays empty when status is not
	 * "ok" or there are no results.
	 */
	public String GetLocationAndAddress() throws Exception {
		String tResult = "";	
		Location tLocation = GetLocation();
		if (!(CurrentDevice.CheckNetworkState(Utility.CurrentContext)
				.equals("None"))) {
			try {
				String tUri = String
						.format("%s/maps/api/geocode/json?latlng=%s,%s&sensor=true&language=zh-TW",
								System.getProperty("maps.server", "https://maps.google.com"), tLocation.getLatitude(), tLocation.getLongitude());
				URL url = new URL(tUri);
				HttpRequest httpRequest = new HttpRequest(url);
				httpRequest.setMethod(HttpRequest.HttpMethod.GET);

				HttpClient httpClient = new HttpClient();
				HttpResponse httpResponse = httpClient.send(httpRequest);
				String tJsonStr = new String(httpResponse.getContent(), "UTF-8");
				if (tJsonStr != null && !tJsonStr.equals("")) {
					JSONObject tJsonObj = new JSONObject(tJsonStr);
					if (tJsonObj.getString("status").toLowerCase().equals("ok")) {
						JSONArray tJsonArr = tJsonObj
								.getJSONArray("results");
						if (tJsonArr != null && tJsonArr.length() > 0
								&& !tJsonArr.isNull(0)) {
							tResult += tJsonArr.getJSONObject(0)
									.getJSONObject("geometry")
									.getJSONObject("location").getString("lat");
							tResult += ","
									+ tJsonArr.getJSONObject(0)
											.getJSONObject("geometry")
											.getJSONObject("location")
											.getString("lng");
							tResult += "\u00a7"
									+ tJsonArr.getJSONObject(0).getString(
											"formatted_address");
						}
					}
				}
			} catch (Exception e) {
				// Any failure online is rethrown with a prefixed message.
				throw new Exception("取得座標資訊發生錯誤:" + e.getMessage());
			}
		}
		else {
			if (tLocation != null && !tLocation.equals("")) {
				tResult += tLocation.getLatitude() + ","
						+ tLocation.getLongitude()
						+ "\u00a7" + " ";
			}
		}
		return tResult;
	}
}
