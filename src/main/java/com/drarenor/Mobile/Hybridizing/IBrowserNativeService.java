/*
 * Native side of the browser bridge, loading a URL the script asked for.
 */
package com.drarenor.Mobile.Hybridizing;

public interface IBrowserNativeService extends INativeService
{
	void load(String url);
}
