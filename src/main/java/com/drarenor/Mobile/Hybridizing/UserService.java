/*
 * Answers synchronous user and app queries from the script side. For each query the constructor
 * attaches a function handler to the script service's matching "called" event. Each handler
 * returns the native service's answer directly, as a string or, for the user mapping, as a
 * string-to-string map. Nothing is stored here, so every time a handler runs it queries the native
 * service again.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEventHandler;

import java.util.HashMap;

@SuppressWarnings("unused")
public final class UserService extends HybridService 
{
	public UserService(IUserNativeService nativeService, IUserScriptService scriptService)
	{
		super(nativeService, scriptService);
		
		if (nativeService == null)
		{
			throw new IllegalArgumentException();
		}
		if (scriptService == null)
		{
			throw new IllegalArgumentException();
		}
		// The fields are assigned before the subscriptions, which call add through _scriptService,
		// and before any handler can read _nativeService.
		_nativeService = nativeService;
		_scriptService = scriptService;
		
		// The value a handler returns is how the answer reaches the script side, so each handler
		// must return the native result rather than store it.
		_scriptService.getAppTypeCalled().add(new FuncEventHandler.Type0<String>()
			{
				@Override
				public String raise()
				{
					return scriptService_getAppType();
				}
			});
		_scriptService.getAppVersionCalled().add(new FuncEventHandler.Type0<String>()
			{
				@Override
				public String raise()
				{
					return scriptService_getAppVersion();
				}
			});
		_scriptService.getAppPushTokenCalled().add(new FuncEventHandler.Type0<String>()
			{
				@Override
				public String raise()
				{
					return scriptService_getAppPushToken();
				}
			});
		_scriptService.getLanguageTypeCalled().add(new FuncEventHandler.Type0<String>()
			{
				@Override
				public String raise()
				{
					return scriptService_getLanguageType();
				}
			});
		_scriptService.getLoginIdCalled().add(new FuncEventHandler.Type0<String>()
			{
				@Override
				public String raise()
				{
					return scriptService_getLoginId();
				}
			});
		_scriptService.getCompanyCalled().add(new FuncEventHandler.Type0<String>()
			{
				@Override
				public String raise()
				{
					return scriptService_getCompany();
				}
			});
		_scriptService.getProductCalled().add(new FuncEventHandler.Type0<String>()
			{
				@Override
				public String raise()
				{
					return scriptService_getProduct();
				}
			});
		_scriptService.getProgramIdCalled().add(new FuncEventHandler.Type0<String>()
			{
				@Override
				public String raise()
				{
					return scriptService_getProgramId();
				}
			});
		// The user mapping is the only query that does not return a string, so its handler is
		// typed on HashMap<String, String> to match the native getter.
		_scriptService.getUserMappingCalled().add(new FuncEventHandler.Type0<HashMap<String, String>>()
			{
				@Override
				public HashMap<String, String>raise()
				{
					return scriptService_getUserMapping();
				}
			});
	}
	
	private IUserNativeService _nativeService = null;
	private IUserScriptService _scriptService = null;
	
	/**
	 * Each private getter below forwards a single native call and returns its result unchanged,
	 * null included.
	 */
	private String scriptService_getAppType()
	{
		return _nativeService.getAppType();
	}
	private String scriptService_getAppVersion()
	{
		return _nativeService.getAppVersion();
	}
	private String scriptService_getAppPushToken()
	{
		return _nativeService.getAppPushToken();
	}
	private String scriptService_getLanguageType()
	{
		return _nativeService.getLanguageType();
	}

	private String scriptService_getLoginId()
	{
		return _nativeService.getLoginId();
	}
	private String scriptService_getCompany()
	{
		return _nativeService.getCompany();
	}
	private String scriptService_getProduct()
	{
		return _nativeService.getProduct();
	}
	private String scriptService_getProgramId()
	{
		return _nativeService.getProgramId();
	}
	/**
	 * Returns the same map reference the native service handed back, so a caller that edits it
	 * edits whatever object the native side returned.
	 */
	private HashMap<String, String> scriptService_getUserMapping()
	{
		return _nativeService.getUserMapping();
	}
}
