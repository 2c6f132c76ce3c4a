/*
 * Script side of the address book bridge; handlers of its event return the person list.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Person;

import java.util.List;

public interface IAddressBookScriptService extends IScriptService
{
	FuncEvent.Type0<List<Person>> getAllPersonCalled();
}
