/*
 * Relays an app-closed notification from the hosting activity to the appClosedAsyncCalled event.
 * If the activity implements IAppServiceProvider, the constructor subscribes a handler to its
 * appClosed event. That handler calls activityEventDistributer_closedapp, which raises
 * appClosedAsyncCalled. dispose removes the same handler, so the activity stops referencing this
 * object.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.Hybridizing.IAppNativeService;

public class AppNativeService implements IAppNativeService
{
	private WebView _browser = null;
	
	private Activity _activity = null;
	
	private final ActionEvent.Type0 _appClosedAsyncCalled = new ActionEvent.Type0();
	
	/**
	 * Kept so that dispose can remove the exact instance it added. It stays null when the activity
	 * is not an IAppServiceProvider.
	 */
	private ActionEventHandler.Type0 _closedAppEventHandler;
	
	public AppNativeService(WebView browser, Activity activity)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		
		if (activity == null)
			throw new IllegalArgumentException();
		
		_browser = browser;
		_activity = activity;
		
		IAppServiceProvider distributer = (activity instanceof IAppServiceProvider ? (IAppServiceProvider)activity: null);
		if (distributer != null)
		{
			_closedAppEventHandler = new ActionEventHandler.Type0() {

				@Override
				public void raise()
				{
					activityEventDistributer_closedapp();
				} 				
			};
			
			distributer.appClosed().add(_closedAppEventHandler);
		}
	}
	
	public void dispose()
	{
		IAppServiceProvider provider = (_activity instanceof IAppServiceProvider ? (IAppServiceProvider)_activity : null);
		// Both checks are needed: without a provider there is nothing to remove, and a null
		// handler means the constructor never subscribed.
		if (provider != null && _closedAppEventHandler != null)
		{
			provider.appClosed().remove(_closedAppEventHandler);
		}
	}
	
	@Override
	public void onAppClosedCompleted()
	{

	}

	@Override
	public ActionEvent.Type0 appClosedAsyncCalled()
	{
		return this._appClosedAsyncCalled;
	}

	/**
	 * Public entry point that the subscribed handler calls; calling it directly also raises
	 * appClosedAsyncCalled.
	 */
	public void activityEventDistributer_closedapp()
	{
		ActionEvent.Type0 event = this.appClosedAsyncCalled();
		if (event != null)
		{
			event.raise();
		}
	}
}
