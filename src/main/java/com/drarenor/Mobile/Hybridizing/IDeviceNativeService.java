/*
 * Native side of the device bridge, returning each device property as a string.
 */
package com.drarenor.Mobile.Hybridizing;

public interface IDeviceNativeService extends INativeService 
{
	String getDeviceID();
	String getDeviceOS();
	String getDeviceModel();
	String getDeviceGPS();
	String getConnectStatus();
}
