/*
 * Base for the bridges: it holds one native and one script service, rejects a null for either, and
 * disposes both.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.IDisposable;

public class HybridService implements IDisposable 
{
	private INativeService _nativeService = null;
	private IScriptService _scriptService = null;

	public HybridService(INativeService nativeService, IScriptService scriptService)
	{
		if(null == nativeService)
		{
			throw new IllegalArgumentException();
		}
		if(null == scriptService)
		{
			throw new IllegalArgumentException();
		}
		_nativeService = nativeService;
		_scriptService = scriptService;
	}
	/**
	 * Disposes the native side before the script side; an exception from the first stops the
	 * second.
	 */
	@Override
	public void dispose() 
	{
		_nativeService.dispose();
		_scriptService.dispose();
	}
}
