/*
 * Native side that returns a version string for the site.
 */
package com.drarenor.Mobile.Hybridizing;

public abstract interface ISiteNativeService extends INativeService {

	public abstract String getVersion();
}
