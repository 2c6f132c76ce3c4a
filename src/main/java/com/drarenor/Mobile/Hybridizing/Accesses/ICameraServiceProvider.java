package com.drarenor.Mobile.Hybridizing.Accesses;

/// <summary>
/// Represents the interface of an Camera Service allocator that cooperates with a audio service.
/// </summary>
public interface ICameraServiceProvider {
    /// <summary>
    /// Occurs when the client asynchronously opens Camera Capture App to take a picture.
    /// </summary>
    void takePictureAsync(int refresh);
}
