/*
 * Page-facing half of the navigation bridge. It registers itself on the WebView as a JavaScript
 * interface, turns page calls into events, and asks the page to handle the device back key.
 * deviceBackAsync calls a page function by loading a javascript: URL. The page answers through
 * deviceBackSucceeded or deviceBackCancelled, and both raise deviceBackCompleted. Command calls
 * from the page (menu, back, settings, program, exit, logout, keep-hybrid) raise the matching
 * event. They return "RESULT:" on success, "EXCEPTION:" plus the message when a handler throws, or
 * null when there is no event to raise.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.INavigationScriptService;
import com.drarenor.Mobile.Hybridizing.NavigationServiceDeviceBackCompletedEventArgs;

import java.util.List;

/**
 * Script half of navigation. The page calls it as __drarenor_mobile_navigationScriptService, and
 * the back request is sent to the page function
 * __drarenor_mobile_navigationService_deviceBackAsync.
 */
final public class NavigationScriptService implements INavigationScriptService
{
	private WebView _browser = null;
	private Context _context = null;
	
	//#region Constructor
	
	public NavigationScriptService(WebView browser, Context context)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (context == null)
			throw new IllegalArgumentException();
		
		_browser = browser;
		_context = context;
		
		// Registered under this global name. It reaches only pages loaded after this call, so the
		// service must exist before the page loads.
		_browser.addJavascriptInterface(this, "__drarenor_mobile_navigationScriptService");
	}
	
	//#endregion
	
	@Override
	public void dispose()
	{
		
	}
	
	//#region deviceBackAsync
	
	@Override
	public void deviceBackAsync()
	{
		// loadUrl returns nothing from the script, so the outcome arrives later through one of the
		// two callbacks below.
		_browser.loadUrl("javascript:__drarenor_mobile_navigationService_deviceBackAsync()");
	}
	
	/**
	 * handled tells whether the page consumed the back key.
	 * NavigationNativeService.onDeviceBackCompleted answers false by going back natively.
	 */
	@JavascriptInterface
	public void deviceBackSucceeded(boolean handled)
	{
		onDeviceBackCompleted(new NavigationServiceDeviceBackCompletedEventArgs(handled));
	}
	
	/**
	 * The page's error text becomes an Exception in the completion args. Unlike the menu
	 * cancellation, a null or empty text is accepted here.
	 */
	@JavascriptInterface
	public void deviceBackCancelled(String exception)
	{
		onDeviceBackCompleted(new NavigationServiceDeviceBackCompletedEventArgs(new Exception(exception)));
	}
	
	//#endregion
	
	//#region GoMenu
	
  	private ActionEvent.Type0 _goMenuCalled
		= new ActionEvent.Type0();

	@Override
	public ActionEvent.Type0 goMenuCalled()
	{
		return _goMenuCalled;
	}
	
	/**
	 * Page calls through the JavaScript interface arrive on a WebView background thread, not the
	 * UI thread, so subscribers that touch views must switch threads themselves.
	 */
	@JavascriptInterface
	public String onGoMenuCalled()
	{
		try
		{
			ActionEvent.Type0 goMenuCalled = this.goMenuCalled();
			if (goMenuCalled != null)
			{
				goMenuCalled.raise();
				return "RESULT:";
			}
		}
		catch (Exception ex)
		{
			return "EXCEPTION:" + ex.getMessage();
		}
		
		return null;
	}
	
	//#endregion
	
	//#region GoBack
	
  	private ActionEvent.Type0 _goBackCalled
		= new ActionEvent.Type0();

	@Override
	public ActionEvent.Type0 goBackCalled()
	{
		return _goBackCalled;
	}
	
	@JavascriptInterface
	public String onGoBackCalled()
	{
		try
		{
			ActionEvent.Type0 goBackCalled = this.goBackCalled();
			if (goBackCalled != null)
			{
				goBackCalled.raise();
				return "RESULT:";
			}
		}
		catch (Exception ex)
		{
			return "EXCEPTION:" + ex.getMessage();
		}
		
		return null;
	}
	
	//#endregion
	
	//#region GoSetting
	
  	private ActionEvent.Type0 _goSettingCalled
		= new ActionEvent.Type0();

	@Override
	public ActionEvent.Type0 goSettingCalled()
	{
		return _goSettingCalled;
	}
	
	@JavascriptInterface
	public String onGoSettingCalled()
	{
		try
		{
			ActionEvent.Type0 goSettingCalled = this.goSettingCalled();
			if (goSettingCalled != null)
			{
				goSettingCalled.raise();
				return "RESULT:";
			}
		}
		catch (Exception ex)
		{
			return "EXCEPTION:" + ex.getMessage();
		}
		
		return null;
	}
	
	//#endregion
	
	//#region DeviceBackCompleted
	
	private final ActionEvent.Type1<NavigationServiceDeviceBackCompletedEventArgs> _deviceBackCompleted =
			new ActionEvent.Type1<NavigationServiceDeviceBackCompletedEventArgs>();
	
	@Override
	public ActionEvent.Type1<NavigationServiceDeviceBackCompletedEventArgs> deviceBackCompleted()
	{
		return _deviceBackCompleted;
	}
	
	/**
	 * A null args throws; otherwise every subscriber to deviceBackCompleted receives the args as
	 * the callback built them.
	 */
	private void onDeviceBackCompleted(NavigationServiceDeviceBackCompletedEventArgs args)
	{
		if (args == null)
			throw new IllegalArgumentException();
		
		ActionEvent.Type1<NavigationServiceDeviceBackCompletedEventArgs> deviceBackCompleted = this.deviceBackCompleted();
		if (deviceBackCompleted != null)
			deviceBackCompleted.raise(args);
	}
	
	//#endregion
	
	//#region goProgram
	
	private final ActionEvent.Type1<String> _goProgramCalled= new ActionEvent.Type1<String>();

	@Override
	public ActionEvent.Type1<String> goProgramCalled()
	{
		return _goProgramCalled;
	}

	@JavascriptInterface
	public String onGoProgramCalled(String programId)
	{
		// A null programId throws rather than giving an "EXCEPTION:" answer, because the check
		// sits outside the try.
		if (programId == null)
			throw new IllegalArgumentException();
		
		try
		{
			ActionEvent.Type1<String> goProgramCalled = this.goProgramCalled();
			if (goProgramCalled != null)
			{
				goProgramCalled.raise(programId);
				return "RESULT:";
			}
		}
		catch (Exception ex)
		{
			return "EXCEPTION:" + ex.getMessage();
		}
		
		return null;
	}

	//#endregion
	
	private final ActionEvent.Type2<String, List<String>> _goExternalCalled = new ActionEvent.Type2<String, List<String>>();
	
	@Override
	public ActionEvent.Type2<String, List<String>> goExternalCalled()
	{
		return _goExternalCalled;
	}

	@JavascriptInterface
	private String onGoExternalCalled(String externalId, List<String> args)
	{
		// Both arguments are checked outside the try, so a null one throws instead of producing an
		// "EXCEPTION:" answer.
		if (externalId == null)
			throw new IllegalArgumentException();
		if (args == null)
			throw new IllegalArgumentException();
		try
		{
		ActionEvent.Type2<String, List<String>> goExternalCalled = goExternalCalled();
			if (goExternalCalled != null)
			{
				goExternalCalled.raise(externalId,args);
				return "RESULT:"; 
			}
		}
		catch (Exception ex)
		{
			return "EXCEPTION:" + ex.getMessage();
		}
		return null;
	}
	
	
	private ActionEvent.Type0 _goExitCalled
		= new ActionEvent.Type0();

	@Override
	public ActionEvent.Type0 goExitCalled()
	{
		return _goExitCalled;
	}
	
	private ActionEvent.Type1<Boolean> _setKeepHybridCalled = new ActionEvent.Type1<Boolean>();
	@Override
	public ActionEvent.Type1<Boolean> setKeepHybridCalled() {
		return _setKeepHybridCalled;
	}
	/**
	 * The boolean from the page is raised boxed as a Boolean to the setKeepHybridCalled
	 * subscribers.
	 */
	@JavascriptInterface
	public String onSetKeepHybridCalled(boolean keepHybrid)
	{
		try
		{
			ActionEvent.Type1<Boolean> setKeepHybridCalled = this.setKeepHybridCalled();
			if (setKeepHybridCalled != null)
			{
				setKeepHybridCalled.raise(keepHybrid);
				return "RESULT:";
			}
		}
		catch (Exception ex)
		{
			return "EXCEPTION:" + ex.getMessage();
		}
		return null;
	}
	
	@JavascriptInterface
	public String onGoExitCalled()
	{
		try
		{
			ActionEvent.Type0 goExitCalled = goExitCalled();
			if (goExitCalled != null)
			{
				goExitCalled.raise();
				return "RESULT:";
			}
		}
		catch (Exception ex)
		{
			return "EXCEPTION:" + ex.getMessage();
		}
		
		return null;
	}
	
	private ActionEvent.Type0 _goLogoutCalled
		= new ActionEvent.Type0();

	@Override
	public ActionEvent.Type0 goLogoutCalled()
	{
		return _goLogoutCalled;
	}
	
	@JavascriptInterface
	public String onGoLogoutCalled()
	{
		try
		{
			ActionEvent.Type0 goLogoutCalled = goLogoutCalled();
			if (goLogoutCalled != null)
			{
				goLogoutCalled.raise();
				return "RESULT:";
			}
		}
		catch (Exception ex)
		{
			return "EXCEPTION:" + ex.getMessage();
		}
		
		return null;
	}

}
