/*
 * Answers five synchronous device queries from the page script: ID, OS, model, GPS and connection
 * status. For each one, the constructor adds a handler to the matching script event that calls a
 * private method, and that method returns the native service's string unchanged. Nothing is
 * cached, so every query reaches the native side again.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEventHandler;

public final class DeviceService extends HybridService
{
	private IDeviceNativeService _nativeService = null;
	private IDeviceScriptService _scriptService = null;

	public DeviceService(IDeviceNativeService nativeService, IDeviceScriptService scriptService)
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
		// Each handler returns a value, so the native string becomes the result of the script
		// service's FuncEvent.
		_scriptService.getDeviceIDCalled().add(new FuncEventHandler.Type0<String>()
		{
			@Override
			public String raise() 
			{
				return DeviceService.this.scriptService_getDeviceIDCalled();
			}

		});
		_scriptService.getDeviceOSCalled().add(new FuncEventHandler.Type0<String>()
		{
			@Override
			public String raise() 
			{
				return DeviceService.this.scriptService_getDeviceOSCalled();
			}

		});
		_scriptService.getDeviceModelCalled().add(new FuncEventHandler.Type0<String>()
		{
			@Override
			public String raise() 
			{				
				return DeviceService.this.scriptService_getDeviceModel();
			}	
		});
		_scriptService.getDeviceGPSCalled().add(new FuncEventHandler.Type0<String>()
		{
			@Override
			public String raise() 
			{
				return DeviceService.this.scriptService_getDeviceGPS();
			}	
		});
		_scriptService.getConnectStatusCalled().add(new FuncEventHandler.Type0<String>()
		{
			@Override
			public String raise() 
			{
				return DeviceService.this.scriptService_getConnectStatus();
			}	
		});
	}
	private String scriptService_getDeviceIDCalled()
	{
		return _nativeService.getDeviceID();
	}
	private String scriptService_getDeviceOSCalled()
	{
		return _nativeService.getDeviceOS();
	}
	/**
	 * The last three handler names don't end in Called, unlike the first two; they are private and
	 * referenced only from the constructor, so renaming them stays local.
	 */
	private String scriptService_getDeviceModel()
	{
		return _nativeService.getDeviceModel();
	}
	private String scriptService_getDeviceGPS()
	{
		return _nativeService.getDeviceGPS();
	}
	private String scriptService_getConnectStatus()
	{
		return _nativeService.getConnectStatus();
	}
}
