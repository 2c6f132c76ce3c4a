/*
 * Provides two map lookups. One turns an address string into a GeoPoint with the platform
 * Geocoder; the other fetches a route between two GeoPoints as KML from Google Maps over HTTPS.
 * Coordinates move between GeoPoint microdegree ints and decimal degrees by a factor of 1e6. The
 * route lookup returns its point list as a RoutePathEntity, which RoutePathOverlay draws. Both
 * methods return null when nothing usable comes back.
 */
package com.drarenor.Mobile.Android.MCloud.Location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.google.android.maps.GeoPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Google Map管理
 * 
 * 透過本類別提供Geocoder，Direction等服務
 * (找出資訊需與地圖主機請求相關資訊)
 * 
 */
public class MapManager 
{
	private Context gContext = null;
	
	public MapManager(Context pContext)
	{
		gContext = pContext;
	}

	/**
	 * 透過地址取得GeoPoint
	 * 
	 * @param pValue 需轉換的地址字串
	 * @return 轉換後的GeoPoint
	 */
	public GeoPoint GetAddressToPoint(String pValue)
			throws Exception 
	{
		GeoPoint tPoint = null;
		
		// Returns null when there is no Context, when the Geocoder yields null, or on any lookup
		// error. An empty result list makes get(0) throw, and that is swallowed too. Only the
		// first of up to five matches is used.
		do
		{
		    if( gContext == null )
		    	break;
		    
			Geocoder geocoder = new Geocoder(gContext);
			int tLat;
			int tLon;
			
			try 
			{
				List<Address> tAddressList = geocoder.getFromLocationName( pValue, 5 );
				
		        if( tAddressList == null )
		        	break;

		    	Address tLocation = null;
				tLocation = tAddressList.get(0);
				
				// convert to microdegrees
				tLat = (int)( tLocation.getLatitude() * 1e6 );
				tLon = (int)( tLocation.getLongitude() * 1e6 );

				// For example, latitude 25.25 becomes 25250000. The int cast truncates any
				// fraction toward zero.
				tPoint = new GeoPoint( tLat, tLon );
			}
			catch( Exception exx ) 
			{
			}
			
		}while( false );
		
		return tPoint;
	}

	/**
	 * 透過兩個GeoPoint取得途經點資訊
	 * 
	 * @param pStart 起始點的GeoPoint
	 * @param pEnd 目的點的GeoPoint
	 * @return 途經點資訊的實體物件
	 */
	public RoutePathEntity GetRoutePathByGeoPoint(GeoPoint pStart, GeoPoint pEnd)
			throws Exception 
	{
		RoutePathEntity tRsltRPEntity = null;

		do
		{
			/* Construct the Kml URL */
			StringBuilder urlString = new StringBuilder();

			// Coordinates are divided back into degrees, so getLatitudeE6 25250000 is written as
			// 25.25 in the saddr or daddr pair.
			urlString.append("https://maps.google.com/maps?f=d&hl=en");
			urlString.append("&saddr="); // from
			urlString.append( Double.toString( pStart.getLatitudeE6()/1E6 ) );
			urlString.append( "," );
			urlString.append( Double.toString( pStart.getLongitudeE6()/1E6 ) );
			urlString.append("&daddr="); // to
			urlString.append( Double.toString( pEnd.getLatitudeE6()/1E6 ) );
			urlString.append( "," );
			urlString.append( Double.toString( pEnd.getLongitudeE6()/1E6 ) );
			// output=kml asks for the route as a KML document, which the parsing below expects.
			urlString.append("&ie=UTF8&0&om=0&output=kml");

			LOG.d("xxx", "URL=" + urlString.toString());

			try 
			{
				URL url = new URL(urlString.toString());
				HttpRequest httpRequest = new HttpRequest(url);
				httpRequest.setMethod(HttpRequest.HttpMethod.GET);
				HttpClient httpClient = new HttpClient();

				HttpResponse httpResponse = httpClient.send(httpRequest);

				// parse the output
				InputStream inputStream = new ByteArrayInputStream(httpResponse.getContent());

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// refuse DOCTYPE declarations and entity expansion where the parser supports it
				try
				{
					// The ParserConfigurationException is swallowed so that a parser lacking this
					// feature still proceeds, with only setExpandEntityReferences applied.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}
				catch( ParserConfigurationException pce )
				{
				}
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(inputStream);

				// A reply without GeometryCollection means no route: the method returns null
				// instead of throwing.
				if( doc.getElementsByTagName("GeometryCollection").getLength() <= 0 )
					break;
				// Walks three first-child levels down to the text node that holds the coordinate
				// list. A differently nested document raises an exception that propagates to the
				// caller.
				String path = doc.getElementsByTagName("GeometryCollection").item(0).getFirstChild().getFirstChild().getFirstChild().getNodeValue();
				LOG.d("xxx", "path=" + path);
				String[] tPairs = path.split(" "); // lng,lat,alt pairs. For example: 12.2114472,42.109344,0
				
				// The relay list is passed as null, so the entity carries only the endpoints and
				// the raw coordinate strings.
				tRsltRPEntity = new RoutePathEntity(pStart, pEnd, null, tPairs);
			} 
			catch( MalformedURLException mue ) 
			{
				// These rethrow the listed failures to the caller unchanged. MapHandler catches
				// them and shows no route.
				throw mue;
			}
			catch( IOException ioe ) 
			{
				throw ioe;
			}
			catch( ParserConfigurationException pce ) 
			{
				throw pce;
			}
			catch( SAXException sae ) 
			{
				throw sae;
			}
		}while( false );

		return tRsltRPEntity;
	}
}
