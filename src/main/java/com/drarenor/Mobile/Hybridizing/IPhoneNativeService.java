/*
 * Native side that either calls or dials a phone number string.
 */
package com.drarenor.Mobile.Hybridizing;

public abstract interface IPhoneNativeService extends INativeService {
	public abstract void call(String phone);

	public abstract void dial(String phone);
}
