/*
 * Callback base whose Raise receives each argument an ActionSubject broadcasts.
 */
package com.drarenor.Mobile.Android.Accesses;

public abstract class Action<T>
{
	public abstract void Raise(T pEventArgs);
}
