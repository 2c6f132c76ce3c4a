package com.drarenor.Mobile.Hybridizing.Accesses;

import com.drarenor.ActionEvent;

/// <summary>
/// Represents the interface of an Service that manages temporary resource in particular application.
/// </summary>
public interface IAppServiceProvider {
    /// <summary>
    /// Represents an event that will be raised when the application closed.
    /// </summary>
    ActionEvent.Type0 appClosed();
}
