package com.drarenor.Mobile.Hybridizing.Accesses;

import com.drarenor.Mobile.Hybridizing.IAddressBookNativeService;
import com.drarenor.Mobile.Person;

import java.util.List;

public class AddressBookNativeService implements IAddressBookNativeService 
{
	public void dispose()
	{
		
	}

	@Override
	public List<Person> getAllPerson() 
	{
		return null;
	}
}
