/*
 * Native side of the address book bridge, returning all persons synchronously.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.Mobile.Person;

import java.util.List;

public interface IAddressBookNativeService extends INativeService
{
	List<Person> getAllPerson();
}
