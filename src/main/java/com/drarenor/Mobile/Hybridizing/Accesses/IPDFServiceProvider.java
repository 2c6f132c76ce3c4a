/*
 * Single-method contract that takes a base64 string and a file path to open.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

/// <summary>
/// Represents the interface of an Service that manages temporary resource in particular application.
/// </summary>
public interface IPDFServiceProvider {
    void open(String base64,String filepath);
}
