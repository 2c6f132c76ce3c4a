package com.drarenor.Mobile.Hybridizing.Accesses;

/// <summary>
/// Represents the interface of an Service that manages temporary resource in particular application.
/// </summary>
public interface INavigationServiceProvider {
    /// <summary>
    /// Represents an event that will be raised when the user go back.
    /// </summary>
    void goBack();

    /// <summary>
    /// Represents an event that will be raised when the user go menu.
    /// </summary>
    void goMenu();

    /// <summary>
    /// Represents an event that will be raised when the user go setting.
    /// </summary>
    void goSetting();

    /// <summary>
    /// Represents an event that will be raised when the user go wherever he want to go.
    /// </summary>
    void goProgram(String program);

    /// <summary>
    /// Represents an event that will be raised when it set a hybrid ignore one time or not.
    /// </summary>
    void setKeepHybrid(boolean keepHybrid);

    /// <summary>
    /// Represents an event that will be raised when the user requests logging out.
    /// </summary>
    void goLogout();

    /// <summary>
    /// Represents an event that will be raised when the user go exit.
    /// </summary>
    void goExit();
}
