package com.drarenor.Mobile.Hybridizing.Accesses;

import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.IAddressBookScriptService;
import com.drarenor.Mobile.Person;

import java.util.List;

public class AddressBookScriptService implements IAddressBookScriptService
{
	public void dispose()
	{
		
	}

	@Override
	public FuncEvent.Type0<List<Person>> getAllPersonCalled()
	{
		return null;
	}	
}
