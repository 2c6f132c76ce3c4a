package com.drarenor.Mobile.Accesses.LocalStoraging;

import android.content.Context;

/**
 * Prepares the file at a path and opens it as a Database. SetContext is called before Initialize.
 */
public interface IDatabaseInitializer {
	Database Initialize(String pPath) throws Exception;

	void SetContext(Context pContext);
}
