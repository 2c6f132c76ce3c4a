/*
 * Native side that takes one transact string value.
 */
package com.drarenor.Mobile.Hybridizing;

public abstract interface ITransactNativeService extends INativeService {

	public abstract void transact(String value);
}
