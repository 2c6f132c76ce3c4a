/*
 * Obtains or deletes this app's GCM instance-ID token, starting a new background thread for each
 * call, and records the result in persistent configuration under PushNotification/RegisterID,
 * where PushReceiver reads it. Success or any exception is reported through IPushReciverEvent on
 * that background thread, not on the caller's thread.
 */
package com.drarenor.Mobile.Android.MCloud;

import android.content.Context;

import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.google.android.gms.iid.InstanceID;

public class GCMRegistration {
	
	private final String _senderId = "YOUR_GCM_SENDER_ID";
	
	private Context _context = null;
	
	public GCMRegistration(Context context)
	{
		this._context = context;
	}
	
	/**
	 * The token is stored before true is raised; on failure any previously stored token is left as
	 * it was.
	 */
	public void regist(final IPushReciverEvent event)
	{
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try
				{
					InstanceID instanceID = InstanceID.getInstance(_context);
					String token = instanceID.getToken(_senderId,
			                "GCM", null);
					
					ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID", token);
					event.Raise(true);
				}
				catch(Exception ex)
				{
					event.Raise(false);
				}
			}
		});
		thread.start();
	}
	
	/**
	 * The config entry is removed only after deleteToken returns, so a failed delete keeps the
	 * stored token.
	 */
	public void unRegist(final IPushReciverEvent event)
	{
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try
				{
					InstanceID instanceID = InstanceID.getInstance(_context);
					
					instanceID.deleteToken(_senderId, "GCM");
					ConfigurationContext.getCurrent().removeConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID");
					event.Raise(true);
				}
				catch(Exception ex)
				{
					event.Raise(false);
				}
				
			}
		});
		thread.start();
	}
	
}
