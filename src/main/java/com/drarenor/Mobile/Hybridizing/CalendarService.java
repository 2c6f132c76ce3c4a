package com.drarenor.Mobile.Hybridizing;

/**
 * Declares no event wiring; only the base null checks and disposal apply.
 */
public class CalendarService extends HybridService
{
	public CalendarService(INativeService nativeService, IScriptService scriptService)
	{
		super(nativeService, scriptService);
	}
}
