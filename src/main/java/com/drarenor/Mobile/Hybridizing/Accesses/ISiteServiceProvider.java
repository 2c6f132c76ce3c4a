/*
 * Contract for a host that reports a site version string.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

public interface ISiteServiceProvider
{
	public String getVersion();
}
