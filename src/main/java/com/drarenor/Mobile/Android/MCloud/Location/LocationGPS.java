/*
 * Polls the Android location service for the newest last-known position and hands it to a
 * LocationResult callback, either repeatedly on a background thread or once on demand.
 * RegisterGetLocation must run first to store the Context and the callback. Register then turns on
 * updates for whichever of the GPS and network providers is enabled and records those flags, which
 * every reader consults. StartSchedule runs a loop that reports every IntervalValue milliseconds,
 * DispostUpdate stops that thread and removes both listeners, and GetCurrentLocation does a single
 * register, read and release cycle when no schedule is running.
 */
package com.drarenor.Mobile.Android.MCloud.Location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.TimerTask;

/**
 * GPS位置資訊管理
 * 
 * 透過定時排程取得目前最新的GPS位置資訊，並透過Callback的方式交由呼叫端處理
 */
public class LocationGPS 
{
	private LocationManager gLocationMgr = null;
	private LocationResult gLocationResult = null;
	private boolean gGPSEnabled = false;
	private boolean gNetworkEnabled = false;
	
	/**
	 * Sleep between scheduled reports in milliseconds, so 10 * 1000 is 10 seconds. The worker
	 * reads it on every pass, so a new value takes effect after the current sleep ends.
	 */
	public int IntervalValue = 10 * 1000;
	private Context gContext = null;
	/**
	 * Gate for the worker loop: while it is null or its IsEnableWork returns false the thread
	 * exits, so it must be set before StartSchedule or nothing is reported.
	 */
	public DateTimeInterval DateTimeInterval = null;
	private Thread gThread =null;
	
	
	/**
	 * Both listeners ignore their events, because positions are polled through
	 * getLastKnownLocation instead. These objects are the handles passed to requestLocationUpdates
	 * and later to removeUpdates.
	 */
	LocationListener LocationListenerGPS = new LocationListener() {
    	public void onLocationChanged(Location location) { }
    	public void onProviderDisabled(String provider) { }
    	public void onProviderEnabled(String provider) { }
    	public void onStatusChanged(String provider, int status, Bundle extras) { }
    };
    
    LocationListener LocationListenerNetwork = new LocationListener() {
    	public void onLocationChanged(Location location) { }
    	public void onProviderDisabled(String provider) { }
    	public void onProviderEnabled(String provider) { }
    	public void onStatusChanged(String provider, int status, Bundle extras) { }
    };
    
    //====================================================================//
    
    /**
     * 註冊LocationMgr 的 Callback 到本Class (SOP-1)
     * 
     * @param pContext 呼叫端的Context
     * @param pResult GPS位置資訊取得結果
     * @return 註冊成功與否
     */
    public boolean RegisterGetLocation(Context pContext, LocationResult pResult)
    {
		boolean tResult = false;
		
		do
		{
			// Only stores the references and always returns true. No provider is touched until
			// Register runs from StartSchedule or GetCurrentLocation, and both of those need
			// gContext to be non-null.
			gLocationResult = pResult;
			gContext = pContext;
			
			tResult = true;
			
		}while( false );
		
		return tResult;
    }
    
    private boolean Register()
    {
		boolean tResult = false;
		
		do
		{
			// The LocationManager is fetched once and then reused by later Register calls and by
			// DispostUpdate.
			if( gLocationMgr == null )
				gLocationMgr = (LocationManager)gContext.getSystemService(Context.LOCATION_SERVICE);

			try
			{
				// If the check throws, the flag keeps its previous value, which is false before
				// the first call.
				gGPSEnabled = gLocationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} 
			catch(Exception ex)
			{
			}

			try
			{
				gNetworkEnabled = gLocationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} 
			catch(Exception ex)
			{
			}
			
			// don't start listeners if no provider is enabled
			if( !gGPSEnabled && !gNetworkEnabled )
				break;

			// Updates are requested at most once every 60000 ms (one minute) and 10 metres.
			// Readers only use the providers whose flag is true here.
			if( gGPSEnabled )
				gLocationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, LocationListenerGPS);
			
			if( gNetworkEnabled )
				gLocationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, LocationListenerNetwork);

			tResult = true;
			
		}while( false );
		
		// Callers ignore this result. A false return leaves both flags false, so each scheduled
		// report then delivers null.
		return tResult;
    }
    
    //====================================================================//
    
    /**
     * 排程開始取得GPS位置資訊 (SOP-2)
     * 
     */
    public void StartSchedule()
    {
    	try
    	{
    		// A previous worker is interrupted so that only one loop reports at a time. An
    		// interrupt during its sleep throws InterruptedException, which ends that run.
    		if( gThread != null && gThread.isAlive() )
    		{
    			gThread.interrupt();
    			gThread = null;
    		}

    		Register();
    	    
            gThread = new Thread()
            {
                // main loop
                @Override
                public void run()
                {
                	try
                	{
	                    // Reports first and sleeps afterwards, so the first callback comes right
	                    // after start. Any exception, including the interrupt, silently ends the
	                    // thread.
	                    while( DateTimeInterval!=null && DateTimeInterval.IsEnableWork() && !isInterrupted() )
	                    {
	                    	GetLocationReport();
	                        Thread.sleep(IntervalValue);
	                    }
                	} catch( Exception ex ) { }
                };
            };
            
            gThread.start();
    	}
    	catch( Exception ex )
    	{
    		// Failures in Register, such as a null gContext, land here before any thread is
    		// created.
    		LogContext.GetCurrent().Write("StartSchedule",LogLevel.Error,(ex.getMessage()==null?"ex.getMessage() is null":ex.getMessage()),ex);
    	}
    }
    
    //====================================================================//
    
    /**
     * 透過Callback的方式回傳目前最新的GPS位置資訊
     * 
     */
    private void GetLocationReport()
    {
    	// Runs on the worker thread, so GotLocation is invoked off the caller's thread. Each break
    	// skips the null report at the end. Reaching the bottom means neither provider had a fix
    	// or an exception was logged.
    	do
    	{
	    	try
	    	{
				Location tGPSLocation = null;
				Location tNetworkLocation = null;
				
				if( gGPSEnabled )
					tGPSLocation = gLocationMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);

				if( gNetworkEnabled )
					tNetworkLocation = gLocationMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				// if there are both values use the latest one
				if( tGPSLocation != null && tNetworkLocation != null )
				{
					// The comparison is strict, so equal timestamps pick the network fix: with
					// both at 5000 ms, tNetworkLocation is chosen.
					if( tGPSLocation.getTime() > tNetworkLocation.getTime() )
					{
						gLocationResult.GotLocation( tGPSLocation );
						break;
					}
					else
					{
						gLocationResult.GotLocation( tNetworkLocation );
						break;
					}
				}

				if( tGPSLocation != null )
				{
					gLocationResult.GotLocation( tGPSLocation );
					break;
				}

				if( tNetworkLocation != null )
				{
					gLocationResult.GotLocation( tNetworkLocation );
					break;
				}
	    	}
	    	catch( Exception ex )
	    	{
	    		LogContext.GetCurrent().Write("GetLocationReport",LogLevel.Error,(ex.getMessage()==null?"ex.getMessage() is null":ex.getMessage()),ex);
	    	}

			gLocationResult.GotLocation( null );
    	}while( false );
    }

    //====================================================================//
    
    /**
     * 停止并釋放排程 (SOP-3)
     * 
     */
    public void DispostUpdate()
    {
		// gLocationMgr is kept so that a later Register can reuse it.
		if( gThread != null && gThread.isAlive() )
		{
			gThread.interrupt();
			gThread = null;
		}
		
		if( gLocationMgr != null )
		{
			gLocationMgr.removeUpdates( LocationListenerGPS );
			gLocationMgr.removeUpdates( LocationListenerNetwork );
		}
    }

    //====================================================================//

    /**
     * 順便取得最新位置資訊
     * 
     */
    public void GetCurrentLocation()
	{
    	// Without a live worker, the providers are registered just for this read and released
    	// again at the end. With a running schedule, its registration is shared and left in place.
    	if( gThread == null || ( gThread != null && !gThread.isAlive() ) )
    	{
    		Register();
    	}
    	
        Location tGPSLocation = null;
        Location tNetworkLocation = null;

        try 
    	{
	    	// getLastKnownLocation returns a cached fix, which right after registering may be old
	    	// or null. The newest-first choice matches GetLocationReport, but when neither
	    	// provider has a fix no callback is made, and exceptions are swallowed without
	    	// logging.
	    	if( gGPSEnabled )
				tGPSLocation = gLocationMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	
			if( gNetworkEnabled )
				tNetworkLocation = gLocationMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	
			// if there are both values use the latest one
			if( tGPSLocation != null && tNetworkLocation != null ) 
			{
				if( tGPSLocation.getTime() > tNetworkLocation.getTime() )
				{
					gLocationResult.GotLocation( tGPSLocation );
				}
				else
				{
					gLocationResult.GotLocation( tNetworkLocation );
				}
			}
			else
			{
				if( tGPSLocation != null )
				{
					gLocationResult.GotLocation( tGPSLocation );
				}
				else 
					if( tNetworkLocation != null )
					{
						gLocationResult.GotLocation( tNetworkLocation );
					}
			}
    	}
    	catch( Exception ex )
    	{
    	}

    	if( gThread == null || ( gThread != null && !gThread.isAlive() ) )
			DispostUpdate();
	}
    
    //====================================================================//

    /**
     * GPS位置資訊取得結果處理Callback
     * 
     */
    public static abstract class LocationResult 
    {
        /**
         * GPS位置資訊取得結果
         * 
         * @param pLocation 取得結果
         */
    	public abstract void GotLocation( Location pLocation );
    }

    //====================================================================//

    class GetLastLocation extends TimerTask 
    {
        public void run() 
        {
        	try
        	{
				Location tGPSLocation = null;
				Location tNetworkLocation = null;
				
				if( gGPSEnabled )
					tGPSLocation = gLocationMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);

				if( gNetworkEnabled )
					tNetworkLocation = gLocationMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

	            // if there are both values use the latest one
				if( tGPSLocation != null && tNetworkLocation != null ) 
				{
					if( tGPSLocation.getTime() > tNetworkLocation.getTime() )
					{
						gLocationResult.GotLocation( tGPSLocation );
						return;
					}
					else
					{
						gLocationResult.GotLocation( tNetworkLocation );
						return;
					}
				}
				else
				{
					if( tGPSLocation != null )
					{
						gLocationResult.GotLocation( tGPSLocation );
						return;
					}
					else if( tNetworkLocation != null )
					{
						gLocationResult.GotLocation( tNetworkLocation );
						return;
					}
				}
        	}
        	catch( Exception ex )
        	{
        		LogContext.GetCurrent().Write("run",LogLevel.Error,(ex.getMessage()==null?"ex.getMessage() is null":ex.getMessage()),ex);
        	}

			gLocationResult.GotLocation( null );
        }
    }

}
