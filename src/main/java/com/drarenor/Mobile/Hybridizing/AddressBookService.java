package com.drarenor.Mobile.Hybridizing;

/**
 * Adds no wiring of its own; only the base null checks and disposal apply.
 */
public class AddressBookService extends HybridService
{
	public AddressBookService(INativeService nativeService, IScriptService scriptService)
	{
		super(nativeService, scriptService);
	}
}
