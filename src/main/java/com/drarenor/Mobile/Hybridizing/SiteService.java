/*
 * Answers a synchronous version query from the script side. The script service's getVersionCalled
 * event gets a function handler whose return value comes straight from the native service's
 * getVersion. Here the result travels back as the handler's return value, not through a completion
 * event.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEventHandler;

@SuppressWarnings("unused")
public class SiteService extends HybridService 
{
	public SiteService(ISiteNativeService nativeService, ISiteScriptService scriptService)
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
		_nativeService = nativeService;
		_scriptService = scriptService;
		
		_scriptService.getVersionCalled().add(new FuncEventHandler.Type0<String>()
			{
				@Override
				public String raise()
				{
					return scriptService_getVersion();
				}
			});
	}
	
	private ISiteNativeService _nativeService = null;
	private ISiteScriptService _scriptService = null;
	
	/**
	 * Whatever getVersion returns, null included, is passed through unchanged.
	 */
	private String scriptService_getVersion()
	{
		return _nativeService.getVersion();
	}
}
