package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEventHandler;
import com.drarenor.Mobile.Person;

import java.util.List;

/**
 * The page asks for the address book synchronously and gets the native service's list.
 */
public class AddressBookService extends HybridService
{
	private IAddressBookNativeService _nativeService = null;

	public AddressBookService(IAddressBookNativeService nativeService, IAddressBookScriptService scriptService)
	{
		super(nativeService, scriptService);
		_nativeService = nativeService;
		scriptService.getAllPersonCalled().add(new FuncEventHandler.Type0<List<Person>>()
		{
			@Override
			public List<Person> raise()
			{
				return _nativeService.getAllPerson();
			}
		});
	}
}
