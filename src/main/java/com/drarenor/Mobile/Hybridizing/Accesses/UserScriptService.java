/*
 * Lets page script in a WebView read app and user details from native code through one JavaScript
 * interface name. Each detail has an event getter and an @JavascriptInterface method: script calls
 * the method, which raises the event during the bridge call and returns the listener's value as a
 * tagged string. The tag is RESULT: plus the value, or EXCEPTION: plus the thrown message. The
 * user mapping is the one detail that comes back as a map, which is serialized to JSON before
 * tagging.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.FuncEvent.Type0;
import com.drarenor.Mobile.Hybridizing.IUserScriptService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserScriptService implements IUserScriptService
{
	public UserScriptService(WebView browser, Context context)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (context == null)
			throw new IllegalArgumentException();

		_browser = browser;
		_context = context;

		// Script sees this object only in pages loaded after registration, so this must happen
		// before the page that uses it loads.
		_browser.addJavascriptInterface(this, "__drarenor_mobile_userScriptService");
	}

	public void dispose()
	{

	}

	public Type0<String> getAppTypeCalled()
	{
		return _getAppTypeCalled;
	}
	/**
	 * Example: a listener returning phone gives RESULT:phone. A null return gives RESULT:null,
	 * because string concatenation writes null as text.
	 */
	@JavascriptInterface
	public String onGetAppTypeCalled()
	{
		String messageToScript = null;

		Type0<String> handler = getAppTypeCalled();
		if (handler != null)
		{
			try
			{
				String resultValue = handler.raise();
				messageToScript = "RESULT:" + resultValue;
			}
			catch (Exception ex)
			{
				messageToScript = "EXCEPTION:" + ex.getMessage();
			}
		}

		return messageToScript;
	}

	public Type0<String> getAppVersionCalled()
	{
		return _getAppVersionCalled;
	}
	/**
	 * The version comes from whatever listener is attached, not from the PackageManager here; the
	 * reply format matches onGetAppTypeCalled.
	 */
	@JavascriptInterface
	public String onGetAppVersionCalled()
	{
		String messageToScript = null;

		Type0<String> handler = getAppVersionCalled();
		if (handler != null)
		{
			try
			{
				String resultValue = handler.raise();
				messageToScript = "RESULT:" + resultValue;
			}
			catch (Exception ex)
			{
				messageToScript = "EXCEPTION:" + ex.getMessage();
			}
		}

		return messageToScript;
	}

	public Type0<String> getAppPushTokenCalled() {
		return _getAppPushTokenCalled;
	}
	/**
	 * A listener throwing with message no token yields EXCEPTION:no token; an exception with no
	 * message gives EXCEPTION:null.
	 */
	@JavascriptInterface
	public String onGetAppPushTokenCalled()
	{
		String messageToScript = null;

		Type0<String> handler = getAppPushTokenCalled();
		if (handler != null)
		{
			try
			{
				String resultValue = handler.raise();
				messageToScript = "RESULT:" + resultValue;
			}
			catch (Exception ex)
			{
				messageToScript = "EXCEPTION:" + ex.getMessage();
			}
		}

		return messageToScript;
	}

	public Type0<String> getLanguageTypeCalled()
	{
		return _getLanguageTypeCalled;
	}
	@JavascriptInterface
	public String onGetLanguageTypeCalled()
	{
		String messageToScript = null;

		Type0<String> handler = getLanguageTypeCalled();
		if (handler != null)
		{
			try
			{
				String resultValue = handler.raise();
				messageToScript = "RESULT:" + resultValue;
			}
			catch (Exception ex)
			{
				messageToScript = "EXCEPTION:" + ex.getMessage();
			}
		}

		return messageToScript;
	}

	public Type0<String> getLoginIdCalled()
	{
		return _getLoginIdCalled;
	}
	@JavascriptInterface
	public String onGetLoginIdCalled()
	{
		String messageToScript = null;

		final Type0<String> handler = getLoginIdCalled();
		if (handler != null)
		{
			try
			{
				String resultValue = handler.raise();
				messageToScript = "RESULT:" + resultValue;
			}
			catch (Exception ex)
			{
				messageToScript = "EXCEPTION:" + ex.getMessage();
			}
		}

		return messageToScript;
	}

	public Type0<String> getCompanyCalled()
	{
		return _getCompanyCalled;
	}
	@JavascriptInterface
	public String onGetCompanyCalled()
	{
		String messageToScript = null;

		Type0<String> handler = getCompanyCalled();
		if (handler != null)
		{
			try
			{
				String resultValue = handler.raise();
				messageToScript = "RESULT:" + resultValue;
			}
			catch (Exception ex)
			{
				messageToScript = "EXCEPTION:" + ex.getMessage();
			}
		}

		return messageToScript;
	}

	public Type0<String> getProductCalled()
	{
		return _getProductCalled;
	}
	@JavascriptInterface
	public String onGetProductCalled()
	{
		String messageToScript = null;

		final Type0<String> handler = getProductCalled();
		if (handler != null)
		{
			try
			{
				String resultValue = handler.raise();
				messageToScript = "RESULT:" + resultValue;
			}
			catch (Exception ex)
			{
				messageToScript = "EXCEPTION:" + ex.getMessage();
			}
		}

		return messageToScript;
	}

	public Type0<String> getProgramIdCalled()
	{
		return _getProgramIdCalled;
	}
	/**
	 * An empty string from the listener gives RESULT: with nothing after the colon.
	 */
	@JavascriptInterface
	public String onGetProgramIdCalled()
	{
		String messageToScript = null;

		final Type0<String> handler = getProgramIdCalled();
		if (handler != null)
		{
			try
			{
				String resultValue = handler.raise();
				messageToScript = "RESULT:" + resultValue;
			}
			catch (Exception ex)
			{
				messageToScript = "EXCEPTION:" + ex.getMessage();
			}
		}

		return messageToScript;
	}
	
	public Type0<HashMap<String, String>> getUserMappingCalled()
	{
		return _getUserMappingCalled;
	}
	@JavascriptInterface
	public String onGetUserMappingCalled()
	{		
		String messageToScript = null;
		Type0<HashMap<String, String>> handler = getUserMappingCalled();
		if (handler != null)
		{
			HashMap<String, String> resultMap = handler.raise();
			if(resultMap != null) // 若從handler回傳是null，messageToScript就會是null
			{
				try
				{
					// Wraps the mapping under one key. For example, a map with id mapped to 7
					// becomes RESULT:{"UserMapping":{"id":"7"}}.
					JSONObject res = new JSONObject();
					JSONObject userMappingJson = new JSONObject();
					
					try {
						Iterator<Map.Entry<String,String>> iter = resultMap.entrySet().iterator();
						while(iter.hasNext()){
						    Map.Entry<String,String> entry =  iter.next();
						    // Each value is stored as a JSON string. A null value leaves no entry,
						    // because JSONObject.put removes the key when given null.
						    userMappingJson.put(entry.getKey(), entry.getValue());
						}						
						
						res.put("UserMapping", userMappingJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}				
					
					// toString writes compact JSON, so an empty map gives
					// RESULT:{"UserMapping":{}}.
					messageToScript = "RESULT:" + res.toString();
				}
				catch (Exception ex)
				{
					messageToScript = "EXCEPTION:" + ex.getMessage();
				}
			}
		}

		return messageToScript;
	}

	private WebView _browser = null;
	private Context _context = null;
	/**
	 * Each event is created with the service and is what the matching on...Called method raises.
	 */
	private Type0<String>	_getAppTypeCalled = new Type0<String>();
	private Type0<String>   _getAppVersionCalled = new Type0<String>();
	private Type0<String>	_getAppPushTokenCalled = new Type0<String>();
	private Type0<String>	_getLanguageTypeCalled = new Type0<String>();
	private Type0<String>	_getLoginIdCalled = new Type0<String>();
	private Type0<String>	_getCompanyCalled = new Type0<String>();
	private Type0<String>	_getProductCalled = new Type0<String>();
	private Type0<String>	_getProgramIdCalled = new Type0<String>();
	private Type0<HashMap<String, String>>	_getUserMappingCalled = new Type0<HashMap<String, String>>();
}
