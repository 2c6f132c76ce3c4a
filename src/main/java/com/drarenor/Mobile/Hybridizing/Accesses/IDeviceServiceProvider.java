package com.drarenor.Mobile.Hybridizing.Accesses;

/// <summary>
/// Represents the interface of an Service that manages device resource in particular application.
/// </summary>
public interface IDeviceServiceProvider {
    /// <summary>
    /// Gets the device id.
    /// </summary>
    String getDeviceID();

    /// <summary>
    /// Gets the device gps.
    /// </summary>
    String getDeviceGPS();
}
