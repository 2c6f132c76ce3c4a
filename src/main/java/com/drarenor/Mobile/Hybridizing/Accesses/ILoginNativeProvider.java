/*
 * Contract a host implements to give the login flow a device ID, start an asynchronous login from
 * username, password, site and language, and report the last username, language and app server.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.LoginServiceLoginCompletedEventArgs;

/// <summary>
/// Represents the interface of an Service that manages temporary resource in particular application.
/// </summary>
public interface ILoginNativeProvider {
    /// <summary>
    /// Gets the device id.
    /// </summary>
    String getDeviceID();

    /// <summary>
    /// Represents an event that will be raised when the user requests logging in asynchronously.
    /// </summary>
    void loginAsync(String username, String password, String site, String language);

    /**
     * Carries LoginServiceLoginCompletedEventArgs to its listeners.
     */
    ActionEvent.Type1<LoginServiceLoginCompletedEventArgs> loginCompleted();

    String getLastUsername();

    String getLastLanguage();

    String getLastAppServer();
}
