/*
 * Native side of the local repository bridge: resolves a product to a path and starts a download.
 */
package com.drarenor.Mobile.Hybridizing;

public interface ILocalRepositoryNativeService extends INativeService
{
	String getAbsolutePathByProduct(String product);
	void downloadByProduct();
}
