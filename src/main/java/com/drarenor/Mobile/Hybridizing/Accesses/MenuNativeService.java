/*
 * Native half of the menu bridge. It relays badge updates from the hosting activity outward as an
 * event, and it carries menu commands into the activity. When the activity is an
 * IActivityEventDistributer with a badgeUpdated event, the constructor subscribes to that event,
 * and dispose removes the same handler, so each instance should be disposed before its activity
 * goes away. Listing programs, opening a program, opening settings and logging out each delegate
 * to the activity cast to IMenuServiceProvider.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.Badge;
import com.drarenor.Mobile.Hybridizing.IActivityEventDistributer;
import com.drarenor.Mobile.Hybridizing.IMenuNativeService;
import com.drarenor.Mobile.Hybridizing.MenuServiceSetBadgeCompletedEventArgs;
import com.drarenor.Mobile.IActivityResultDistributer;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.Mobile.Program;

import java.util.List;

final public class MenuNativeService implements IMenuNativeService
{
	private WebView _browser = null;
	private Activity _activity = null;
	
	//#region Constructor
	
	public MenuNativeService(WebView browser, Activity activity)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (activity == null)
			throw new IllegalArgumentException();
		
		_browser = browser;
		_activity = activity;
		
		IActivityEventDistributer activityEventDistributer = null;
		if (activity instanceof IActivityEventDistributer)
			activityEventDistributer = (IActivityEventDistributer)activity;

		// Subscribes only when the activity distributes events and exposes a non-null badgeUpdated
		// event. Otherwise the handler field stays null, and dispose relies on that to skip
		// removal.
		if (activityEventDistributer != null && activityEventDistributer.badgeUpdated() != null)
		{
			_badgeUpdatedEventHandler = new ActionEventHandler.Type1<List<Badge>>()
			{
				@Override
				public void raise(List<Badge> data1)
				{
					activityEventDistributer_badgeUpdated(data1);
				}
				
			};
			activityEventDistributer.badgeUpdated().add(_badgeUpdatedEventHandler);
		}
	}
	
	/**
	 * Kept in a field so that dispose can remove the exact instance that was added.
	 */
	private ActionEventHandler.Type1<List<Badge>> _badgeUpdatedEventHandler;
	
	//#endregion
	
	@Override
	public void dispose()
	{
		IActivityEventDistributer activityEventDistributer = null;
		if (_activity instanceof IActivityEventDistributer)
			activityEventDistributer = (IActivityEventDistributer)_activity;

		// The handler is null when the constructor did not subscribe, and then there is nothing to
		// remove.
		if (activityEventDistributer != null && _badgeUpdatedEventHandler != null)
		{
			activityEventDistributer.badgeUpdated().remove(_badgeUpdatedEventHandler);
		}
		
	}

	//#region setBadgeAsyncCalled
	
	private final ActionEvent.Type1<List<Badge>> _setBadgeAsyncCalled
		= new ActionEvent.Type1<List<Badge>>();

	@Override
	public ActionEvent.Type1<List<Badge>> setBadgeAsyncCalled()
	{
		return _setBadgeAsyncCalled;
	}
	
	/**
	 * Runs on each badgeUpdated from the activity and raises the same list again on
	 * setBadgeAsyncCalled, so subscribers to that event see every badge update unchanged.
	 */
	public void activityEventDistributer_badgeUpdated(List<Badge> badges)
	{
		ActionEvent.Type1<List<Badge>> setBadgeAsyncCalled = setBadgeAsyncCalled();
		if (setBadgeAsyncCalled != null)
			setBadgeAsyncCalled.raise(badges);
	}
	
	//#endregion

	//#region SetBadgeCompleted
	
	@Override
	public void onSetBadgeCompleted(
		MenuServiceSetBadgeCompletedEventArgs args)
	{
		
	}
		
	//#endregion
	
	@Override
	public List<Program> getAllProgram()
	{
		// The activity must implement IMenuServiceProvider, or this cast throws
		// ClassCastException; the commands below follow the same rule.
		IMenuServiceProvider menuServiceProvider = (IMenuServiceProvider)_activity;
		if (menuServiceProvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IMenuServiceProvider");
		return menuServiceProvider.getAllProgram();
	}

	@Override
	public void goProgram(String product, String programId)
	{
		IMenuServiceProvider menuServicePorvider = (IMenuServiceProvider)_activity;
		if (menuServicePorvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IMenuServiceProvider");
		
		// Logs product and programId joined by an underscore, so product "crm" with programId "42"
		// is written as "crm_42".
		LogContext.GetCurrent().Write("Hybird.MenuNative.goProgram()", LogLevel.Debug, product+"_"+programId);
		menuServicePorvider.goProgram(product, programId);
	}

	@Override
	public void goSetting()
	{
		IMenuServiceProvider menuServicePorvider = (IMenuServiceProvider)_activity;
		if (menuServicePorvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IMenuServiceProvider");
		
		menuServicePorvider.goSettingForMenu();
	}

	@Override
	public void logout()
	{
		IMenuServiceProvider menuServicePorvider = (IMenuServiceProvider)_activity;
		if (menuServicePorvider == null)
			throw new IllegalArgumentException("activity must be an Instance of IMenuServiceProvider");
		menuServicePorvider.logout();
	}

}
