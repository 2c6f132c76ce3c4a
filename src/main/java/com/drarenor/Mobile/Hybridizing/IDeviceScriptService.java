/*
 * Script side of the device bridge, with one event per property, each answered with a string by
 * its handler.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEvent;

public interface IDeviceScriptService extends IScriptService 
{
	FuncEvent.Type0<String> getDeviceIDCalled();
	FuncEvent.Type0<String> getDeviceOSCalled();
	FuncEvent.Type0<String> getDeviceModelCalled();
	FuncEvent.Type0<String> getDeviceGPSCalled();
	FuncEvent.Type0<String> getConnectStatusCalled();
}
