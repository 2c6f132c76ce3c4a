package com.drarenor.Mobile.Hybridizing.Accesses;

import com.drarenor.Mobile.Program;

import java.util.List;

/// <summary>
/// Represents the interface of an Service that manages temporary resource in particular application.
/// </summary>
public interface IMenuServiceProvider {
    /// <summary>
    /// Represents an event that will be raised when the user get all program.
    /// </summary>
    List<Program> getAllProgram();

    /// <summary>
    /// Represents an event that will be raised when the user go to the speific program.
    /// </summary>
    void goProgram(String programCode, String programIcon);

    /// <summary>
    /// Represents an event that will be raised when the user go to the Setting program of the menu.
    /// </summary>
    void goSettingForMenu();

    /// <summary>
    /// Represents an event that will be raised when the user requests logging out.
    /// </summary>
    void logout();
}
