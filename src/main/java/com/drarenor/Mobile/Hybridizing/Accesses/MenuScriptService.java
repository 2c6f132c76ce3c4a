/*
 * Page-facing half of the menu bridge. It registers itself on the WebView as a JavaScript
 * interface, turns page calls into events, and pushes badge data into the page by loading
 * javascript: URLs. Page calls (open a program, list programs, settings, logout) raise the
 * matching event and answer with a string: "RESULT:" plus any payload on success, "EXCEPTION:"
 * plus the message if a handler throws, or null when there is nothing to raise or return. The page
 * acknowledges a badge push through setBadgeSucceeded or setBadgeCancelled, and both end in the
 * setBadgeCompleted event.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Badge;
import com.drarenor.Mobile.Hybridizing.IMenuScriptService;
import com.drarenor.Mobile.Hybridizing.MenuServiceSetBadgeCompletedEventArgs;
import com.drarenor.Mobile.Program;
import com.drarenor.StringHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Script half of the menu service. The page calls it as __drarenor_mobile_menuScriptService and is
 * called back through javascript: URLs.
 */
final public class MenuScriptService implements IMenuScriptService
{
	private WebView _browser = null;
	private Context _context = null;
	
	//#region Constructor
	
	public MenuScriptService(WebView browser, Context context)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (context == null)
			throw new IllegalArgumentException();
		
		_browser = browser;
		_context = context;
		
		// The object is exposed to the page under this global name. Android applies added
		// interfaces only to pages loaded afterwards, so this must run before the menu page loads.
		_browser.addJavascriptInterface(this, "__drarenor_mobile_menuScriptService");
	}
	
	//#endregion
	
	@Override
	public void dispose()
	{
		
	}
	
	//#region setBadgeAsync
	
	@Override
	public void setBadgeAsync(List<Badge> badges)
	{
		// Serialises each badge as an object with product, programId and badgeNumber. An empty
		// list sends "[]", and a null list throws in the loop before anything is sent.
		JSONArray jBadges = null;
			jBadges = new JSONArray();
			try {
				for(Badge badge : badges)
				{
					JSONObject jBadge = new JSONObject();
					jBadge.put("product", badge.getProduct());
					jBadge.put("programId", badge.getProgramId());
					jBadge.put("badgeNumber", badge.getBadgeNumber());
					jBadges.put(jBadge);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		// Pass the badges to the page as a quoted JavaScript string literal
		_browser.loadUrl("javascript:__drarenor_mobile_menuService_setBadgeAsync(" + JSONObject.quote(jBadges.toString()) + ")");
	}
	
	/**
	 * The page calls this once it has applied the badges; the completion args it produces carry no
	 * error.
	 */
	@JavascriptInterface
	public void setBadgeSucceeded()
	{
		onSetBadgeCompleted(new MenuServiceSetBadgeCompletedEventArgs());
	}
	
	@JavascriptInterface
	public void setBadgeCancelled(String exception)
	{
		// A null or empty reason throws, so a cancellation must carry a message, which becomes the
		// Exception held in the completion args.
		if (StringHelper.isNullOrEmpty(exception))
			throw new IllegalArgumentException();
		
		onSetBadgeCompleted(new MenuServiceSetBadgeCompletedEventArgs(new Exception(exception)));
	}
	
	//#endregion
	
	
	//#region GoProgram
	
  	private final ActionEvent.Type2<String, String> _goProgramCalled
		= new ActionEvent.Type2<String, String>();

	@Override
	public ActionEvent.Type2<String, String> goProgramCalled()
	{
		return _goProgramCalled;
	}
	
	/**
	 * A null programId throws rather than returning an "EXCEPTION:" answer, because the check sits
	 * outside the try. A null product is passed through as it is.
	 */
	@JavascriptInterface
	public String onGoProgramCalled(String product, String programId)
	{
		if (programId == null)
			throw new IllegalArgumentException();
		
		try
		{
			ActionEvent.Type2<String, String> goProgramCalled = this.goProgramCalled();
			if (goProgramCalled != null)
			{
				goProgramCalled.raise(product, programId);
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
	
	//#region SetBadgeCompleted
	
	private final ActionEvent.Type1<MenuServiceSetBadgeCompletedEventArgs> _setBadgeCompleted =
			new ActionEvent.Type1<MenuServiceSetBadgeCompletedEventArgs>();
	
	@Override
	public ActionEvent.Type1<MenuServiceSetBadgeCompletedEventArgs> setBadgeCompleted()
	{
		return _setBadgeCompleted;
	}
	
	/**
	 * Both the success path and the cancellation path end here and raise setBadgeCompleted.
	 */
	private void onSetBadgeCompleted(MenuServiceSetBadgeCompletedEventArgs args)
	{
		ActionEvent.Type1<MenuServiceSetBadgeCompletedEventArgs> setBadgeCompleted = this.setBadgeCompleted();
		if (setBadgeCompleted != null)
			setBadgeCompleted.raise(args);
	}
	
	//#endregion
	

	private final FuncEvent.Type0<List<Program>> _getAllProgramCalled
		= new FuncEvent.Type0<List<Program>>();

	@Override
	public FuncEvent.Type0<List<Program>> getAllProgramCalled()
	{
		return _getAllProgramCalled;
	}

	
	@JavascriptInterface
	public String onGetAllProgramCalled()
	{
		FuncEvent.Type0<List<Program>> getAllProgramCalled = this.getAllProgramCalled();
		if (getAllProgramCalled != null)
		{
			// The subscriber supplies the programs. When it returns null, the page gets null
			// instead of an empty list.
			List<Program> programs = getAllProgramCalled.raise();
			if (programs != null)
			{
				try
				{
					// Each program becomes an object with product, programId, programName and
					// imagePath. For example, two programs give "RESULT:[{...},{...}]", and an
					// empty list gives "RESULT:[]".
					JSONArray jPrograms = new JSONArray();
					try {
						for(Program program : programs)
						{
							JSONObject jProgram = new JSONObject();
							jProgram.put("product", program.getProduct());
							jProgram.put("programId", program.getProgramId());
							jProgram.put("programName", program.getProgramName());
							jProgram.put("imagePath", program.getImagePath());
							jPrograms.put(jProgram);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return "RESULT:" + jPrograms.toString();
				}
				catch (Exception ex)
				{
					return "EXCEPTION:" + ex.getMessage();
				}
			}
		}
		
		return null;
	}

	private final ActionEvent.Type0 _goSettingCalled = new ActionEvent.Type0();
	
	@Override
	public ActionEvent.Type0 goSettingCalled() {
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
	
	private final ActionEvent.Type0 _logoutCalled = new ActionEvent.Type0();
	
	@Override
	public ActionEvent.Type0 logoutCalled()
	{
		return _logoutCalled;
	}
	
	@JavascriptInterface
	public String onLogoutCalled()
	{
		try
		{
			ActionEvent.Type0 logoutCalled = this.logoutCalled();
			if (logoutCalled != null)
			{
				logoutCalled.raise();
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
