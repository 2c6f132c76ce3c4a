/*
 * Native half of the navigation bridge. It offers the device back key to the page first and
 * carries navigation commands into the activity. When the activity is an
 * IActivityEventDistributer, the constructor hooks its backPressedArrived event. That handler
 * raises deviceBackAsyncCalled and reports the press as taken. The page's answer returns through
 * onDeviceBackCompleted, which goes back natively when the page left the key unhandled. Each
 * command delegates to the activity cast to INavigationServiceProvider. Dispose removes the
 * back-key handler, so each instance should be disposed along with its activity.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEventHandler;
import com.drarenor.Mobile.Hybridizing.IActivityEventDistributer;
import com.drarenor.Mobile.Hybridizing.INavigationNativeService;
import com.drarenor.Mobile.Hybridizing.NavigationServiceDeviceBackCompletedEventArgs;
import com.drarenor.Mobile.IActivityResultDistributer;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.List;

final public class NavigationNativeService implements INavigationNativeService
{
	//#region Fields
	
	private WebView _browser = null;
	/**
	 * Held as a Context but set from the Activity passed in. The commands cast it to
	 * INavigationServiceProvider, and dispose casts it to IActivityEventDistributer.
	 */
	private Context _activity = null;
	
	//#endregion
	
	//#region Constructor
	
	public NavigationNativeService(WebView browser, Activity activity)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (activity == null)
			throw new IllegalArgumentException();
		
		IActivityEventDistributer activityEventDistributer = null;
		if (activity instanceof IActivityEventDistributer)
			activityEventDistributer = (IActivityEventDistributer)activity;
		
		_browser = browser;
		_activity = activity;
		
		// backPressedArrived() is used here without a null check, so an activity that distributes
		// events must return a non-null event.
		if (activityEventDistributer != null)
		{
			_backPressedArrivedEventHandler = new FuncEventHandler.Type0<Boolean>()
			{
				@Override
				public Boolean raise()
				{
					return activityEventDistributer_backPressedArrived();
				}
				
			};
			
			activityEventDistributer.backPressedArrived().add(_backPressedArrivedEventHandler);
		}
	}
	
	/**
	 * Kept so that dispose removes the same handler instance that was added.
	 */
	private FuncEventHandler.Type0<Boolean> _backPressedArrivedEventHandler;
	
	//#endregion
	
	@Override
	public void dispose()
	{
		IActivityEventDistributer activityEventDistributer = null;
		if (_activity instanceof IActivityEventDistributer)
			activityEventDistributer = (IActivityEventDistributer)_activity;

		// The handler is null when the activity did not distribute events, and then there is
		// nothing to remove.
		if (activityEventDistributer != null && _backPressedArrivedEventHandler != null)
		{
			activityEventDistributer.backPressedArrived().remove(_backPressedArrivedEventHandler);
		}
	}
	
	@Override
	public void goBack()
	{
		// The activity must implement INavigationServiceProvider, or this cast throws
		// ClassCastException; every command below follows the same rule.
		INavigationServiceProvider navigationServiceProvider = (INavigationServiceProvider)_activity;
		if (navigationServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of INavigationServiceProvider");
		
		LogContext.GetCurrent().Write("Hybird.MenuNative.goBack()",LogLevel.Debug,"回上一頁");
		navigationServiceProvider.goBack();
	}

	@Override
	public void goMenu()
	{
		INavigationServiceProvider navigationServiceProvider = (INavigationServiceProvider)_activity;
		if (navigationServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of INavigationServiceProvider");
		navigationServiceProvider.goMenu();
	}

	@Override
	public void goSetting()
	{
		INavigationServiceProvider navigationServiceProvider = (INavigationServiceProvider)_activity;
		if (navigationServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of INavigationServiceProvider");
		navigationServiceProvider.goSetting();
	}
	
	@Override
	public void goProgram(String programId)
	{
		INavigationServiceProvider navigationServiceProvider = (INavigationServiceProvider)_activity;
		if (navigationServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of INavigationServiceProvider");
		navigationServiceProvider.goProgram(programId);
	}

	@Override
	public void goExit()
	{
		INavigationServiceProvider navigationServiceProvider = (INavigationServiceProvider)_activity;
		if (navigationServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of INavigationServiceProvider");
		navigationServiceProvider.goExit();
	}
	
	@Override
	public void goLogout()
	{
		INavigationServiceProvider navigationServiceProvider = (INavigationServiceProvider)_activity;
		if (navigationServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of INavigationServiceProvider");
		navigationServiceProvider.goLogout();
	}
	
	@Override
	public void setKeepHybrid(boolean keepHybrid)
	{
		INavigationServiceProvider navigationServiceProvider = (INavigationServiceProvider)_activity;
		if (navigationServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of INavigationServiceProvider");
		// The flag is handed to the activity unchanged.
		navigationServiceProvider.setKeepHybrid(keepHybrid);
	}

	//#region deviceBackCompleted
	
	@Override
	public void onDeviceBackCompleted(
		NavigationServiceDeviceBackCompletedEventArgs args)
	{
		// args must not be null, because its handled flag is read without a check.
		INavigationServiceProvider navigationServiceProvider = (INavigationServiceProvider)_activity;
		if (navigationServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of INavigationServiceProvider");
		// the page did not handle the back key, so navigate back natively
		if(!args.getHandled()) navigationServiceProvider.goBack();
	}
	
	//#endregion
	
	
	@Override
	public void goExternal(String ExternalId,List<String> args) {
		INavigationServiceProvider navigationServiceProvider = (INavigationServiceProvider)_activity;
		if(navigationServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of INavigationServiceProvider");
	}

	
	//#region deviceBackAsyncCalled
	
	private final ActionEvent.Type0 _deviceBackAsyncCalled = new ActionEvent.Type0();
	
	@Override
	public ActionEvent.Type0 deviceBackAsyncCalled()
	{
		return _deviceBackAsyncCalled; 
	}
	
	/**
	 * Returns true once the back request has been raised, and the distributer receives that as the
	 * handler's result. Whether to go back natively is decided later, when the page answers
	 * through onDeviceBackCompleted.
	 */
	private Boolean activityEventDistributer_backPressedArrived()
	{
		ActionEvent.Type0 deviceBackAsync = this.deviceBackAsyncCalled();
		if (deviceBackAsync != null)
		{
			deviceBackAsync.raise();
			return true;
		}
		else
			return false;
	}

	//#endregion
	

}
