/*
 * Lets the page script open a URL natively: each loadCalled event from the script service is
 * handed, URL unchanged, to the native service's load.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

public class BrowserService extends HybridService
{
	private IBrowserNativeService _nativeService = null;
	private IBrowserScriptService _scriptService = null;

	public BrowserService(IBrowserNativeService nativeService, IBrowserScriptService scriptService) 
	{
		super(nativeService, scriptService);
		if(null == nativeService)
		{
			throw new IllegalArgumentException();
		}
		if(null == scriptService)
		{
			throw new IllegalArgumentException();
		}		
		_nativeService = nativeService;
		_scriptService = scriptService;	
		// The URL reaches load without any checks, so a null or malformed value is left to the
		// native side.
		_scriptService.loadCalled().add(new ActionEventHandler.Type1<String>()
		{
			@Override
			public void raise(String url) 
			{
				BrowserService.this.scriptService_loadCalled(url);	
			}	
		});	
	}
	private void scriptService_loadCalled(String url)
	{
		_nativeService.load(url);
	}
}
