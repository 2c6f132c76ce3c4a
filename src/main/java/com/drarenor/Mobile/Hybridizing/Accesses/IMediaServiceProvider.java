package com.drarenor.Mobile.Hybridizing.Accesses;

/// <summary>
/// Represents the interface of an Media Service allocator that cooperates with a audio service.
/// </summary>
public interface IMediaServiceProvider {
    /// <summary>
    /// Occurs when the client asynchronously opens a sound recorder to record a sound.
    /// </summary>
    void recordAudioAsync(int refresh);

    /// <summary>
    /// Occurs when the client asynchronously opens a video capture to take a video.
    /// </summary>
    void recordVideoAsync(int refresh);
}
