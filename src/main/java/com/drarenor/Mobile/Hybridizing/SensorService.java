/*
 * Relays shake-sensor control and state between script and native. Script requests to open or
 * close the shake sensor go to the native service. Each native shake-state change is handed to the
 * script service's onShakeStateChange. The constructor subscribes all three handlers, so nothing
 * is relayed until construction has finished.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

@SuppressWarnings("unused")
public final class SensorService extends HybridService 
{
	public SensorService(ISensorNativeService nativeService, ISensorScriptService scriptService)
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
		// The fields must be set before the subscriptions below, because those subscriptions call
		// add through _scriptService and _nativeService.
		_nativeService = nativeService;
		_scriptService = scriptService;
		
		_scriptService.openShakeSensorCalled().add(new ActionEventHandler.Type0()
			{
				@Override
				public void raise()
				{
					scriptService_openShakeSensorCalled();
				}
			});
		
		_scriptService.closeShakeSensorCalled().add(new ActionEventHandler.Type0()
			{
				@Override
				public void raise()
				{
					scriptService_closeShakeSensorCalled();
				}
			});
		
		// This subscription is the only one that runs from native to script. Its args pass through
		// unchecked, so a null from the native side reaches onShakeStateChange as null.
		_nativeService.shakeStateChangeCalled().add(new ActionEventHandler.Type1<SensorServiceShakeStateChangeEventArgs>()
			{
				@Override
				public void raise(SensorServiceShakeStateChangeEventArgs args)
				{
					scriptService_shakeStateChange(args);
				}
			});
	}
	
	private ISensorNativeService _nativeService = null;
	private ISensorScriptService _scriptService = null;
	
	private void scriptService_openShakeSensorCalled()
	{
		_nativeService.openShakeSensor();
	}
	
	private void scriptService_closeShakeSensorCalled()
	{
		_nativeService.closeShakeSensor();
	}
		
	private void scriptService_shakeStateChange(SensorServiceShakeStateChangeEventArgs args)
	{
		_scriptService.onShakeStateChange(args);
	}
}
