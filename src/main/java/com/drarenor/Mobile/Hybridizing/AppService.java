/*
 * Relays app closing between the native side and the page script in both directions. A close
 * request from the native appClosedAsyncCalled event, or from a direct appClosedAsync call, is
 * forwarded to the script service's appClosedAsync. When the script raises appClosedCompelted, the
 * native onAppClosedCompleted is called.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

public class AppService extends HybridService
{
	private IAppNativeService _nativeService = null;
	private IAppScriptService _scriptService = null;

	public AppService(IAppNativeService nativeService, IAppScriptService scriptService)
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
		_nativeService.appClosedAsyncCalled().add(new ActionEventHandler.Type0()
		{
			@Override
			public void raise() 
			{
				AppService.this.nativeService_onAppClosedCompleted();
			}	
		});		
		_scriptService.appClosedCompelted().add(new ActionEventHandler.Type0()
		{
			@Override
			public void raise() 
			{
				AppService.this.scriptService_appClosedCompelted();
			}			
		});
	}
	/**
	 * Gives native code a direct route to the same script call that the native event triggers.
	 */
	public void appClosedAsync()
	{
		_scriptService.appClosedAsync();
	}
	private void nativeService_onAppClosedCompleted()
	{
		_scriptService.appClosedAsync();
	}
	private void scriptService_appClosedCompelted()
	{
		_nativeService.onAppClosedCompleted();
	}
}
