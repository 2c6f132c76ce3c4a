/*
 * Abstract base that adds nothing, so subclasses must implement every ISendProvider method.
 */
package com.drarenor.Mobile.Android.Accesses;

public abstract class SendProvider implements ISendProvider
{
}
