/*
 * Contract for script-side services, adding nothing beyond the disposal it inherits.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.IDisposable;

public abstract interface IScriptService extends IDisposable {

}
