/*
 * Contract for a host that starts signature capture tagged with a request code.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

public interface ISignatureServiceProvider
{
	public void takeSignatureAsync(int requestCode);
}
