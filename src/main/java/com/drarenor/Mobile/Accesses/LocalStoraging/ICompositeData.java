package com.drarenor.Mobile.Accesses.LocalStoraging;

/**
 * Data that writes itself into a directory (the path ends with "/").
 */
public interface ICompositeData {
	void Save(String pPath) throws Exception;
}
