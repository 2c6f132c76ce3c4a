/*
 * Declares a single release method; ServiceLocator calls it on every registered service at
 * shutdown.
 */
package com.drarenor;

public interface IDisposable {
    void dispose();
}
