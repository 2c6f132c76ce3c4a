/*
 * Contract for a host that performs a transaction for a URL.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

public interface ITransactServiceProvider
{
	public void Transact(String url);
}
